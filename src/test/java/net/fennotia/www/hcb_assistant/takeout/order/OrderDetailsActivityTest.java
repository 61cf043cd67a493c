/*
 * Robolectric tests cover the order detail screen against the stub server, each opening it with
 * the day, order id, shop "1" and platform extras. They check how a meituan order and an ele order
 * render. They also check that reprinting, adding a remark and editing a dish's cost change the
 * stub's stored records, and that an unknown token leads to the login screen. Waits poll the main
 * looper and real time for up to 20 seconds. Tests that change stub records first set them to a
 * known value, and the remark and cost tests put them back at the end.
 */
package net.fennotia.www.hcb_assistant.takeout.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import net.fennotia.www.hcb_assistant.Backend;
import net.fennotia.www.hcb_assistant.LoginActivity;
import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.view.MyStickyListHeadersListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import hcbserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailsActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Backend.server();
        // The token is stored before any activity is built, since the screen's first request is
        // sent while it starts.
        String token = server.loginDemo();
        // the app reads the token through x.app() (the first test's application) and its own context
        SharePreferenceUtil.setData(org.xutils.x.app(), "token", token);
        SharePreferenceUtil.setData(RuntimeEnvironment.getApplication(), "token", token);
    }

    private OrderDetailsActivity open(String id, String platform) {
        // As OrderFragment.startDetails starts it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class);
        // Today's date, the day the stub's orders are looked up for.
        intent.putExtra("date", net.fennotia.www.hcb_assistant.setting.utils.TimeUtils.getTodayDate());
        intent.putExtra("id", id);
        intent.putExtra("user_shop_id", "1");
        intent.putExtra("platform", platform);
        return Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup().get();
    }

    /**
     * Polls until the view shows exactly the given text or 20 seconds pass, idling the main looper
     * 100 ms and sleeping 20 ms each round. It returns silently on timeout, so the assertEquals
     * after each call is what reports a mismatch.
     */
    private static void waitFor(TextView v, String text) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!v.getText().toString().equals(text) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /**
     * Depth-first search in child order for the first TextView whose text equals the given string
     * and which isShown, meaning it and all its ancestors are visible and it is attached. Returns
     * null when none matches, including while a list has not created its rows yet.
     */
    private static android.view.View withText(android.view.View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) return root;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                android.view.View v = withText(((android.view.ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    @Test
    public void showsTheOrderWithItemsDiscountAndFiguresComputedByTheServer() throws Exception {
        OrderDetailsActivity activity = open("1", "meituan");
        TextView title = activity.findViewById(R.id.title);
        // The title text marks the detail load as done; every field below is read only after it
        // appears.
        waitFor(title, "美团外卖1号订单");
        assertEquals("美团外卖1号订单", title.getText().toString());
        assertEquals("张先生", ((TextView) activity.findViewById(R.id.consignee)).getText().toString());
        assertEquals("13900000001", ((TextView) activity.findViewById(R.id.phonelist)).getText().toString());
        // 2 x 15 + 3 + package 1 - discount 5 = 29; cost 2 x 6.5 + 1.5 = 14.5
        assertEquals("￥29.00", ((TextView) activity.findViewById(R.id.totalprice)).getText().toString());
        assertEquals("￥14.50", ((TextView) activity.findViewById(R.id.cost)).getText().toString());
        // Gross profit is total minus cost: 29.00 - 14.50 = 14.50.
        assertEquals("￥14.50", ((TextView) activity.findViewById(R.id.gross_profit)).getText().toString());
        assertEquals("多放醋", ((TextView) activity.findViewById(R.id.description)).getText().toString());
        MyStickyListHeadersListView items = activity.findViewById(R.id.itemListView);
        // two dishes in one pocket, then the discount section
        assertEquals(3, items.getAdapter().getCount());
        // The inner wrapped list is passed as parent, as the sticky-header view's adapter builds
        // rows for it.
        android.view.View row = items.getAdapter().getView(0, null, items.getWrappedList());
        assertEquals("麻辣烫x2", ((TextView) row.findViewById(R.id.name_quantity)).getText().toString());
        // Position 2 is the discount row after the two dish rows.
        android.view.View discount = items.getAdapter().getView(2, null, items.getWrappedList());
        assertEquals("满30减5", ((TextView) discount.findViewById(R.id.name_quantity)).getText().toString());
    }

    @Test
    public void anEleOrderIsReadFromTheEleHost() throws Exception {
        OrderDetailsActivity activity = open("2", "ele");
        TextView title = activity.findViewById(R.id.title);
        waitFor(title, "淘宝闪购2号订单");
        assertEquals("淘宝闪购2号订单", title.getText().toString());
        assertEquals("示例公司", ((TextView) activity.findViewById(R.id.invoice_title)).getText().toString());
        // server.calls records each request as method and path; the detail must have been read
        // with a GET to getOrderDetail.
        assertTrue(server.calls.contains("GET /index.php/API/App/getOrderDetail"));
    }

    @Test
    public void reprintMarksTheOrderPrintedOnTheServer() throws Exception {
        // Resetting isprinted to "0" first means the "1" checked below can only come from this
        // reprint.
        server.get("orders", "2").put("isprinted", "0");
        OrderDetailsActivity activity = open("2", "ele");
        waitFor((TextView) activity.findViewById(R.id.title), "淘宝闪购2号订单");
        // Reprint asks for confirmation, and the positive button of the latest AlertDialog
        // confirms it.
        activity.findViewById(R.id.reprint_order).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        long end = System.currentTimeMillis() + 20000;
        // Polls the stub's record, not the UI, for up to 20 seconds; on timeout the assertEquals
        // below fails.
        while (!"1".equals(server.get("orders", "2").getString("isprinted")) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertEquals("1", server.get("orders", "2").getString("isprinted"));
    }

    @Test
    public void aRemarkIsSentOnlyWhenTypedAndThenMarksTheCustomer() throws Exception {
        // Clears u2's remarks first so the emptiness check and the get(0) at the end see only
        // marks made by this test.
        server.data().getJSONArray("feedback_marks").removeIf(new java.util.function.Predicate<Object>() {
            public boolean test(Object o) {
                return "u2".equals(((com.alibaba.fastjson.JSONObject) o).getString("userid"));
            }
        });
        OrderDetailsActivity activity = open("2", "ele");
        waitFor((TextView) activity.findViewById(R.id.title), "淘宝闪购2号订单");
        // Runs twice on the same screen: first submitting an empty remark, which must send
        // nothing, then submitting a template's text.
        for (String typed : new String[]{"", "不要香菜"}) {
            // Request count taken before opening the dialog, to count what the empty pass sends.
            final int before = server.calls.size();
            activity.findViewById(R.id.text).performClick();
            long end = System.currentTimeMillis() + 20000;
            // Waits up to 20 seconds for the latest dialog to be an AddReMarkDialog that is
            // showing, since it may appear only after main-looper work runs.
            while (!(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof AddReMarkDialog
                    && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()) && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                Thread.sleep(20);
            }
            final AddReMarkDialog dialog = (AddReMarkDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
            if (!typed.isEmpty()) {
                // each template shows as its own row; tapping one puts it in the input
                for (int i = 0; i < 20 && withText(dialog.findViewById(R.id.marke_recyclerview), typed) == null; i++) {
                    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                }
                // Up to 20 looper idles of 100 ms are allowed for the template row; if it never
                // appears, withText returns null and this click throws NullPointerException.
                withText(dialog.findViewById(R.id.marke_recyclerview), typed).performClick();
            }
            // On the empty pass the input must still be empty; on the second, the tapped template
            // has filled it.
            assertEquals(typed, dialog.getEdtInput().getText().toString());
            dialog.findViewById(R.id.positive_button).performClick();
            // A fixed wait of 20 rounds, about 2 seconds of looper time, gives any request the
            // submit sends time to reach the stub.
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                Thread.sleep(20);
            }
            if (typed.isEmpty()) {
                // only the template list was asked for
                assertEquals(before + 1, server.calls.size());
                assertTrue(server.list("feedback_marks", "userid", "u2").isEmpty());
            }
        }
        // After the second pass the typed template text is stored as u2's mark.
        assertEquals("不要香菜", server.list("feedback_marks", "userid", "u2").get(0).getString("mark"));
        // Removes u2's remarks again so later tests start from the same data.
        server.data().getJSONArray("feedback_marks").removeIf(new java.util.function.Predicate<Object>() {
            public boolean test(Object o) {
                return "u2".equals(((com.alibaba.fastjson.JSONObject) o).getString("userid"));
            }
        });
    }

    @Test
    public void dishCostsOfTheOrderAndEditingADishsCost() throws Exception {
        // Fixing dish 2's cost at "4" makes the totals below known whatever an earlier run stored.
        server.get("dishes", "2").put("cost", "4");
        OrderDetailsActivity activity = open("2", "ele");
        waitFor((TextView) activity.findViewById(R.id.title), "淘宝闪购2号订单");
        // The cost dialog fills its list asynchronously, so the loop looks for a dialog whose lv
        // has an adapter set.
        activity.findViewById(R.id.cost_details).performClick();
        long end = System.currentTimeMillis() + 20000;
        MyStickyListHeadersListView lv = null;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
            android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            lv = d == null ? null : (MyStickyListHeadersListView) d.findViewById(R.id.lv);
            // lv stays null on timeout, and the assertions below then fail.
            if (lv != null && lv.getAdapter() != null) break;
        }
        android.app.Dialog costs = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // 4 + 0.5 at order time; one order's package fee
        assertEquals("4.50元", ((TextView) costs.findViewById(R.id.tv_total)).getText().toString());
        assertEquals("1.00元", ((TextView) costs.findViewById(R.id.package_fee)).getText().toString());
        assertEquals(2, lv.getAdapter().getCount());
        // getView builds the first row with a null convertView so its update control can be
        // clicked directly.
        android.view.View row = lv.getAdapter().getView(0, null, lv.getWrappedList());
        assertEquals("酸辣粉", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // Tapping update opens an AlertDialog whose edtInput takes the new cost.
        row.findViewById(R.id.tv_update).performClick();
        androidx.appcompat.app.AlertDialog edit = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) edit.findViewById(R.id.edtInput)).setText("4.2");
        edit.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        end = System.currentTimeMillis() + 20000;
        // Success is judged by the stub's stored cost changing to "4.2".
        while (!"4.2".equals(server.get("dishes", "2").getString("cost")) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertEquals("4.2", server.get("dishes", "2").getString("cost"));
        // Puts the cost back to "4" for later tests.
        server.get("dishes", "2").put("cost", "4");
    }

    @Test
    public void anUnknownTokenSendsTheUserToLogin() throws Exception {
        // Overwrites both stored tokens from setUp with a value the server does not know.
        SharePreferenceUtil.setData(org.xutils.x.app(), "token", "not-a-token");
        SharePreferenceUtil.setData(RuntimeEnvironment.getApplication(), "token", "not-a-token");
        OrderDetailsActivity activity = open("1", "meituan");
        Intent next = null;
        long end = System.currentTimeMillis() + 20000;
        // getNextStartedActivity consumes each intent, so the first activity started is the one
        // checked. If none starts within 20 seconds, next stays null and the assertion throws
        // NullPointerException.
        while ((next = shadowOf(activity).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
