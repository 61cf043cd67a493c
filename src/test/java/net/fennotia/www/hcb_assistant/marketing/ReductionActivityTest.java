/*
 * Robolectric tests for ReductionActivity, which is started with a user_shop_id extra and fills
 * its list from the StubServer. For store 1 of the demo login the test expects two tiers in a
 * fixed order, and for store 999 it expects a toast instead. setUp stores the demo token before
 * each activity is built, and idleUntil advances the main looper in 50 ms steps until the
 * condition holds or 5000 ms pass.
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
import android.widget.ListView;

@RunWith(RobolectricTestRunner.class)
public class ReductionActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Backend.server();
        // The token must be in place before setup, since nothing is clicked before the list or the
        // toast is expected.
        token(server.loginDemo());
    }

    /** The app reads the token through x.app(), which keeps the first test's Application. */
    static void token(String token) {
        SharePreferenceUtil.setData(org.xutils.x.app(), "token", token);
    }

    static void idleUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        // Each round lets posted tasks due in the next 50 ms run, checks done, then sleeps 20 ms
        // of real time so work off the main looper can advance.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (done.call()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    @Test
    public void theStoresTiersShow() throws Exception {
        // as the packageThree_success_push starts it: extra user_shop_id
        ReductionActivity activity = Robolectric.buildActivity(ReductionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReductionActivity.class).putExtra("user_shop_id", "1")).setup().get();
        final ListView lv = activity.findViewById(R.id.lv);
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for exactly two rows; reading items before the response arrives would find
                // an empty adapter.
                return lv.getAdapter().getCount() == 2;
            }
        });
        // getItem is compared with String values, so this holds only while the adapter stores its
        // rows as strings in this order.
        assertEquals("满20减3", lv.getAdapter().getItem(0));
        assertEquals("满40减8", lv.getAdapter().getItem(1));
    }

    @Test
    public void anotherUsersStoreIsRefused() throws Exception {
        // The built activity is not kept; only the toast it shows is checked.
        Robolectric.buildActivity(ReductionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReductionActivity.class).putExtra("user_shop_id", "999")).setup();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // 店面不存在 as the latest toast is the only pass condition, so a different toast shown
                // after it would make this wait time out.
                return "店面不存在".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
