/*
 * Opens the sayings printing screen for store 1 as a user who lacks the sayings package, and
 * checks the offer and the buying flow. Once the create view is visible, the test checks that the
 * screen shows package 6's abstract, hides the expiry row and labels the button as a purchase.
 * Tapping the switch must leave it off. Tapping buy must add one unpaid order for package 6 and
 * create no sayings record.
 */
package net.fennotia.www.hcb_assistant.marketing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import hcbserver.StubServer;
import android.widget.Switch;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PrintMotivationalActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Backend.server();
        // Logs in on the stub server and stores the token through x.app().
        token(server.loginDemo());
    }

    /** The app reads the token through x.app(), which keeps the first test's Application. */
    static void token(String token) {
        SharePreferenceUtil.setData(org.xutils.x.app(), "token", token);
    }

    /**
     * Polls for up to 5 s of real time, running 50 ms of looper time per round, and throws
     * AssertionError if done never becomes true.
     */
    static void idleUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (done.call()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    @Test
    public void withoutThePackageSayingsStayOffAndBuyingLeavesAnUnpaidOrder() throws Exception {
        // as the sayings push starts it: extra user_shop_id
        final PrintMotivationalActivity activity = Robolectric.buildActivity(PrintMotivationalActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PrintMotivationalActivity.class).putExtra("user_shop_id", "1")).setup().get();
        // The create view becomes visible once the package reply has been shown.
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return activity.findViewById(R.id.create).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(server.get("packages", "6").getString("abstract"), ((TextView) activity.findViewById(R.id.abstract_text)).getText().toString());
        // Without the package there is no expiry date, so its row stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.lin_exprie_time).getVisibility());
        assertEquals("购买", ((TextView) activity.findViewById(R.id.payment)).getText().toString());
        Switch sw = activity.findViewById(R.id.switch_motivational);
        // Without the package, the switch refuses to turn on.
        sw.performClick();
        assertTrue(!sw.isChecked());

        // Orders are counted first, so the wait can detect exactly one new order.
        final int before = server.list("package_orders").size();
        activity.findViewById(R.id.payment).performClick();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return server.list("package_orders").size() == before + 1;
            }
        });
        List<JSONObject> orders = server.list("package_orders");
        // The last order is the new one: it is for package 6 and still unpaid.
        assertEquals("6", orders.get(orders.size() - 1).getString("pid"));
        assertEquals("0", orders.get(orders.size() - 1).getString("paid"));
        // Buying alone creates no sayings setting for the store.
        assertTrue(server.get("sayings", "1") == null);
    }
}
