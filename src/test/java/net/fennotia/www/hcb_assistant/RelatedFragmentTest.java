/*
 * Exercises HomeActivity's recharge tab against the StubServer. setUp looks up the demo user, its
 * first store and that store's account, and saves phone and token; openAndPickTheStore then opens
 * the tab, confirms the store dialog and waits for the product list. The tests compare the screen
 * with those server records, create a pay order and show its QR code, and switch a paid item on
 * before opening the bills screen. Here waitFor throws an AssertionError after 10 seconds instead
 * of returning null, and findText skips views that are not shown.
 */
package net.fennotia.www.hcb_assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import net.fennotia.www.hcb_assistant.setting.utils.TimeUtils;
import net.fennotia.www.hcb_assistant.takeout.ExpenseCalendar;

import android.view.ViewGroup;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import hcbserver.StubServer;

/** The recharge tab (rb_service of HomeActivity): products, pay (answers unpaid), QR, paid items, bills. */
@RunWith(RobolectricTestRunner.class)
public class RelatedFragmentTest {
    private StubServer server;
    /**
     * user, store and account are read from the server in setUp and serve as expected values. The
     * tests read account again after the app acts, expecting the app's changes to show in this
     * object.
     */
    private JSONObject user;
    private JSONObject store;
    private JSONObject account;
    /**
     * Set by openAndPickTheStore, which each test calls first.
     */
    private Activity home;

    @Before
    public void setUp() {
        server = Backend.server();
        user = server.userByPhone(server.demoPhone());
        // The demo user's first store in the server's list is the store the tests expect the
        // dialog to pick.
        store = server.list("stores", "user_id", user.getString("id")).get(0);
        account = server.get("store_accounts", store.getString("id"));
        pref("phone", server.demoPhone());
        pref("token", server.loginDemo());
    }

    /** Opens the tab, which asks for the store, and picks the first one. */
    private void openAndPickTheStore() throws Exception {
        home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup().get();
        home.findViewById(R.id.rb_service).performClick();
        waitFor(new Callable<View>() {
            public View call() {
                return findText(home.getWindow().getDecorView(), "店面选择") == null ? null
                        : findText(home.getWindow().getDecorView(), "确定");
            }
        }).performClick();
        // A filled product list marks the end of the store's load; the tests read the other fields
        // only after this.
        waitFor(new Callable<Object>() {
            public Object call() {
                RecyclerView list = home.findViewById(R.id.payment_list);
                return list.getAdapter().getItemCount() > 0 ? list : null;
            }
        });
    }

    @Test
    public void showsTheStoresAccountAndProducts() throws Exception {
        openAndPickTheStore();
        assertEquals(store.getString("shop_name"), text(R.id.title_text));
        assertEquals(account.getString("balance"), text(R.id.balance_of_account));
        // The expiry shown is the account's expire_time formatted by TimeUtils.timeslashData.
        assertEquals(TimeUtils.timeslashData(account.getString("expire_time")), text(R.id.expire_createtime));
        assertEquals(account.getString("saler_phone"), text(R.id.current_saler_phone));
        // Products whose leader is "0" are the ones offered for payment.
        List<JSONObject> products = server.list("products", "leader", "0");
        RecyclerView list = home.findViewById(R.id.payment_list);
        assertEquals(products.size(), list.getAdapter().getItemCount());
        final RecyclerView items = home.findViewById(R.id.recyclerview1);
        // Paid items load separately, so their count is awaited rather than asserted.
        waitFor(new Callable<Object>() {
            public Object call() {
                return items.getAdapter().getItemCount() == server.list("paid_items").size() ? items : null;
            }
        });
    }

    @Test
    public void payingAnswersUnpaidAndTheQrCodeShows() throws Exception {
        openAndPickTheStore();
        // Tapping pay with no product selected must show a toast and create no pay order.
        int orders = server.list("pay_orders").size();
        home.findViewById(R.id.pament_button).performClick();
        assertEquals("请先选中需要支付的金额！", ShadowToast.getTextOfLatestToast());
        assertEquals(orders, server.list("pay_orders").size());

        RecyclerView list = home.findViewById(R.id.payment_list);
        // Position 1 selects the second leader-0 product, whose preferential_price must become the
        // new order's amount.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.pament_item).performClick();
        home.findViewById(R.id.pament_button).performClick();
        // The toast about the missing WeChat install marks the point at which the new pay order
        // exists. The order stays unpaid because no payment follows.
        waitFor(new Callable<Object>() {
            public Object call() {
                return "请先安装微信".equals(ShadowToast.getTextOfLatestToast()) ? list : null;
            }
        });
        List<JSONObject> all = server.list("pay_orders");
        assertEquals(orders + 1, all.size());
        JSONObject order = all.get(all.size() - 1);
        assertEquals("unpaid", order.getString("status"));
        assertEquals(server.list("products", "leader", "0").get(1).getString("preferential_price"), order.getString("amount"));
        assertEquals(account.getString("saler_phone"), order.getString("saler_phone"));

        home.findViewById(R.id.mark_ercode_pament_button).performClick();
        // Earlier dialogs, such as the store choice, are also recorded. The wait therefore
        // requires the latest dialog to be a showing AlertDialog that holds ercode_imageview.
        AlertDialog dialog = waitFor(new Callable<AlertDialog>() {
            public AlertDialog call() {
                return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                        && ShadowDialog.getLatestDialog().findViewById(R.id.ercode_imageview) != null
                        ? (AlertDialog) ShadowDialog.getLatestDialog() : null;
            }
        });
        ImageView qr = dialog.findViewById(R.id.ercode_imageview);
        // A bitmap in the image view means a QR code was drawn; showing it leaves the order
        // unpaid.
        assertNotNull(((BitmapDrawable) qr.getDrawable()).getBitmap());
        assertEquals("unpaid", server.list("pay_orders").get(server.list("pay_orders").size() - 1).getString("status"));
    }

    @Test
    public void switchesAPaidItemOnAndOpensTheBills() throws Exception {
        openAndPickTheStore();
        final RecyclerView items = home.findViewById(R.id.recyclerview1);
        // Position 2 must exist before its checkbox can be clicked. Idling afterwards lets the
        // RecyclerView lay out the holder, which would otherwise be null.
        waitFor(new Callable<Object>() {
            public Object call() {
                return items.getAdapter().getItemCount() > 2 ? items : null;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        items.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.checkbox1).performClick();
        waitFor(new Callable<Object>() {
            public Object call() {
                return "开通成功".equals(ShadowToast.getTextOfLatestToast()) ? items : null;
            }
        });
        // Switching item 2 on must add level "3" to the account. It is removed again, so later
        // tests sharing the same server see the account unchanged.
        JSONArray levels = account.getJSONArray("levels");
        assertTrue(levels.toString(), levels.contains("3"));
        levels.remove("3");

        home.findViewById(R.id.expense_calendar).performClick();
        // The bills screen receives the store id as user_shop_id.
        Intent bills = shadowOf(home).getNextStartedActivity();
        assertEquals(ExpenseCalendar.class.getName(), bills.getComponent().getClassName());
        assertEquals(store.getString("id"), bills.getStringExtra("user_shop_id"));
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /**
     * Like OrderFragmentTest.withText, but it also requires isShown, so texts in hidden layouts or
     * dismissed dialogs are skipped.
     */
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

    /**
     * Idles the main looper before each check and returns the first non-null value. Unlike
     * OrderFragmentTest.waitFor, Boolean.FALSE counts as a result here.
     */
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
