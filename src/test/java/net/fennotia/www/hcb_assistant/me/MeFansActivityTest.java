/*
 * Exercises the two follow screens against the stub server as the demo user: MeFansActivity lists
 * followers and can follow one back, and MeAttentionActivity lists followed users and can unfollow
 * one. setUp makes sure a second user with phone 13822223333 exists and deletes every follow row.
 * It then stores the demo token and id in both preference stores, so each test starts from exactly
 * the follow it seeds itself. Each test waits for the list to hold one row, acts on it through a
 * visible button or dialog, and then waits for the server's follows table to change.
 */
package net.fennotia.www.hcb_assistant.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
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

/** My followers (follow one back) and the users I follow (unfollow one). */
@RunWith(RobolectricTestRunner.class)
public class MeFansActivityTest {
    private StubServer server;
    /**
     * The demo user's server id, read from the server and not from preferences.
     */
    private String me;
    /**
     * The second user's server record; it is added only when no user has that phone.
     */
    private JSONObject other;

    @Before
    public void setUp() {
        server = Backend.server();
        me = server.userByPhone(server.demoPhone()).getString("id");
        other = server.userByPhone("13822223333");
        if (other == null) {
            other = new JSONObject(true);
            other.put("phone", "13822223333");
            // Stored as an MD5 hash of the password, which is the form StubServer.md5 produces.
            other.put("password", StubServer.md5("123456"));
            other.put("nickname", "隔壁老李");
            other.put("headimg", "head/2.png");
            server.add("users", other);
        }
        // Removes all follows, from any user, so the "count == 1" waits below can only be met by
        // the follow each test seeds.
        for (JSONObject f : server.list("follows")) server.remove("follows", f.getString("id"));
        pref("token", server.loginDemo());
        pref("id", me);
    }

    @Test
    public void followsAFollowerBack() throws Exception {
        // The other user follows me, so they appear as my follower.
        follow(other.getString("id"), me);
        final Activity activity = Robolectric.buildActivity(MeFansActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MeFansActivity.class)).setup().get();
        final ListView lv = activity.findViewById(R.id.lv);
        waitFor(new Callable<Object>() {
            public Object call() {
                return lv.getAdapter().getCount() == 1 ? lv : null;
            }
        });
        // Built with a null convertView, so this is a fresh row that is not attached to the
        // ListView. It is used only to read its text and as the clicked view.
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("隔壁老李", ((TextView) row.findViewById(R.id.fans_name)).getText().toString());
        // The click should bring up the follow-back control. Its text, "添加关注", is searched for in
        // the window's views instead of by id.
        lv.performItemClick(row, 0, 0);
        waitFor(new Callable<View>() {
            public View call() {
                return findText(activity.getWindow().getDecorView(), "添加关注");
            }
        }).performClick();
        // Success is judged on the server: a follow from me to the other user must appear. The
        // ListView is returned only as a non-null marker.
        waitFor(new Callable<Object>() {
            public Object call() {
                return server.list("follows", "user_id", me, "target_id", other.getString("id")).isEmpty() ? null : lv;
            }
        });
    }

    @Test
    public void unfollowsAUser() throws Exception {
        follow(me, other.getString("id"));
        Activity activity = Robolectric.buildActivity(MeAttentionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MeAttentionActivity.class)).setup().get();
        final ListView lv = activity.findViewById(R.id.lv);
        waitFor(new Callable<Object>() {
            public Object call() {
                return lv.getAdapter().getCount() == 1 ? lv : null;
            }
        });
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(new Callable<Object>() {
            public Object call() {
                // The list shrinking to zero shows the screen reloaded after the server call.
                return lv.getAdapter().getCount() == 0 ? lv : null;
            }
        });
        // Checks the server side too: no follow from me is left.
        assertTrue(server.list("follows", "user_id", me).isEmpty());
    }

    /**
     * Adds one follow row directly on the server. follow_time is a fixed string, since the tests
     * never check it.
     */
    private void follow(String from, String to) {
        JSONObject f = new JSONObject(true);
        f.put("user_id", from);
        f.put("target_id", to);
        f.put("follow_time", "1700000000");
        server.add("follows", f);
    }

    /**
     * Depth-first search for the first TextView whose text equals text exactly. isShown() requires
     * the view and its ancestors to be visible, so hidden copies are skipped. It returns null when
     * nothing matches, which lets waitFor try again.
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

    /** The app reads prefs through x.app() (the first test's Application) and through the current one. */
    private static void pref(String key, String value) {
        net.fennotia.www.hcb_assistant.common.SharePreferenceUtil.setData(org.xutils.x.app(), key, value);
        net.fennotia.www.hcb_assistant.common.SharePreferenceUtil.setData(RuntimeEnvironment.getApplication(), key, value);
    }

    /**
     * Same polling loop as the other screen tests: idle the main looper, check, sleep 20 ms, and
     * fail with AssertionError after 10 s.
     */
    private static <T> T waitFor(Callable<T> condition) throws Exception {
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
