/*
 * Tests that ExpenseCalendar loads one store's bills from the stub backend into its RecyclerView
 * and formats each amount with a sign and two decimals. setUp logs in on the StubServer and stores
 * the token. The test then starts the activity with the store's name and ID, polls until the
 * adapter holds two items, and binds each row by hand to read its texts.
 */
package net.fennotia.www.hcb_assistant.takeout;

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
import org.xutils.x;

import java.util.concurrent.Callable;

import hcbserver.StubServer;

import androidx.recyclerview.widget.RecyclerView;

@RunWith(RobolectricTestRunner.class)
public class ExpenseCalendarTest {
    /**
     * Stub backend from Backend.server(); setUp uses it only to obtain a demo login token.
     */
    private StubServer server;

    /**
     * Unlike the other helpers, this one keeps polling while the value is null or Boolean.FALSE,
     * allows 20 s, and returns the last value instead of throwing. A timeout therefore shows up as
     * the assertEquals after the wait failing, not as an error here.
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

    @Before
    public void setUp() {
        server = Backend.server();
        String token = server.loginDemo();
        // the app reads the token through x.app() (the first test's application) and its own context
        SharePreferenceUtil.setData(org.xutils.x.app(), "token", token);
        SharePreferenceUtil.setData(RuntimeEnvironment.getApplication(), "token", token);
    }

    @Test
    public void listsTheStoresBillsNewestFirst() throws Exception {
        // As RelatedFragment's expense_calendar row starts it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExpenseCalendar.class)
                .putExtra("user_shop_name", "演示小馆").putExtra("user_shop_id", "1");
        final ExpenseCalendar activity = Robolectric.buildActivity(ExpenseCalendar.class, intent).setup().get();
        final RecyclerView list = activity.findViewById(R.id.billlist_recyclerview);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The adapter may still be null before the response arrives, so it is checked
                // before the count is read.
                return list.getAdapter() != null && list.getAdapter().getItemCount() == 2;
            }
        });
        assertEquals(2, list.getAdapter().getItemCount());
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // Rows are created and bound through the adapter directly, so the check does not depend on
        // layout or on how many children are on screen. View type 0 is passed.
        RecyclerView.ViewHolder first = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(first, 0);
        assertEquals("服务", ((TextView) first.itemView.findViewById(R.id.bill_content)).getText().toString());
        // Position 0 must be the 30 spending entry shown as "-30.00", and position 1 the 100
        // top-up shown as "+100.00". This fixes both the order and the sign format.
        assertEquals("-30.00", ((TextView) first.itemView.findViewById(R.id.bill_status)).getText().toString());
        RecyclerView.ViewHolder second = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(second, 1);
        assertEquals("充值", ((TextView) second.itemView.findViewById(R.id.bill_content)).getText().toString());
        assertEquals("+100.00", ((TextView) second.itemView.findViewById(R.id.bill_status)).getText().toString());
    }
}
