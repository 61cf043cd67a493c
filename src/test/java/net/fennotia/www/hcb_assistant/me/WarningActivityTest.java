/*
 * Tests WarningActivity's monitor switch against the stub server. setUp logs in, empties the
 * monitor_id and monitor_name preferences, blanks monitor_shop_id on the demo user's record, and
 * grants READ_PHONE_STATE. Turning the switch on and pressing the visible "确定" button should store
 * the user's first store on the server, show its name, save its id in preferences and start
 * OrdersPhoneService with that id. Turning the switch off should clear all of these and hide the
 * store row. With a rejected token, the switch click leads to LoginActivity.
 */
package net.fennotia.www.hcb_assistant.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.fennotia.www.hcb_assistant.Backend;
import net.fennotia.www.hcb_assistant.LoginActivity;
import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.service.OrdersPhoneService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xutils.x;

import java.util.concurrent.Callable;

import hcbserver.StubServer;

/** The incoming-call reminder, opened from the Me tab's call_monitor row (WarningActivity). */
@RunWith(RobolectricTestRunner.class)
public class WarningActivityTest {
    private StubServer server;
    /**
     * The demo user's record from the server. setUp blanks monitor_shop_id on it, and the first
     * test polls that field to see the server update.
     */
    private JSONObject user;

    @Before
    public void setUp() {
        server = Backend.server();
        pref("token", server.loginDemo());
        // Both monitor preferences start empty, so the screen opens with no store chosen.
        pref("monitor_id", "");
        pref("monitor_name", "");
        user = server.userByPhone(server.demoPhone());
        user.put("monitor_shop_id", "");
        // Granted ahead of time so the flow is not held up by a phone-state permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void turnsTheReminderOnForAChosenStore() throws Exception {
        final Activity activity = start();
        // The first click turns monitoring on. The test then waits for a visible "确定" button to
        // appear in the window.
        activity.findViewById(R.id.switch_monitor).performClick();
        View submit = waitFor(new Callable<View>() {
            public View call() {
                return findText(activity.getWindow().getDecorView(), "确定");
            }
        });
        // Nothing is picked before confirming, so the store sent is whatever the dialog has
        // selected by default.
        submit.performClick();
        waitFor(new Callable<Object>() {
            public Object call() {
                // Returns null while the field is still the blank that setUp wrote, so the wait
                // ends only when the server has stored a store id.
                return "".equals(user.getString("monitor_shop_id")) ? null : user;
            }
        });
        // The user's first store is the one the default selection is expected to have sent.
        JSONObject store = server.list("stores", "user_id", user.getString("id")).get(0);
        assertEquals(store.getString("id"), user.getString("monitor_shop_id"));
        // The store name reaches the view asynchronously, so it is polled as well.
        waitFor(new Callable<Object>() {
            public Object call() {
                return store.getString("shop_name").equals(((TextView) activity.findViewById(R.id.dianmian)).getText().toString()) ? store : null;
            }
        });
        // The saved id is read through x.app(), which is one of the two stores that pref writes.
        assertEquals(store.getString("id"), SharePreferenceUtil.getData(x.app(), "monitor_id", ""));
        // The activity is expected to start the order-phone service for the chosen store, passing
        // its id as "user_shop_id".
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(OrdersPhoneService.class.getName(), service.getComponent().getClassName());
        assertEquals(store.getString("id"), service.getStringExtra("user_shop_id"));

        // Turning it off clears the store on the server and here.
        activity.findViewById(R.id.switch_monitor).performClick();
        waitFor(new Callable<Object>() {
            public Object call() {
                // The default "x" keeps a missing key from counting as cleared; only an explicit
                // "" ends the wait.
                return "".equals(SharePreferenceUtil.getData(x.app(), "monitor_id", "x")) ? user : null;
            }
        });
        assertEquals("", user.getString("monitor_shop_id"));
        // The store row is hidden once monitoring is off.
        assertEquals(View.GONE, activity.findViewById(R.id.re_dianmian).getVisibility());
    }

    @Test
    public void anExpiredTokenGoesToLogin() throws Exception {
        pref("token", "not-a-token");
        final Activity activity = start();
        // The redirect is expected on the switch click, because that is when the server call with
        // the bad token happens.
        activity.findViewById(R.id.switch_monitor).performClick();
        Intent next = waitFor(new Callable<Intent>() {
            public Intent call() {
                return shadowOf(activity).getNextStartedActivity();
            }
        });
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    private static Activity start() {
        return Robolectric.buildActivity(WarningActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WarningActivity.class)).setup().get();
    }

    /**
     * Depth-first search for the first shown TextView whose text equals text exactly; returns null
     * otherwise so waitFor keeps polling.
     */
    private static View findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /**
     * Idles the main looper, checks, sleeps 20 ms, and throws AssertionError after 10 s without a
     * non-null result.
     */
    private static <T> T waitFor(Callable<T> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            T v = condition.call();
            if (v != null) return v;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** The app reads prefs through x.app() (the first test's Application) and through the current one. */
    private static void pref(String key, String value) {
        SharePreferenceUtil.setData(x.app(), key, value);
        SharePreferenceUtil.setData(RuntimeEnvironment.getApplication(), key, value);
    }
}
