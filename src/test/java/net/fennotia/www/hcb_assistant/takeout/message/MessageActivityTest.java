/*
 * Robolectric tests cover the announcement screens against the stub server, after the demo login
 * set in setUp. One waits for the list to load two announcements, checks the first row's title,
 * taps it and builds the detail screen from the exact intent the tap started. It then waits for
 * that screen's title and checks its body. The other opens the detail screen directly with id 404
 * and waits for the not-found toast.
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

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {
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
    public void announcementsAreListedNewestFirstAndOneOpens() throws Exception {
        // as the home tab's announcement row starts it: no extras
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class)).setup().get();
        final ListView lv = activity.findViewById(R.id.lv);
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The stub serves two announcements; reaching two rows means the asynchronous load
                // finished.
                return lv.getAdapter().getCount() == 2;
            }
        });
        View row = lv.getAdapter().getView(0, null, lv);
        // Row 0 must be the newest announcement, so the list is ordered newest first.
        assertEquals("新功能上线", ((TextView) row.findViewById(R.id.message_title)).getText().toString());
        lv.performItemClick(row, 0, 0);
        // getNextStartedActivity also removes the intent from the queue, and the intent is reused
        // below to open the details.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageDetailsActivity.class.getName(), next.getComponent().getClassName());

        // Building from the captured intent carries whatever extras the list put on it, so the
        // details load the tapped announcement.
        final MessageDetailsActivity details = Robolectric.buildActivity(MessageDetailsActivity.class, next).setup().get();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The title is polled because the details fill in asynchronously after setup.
                return ((TextView) details.findViewById(R.id.message_title)).getText().toString().equals("新功能上线");
            }
        });
        assertEquals("评价回复模板已上线，欢迎使用。", ((TextView) details.findViewById(R.id.message_content)).getText().toString());
    }

    @Test
    public void anUnknownAnnouncementIsReported() throws Exception {
        // as the announcement push starts it: extra id
        Robolectric.buildActivity(MessageDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageDetailsActivity.class).putExtra("id", "404")).setup();
        // Only the toast is checked; the built activity is not kept.
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "公告不存在".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }
}
