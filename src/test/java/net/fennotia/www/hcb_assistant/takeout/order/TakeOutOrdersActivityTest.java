/*
 * Robolectric tests cover the store's order list screen, opened as the store card opens it. Its
 * orders sit in a ViewPager whose page 0 lists ongoing orders and page 1 cancelled ones. The first
 * test checks that today's two ongoing orders appear newest first, and that marking one ready
 * updates both the row and the stub's order record. The second filters by day number and then
 * switches to the cancelled page. Waits poll the main looper and real time until a condition
 * holds.
 */
package net.fennotia.www.hcb_assistant.takeout.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import net.fennotia.www.hcb_assistant.Backend;
import net.fennotia.www.hcb_assistant.LoginActivity;
import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.setting.utils.TimeUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xutils.x;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import hcbserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TakeOutOrdersActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Backend.server();
        String token = server.loginDemo();
        // the app reads the token through x.app() (the first test's application) and its own context
        SharePreferenceUtil.setData(org.xutils.x.app(), "token", token);
        SharePreferenceUtil.setData(RuntimeEnvironment.getApplication(), "token", token);
    }

    /** As the store card (IndexAdapter) starts it: the store, today, the platforms with meal-ready. */
    private TakeOutOrdersActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TakeOutOrdersActivity.class);
        intent.putExtra("jst", false);
        intent.putExtra("dian_id", "1");
        intent.putExtra("user_id", "1");
        intent.putExtra("ordertime", TimeUtils.getTodayDate());
        intent.putStringArrayListExtra("Logistics_type", new ArrayList<>(Arrays.asList("meituan", "ele")));
        return Robolectric.buildActivity(TakeOutOrdersActivity.class, intent).setup().get();
    }

    /**
     * Calls the condition once before any idling, so one that already holds returns at once. Null
     * and Boolean.FALSE count as not done; any other value ends the wait. After 20 seconds the
     * last value is returned without failing, so callers assert afterwards.
     */
    static <T> T waitFor(Callable<T> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        T v = condition.call();
        while ((v == null || Boolean.FALSE.equals(v)) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
            v = condition.call();
        }
        return v;
    }

    /**
     * Asks the pager's adapter for the fragment at the index and returns that fragment's list. The
     * fragment's view must already exist; otherwise getView() is null and the lookup throws.
     */
    private static ListView page(TakeOutOrdersActivity activity, int index) {
        androidx.viewpager.widget.ViewPager pager = activity.findViewById(R.id.orders_viewpager);
        androidx.fragment.app.Fragment f = (androidx.fragment.app.Fragment) pager.getAdapter().instantiateItem(pager, index);
        return f.getView().findViewById(R.id.lv);
    }

    @Test
    public void listsTodaysOngoingOrdersOfTheStoreNewestFirstAndMarksOneReady() throws Exception {
        final TakeOutOrdersActivity activity = open();
        final ListView list = page(activity, 0);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The store has two ongoing orders today, and the count is reached only once the
                // load finishes.
                return list.getAdapter().getCount() == 2;
            }
        });
        assertEquals(2, list.getAdapter().getCount());
        // The ongoing tab shows its order count in parentheses, here 2.
        assertEquals("进行中(2)", ((TextView) activity.findViewById(R.id.tv_confirm)).getText().toString());
        View newest = list.getAdapter().getView(0, null, list);
        // Row 0 is order #2 and row 1 is #1, so the list runs newest first.
        assertEquals("#2", ((TextView) newest.findViewById(R.id.daysn)).getText().toString());
        assertEquals("李女士", ((TextView) newest.findViewById(R.id.consignee)).getText().toString());
        View meituan = list.getAdapter().getView(1, null, list);
        assertEquals("#1", ((TextView) meituan.findViewById(R.id.daysn)).getText().toString());
        // The same 29.00 total the detail screen shows for order 1.
        assertEquals("29.00", ((TextView) meituan.findViewById(R.id.totalprice)).getText().toString());

        // Removing prepared makes order 1 unready on the server, so the "1" checked below comes
        // from this tap.
        server.get("orders", "1").remove("prepared");
        final TextView ready = meituan.findViewById(R.id.commit_order);
        assertEquals(View.VISIBLE, ready.getVisibility());
        ready.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The row's button text changes after the tap is processed, and the record's
                // prepared must then be "1".
                return "已出餐".equals(ready.getText().toString());
            }
        });
        assertEquals("已出餐", ready.getText().toString());
        assertEquals("1", server.get("orders", "1").getString("prepared"));
    }

    @Test
    public void searchByDayNumberAndTheCancelledPage() throws Exception {
        final TakeOutOrdersActivity activity = open();
        final ListView list = page(activity, 0);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 2;
            }
        });
        ((EditText) activity.findViewById(R.id.scvdaysn)).setText("1");
        // Setting the text alone applies the filter, with no search button pressed; reaching one
        // row is the signal.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == 1;
            }
        });
        assertEquals(1, list.getAdapter().getCount());
        // Day number 1 leaves only order #1, whose consignee is checked.
        assertEquals("张先生", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.consignee)).getText().toString());

        ((EditText) activity.findViewById(R.id.scvdaysn)).setText("");
        activity.findViewById(R.id.tv_invalid).performClick();
        // Page 1 is read only after tv_invalid is tapped to select the cancelled page.
        final ListView cancelled = page(activity, 1);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The cancelled list may have no adapter until its first load, so null is checked
                // before the count.
                return cancelled.getAdapter() != null && cancelled.getAdapter().getCount() == 1;
            }
        });
        assertEquals(1, cancelled.getAdapter().getCount());
        // The single cancelled order shows its refund status text.
        assertEquals("退单成功", ((TextView) cancelled.getAdapter().getView(0, null, cancelled).findViewById(R.id.refundStatus)).getText().toString());
    }
}
