/*
 * Runs LeaderUserIncomeListActivity under Robolectric against the stub server from
 * Backend.server(), with the token and balance placed in preferences first. The list test makes
 * sure the demo user has at least one commission as inviter, then polls until the RecyclerView
 * holds a balance header plus one row per commission. It then reads the header and the first
 * commission row. The second test stores a token the server rejects and waits for the screen to
 * open LoginActivity. The waitFor helper drains the main looper between checks, so results that
 * network callbacks post to the UI thread get a chance to land.
 */
package net.fennotia.www.hcb_assistant.me;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;

import net.fennotia.www.hcb_assistant.Backend;
import net.fennotia.www.hcb_assistant.LoginActivity;
import net.fennotia.www.hcb_assistant.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import hcbserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** The inviter's commission list. */
@RunWith(RobolectricTestRunner.class)
public class LeaderUserIncomeListActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Backend.server();
        // Written before any activity starts, so the header can show it; the test expects the text
        // exactly as stored, "12.50".
        pref("balance", "12.50");
    }

    @Test
    public void listsTheCommissions() throws Exception {
        // Makes the activity's requests run as the demo user. Without it, the second test's
        // redirect to login would be the expected outcome.
        pref("token", server.loginDemo());
        String me = server.userByPhone(server.demoPhone()).getString("id");
        // Seeds a commission only when the demo user has none as inviter, so running again on the
        // same server adds no extra row.
        if (server.list("commissions", "inviter_id", me).isEmpty()) {
            JSONObject c = new JSONObject(true);
            c.put("inviter_id", me);
            c.put("user_id", me);
            c.put("amount", "8.80");
            c.put("create_time", "2024-01-02");
            server.add("commissions", c);
        }
        // Counted after seeding: with one commission the adapter must reach 2 items, the header
        // plus that row.
        final int rows = server.list("commissions", "inviter_id", me).size();
        Activity activity = start();
        final RecyclerView list = activity.findViewById(R.id.recyclerview);
        // The rows arrive asynchronously. Returning the list only serves as a non-null "done"
        // signal for waitFor.
        waitFor(new Callable<Object>() {
            public Object call() {
                // The balance header comes first.
                return list.getAdapter().getItemCount() == rows + 1 ? list : null;
            }
        });
        // These view holders exist only after the polled layout has run. The amount row shows the
        // stored "8.80" with a leading "+".
        assertEquals("12.50", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_balance)).getText().toString());
        assertEquals("+8.80", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.income_amount)).getText().toString());
    }

    @Test
    public void anExpiredTokenGoesToLogin() throws Exception {
        // Any string the stub server does not accept as a token sends the screen to login.
        pref("token", "not-a-token");
        final Activity activity = start();
        // getNextStartedActivity returns null until something is started, so waitFor keeps idling
        // the looper until the redirect happens.
        Intent next = waitFor(new Callable<Intent>() {
            public Intent call() {
                return shadowOf(activity).getNextStartedActivity();
            }
        });
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * setup() takes the activity through create, start and resume, so its initial load is already
     * queued when this returns.
     */
    private static Activity start() {
        return Robolectric.buildActivity(LeaderUserIncomeListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LeaderUserIncomeListActivity.class)).setup().get();
    }

    /** The app reads prefs through x.app() (the first test's Application) and through the current one. */
    private static void pref(String key, String value) {
        net.fennotia.www.hcb_assistant.common.SharePreferenceUtil.setData(org.xutils.x.app(), key, value);
        net.fennotia.www.hcb_assistant.common.SharePreferenceUtil.setData(RuntimeEnvironment.getApplication(), key, value);
    }

    /**
     * Returns the first non-null value of condition. Before each check it idles the main looper,
     * then sleeps 20 ms so background threads can progress. After 10 s it throws AssertionError,
     * and an exception thrown by condition ends the wait at once.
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
