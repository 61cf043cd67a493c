/*
 * Robolectric tests for GetMoenyActivity. One picks a card through BankCardActivity's result, is
 * refused for an amount over the balance, then withdraws 20 of 50.00 and checks the balance on the
 * StubServer and on screen. The other checks that a missing card or a missing amount shows a toast
 * and sends nothing. setUp logs in the demo user, sets its balance to 50.00 and adds one bank card
 * for it; the moeny extra passed at start carries the same 50.00.
 */
package net.fennotia.www.hcb_assistant.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.fennotia.www.hcb_assistant.Backend;
import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import org.xutils.x;

import hcbserver.StubServer;

/** Withdraw: choose a card in BankCardActivity, then withdraw part of the balance. */
@RunWith(RobolectricTestRunner.class)
public class GetMoenyActivityTest {
    private StubServer server;
    private JSONObject user;
    private JSONObject card;

    @Before
    public void setUp() {
        server = Backend.server();
        pref("token", server.loginDemo());
        user = server.userByPhone(server.demoPhone());
        // The first test later reads 30.00 back from this object, so it relies on userByPhone
        // returning the server's live record.
        user.put("balance", "50.00");
        card = new JSONObject(true);
        card.put("user_id", user.getString("id"));
        card.put("bank_name", "中国银行");
        card.put("name", "张三");
        card.put("card_number", "6216600000001234");
        // The id checked later is read from this object after add, so add is relied on to give the
        // card an id.
        server.add("bank_cards", card);
    }

    @Test
    public void withdrawsToTheChosenCard() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), GetMoenyActivity.class).putExtra("moeny", "50.00");
        Activity activity = Robolectric.buildActivity(GetMoenyActivity.class, start).setup().get();
        activity.findViewById(R.id.get_moeny_card).performClick();
        // Started for a result, so the chosen card comes back through receiveResult.
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(BankCardActivity.class.getName(), asked.intent.getComponent().getClassName());

        // The card list, opened as GetMoenyActivity opens it; a tap returns the card.
        final Activity cards = Robolectric.buildActivity(BankCardActivity.class, asked.intent).setup().get();
        final ListView list = cards.findViewById(R.id.bank_card_list);
        waitFor(new Callable<Object>() {
            public Object call() {
                // Waits until at least one card row has loaded.
                return list.getAdapter().getCount() > 0 ? list : null;
            }
        });
        // The card added in setUp is expected to be the last row, and its id must come back as
        // card_id.
        int last = list.getAdapter().getCount() - 1;
        // performItemClick on a freshly built row view calls the list's item click listener with
        // position and id both set to last.
        list.performItemClick(list.getAdapter().getView(last, null, list), last, last);
        assertEquals(Activity.RESULT_OK, shadowOf(cards).getResultCode());
        Intent result = shadowOf(cards).getResultIntent();
        assertEquals(card.getString("id"), result.getStringExtra("card_id"));
        // Handing the result back against the original request fills the card label: the bank name
        // and the last four digits of 6216600000001234 give 中国银行（尾号1234）.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, result);
        assertEquals("中国银行（尾号1234）", ((TextView) activity.findViewById(R.id.select_card_number)).getText().toString());

        ((TextView) activity.findViewById(R.id.money)).setText("60");
        activity.findViewById(R.id.get_moeny).performClick();
        // 60 exceeds the 50.00 passed as moeny, so the click shows this toast instead of
        // submitting.
        assertEquals("您的提现金额超出,请重新输入", ShadowToast.getTextOfLatestToast());

        ((TextView) activity.findViewById(R.id.money)).setText("20");
        activity.findViewById(R.id.get_moeny).performClick();
        // Waits for the submit toast; 50.00 minus 20 gives the 30.00 then read from the server
        // record and from myChange.
        toast("提现申请已提交");
        assertEquals("30.00", user.getString("balance"));
        assertEquals("30.00", ((TextView) activity.findViewById(R.id.myChange)).getText().toString());
    }

    @Test
    public void noCardOrNoAmountSendsNothing() {
        Activity activity = Robolectric.buildActivity(GetMoenyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GetMoenyActivity.class).putExtra("moeny", "50.00")).setup().get();
        // Calls are counted first so the end can show that neither refused click reached the
        // server.
        int calls = server.calls.size();
        ((TextView) activity.findViewById(R.id.money)).setText("20");
        activity.findViewById(R.id.get_moeny).performClick();
        assertEquals("请选择提现账号", ShadowToast.getTextOfLatestToast());
        ((TextView) activity.findViewById(R.id.select_card_number)).setText("中国银行（尾号1234）");
        ((TextView) activity.findViewById(R.id.money)).setText("");
        activity.findViewById(R.id.get_moeny).performClick();
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        assertEquals(calls, server.calls.size());
        assertEquals("50.00", user.getString("balance"));
    }

    private static void toast(final String text) throws Exception {
        waitFor(new Callable<Object>() {
            public Object call() {
                // Non-null once the latest toast equals text; waitFor keeps polling on null.
                return text.equals(ShadowToast.getTextOfLatestToast()) ? text : null;
            }
        });
    }

    private static Object waitFor(Callable<Object> condition) throws Exception {
        // 10000 ms wall-time limit; idle runs only tasks already due, then the 20 ms sleep gives
        // other threads time before the next check.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Object v = condition.call();
            if (v != null) return v;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** The app reads prefs through x.app() (the first test's Application) and through the current one. */
    private static void pref(String key, String value) {
        SharePreferenceUtil.setData(x.app(), key, value);
        SharePreferenceUtil.setData(RuntimeEnvironment.getApplication(), key, value);
    }
}
