/*
 * Drives TrafficQueryActivity under Robolectric against the test backend. setUp saves a demo login
 * token and resets card_number, then each test types a card number, clicks query and polls until
 * the screen or the server shows the result. The first test checks the used, remaining and expiry
 * fields for one card, then checks that the payment button adds an unpaid package order for that
 * card. The second test checks that a short number is refused by toast and that a card not yet
 * activated turns the payment button into an activation prompt. All work off the main thread is
 * awaited through waitFor.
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
public class TrafficQueryActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Backend.server();
        // Logs in as the demo user and saves the returned token, so the activity starts logged in
        // rather than being sent to login as with a stale token.
        pref("token", server.loginDemo());
        // Written through both contexts by pref, so a card number saved in an earlier test cannot
        // carry over into this one.
        pref("card_number", "");
    }

    private TrafficQueryActivity start() {
        // setup() runs create, start and resume, so every view exists when the test looks it up.
        return Robolectric.buildActivity(TrafficQueryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TrafficQueryActivity.class)).setup().get();
    }

    @Test
    public void showsTheCardsDataAndATopUpStaysUnpaid() throws Exception {
        final TrafficQueryActivity activity = start();
        ((TextView) activity.findViewById(R.id.card_number)).setText("1064800000001");
        activity.findViewById(R.id.btn_query).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Returning null rather than false keeps waitFor polling; any non-null value,
                // false included, would end the wait.
                return ((TextView) activity.findViewById(R.id.used)).getText().length() > 0 ? true : null;
            }
        });
        assertEquals("3.00GB", ((TextView) activity.findViewById(R.id.used)).getText().toString());
        assertEquals("2.00GB", ((TextView) activity.findViewById(R.id.surplus)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.exprie_time)).getText().toString().startsWith("到期时间："));

        // Counts the pid 5 orders before the click, so the new order is read at that index: with 2
        // orders before, the new one is at index 2.
        final int orders = server.list("package_orders", "pid", "5").size();
        activity.findViewById(R.id.btn_payment).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.list("package_orders", "pid", "5").size() > orders ? true : null;
            }
        });
        assertEquals("0", server.list("package_orders", "pid", "5").get(orders).getString("paid"));
        assertEquals("1064800000001", server.list("package_orders", "pid", "5").get(orders).getString("wlnumber"));
    }

    @Test
    public void aWrongNumberIsRefusedAndACardNotActivatedAsksForActivation() throws Exception {
        final TrafficQueryActivity activity = start();
        ((TextView) activity.findViewById(R.id.card_number)).setText("12345");
        activity.findViewById(R.id.btn_query).performClick();
        // Checked right after the click with no wait, so the refusal has to happen before any
        // request is sent.
        assertEquals("请输入正确的卡号", ShadowToast.getTextOfLatestToast());
        ((TextView) activity.findViewById(R.id.card_number)).setText("1064800000002");
        activity.findViewById(R.id.btn_query).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "流量卡未激活,点此激活！".equals(((TextView) activity.findViewById(R.id.btn_payment)).getText().toString()) ? true : null;
            }
        });
    }

    /** The app reads its settings through x.app() (the first test's Application) or its own context: set both. */
    static void pref(String key, String value) {
        SharePreferenceUtil.setData(RuntimeEnvironment.getApplication(), key, value);
        SharePreferenceUtil.setData(org.xutils.x.app(), key, value);
    }

    static <T> T waitFor(Callable<T> condition) throws Exception {
        // Ten-second wall-clock limit; each round advances the main looper's clock by 100 ms, so
        // posted and delayed tasks run before the condition is checked.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            T v = condition.call();
            if (v != null) return v;
            // The real sleep lets work on other threads progress between rounds.
            Thread.sleep(20);
        }
        // Reached only when no round produced a non-null value, failing the test.
        throw new AssertionError("timed out");
    }
}
