/*
 * Tests SelectPrinterTypeActivity. Its list must show the app's own brand first, then the brands
 * fetched from the server. Choosing a row must start AddPrinterActivity with a tag, plus a key for
 * server brands, and a token the server rejects must send the user to LoginActivity. setUp logs in
 * and sets the static Contant.USER_SHOP_ID before each activity is built.
 */
package net.fennotia.www.hcb_assistant.takeout;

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

import androidx.recyclerview.widget.RecyclerView;
import net.fennotia.www.hcb_assistant.takeout.printer.AddPrinterActivity;

@RunWith(RobolectricTestRunner.class)
public class SelectPrinterTypeActivityTest {
    /**
     * Stub backend used here only to log in.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = Backend.server();
        pref("token", server.loginDemo());
        // A static field, so the value stays set for later tests in the same JVM; it is assigned
        // before the activity reads it.
        Contant.USER_SHOP_ID = "1";
    }

    @Test
    public void listsOwnBrandThenTheServersBrandsAndAddsWithTheChosenKey() throws Exception {
        final SelectPrinterTypeActivity activity = Robolectric.buildActivity(SelectPrinterTypeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectPrinterTypeActivity.class)).setup().get();
        final RecyclerView list = activity.findViewById(R.id.printertype_recyclerview);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // getChildCount counts laid-out children, not adapter items; null is returned
                // instead of false because this waitFor stops on any non-null value.
                return list.getChildCount() == 4 ? true : null;
            }
        });
        // Row 0 is the app's own brand; rows 1 and 3 come from the server, and row 2 is not
        // checked.
        assertEquals("冲单王", name(list, 0));
        assertEquals("飞鹅打印机", name(list, 1));
        assertEquals("芯烨打印机", name(list, 3));

        list.getChildAt(0).findViewById(R.id.printertype_select).performClick();
        Intent own = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddPrinterActivity.class.getName(), own.getComponent().getClassName());
        // The own brand gets tag "0" and no key is checked; a server brand such as row 1 gets tag
        // "1" plus its key "feie".
        assertEquals("0", own.getStringExtra("tag"));
        list.getChildAt(1).findViewById(R.id.printertype_select).performClick();
        // getNextStartedActivity consumes each intent, so this call sees only the one started by
        // the second click.
        Intent feie = shadowOf(activity).getNextStartedActivity();
        assertEquals("1", feie.getStringExtra("tag"));
        assertEquals("feie", feie.getStringExtra("key"));
    }

    @Test
    public void aStaleTokenSendsTheUserToLogin() throws Exception {
        // Runs after setUp, so it replaces the valid token with one the server rejects before the
        // activity loads.
        pref("token", "stale");
        final SelectPrinterTypeActivity activity = Robolectric.buildActivity(SelectPrinterTypeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectPrinterTypeActivity.class)).setup().get();
        Intent login = waitFor(new Callable<Intent>() {
            public Intent call() {
                return shadowOf(activity).getNextStartedActivity();
            }
        });
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // After sending the user to login, the activity must finish itself.
        assertTrue(activity.isFinishing());
    }

    /**
     * Reads from laid-out children, so the row must be on screen; otherwise getChildAt returns
     * null and this throws.
     */
    private static String name(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.printertype_name)).getText().toString();
    }

    /** The app reads its settings through x.app() (the first test's Application) or its own context: set both. */
    static void pref(String key, String value) {
        SharePreferenceUtil.setData(RuntimeEnvironment.getApplication(), key, value);
        SharePreferenceUtil.setData(org.xutils.x.app(), key, value);
    }

    /**
     * Up to 10 s: each round idles the main looper for 100 ms and returns the condition's first
     * non-null value; on timeout it throws AssertionError.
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
