/*
 * Drives the praise-and-share screen under Robolectric against a stub backend whose demo login
 * token setUp stores before each test. The test dismisses the screen's opening "确定" button, waits
 * for the shop card to fill in, then opens the message tab and waits for its text. It then taps
 * share and checks that the server gained exactly one share record, with status "2" for shop "1",
 * by the time the app reports that WeChat is missing. idleUntil and clickText are the polling and
 * view-search helpers the steps rely on.
 */
package net.fennotia.www.hcb_assistant.setting;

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
import com.alibaba.fastjson.JSONObject;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PraiseShareActivityTest {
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
     * Polls for up to 5000 ms of wall-clock time. Each pass advances the main looper by 50 ms so
     * posted and delayed UI work runs, then checks the condition, then sleeps 20 ms so background
     * request threads can progress. On timeout it throws AssertionError instead of returning.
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

    /** Clicks the first visible view under root whose text is exactly text (picker and sheet buttons). */
    static boolean clickText(View root, String text) {
        // Only a shown view with exactly this text matches, so a hidden view with the same label
        // is passed over. The search is depth-first in child order and stops at the first
        // successful click.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return root.performClick();
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (clickText(g.getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void theStoresCardShowsAndAShareIsRecordedBeforeWeChatIsAsked() throws Exception {
        final PraiseShareActivity activity = Robolectric.buildActivity(PraiseShareActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PraiseShareActivity.class)).setup().get();
        final View root = activity.getWindow().getDecorView();
        // The button appears only after the looper has run, so the click is retried until a
        // matching view exists; clickText returning true ends the wait.
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return clickText(root, "确定");
            }
        });
        final TextView shopName = activity.findViewById(R.id.shop_name);
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return shopName.getText().toString().equals("演示小馆");
            }
        });
        assertEquals("超越了全国85%外卖商家", ((TextView) activity.findViewById(R.id.user_shop_share)).getText().toString());

        activity.findViewById(R.id.rb_message).performClick();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) activity.findViewById(R.id.text_message)).getText().toString().contains("菜量足");
            }
        });

        // The count is taken before the tap, so the later check demands exactly one new record
        // whatever the server already held.
        final int before = server.list("share_records").size();
        activity.findViewById(R.id.text).performClick();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Robolectric has no WeChat installed, so this toast marks the end of the share
                // flow; the share record is expected to be stored already by then.
                return "需要先安装微信才能分享".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        List<JSONObject> records = server.list("share_records");
        assertEquals(before + 1, records.size());
        // The newest record is read as the last element of the list, which is taken to be the one
        // this tap added.
        assertEquals("2", records.get(records.size() - 1).getString("status"));
        assertEquals("1", records.get(records.size() - 1).getString("user_shop_id"));
    }
}
