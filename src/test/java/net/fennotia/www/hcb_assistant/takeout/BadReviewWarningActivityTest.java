/*
 * Tests the bad-review warning screen for shop "1": it loads the customers marked for that shop,
 * shows a count and one row per mark, and lets a mark be deleted, after which the mark log lists
 * the entries. Rows are checked by creating and binding view holders straight from the list's
 * adapter. This class's waitFor waits up to 20 s and returns the last value instead of throwing,
 * so each wait is followed by an assertion that gives the real failure.
 */
package net.fennotia.www.hcb_assistant.takeout;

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
import org.xutils.x;

import java.util.concurrent.Callable;

import hcbserver.StubServer;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BadReviewWarningActivityTest {
    private StubServer server;

    /**
     * The condition is checked once before any looper step, so an already-met condition returns at
     * once. Boolean.FALSE counts as not done, as null does.
     */
    static <T> T waitFor(Callable<T> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        T v = condition.call();
        while ((v == null || Boolean.FALSE.equals(v)) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
            v = condition.call();
        }
        return v;
    }

    @Before
    public void setUp() {
        server = Backend.server();
        String token = server.loginDemo();
        // the app reads the token through x.app() (the first test's application) and its own context
        SharePreferenceUtil.setData(org.xutils.x.app(), "token", token);
        // The token goes to both the xutils Application and the current one, as the comment above
        // says.
        SharePreferenceUtil.setData(RuntimeEnvironment.getApplication(), "token", token);
    }
    @Test
    public void listsTheMarkedCustomersAndDeletesAMarkWhichTheLogThenShows() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BadReviewWarningActivity.class).putExtra("user_shop_id", "1");
        final BadReviewWarningActivity activity = Robolectric.buildActivity(BadReviewWarningActivity.class, intent).setup().get();
        final RecyclerView list = activity.findViewById(R.id.the_cumulative_warning_recyclerview);
        final TextView count = activity.findViewById(R.id.the_cumulative_warning);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "1条".equals(count.getText().toString());
            }
        });
        assertEquals("1条", count.getText().toString());
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // Binding position 0 by hand reads the first mark without relying on the RecyclerView
        // having laid out its children.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(list, adapter.getItemViewType(0));
        adapter.onBindViewHolder(row, 0);
        assertEquals("差评风险", ((TextView) row.itemView.findViewById(R.id.tag_custom)).getText().toString());
        assertEquals("流水号：美团1", ((TextView) row.itemView.findViewById(R.id.daysn_textview)).getText().toString());
        assertEquals("来单即提醒", ((TextView) row.itemView.findViewById(R.id.ring_custom)).getText().toString());

        // Delete first asks for confirmation; the positive button sends the delete request to the
        // server.
        row.itemView.findViewById(R.id.delete_textview).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Filters the server's feedback_marks by user_shop_id "1" and waits until none
                // remain.
                return server.list("feedback_marks", "user_shop_id", "1").isEmpty();
            }
        });
        assertTrue(server.list("feedback_marks", "user_shop_id", "1").isEmpty());

        // Switching to the log reloads the list; the wait needs both the count text and two log
        // entries before row 0 is read.
        activity.findViewById(R.id.markLogListLinearlayout).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "1条".equals(count.getText().toString()) && list.getAdapter().getItemCount() == 2;
            }
        });
        // The adapter captured before the switch is reused, so the log rows come from that same
        // adapter object. Their serial number sits in daysn_textview2 instead of daysn_textview.
        RecyclerView.ViewHolder log = adapter.onCreateViewHolder(list, adapter.getItemViewType(0));
        adapter.onBindViewHolder(log, 0);
        assertEquals("差评风险", ((TextView) log.itemView.findViewById(R.id.tag_custom)).getText().toString());
        assertEquals("流水号：美团1", ((TextView) log.itemView.findViewById(R.id.daysn_textview2)).getText().toString());
    }
}
