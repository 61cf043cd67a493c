/*
 * Robolectric tests for AboutCount. With a fresh user and a valid token, confirming the logoff
 * dialog removes that user on the StubServer, clears the stored token and opens LoginActivity.
 * With a token the server does not accept, the same steps open LoginActivity and remove no user.
 * Each test writes prefs through pref, starts the activity, taps count_logoff and its dialog's
 * positive button, then polls for the next started activity.
 */
package net.fennotia.www.hcb_assistant.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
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

import org.xutils.x;

import hcbserver.StubServer;

/** Account page: cancel the account after confirming. */
@RunWith(RobolectricTestRunner.class)
public class AboutCountTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Backend.server();
    }

    @Test
    public void cancelsTheAccountAndGoesToLogin() throws Exception {
        // An ordered fastjson object keeps the fields in insertion order; cancelling this new user
        // leaves the demo user in place.
        JSONObject u = new JSONObject(true);
        u.put("phone", "13811112222");
        u.put("password", StubServer.md5("123456"));
        u.put("nickname", "要注销的人");
        server.add("users", u);
        // Token and phone go to both Applications before start, so the screen shows this user's
        // phone.
        pref("token", server.login("13811112222"));
        pref("phone", "13811112222");

        Activity activity = start();
        assertEquals("13811112222", ((TextView) activity.findViewById(R.id.count_phone)).getText().toString());
        confirm(activity);
        Intent next = waitForNext(activity);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertNull(server.userByPhone("13811112222"));
        // The fallback x differs from the expected value, so this passes only when getData returns
        // a stored empty string.
        assertEquals("", SharePreferenceUtil.getData(x.app(), "token", "x"));
    }

    @Test
    public void anExpiredTokenGoesToLoginAndCancelsNothing() throws Exception {
        pref("token", "not-a-token");
        Activity activity = start();
        confirm(activity);
        assertEquals(LoginActivity.class.getName(), waitForNext(activity).getComponent().getClassName());
        // The demo user still being present shows the rejected token stopped the deletion.
        assertNotNull(server.userByPhone(server.demoPhone()));
    }

    private Activity start() {
        return Robolectric.buildActivity(AboutCount.class,
                new Intent(RuntimeEnvironment.getApplication(), AboutCount.class)).setup().get();
    }

    private static void confirm(Activity activity) {
        activity.findViewById(R.id.count_logoff).performClick();
        // The latest dialog must be an androidx AlertDialog; a platform dialog would fail this
        // cast.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static Intent waitForNext(Activity activity) throws Exception {
        // Up to 10000 ms; idle runs queued main-looper work without moving the clock, and
        // getNextStartedActivity takes the intent off the queue, so a later call sees only newer
        // starts.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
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
