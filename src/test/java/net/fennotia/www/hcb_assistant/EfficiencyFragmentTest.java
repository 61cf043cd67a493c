/*
 * Drives the review-score purchase screen against the StubServer: choosing a store and platform
 * shop in the wheel picker, computing a fee for a number of reviews and pressing pay. Each test
 * starts from the seeded data, since Backend.server resets it, with the demo user logged in.
 * Requests finish asynchronously, so the helpers work the main looper: waitFor until a condition
 * holds, settle for a fixed spell, click until a picker button is laid out. What was charged is
 * read back from the server's pay_orders list.
 */
package net.fennotia.www.hcb_assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;

import android.view.ViewGroup;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import hcbserver.StubServer;

/** Buy a review score. Nothing hosts EfficiencyFragment, so it runs in a plain FragmentActivity. */
@RunWith(RobolectricTestRunner.class)
public class EfficiencyFragmentTest {
    private StubServer server;
    private JSONObject account;
    private FragmentActivity host;
    private org.robolectric.android.controller.ActivityController<FragmentActivity> controller;

    @Before
    public void setUp() {
        server = Backend.server();
        JSONObject user = server.userByPhone(server.demoPhone());
        // The account row is keyed by the first store's id, the store the screen opens with.
        account = server.get("store_accounts", server.list("stores", "user_id", user.getString("id")).get(0).getString("id"));
        pref("token", server.loginDemo());
        // setup takes the activity through create, start and resume; the controller is kept so a
        // test can pause and resume it later.
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        host = controller.get();
        // commitNow attaches the fragment before setUp returns, so its views can be found at once.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new EfficiencyFragment()).commitNow();
    }

    @Test
    public void computesTheFeeAndPayingAnswersUnpaid() throws Exception {
        // The screen counts as loaded once the shown score equals the account's score.
        waitFor(new Callable<Object>() {
            public Object call() {
                return account.getString("score").equals(text(R.id.current_score)) ? host : null;
            }
        });
        assertEquals(account.getString("saler_phone"), text(R.id.saler_phone));

        host.findViewById(R.id.pament_button1).performClick();
        // Paying before any platform shop is chosen is refused with this toast.
        assertEquals("请先选择具体店铺", ShadowToast.getTextOfLatestToast());

        host.findViewById(R.id.select_shopname_relative).performClick();
        click("下一步");
        // The size of the call log before the final picker button, so only requests made after the
        // choice are searched.
        final int asked = server.calls.size();
        click("完成");
        // The platform shop choice reloads the score (and clears the form) before the fee is asked.
        waitFor(new Callable<Object>() {
            public Object call() {
                return server.calls.subList(asked, server.calls.size()).contains("GET /index.php/API/Saler/increaseScoreV2") ? host : null;
            }
        });
        // Waits out that reload, which clears the form, so it cannot wipe the fee computed next.
        settle();
        computeTheFee("10", "20.00");
        // The old average over comment_count reviews plus the bought reviews at 5 each: ten bought
        // reviews add 50 points and 10 reviews, so a score of 4.2 over 20 reviews gives (84 + 50)
        // / 30 = 4.47, shown as "4.5".
        double expected = (account.getDoubleValue("score") * account.getIntValue("comment_count") + 50) / (account.getIntValue("comment_count") + 10);
        assertEquals(String.format("%.1f", expected), text(R.id.expected_score));

        // Orders are counted before paying, so the test can see exactly one new order.
        int orders = server.list("pay_orders").size();
        host.findViewById(R.id.pament_button1).performClick();
        // After the install toast, exactly one order must have been added, unpaid and for the
        // computed 20.00.
        waitFor(new Callable<Object>() {
            public Object call() {
                return "请先安装微信".equals(ShadowToast.getTextOfLatestToast()) ? host : null;
            }
        });
        List<JSONObject> all = server.list("pay_orders");
        assertEquals(orders + 1, all.size());
        assertEquals("unpaid", all.get(all.size() - 1).getString("status"));
        assertEquals("20.00", all.get(all.size() - 1).getString("amount"));
    }

