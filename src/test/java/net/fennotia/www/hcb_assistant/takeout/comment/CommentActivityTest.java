/*
 * Runs the store review screen against the stub backend with the demo login. start() opens the
 * screen for the store with id "1" and waits until its three reviews load. The tests then render
 * rows straight from the list's wrapped adapter and drive the reply controls. They check the
 * displayed fields, that a typed reply is saved to the stub and shown on the row, and that an
 * empty reply is refused without touching the stub.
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
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import net.fennotia.www.hcb_assistant.datas.CommentShopData;

@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {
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

    /**
     * Advances the main looper 50 ms of simulated time per round and sleeps 20 ms of real time so
     * the stub requests can finish. It gives up after 5 s of wall-clock time. The condition
     * returns a Boolean that is unboxed, so it must not return null.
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

    private ListAdapter start() throws Exception {
        // a store row of CommentShopData passed as the Serializable extra "DataBean"
        CommentShopData.DataBean shop = new CommentShopData.DataBean();
        shop.setId("1");
        shop.setAttempts_replynum(3);
        CommentActivity activity = Robolectric.buildActivity(CommentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class).putExtra("DataBean", shop)).setup().get();
        ListView lv = activity.findViewById(R.id.lv);
        // The ListView has a header, so its adapter is a HeaderViewListAdapter; the review rows
        // come from the wrapped adapter.
        final ListAdapter adapter = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return adapter.getCount() == 3;
            }
        });
        return adapter;
    }

    @Test
    public void reviewsShowAndAReplyIsSaved() throws Exception {
        final ListAdapter adapter = start();
        // Rows are built with getView directly, so their child views can be clicked without laying
        // out the list. Row 0 maps to comment "1" on the stub.
        View first = adapter.getView(0, null, null);
        assertEquals("张**", ((TextView) first.findViewById(R.id.username)).getText().toString());
        assertEquals("美团", ((TextView) first.findViewById(R.id.comment_platform)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.re_reply).getVisibility());
        View replied = adapter.getView(2, null, null);
        assertEquals("商家回复：非常抱歉，下次一定包装好", ((TextView) replied.findViewById(R.id.reply_content)).getText().toString());

        // re_reply reveals the editor; the typed text is then sent by the reply button.
        first.findViewById(R.id.re_reply).performClick();
        ((EditText) first.findViewById(R.id.edit_content)).setText("谢谢惠顾");
        first.findViewById(R.id.reply).performClick();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "回复成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals("谢谢惠顾", server.get("comments", "1").getString("reply_content"));
        // A freshly built row shows the saved reply with the "商家回复：" prefix, so the adapter's data
        // was updated too.
        View again = adapter.getView(0, null, null);
        assertEquals("商家回复：谢谢惠顾", ((TextView) again.findViewById(R.id.reply_content)).getText().toString());
        server.get("comments", "1").put("reply_content", ""); // the seed stays as other tests read it
    }

    @Test
    public void anEmptyReplyIsRefused() throws Exception {
        ListAdapter adapter = start();
        // Row 1 maps to comment "2", which has no reply.
        View row = adapter.getView(1, null, null);
        row.findViewById(R.id.re_reply).performClick();
        row.findViewById(R.id.reply).performClick();
        // The refusal toast is checked without idling, so it is raised synchronously on the click,
        // before any request could reach the stub.
        assertEquals("回复不能为空！", ShadowToast.getTextOfLatestToast());
        assertEquals("", server.get("comments", "2").getString("reply_content"));
    }
}
