/*
 * Exercises the safe-card screen for store 1 against the stub backend: the switch state it loads,
 * turning the card on, and printing cards. setUp logs the demo user in and stores the token in
 * both Application contexts. The tests wait on the server's call log, on record counts and on view
 * state through waitFor, which runs the main looper in 100 ms steps while real time passes for
 * work off the main thread. shows searches a dialog's views for a given text, and dialogMessage
 * reads the message of the latest dialog.
 */
package net.fennotia.www.hcb_assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;

import net.fennotia.www.hcb_assistant.Backend;
import net.fennotia.www.hcb_assistant.LoginActivity;
import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.x;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import hcbserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WaimaiCardActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Backend.server();
        pref("token", server.loginDemo());
    }

    @Test
    public void cardIsSwitchedOnAndPrinted() throws Exception {
        // Forces the store's card off in the server record, so the screen starts from a known
        // state.
        server.get("stores", "1").put("safe_card", "off");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WaimaiCardActivity.class)
                .putExtra("safecard_shop_id", "1").putExtra("safecard_shop_name", "演示小馆");
        final WaimaiCardActivity activity = Robolectric.buildActivity(WaimaiCardActivity.class, intent).setup().get();
        final android.widget.Switch sw = activity.findViewById(R.id.switch_safecard);
        // The call log entry shows that the screen's enable query has reached the server.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.calls.contains("GET /index.php/API/Waimai/safeCardEnable") ? true : null;
            }
        });
        // Extra looper time lets the reply reach the switch and the card panel.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(sw.isChecked());
        assertEquals(View.GONE, activity.findViewById(R.id.LinearLayout_safecard).getVisibility());

        // Turning the switch on must both show the card panel and write on into the store record.
        sw.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.findViewById(R.id.LinearLayout_safecard).getVisibility() == View.VISIBLE ? true : null;
            }
        });
        assertEquals("on", server.get("stores", "1").getString("safe_card"));

        // Counting first makes the new print record the one at index before.
        final int before = server.list("safe_card_prints", "user_shop_id", "1").size();
        activity.findViewById(R.id.button_card).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.list("safe_card_prints", "user_shop_id", "1").size() == before + 1 ? true : null;
            }
        });
        // The new print record holds the count the screen sent, 5 here.
        assertEquals("5", server.list("safe_card_prints", "user_shop_id", "1").get(before).getString("count"));
    }
    @Test
    public void aRefusedPrintIsNotReportedAsPrinted() throws Exception {
        server.get("stores", "1").put("safe_card", "off");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WaimaiCardActivity.class)
                .putExtra("safecard_shop_id", "1").putExtra("safecard_shop_name", "演示小馆");
        WaimaiCardActivity activity = Robolectric.buildActivity(WaimaiCardActivity.class, intent).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.calls.contains("GET /index.php/API/Waimai/safeCardEnable") ? true : null;
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        activity.findViewById(R.id.button_card).performClick();
        // The progress dialog the print shows, captured right after the click.
        final Dialog progress = ShadowDialog.getLatestDialog();
        // Yields true if the dialog ever shows the success text, false once it closes without it,
        // and null to keep waiting while it is still up.
        boolean printed = waitFor(new Callable<Boolean>() {
            public Boolean call() {
                if (shows(progress.getWindow().getDecorView(), "打印成功...")) return true;
                return progress.isShowing() ? null : false;
            }
        });
        assertFalse(printed);
        // A refused print must leave no print record for the store.
        assertEquals(0, server.list("safe_card_prints", "user_shop_id", "1").size());
    }

    /**
     * Writes to both x.app() and the current test's Application, because x.app() can be a
     * different Application, so the value is there whichever of the two the code reads.
     */
    static void pref(String key, String value) {
        SharePreferenceUtil.setData(x.app(), key, value);
        SharePreferenceUtil.setData(RuntimeEnvironment.getApplication(), key, value);
    }

    /**
     * Polls for up to 10 s of real time. Each round runs 100 ms of main-looper time, calls the
     * condition and returns its first non-null result, so Boolean false also ends the wait. The 20
     * ms sleep gives threads off the main looper time to progress. For example, a condition that
     * turns non-null on the third round returns after about 300 ms of looper time, and one that
     * stays null throws AssertionError.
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

    /**
     * Depth-first search of a view tree for a TextView whose text equals text exactly; the loop
     * runs only for ViewGroups, so a plain view checks just itself.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            if (shows(((android.view.ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    /**
     * Message text of the latest dialog, or null when there is no dialog, it is not showing, or it
     * has no message view.
     */
    static String dialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView m = d == null || !d.isShowing() ? null : (TextView) d.findViewById(android.R.id.message);
        return m == null ? null : m.getText().toString();
    }
}
