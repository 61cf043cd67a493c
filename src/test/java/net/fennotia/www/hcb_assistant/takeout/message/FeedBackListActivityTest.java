/*
 * A Robolectric test of the feedback list opens it with no extras after the demo login. It waits
 * until the list shows as many rows as the stub server holds feedback for user_id 1, and checks
 * that the first row is the server's last record. It then taps that row to confirm it opens the
 * detail screen for that record's id. Polling works as in the other feedback tests.
 */
package net.fennotia.www.hcb_assistant.takeout.message;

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

import com.alibaba.fastjson.JSONObject;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedBackListActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Backend.server();
        token(server.loginDemo());
    }

    /** The app reads the token through x.app(), which keeps the first test's Application. */
    static void token(String token) {
        SharePreferenceUtil.setData(org.xutils.x.app(), "token", token);
    }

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
    public void myFeedbackIsListedAndARowOpensIt() throws Exception {
        // as MeFragment's feedbook_list row starts it: no extras
        FeedBackListActivity activity = Robolectric.buildActivity(FeedBackListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FeedBackListActivity.class)).setup().get();
        final ListView lv = activity.findViewById(R.id.lv);
        // The list must hold exactly the server's feedback with user_id 1; this list is read once,
        // before waiting.
        final List<JSONObject> mine = server.list("feedback", "user_id", "1");
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // A row count equal to the server's is the signal that the asynchronous load has
                // arrived.
                return lv.getAdapter().getCount() == mine.size();
            }
        });
        // The server list's last record is expected at row 0, so the screen shows it first.
        JSONObject newest = mine.get(mine.size() - 1);
        // getView with a null convertView builds a fresh row for position 0 without the list being
        // laid out.
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals(newest.getString("content"), ((TextView) row.findViewById(R.id.title)).getText().toString());
        // Clicking position 0 must start FeedBackDetailsActivity with the record's id as the "id"
        // extra, the same extra the detail tests pass.
        lv.performItemClick(row, 0, 0);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeedBackDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(newest.getString("id"), details.getStringExtra("id"));
    }
}
