/*
 * Exercises RatingsTplActivity in its two modes, chosen by the user_shop_id extra; the activity
 * lists reply templates in an ExpandableListView loaded from the server. start builds the activity
 * and waits until both template groups have loaded. firstTemplate expands the first group and
 * returns its first child view. Selecting that child copies the template text to the clipboard
 * when the id is empty. When an id is given, it instead returns the text as a result and finishes.
 */
package net.fennotia.www.hcb_assistant.takeout.comment;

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
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.ExpandableListView;

@RunWith(RobolectricTestRunner.class)
public class RatingsTplActivityTest {
    private StubServer server;

    /**
     * Stores a fresh demo token before each test, so the load that start() waits for is
     * authorised.
     */
    @Before
    public void setUp() {
        server = Backend.server();
        token(server.loginDemo());
    }

    /** The app reads the token through x.app(), which keeps the first test's Application. */
    static void token(String token) {
        SharePreferenceUtil.setData(org.xutils.x.app(), "token", token);
    }

    /**
     * Same polling as in CommentShopActivityTest, but with a fixed five-second limit. It uses
     * idleFor(50 ms), which also advances the looper clock, so posts delayed within that window
     * run as well as those already due.
     */
    static void idleUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (done.call()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /**
     * Returns only after the adapter reports two groups, so callers can index group 0 without
     * racing the load; otherwise it throws AssertionError after five seconds.
     */
    private RatingsTplActivity start(String userShopId) throws Exception {
        // as CommentShopActivity (\"\": copy) and CommentActivity (a store id: return it) start it
        final RatingsTplActivity activity = Robolectric.buildActivity(RatingsTplActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RatingsTplActivity.class).putExtra("user_shop_id", userShopId)).setup().get();
        final ExpandableListView lv = activity.findViewById(R.id.lv);
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return lv.getExpandableListAdapter().getGroupCount() == 2;
            }
        });
        return activity;
    }

    private View firstTemplate(RatingsTplActivity activity) {
        ExpandableListView lv = activity.findViewById(R.id.lv);
        // A null convertView inflates a fresh group view whose title can be read directly.
        View group = lv.getExpandableListAdapter().getGroupView(0, false, null, lv);
        assertEquals("好评回复", ((TextView) group.findViewById(R.id.tpl_title)).getText().toString());
        // The click goes through the ExpandableListView's own handling, which toggles group 0; the
        // assert confirms it opened before the child is read.
        lv.performItemClick(group, 0, 0);
        assertTrue(lv.isGroupExpanded(0));
        // The child is inflated fresh; clicking its tpl_select view is what each test uses to
        // choose the template.
        return lv.getExpandableListAdapter().getChildView(0, 0, false, null, lv);
    }

    @Test
    public void withoutAStoreATemplateIsCopied() throws Exception {
        RatingsTplActivity activity = start("");
        View child = firstTemplate(activity);
        child.findViewById(R.id.tpl_select).performClick();
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("感谢您的好评，欢迎再次光临！", cm.getText().toString());
        // Checks the confirmation toast as well as the clipboard text, so a silent copy would
        // fail.
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forAStoreTheTemplateIsReturned() throws Exception {
        RatingsTplActivity activity = start("1");
        View child = firstTemplate(activity);
        child.findViewById(R.id.tpl_select).performClick();
        // With a store id, the caller gets result code 2 and the template text in the content
        // extra, and the activity finishes instead of copying.
        assertEquals(2, shadowOf(activity).getResultCode());
        assertEquals("感谢您的好评，欢迎再次光临！", shadowOf(activity).getResultIntent().getStringExtra("content"));
        assertTrue(activity.isFinishing());
    }
}
