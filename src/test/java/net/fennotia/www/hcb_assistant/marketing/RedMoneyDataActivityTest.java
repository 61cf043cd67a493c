/*
 * Opens the red-packet statistics screen for store 1 and checks the counts and income it shows
 * from the stub backend. It waits until the sent count reads 3, which marks the reply as shown,
 * then checks a used count of 2 and an income of 64.50, shown with two decimals.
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

@RunWith(RobolectricTestRunner.class)
public class RedMoneyDataActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Backend.server();
        // Logs in on the stub server and saves the token through x.app().
        token(server.loginDemo());
    }

    /** The app reads the token through x.app(), which keeps the first test's Application. */
    static void token(String token) {
        SharePreferenceUtil.setData(org.xutils.x.app(), "token", token);
    }

    /**
     * Polls for up to 5 s of real time in 50 ms steps of looper time, and throws AssertionError if
     * done never becomes true.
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
    public void statisticsOfTheStoresCouponsShow() throws Exception {
        // as RedMoneyOpenActivity's 红包记录 starts it: extra user_shop_id
        final RedMoneyDataActivity activity = Robolectric.buildActivity(RedMoneyDataActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RedMoneyDataActivity.class).putExtra("user_shop_id", "1")).setup().get();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) activity.findViewById(R.id.send_count)).getText().toString().equals("3");
            }
        });
        assertEquals("2", ((TextView) activity.findViewById(R.id.use_count)).getText().toString());
        // Income must keep two decimals, 64.50, not 64.5.
        assertEquals("64.50", ((TextView) activity.findViewById(R.id.income)).getText().toString());
    }
}
