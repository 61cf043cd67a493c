/*
 * Drives CommentShopActivity under Robolectric against the server from Backend.server(). Before
 * each test, the demo login token is stored so the activity's requests carry it. One test waits
 * for the store list to load and checks the review counts on its single row. It then checks the
 * intents that a row click and the template button start. The other test stores an unknown token
 * and waits for the activity to start LoginActivity. Loading is asynchronous, so both tests poll
 * with idleUntil, which runs queued main-looper work between checks.
 */
package net.fennotia.www.hcb_assistant.takeout.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import net.fennotia.www.hcb_assistant.Backend;
import net.fennotia.www.hcb_assistant.LoginActivity;
import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.takeout.CommonWebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import hcbserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CommentShopActivityTest {
    /**
     * Set afresh in setUp; here it only supplies the demo login token.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = Backend.server();
        // Runs before any test builds the activity, so the activity finds a valid token;
        // staleTokenSendsToLogin overwrites it before building.
        token(server.loginDemo());
    }

    /** The app reads the token through x.app(), which keeps the first test's Application. */
    static void token(String token) {
        // Writes under the same key each time, so the last call before start() decides which token
        // the activity sees.
        SharePreferenceUtil.setData(org.xutils.x.app(), "token", token);
    }

    /**
     * setup() takes the activity through its lifecycle to the resumed state, so its layout exists
     * and any load begun in those callbacks is already queued on return.
     */
    private CommentShopActivity start() {
        // as ToolsFragment's 评价 icon starts it: no extras
        return Robolectric.buildActivity(CommentShopActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommentShopActivity.class)).setup().get();
    }

    /**
     * Polls done until it returns true or ms milliseconds of wall-clock time pass. Before each
     * check it idles the main looper so posted callbacks, such as a delivered reply, run, and the
     * 20 ms sleep gives background threads time. On timeout it throws AssertionError, so a test
     * fails rather than asserting on half-loaded views; with ms = 5000 and a check that never
     * succeeds, at most about 5000 / 20 = 250 rounds run.
     */
    static void idleUntil(long ms, java.util.concurrent.Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    @Test
    public void storesShowReviewCountsAndARowOpensTheReplyPage() throws Exception {
        final CommentShopActivity activity = start();
        final ListView lv = activity.findViewById(R.id.lv);
        // Waits for exactly one row, the demo store; any other count keeps waiting until the
        // timeout.
        idleUntil(5000, new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return lv.getAdapter().getCount() == 1;
            }
        });
        // Passing a null convertView inflates a fresh row, so its text can be read without the
        // ListView having laid out.
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("演示小馆", ((TextView) row.findViewById(R.id.shop_name)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.good)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.medium)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.poor)).getText().toString());
        assertEquals("未回复：2", ((TextView) row.findViewById(R.id.notReply)).getText().toString());

        // The click goes through the list's item click listener; the activity's startActivity call
        // is recorded, and getNextStartedActivity consumes it.
        lv.performItemClick(row, 0, 0);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("评价回复", page.getStringExtra("title"));
        // Only the suffix is checked, leaving the base address free; the first row must produce
        // id=1.
        assertTrue(page.getStringExtra("url").endsWith("reviewReply?id=1"));

        activity.findViewById(R.id.template).performClick();
        Intent tpl = shadowOf(activity).getNextStartedActivity();
        assertEquals(RatingsTplActivity.class.getName(), tpl.getComponent().getClassName());
        // An empty user_shop_id is the value that RatingsTplActivityTest starts with to get the
        // copy-to-clipboard mode.
        assertEquals("", tpl.getStringExtra("user_shop_id"));
    }

    @Test
    public void staleTokenSendsToLogin() throws Exception {
        token("stale");
        final CommentShopActivity activity = start();
        // No assertion follows: reaching LoginActivity within five seconds is the whole check, and
        // idleUntil throws otherwise. peekNextStartedActivity leaves the intent queued, unlike
        // getNextStartedActivity.
        idleUntil(5000, new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                Intent next = shadowOf(activity).peekNextStartedActivity();
                return next != null && next.getComponent().getClassName().equals(LoginActivity.class.getName());
            }
        });
    }
}
