package net.fennotia.www.hcb_assistant;

import static org.junit.Assert.assertEquals;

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

    @Before
    public void setUp() {
        server = Backend.server();
        JSONObject user = server.userByPhone(server.demoPhone());
        account = server.get("store_accounts", server.list("stores", "user_id", user.getString("id")).get(0).getString("id"));
        pref("token", server.loginDemo());
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new EfficiencyFragment()).commitNow();
    }

    @Test
    public void computesTheFeeAndPayingAnswersUnpaid() throws Exception {
        waitFor(new Callable<Object>() {
            public Object call() {
                return account.getString("score").equals(text(R.id.current_score)) ? host : null;
            }
        });
        assertEquals(account.getString("saler_phone"), text(R.id.saler_phone));

        host.findViewById(R.id.pament_button1).performClick();
        assertEquals("请先选择具体店铺", ShadowToast.getTextOfLatestToast());

        host.findViewById(R.id.select_shopname_relative).performClick();
        click("下一步");
        final int asked = server.calls.size();
        click("完成");
        // The platform shop choice reloads the score (and clears the form) before the fee is asked.
        waitFor(new Callable<Object>() {
            public Object call() {
                return server.calls.subList(asked, server.calls.size()).contains("GET /index.php/API/Saler/increaseScoreV2") ? host : null;
            }
        });
        for (int i = 0; i < 20; i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        ((TextView) host.findViewById(R.id.number_of_goodreputation)).setText("10");
        host.findViewById(R.id.compulatefee).performClick();
        waitFor(new Callable<Object>() {
            public Object call() {
                return "20.00".equals(text(R.id.starsfeeTextview)) ? host : null;
            }
        });
        double expected = (account.getDoubleValue("score") * account.getIntValue("comment_count") + 50) / (account.getIntValue("comment_count") + 10);
        assertEquals(String.format("%.1f", expected), text(R.id.expected_score));

        int orders = server.list("pay_orders").size();
        host.findViewById(R.id.pament_button1).performClick();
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

    private void click(final String text) throws Exception {
        waitFor(new Callable<View>() {
            public View call() {
                return findText(host.getWindow().getDecorView(), text);
            }
        }).performClick();
    }

    private String text(int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    private static View findText(View v, String text) {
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
        net.fennotia.www.hcb_assistant.common.SharePreferenceUtil.setData(org.xutils.x.app(), key, value);
        net.fennotia.www.hcb_assistant.common.SharePreferenceUtil.setData(RuntimeEnvironment.getApplication(), key, value);
    }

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
