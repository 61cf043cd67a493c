/*
 * Robolectric test for adding a card. BankChooseActivity asks for AddBankCardActivity with the
 * chosen bank's name. AddBankCardActivity rejects a short card number, then stores a valid one on
 * the StubServer, and its RESULT_OK handed back to BankChooseActivity finishes it. setUp stores
 * the demo token and keeps the demo user's id, which filters the bank_cards list before and after.
 */
package net.fennotia.www.hcb_assistant.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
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

import java.util.List;

import org.xutils.x;

import hcbserver.StubServer;

/** Add a bank card: pick the bank in BankChooseActivity, fill in AddBankCardActivity. */
@RunWith(RobolectricTestRunner.class)
public class BankChooseActivityTest {
    private StubServer server;
    private String userId;

    @Before
    public void setUp() {
        server = Backend.server();
        pref("token", server.loginDemo());
        userId = server.userByPhone(server.demoPhone()).getString("id");
    }

    @Test
    public void addsACardOfTheChosenBank() throws Exception {
        Activity choose = Robolectric.buildActivity(BankChooseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BankChooseActivity.class)).setup().get();
        choose.findViewById(R.id.js_bank).performClick();
        // The captured request is later passed to receiveResult, so the result is delivered
        // against this same request.
        ShadowActivity.IntentForResult asked = shadowOf(choose).getNextStartedActivityForResult();
        assertEquals("中国建设银行", asked.intent.getStringExtra("bankName"));

        // Built from the captured intent so that bankName reaches the form.
        Activity add = Robolectric.buildActivity(AddBankCardActivity.class, asked.intent).setup().get();
        int before = server.list("bank_cards", "user_id", userId).size();
        ((TextView) add.findViewById(R.id.card_holder)).setText("李四");
        ((TextView) add.findViewById(R.id.card_number)).setText("12345");
        // The short number is refused on the click itself: the toast is read with no looper run in
        // between.
        add.findViewById(R.id.add_card_submit).performClick();
        assertEquals("请输入正确的银行卡号", ShadowToast.getTextOfLatestToast());

        ((TextView) add.findViewById(R.id.card_number)).setText("6227000000005678");
        add.findViewById(R.id.add_card_submit).performClick();
        // Polls up to 10000 ms, running the main looper each round, until the form finishes.
        long end = System.currentTimeMillis() + 10000;
        while (!add.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        List<JSONObject> cards = server.list("bank_cards", "user_id", userId);
        // Exactly one card more than before, and it is the last in the list, carrying the bank
        // from the chooser and the full 16-digit number.
        assertEquals(before + 1, cards.size());
        assertEquals("中国建设银行", cards.get(cards.size() - 1).getString("bank_name"));
        assertEquals("6227000000005678", cards.get(cards.size() - 1).getString("card_number"));

        // BankChooseActivity is expected to finish when the form's RESULT_OK reaches it.
        shadowOf(choose).receiveResult(asked.intent, Activity.RESULT_OK, null);
        assertTrue(choose.isFinishing());
    }

    /** The app reads prefs through x.app() (the first test's Application) and through the current one. */
    private static void pref(String key, String value) {
        SharePreferenceUtil.setData(x.app(), key, value);
        SharePreferenceUtil.setData(RuntimeEnvironment.getApplication(), key, value);
    }
}
