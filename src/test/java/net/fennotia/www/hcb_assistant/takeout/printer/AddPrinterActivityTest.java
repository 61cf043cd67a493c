/*
 * Drives the printer-binding screen against the stub backend. Each test opens the screen with the
 * tag and key extras, types a printer number (and a key for third-party printers), and presses
 * bind. It then checks the toast, whether the screen closed, and the records the server holds.
 * setUp logs in to the stub, stores the token in both preference contexts and sets the current
 * store to "1", so every bound record is expected to carry user_shop_id "1". Checks that need a
 * server reply go through waitFor; checks made before any request are asserted right after the
 * click.
 */
package net.fennotia.www.hcb_assistant.takeout.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import net.fennotia.www.hcb_assistant.Backend;
import net.fennotia.www.hcb_assistant.LoginActivity;
import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.common.Contant;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import com.alibaba.fastjson.JSONObject;
import hcbserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AddPrinterActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Backend.server();
        pref("token", server.loginDemo());
        Contant.USER_SHOP_ID = "1";
    }

    /**
     * Tag "0" with key "cdw" opens the own-printer form; tag "1" with a brand key such as "xinye"
     * opens the third-party form. setup() takes the activity through create, start and resume so
     * its views exist before the test touches them.
     */
    private AddPrinterActivity start(String tag, String key) {
        // as SelectPrinterTypeActivity starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddPrinterActivity.class).putExtra("tag", tag).putExtra("key", key);
        return Robolectric.buildActivity(AddPrinterActivity.class, intent).setup().get();
    }

    /**
     * Returns the first cloud_printers record with that printer_id, or null when the server has
     * none.
     */
    private JSONObject own(String printerId) {
        for (JSONObject p : server.list("cloud_printers", "printer_id", printerId)) return p;
        return null;
    }

    @Test
    public void typedOwnPrinterIsBoundToTheStore() throws Exception {
        final AddPrinterActivity activity = start("0", "cdw");
        ((TextView) activity.findViewById(R.id.edit_print_id)).setText("W20240002");
        // Binding counts as done when the activity finishes; only then are the toast and the
        // server record, which must name store 1, checked.
        activity.findViewById(R.id.binding).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // A finishing activity ends the wait; null keeps polling.
                return activity.isFinishing() ? true : null;
            }
        });
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", own("W20240002").getString("user_shop_id"));
    }

    @Test
    public void thirdPartyPrinterNeedsItsKeyAndIsBoundUnderItsBrand() throws Exception {
        final AddPrinterActivity activity = start("1", "xinye");
        ((TextView) activity.findViewById(R.id.edit_print_id)).setText("XY7001");
        // With no key typed, the refusal toast appears synchronously, so it is asserted without
        // waiting.
        activity.findViewById(R.id.binding).performClick();
        assertEquals("请输入打印机密钥", ShadowToast.getTextOfLatestToast());
        ((TextView) activity.findViewById(R.id.edit_print_key)).setText("k00");
        activity.findViewById(R.id.binding).performClick();
        // The server refuses key k00 and accepts k99. The same activity is reused, so each wait
        // matches its own toast text rather than any toast at all.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "打印机密钥错误".equals(ShadowToast.getTextOfLatestToast()) ? true : null;
            }
        });
        ((TextView) activity.findViewById(R.id.edit_print_key)).setText("k99");
        activity.findViewById(R.id.binding).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing() ? true : null;
            }
        });
        // The stored brand is the key extra the screen was opened with, and the key is stored as
        // typed.
        JSONObject p = server.list("third_party_printers", "printer_sn", "XY7001").get(0);
        assertEquals("xinye", p.getString("brand"));
        assertEquals("k99", p.getString("printer_key"));
        assertEquals("1", p.getString("user_shop_id"));
    }

    @Test
    public void anEmptyUnknownOrBoundIdIsRefused() throws Exception {
        final AddPrinterActivity activity = start("0", "cdw");
        // An empty number is rejected locally, before any request.
        activity.findViewById(R.id.binding).performClick();
        assertEquals("请输入打印机编号", ShadowToast.getTextOfLatestToast());
        ((TextView) activity.findViewById(R.id.edit_print_id)).setText("W29999999");
        activity.findViewById(R.id.binding).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "打印机编号不存在".equals(ShadowToast.getTextOfLatestToast()) ? true : null;
            }
        });
        // An unknown number must not create a record as a side effect.
        assertTrue(server.list("cloud_printers", "printer_id", "W29999999").isEmpty());
        ((TextView) activity.findViewById(R.id.edit_print_id)).setText("W20240001");
        activity.findViewById(R.id.binding).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "该打印机已绑定本店".equals(ShadowToast.getTextOfLatestToast()) ? true : null;
            }
        });
        assertTrue(!activity.isFinishing());
    }

    /** The app reads its settings through x.app() (the first test's Application) or its own context: set both. */
    static void pref(String key, String value) {
        SharePreferenceUtil.setData(RuntimeEnvironment.getApplication(), key, value);
        SharePreferenceUtil.setData(org.xutils.x.app(), key, value);
    }

    /**
     * Polls for up to 10 seconds of wall time. Each round advances the main looper by 100 ms so
     * posted callbacks and delayed tasks run, then asks the condition. Any non-null result ends
     * the wait and is returned, so boolean conditions map false to null; returning false would end
     * the wait at once. The 20 ms sleep gives background threads, such as the HTTP client, real
     * time to deliver replies.
     */
    static <T> T waitFor(Callable<T> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            T v = condition.call();
            if (v != null) return v;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
