/*
 * Tests PrintNotificationActivity, opened for store 1 with a demo login token. One test waits
 * until the stored notice of shop_print_settings row 1 is shown, then enters and submits a new
 * notice. It waits for the success toast, checks the stored value and restores it. The other test
 * sets a stale token and expects the activity to start LoginActivity and finish. Both wait on
 * async work through waitFor, which treats null as not ready yet.
 */
package net.fennotia.www.hcb_assistant.takeout.seetting;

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
public class PrintNotificationActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Backend.server();
        // Each test starts from a valid token; the stale-token test overwrites it before the
        // activity starts.
        pref("token", server.loginDemo());
    }

    /**
     * The extra's id "1" is the same key the tests read from shop_print_settings.
     */
    private PrintNotificationActivity start() {
        // as the store hub starts it for a store
        return Robolectric.buildActivity(PrintNotificationActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PrintNotificationActivity.class).putExtra("user_shop_id", "1")).setup().get();
    }

    @Test
    public void showsTheStoresNoticeAndSavesANewOne() throws Exception {
        final PrintNotificationActivity activity = start();
        // Read before anything is shown, both to compare with the title and to put back at the
        // end.
        final String before = server.get("shop_print_settings", "1").getString("notice");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Passes once the title equals the stored notice, which also shows that loading
                // has finished.
                return before.equals(((TextView) activity.findViewById(R.id.notification_title)).getText().toString()) ? true : null;
            }
        });
        ((TextView) activity.findViewById(R.id.print_notification_content)).setText("国庆节正常营业");
        activity.findViewById(R.id.print_notification_commit).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The toast marks the save request's answer; only after it is the server read.
                return "提交成功".equals(ShadowToast.getTextOfLatestToast()) ? true : null;
            }
        });
        assertEquals("国庆节正常营业", server.get("shop_print_settings", "1").getString("notice"));
        // Writes the earlier notice back through the object server.get returns, so the next run
        // starts from the same text.
        server.get("shop_print_settings", "1").put("notice", before);
    }

    @Test
    public void aStaleTokenSendsTheUserToLogin() throws Exception {
        // Set before start(), so the activity's first request already carries the bad token.
        pref("token", "stale");
        final PrintNotificationActivity activity = start();
        Intent login = waitFor(new Callable<Intent>() {
            public Intent call() {
                // Returns null until the activity starts another one, so waitFor keeps polling.
                return shadowOf(activity).getNextStartedActivity();
            }
        });
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The activity must close itself after sending the user to login.
        assertTrue(activity.isFinishing());
    }

    /** The app reads its settings through x.app() (the first test's Application) or its own context: set both. */
    static void pref(String key, String value) {
        SharePreferenceUtil.setData(RuntimeEnvironment.getApplication(), key, value);
        SharePreferenceUtil.setData(org.xutils.x.app(), key, value);
    }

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
