/*
 * Robolectric tests that drive RedMoneyOpenActivity against the StubServer from Backend.server().
 * One test walks the screen from its first dialog, through choosing the second SMS template, to
 * placing an order. The other checks that a token the server does not accept leads to
 * LoginActivity. Each test stores the demo login in setUp and starts the activity with pid 12 and
 * a title. It then polls the main looper with idleUntil until the screen or the server reaches the
 * expected state, and clickText finds dialog and popup buttons by their visible text.
 */
package net.fennotia.www.hcb_assistant.marketing;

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
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RedMoneyOpenActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Backend.server();
        // The token from loginDemo is stored before any activity is built, so the activity's first
        // requests carry it; staleTokenSendsToLogin overwrites it afterwards.
        token(server.loginDemo());
    }

    /** The app reads the token through x.app(), which keeps the first test's Application. */
    static void token(String token) {
        SharePreferenceUtil.setData(org.xutils.x.app(), "token", token);
    }

    static void idleUntil(Callable<Boolean> done) throws Exception {
        // Polls for at most 5000 ms of wall time; each round moves the main looper's clock on by
        // 50 ms so posted and delayed tasks run before done is checked.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (done.call()) return;
            // The real sleep between checks gives work running off the main looper time to
            // progress; if done throws, the wait ends at once with that exception.
            Thread.sleep(20);
        }
        // Reached only when done never returned true before the deadline.
        throw new AssertionError("timed out");
    }

    /** Clicks the first visible view under root whose text is exactly text (picker and sheet buttons). */
    static boolean clickText(View root, String text) {
        // isShown is true only when the view and all its ancestors are visible, so hidden copies
        // of the same text are skipped; performClick returns false for a view with no click
        // listener, which lets the search go on to later siblings.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return root.performClick();
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            // Depth-first in child order, so the first match in layout order wins.
            for (int i = 0; i < g.getChildCount(); i++) {
                if (clickText(g.getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void campaignForAChosenStoreIsOrderedWithItsTemplatesAndLeftUnpaid() throws Exception {
        // started as the store hub's 营销 row starts it, with the package id and its title
        final RedMoneyOpenActivity activity = Robolectric.buildActivity(RedMoneyOpenActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RedMoneyOpenActivity.class).putExtra("pid", "12").putExtra("title", "红包营销")).setup().get();
        final View root = activity.getWindow().getDecorView();
        // Retries until a visible 确定 view exists and accepts the click; it only appears after the
        // looper has run, so a single search right after setup would find nothing.
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return clickText(root, "确定");
            }
        });
        final TextView textSms = activity.findViewById(R.id.text_sms);
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The create view turning visible is the signal that the screen has been filled;
                // the field assertions below hold only after that.
                return activity.findViewById(R.id.create).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("演示小馆", ((TextView) activity.findViewById(R.id.user_shop_name)).getText().toString());
        assertEquals("3", ((TextView) activity.findViewById(R.id.user_count)).getText().toString());
        assertEquals("5元代金券", ((TextView) activity.findViewById(R.id.pakeage_money)).getText().toString());
        assertEquals("\t\t亲，送您一张5元代金券，下单即可使用！", textSms.getText().toString());
        assertEquals("1", ((TextView) activity.findViewById(R.id.copies_count)).getText().toString());

        // the second SMS template, chosen in the popup
        activity.findViewById(R.id.re_sms).performClick();
        // The popup has no id to find it by, so reflection reads the private field; renaming that
        // field breaks this test.
        java.lang.reflect.Field f = RedMoneyOpenActivity.class.getDeclaredField("selectModelPopupWindow");
        f.setAccessible(true);
        View popup = ((PopupWindow) f.get(activity)).getContentView();
        ListView list = popup.findViewById(R.id.popup_list);
        assertEquals(2, list.getAdapter().getCount());
        // getView builds a fresh row for position 1, the second of the two templates, outside the
        // list, so the click works only if the adapter wires the re listener inside getView.
        list.getAdapter().getView(1, null, list).findViewById(R.id.re).performClick();
        popup.findViewById(R.id.popup_complete).performClick();
        assertEquals("\t\t好久不见，5元代金券已到账，快来尝尝新品吧！", textSms.getText().toString());

        // Counting before paying lets the wait look for exactly one new order, however many orders
        // the server already holds.
        final int before = server.list("package_orders").size();
        activity.findViewById(R.id.pay).performClick();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return server.list("package_orders").size() == before + 1;
            }
        });
        // The newest order is the last one listed; its fields tie it to pid 12, the second
        // template (sms_id 2) and the user count 3 shown on screen, with paid still 0.
        List<JSONObject> orders = server.list("package_orders");
        JSONObject order = orders.get(orders.size() - 1);
        assertEquals("12", order.getString("pid"));
        assertEquals("1", order.getString("user_shop_id"));
        assertEquals("1", order.getString("redpackage_id"));
        assertEquals("2", order.getString("sms_id"));
        assertEquals("3", order.getString("user_count_num"));
        assertEquals("0", order.getString("paid"));
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The test ends only once the latest toast reads 请先安装微信, after the order has been
                // stored.
                return "请先安装微信".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void staleTokenSendsToLogin() throws Exception {
        // Written before the activity is built, so its first request goes out with the stale
        // value.
        token("stale");
        final RedMoneyOpenActivity activity = Robolectric.buildActivity(RedMoneyOpenActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RedMoneyOpenActivity.class).putExtra("pid", "12").putExtra("title", "红包营销")).setup().get();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // peekNextStartedActivity leaves the intent queued, so every later poll sees the
                // same started intent.
                Intent next = shadowOf(activity).peekNextStartedActivity();
                return next != null && next.getComponent().getClassName().equals(LoginActivity.class.getName());
            }
        });
    }
}