    @Test
    public void aFeeThatFailedOrWasForAnotherCountIsNotPaid() throws Exception {
        waitFor(new Callable<Object>() {
            public Object call() {
                // Here any loaded score will do, not a given one.
                return text(R.id.current_score).isEmpty() ? null : host;
            }
        });
        host.findViewById(R.id.select_shopname_relative).performClick();
        click("下一步");
        click("完成");
        settle();
        computeTheFee("10", "20.00");
        int orders = server.list("pay_orders").size();
        ((TextView) host.findViewById(R.id.number_of_goodreputation)).setText("20");
        host.findViewById(R.id.pament_button1).performClick();
        assertEquals("请先计算相关费用", ShadowToast.getTextOfLatestToast());
        assertEquals(orders, server.list("pay_orders").size());

        // Routes the fee request to a handler that throws, so the next computation fails.
        server.route("/index.php/API/Saler/calcIncScoreFee", new StubServer.Handler() {
            public Object handle(StubServer.Request r) throws Exception {
                throw new Exception("down");
            }
        });
        host.findViewById(R.id.compulatefee).performClick();
        waitFor(new Callable<Object>() {
            public Object call() {
                return "请检查网络连接状态".equals(ShadowToast.getTextOfLatestToast()) ? host : null;
            }
        });
        // The failed computation must also leave the latest dialog closed.
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theStoreAndPlatformShopPaidForAreTheOnesChosen() throws Exception {
        JSONObject user = server.userByPhone(server.demoPhone());
        // A second store for the demo user, with one platform shop of its own.
        JSONObject second = server.add("stores", com.alibaba.fastjson.JSON.parseObject("{\"user_id\":\"" + user.getString("id") + "\",\"shop_name\":\"第二小馆\"}"));
        server.add("score_shops", com.alibaba.fastjson.JSON.parseObject("{\"user_shop_id\":\"" + second.getString("id")
                + "\",\"platform\":\"meituan\",\"shop_name\":\"第二小馆（美团）\",\"shop_id\":\"mt3001\"}"));
        waitFor(new Callable<Object>() {
            public Object call() {
                return text(R.id.current_score).isEmpty() ? null : host;
            }
        });
        // the first store's second platform shop, then the second store, whose platform picker is cancelled
        host.findViewById(R.id.select_shopname_relative).performClick();
        click("下一步");
        // Wheels 1 and 2 are each moved one row before confirming.
        click("完成", 1, 2);
        settle();
        host.findViewById(R.id.select_shopname_relative).performClick();
        // This time wheel 0 is moved, changing the store, and the platform picker that follows is
        // cancelled.
        click("下一步", 0);
        click("取消");
        computeTheFee("10", "20.00");
        host.findViewById(R.id.pament_button1).performClick();
        waitFor(new Callable<Object>() {
            public Object call() {
                return "请先安装微信".equals(ShadowToast.getTextOfLatestToast()) ? host : null;
            }
        });
        List<JSONObject> all = server.list("pay_orders");
        // The order follows the choices made: it is charged to the second store's id and names
        // shop mt3001 with 10 reviews.
        assertEquals(second.getString("id"), all.get(all.size() - 1).getString("user_shop_id"));
        assertEquals("score mt3001 x10", all.get(all.size() - 1).getString("what"));

        // back on the screen (after paying, say): the first store again, with no platform shop chosen
        controller.pause().resume();
        // After a pause and resume the title must show the first store again.
        waitFor(new Callable<Object>() {
            public Object call() {
                return "演示小馆".equals(text(R.id.title_text)) ? host : null;
            }
        });
        settle();
        computeTheFee("10", "20.00");
        host.findViewById(R.id.pament_button1).performClick();
        // The earlier choice is gone, so pay asks for a shop again and no order is added.
        assertEquals("请先选择具体店铺", ShadowToast.getTextOfLatestToast());
        assertEquals(all.size(), server.list("pay_orders").size());
    }

    /** Types the number of reviews and waits for the fee that the backend computes for it. */
    private void computeTheFee(String reviews, final String fee) throws Exception {
        ((TextView) host.findViewById(R.id.number_of_goodreputation)).setText(reviews);
        // Clicks compute and waits until the shown fee equals the expected one.
        host.findViewById(R.id.compulatefee).performClick();
        waitFor(new Callable<Object>() {
            public Object call() {
                return fee.equals(text(R.id.starsfeeTextview)) ? host : null;
            }
        });
    }

    /** Lets the score reload that a choice starts come back (it clears the form). */
    private void settle() throws Exception {
        // Twenty rounds of idling and a 20 ms sleep, at least 400 ms, for background replies to
        // post back and run.
        for (int i = 0; i < 20; i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Moves each listed wheel of the picker one row down (a tap below its centre), then clicks the button. */
    private void click(final String text, int... wheelIndexes) throws Exception {
        View button = waitFor(new Callable<View>() {
            public View call() {
                // the picker's wheels are tapped by their size: wait for its layout
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
                View v = findText(host.getWindow().getDecorView(), text);
                return v != null && v.getHeight() > 0 ? v : null;
            }
        });
        // Wheels are gathered depth-first from the window, so an index picks the nth shown wheel
        // in view-tree order.
        List<com.contrarywind.view.WheelView> wheels = new java.util.ArrayList<>();
        wheels(host.getWindow().getDecorView(), wheels);
        for (int i : wheelIndexes) {
            com.contrarywind.view.WheelView w = wheels.get(i);
            // A tap a seventh of the height below the centre; with a height of 700 it lands at y =
            // 450, one row down.
            float y = w.getHeight() / 2f + w.getHeight() / 7f;
            long t = android.os.SystemClock.uptimeMillis();
            // DOWN and UP at the same time and spot make a tap rather than a drag.
            w.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, w.getWidth() / 2f, y, 0));
            w.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, w.getWidth() / 2f, y, 0));
        }
        button.performClick();
    }

    private static void wheels(View v, List<com.contrarywind.view.WheelView> out) {
        // Only shown wheels are collected, so a hidden picker's wheels do not shift the indexes.
        if (v instanceof com.contrarywind.view.WheelView && v.isShown()) out.add((com.contrarywind.view.WheelView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) wheels(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private String text(int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    private static View findText(View v, String text) {
        // Returns the first shown TextView, depth-first, whose whole text equals the string; a
        // partial match does not count.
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
        // Written to both contexts because they can be different Application objects.
        net.fennotia.www.hcb_assistant.common.SharePreferenceUtil.setData(org.xutils.x.app(), key, value);
        net.fennotia.www.hcb_assistant.common.SharePreferenceUtil.setData(RuntimeEnvironment.getApplication(), key, value);
    }

    private static <T> T waitFor(Callable<T> condition) throws Exception {
        // Up to 10 seconds of polling, idling the main looper before each check and sleeping 20 ms
        // after a null; a timeout throws AssertionError.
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
