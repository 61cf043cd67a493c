/*
 * Robolectric tests for DeliverCallbackActivity's switch. With notifications allowed, turning it
 * on and confirming with 确定 sets the demo user's deliver_shop_id to their first store and shows
 * that store's name. With notifications off, the tap leaves the switch unchecked and shows a
 * dialog whose positive button opens the app's notification settings, and no request is sent.
 * setUp resets the delivery prefs and the user's deliver_shop_id so each test starts with no store
 * chosen; waitFor polls until a callable returns non-null, and findText locates views by their
 * visible text.
 */
package net.fennotia.www.hcb_assistant.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;

import net.fennotia.www.hcb_assistant.Backend;
import net.fennotia.www.hcb_assistant.R;

import android.view.ViewGroup;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import hcbserver.StubServer;

/** The delivery call-back switch for one store. */
@RunWith(RobolectricTestRunner.class)
public class DeliverCallbackActivityTest {
    private StubServer server;
    private JSONObject user;

    @Before
    public void setUp() {
        server = Backend.server();
        pref("token", server.loginDemo());
        // Empty delivercallback id and name in both Applications mean no store is remembered from
        // an earlier test.
        pref("delivercallback_id", "");
        pref("delivercallback_name", "");
        user = server.userByPhone(server.demoPhone());
        // The later assertion reads deliver_shop_id from this same object, so the test relies on
        // it being the record the server updates.
        user.put("deliver_shop_id", "");
    }

    @Test
    public void turnsCallBacksOnForAChosenStore() throws Exception {
        final Activity activity = start();
        activity.findViewById(R.id.switch_delivercallback).performClick();
        // waitFor hands back the found view, so the 确定 that appears after the switch tap is
        // clicked as soon as it is visible.
        waitFor(new Callable<View>() {
            public View call() {
                return findText(activity.getWindow().getDecorView(), "确定");
            }
        }).performClick();
        // The first store listed for the user is the one expected to be chosen; the wait passes
        // only when dianmian shows its shop_name.
        final JSONObject store = server.list("stores", "user_id", user.getString("id")).get(0);
        waitFor(new Callable<Object>() {
            public Object call() {
                // Returning store rather than true suits waitFor, where only null means keep
                // waiting.
                return store.getString("shop_name").equals(((TextView) activity.findViewById(R.id.dianmian)).getText().toString()) ? store : null;
            }
        });
        assertEquals(store.getString("id"), user.getString("deliver_shop_id"));
        assertEquals(true, ((Switch) activity.findViewById(R.id.switch_delivercallback)).isChecked());
    }

    @Test
    public void withNotificationsOffItAsksToTurnThemOn() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications are off before the activity starts and before the switch is tapped.
        shadowOf(nm).setNotificationsEnabled(false);
        Activity activity = start();
        // Counting server calls here lets the last assertion show the tap sent no request.
        int calls = server.calls.size();
        activity.findViewById(R.id.switch_delivercallback).performClick();
        assertFalse(((Switch) activity.findViewById(R.id.switch_delivercallback)).isChecked());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle runs the work queued by the dialog button so the settings intent is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(calls, server.calls.size());
    }

    private static Activity start() {
        return Robolectric.buildActivity(DeliverCallbackActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DeliverCallbackActivity.class)).setup().get();
    }

    private static View findText(View v, String text) {
        // Returns the first visible view, depth-first, whose whole text equals text; it returns
        // null when there is none, which waitFor treats as keep polling.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The app reads prefs through x.app() (the first test's Application) and through the current one. */
    private static void pref(String key, String value) {
        net.fennotia.www.hcb_assistant.common.SharePreferenceUtil.setData(org.xutils.x.app(), key, value);
        net.fennotia.www.hcb_assistant.common.SharePreferenceUtil.setData(RuntimeEnvironment.getApplication(), key, value);
    }

    private static <T> T waitFor(Callable<T> condition) throws Exception {
        // Up to 10000 ms; idle does not move the looper clock, so only work already due runs
        // between checks.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            T v = condition.call();
            if (v != null) return v;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
