/*
 * Opens TurnoverStatisticsActivity for store "1", as the store card does, and checks the daily
 * turnover list built from the stub server's orders. It checks today's total and order count,
 * yesterday's total, and that tapping a day starts TurnoverAnalysisActivity with that date and
 * store. setUp writes the demo token to both application contexts. An unknown token must instead
 * lead to LoginActivity. waitFor steps the main looper so the background request's result reaches
 * the adapter.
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

import net.fennotia.www.hcb_assistant.setting.utils.TimeUtils;

@RunWith(RobolectricTestRunner.class)
public class TurnoverStatisticsActivityTest {
    private StubServer server;

    /**
     * Keeps polling while the condition is null or false, up to 20 seconds, and returns the last
     * value without throwing. A timeout therefore surfaces in the assertion that follows.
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

    private TurnoverStatisticsActivity open() {
        // As the store card (IndexAdapter) starts it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TurnoverStatisticsActivity.class);
        // The store id and name are what the list forwards. The store id reappears in the analysis
        // intent checked at the end.
        intent.putExtra("user_shop_id", "1");
        intent.putExtra("shop_name", "演示小馆");
        return Robolectric.buildActivity(TurnoverStatisticsActivity.class, intent).setup().get();
    }

    @Test
    public void listsDailyTurnoverComputedFromTheOrdersAndOpensADaysAnalysis() throws Exception {
        final TurnoverStatisticsActivity activity = open();
        final RecyclerView lv = activity.findViewById(R.id.lv);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Two rows are expected: today and yesterday.
                return lv.getAdapter().getItemCount() == 2;
            }
        });
        assertEquals(2, lv.getAdapter().getItemCount());
        // Rows are created and bound directly through the adapter so their views can be read
        // without relying on the RecyclerView's own layout pass. The raw cast is needed to call
        // onBindViewHolder with a plain ViewHolder.
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) lv.getAdapter();
        RecyclerView.ViewHolder today = adapter.onCreateViewHolder(lv, 0);
        adapter.onBindViewHolder(today, 0);
        // today: 29.00 + 15.00 (the cancelled order is left out)
        assertEquals(TimeUtils.getTodayDate(), ((TextView) today.itemView.findViewById(R.id.date)).getText().toString());
        // The total has a leading space and the ￥ sign: 29.00 + 15.00 = 44.00 from two orders.
        assertEquals(" ￥44.00", ((TextView) today.itemView.findViewById(R.id.tv_total_money)).getText().toString());
        assertEquals("(2单)", ((TextView) today.itemView.findViewById(R.id.tv_total_order)).getText().toString());
        RecyclerView.ViewHolder yesterday = adapter.onCreateViewHolder(lv, 0);
        // Position 1 is the previous day: 28.00 + 13.00 = 41.00, the same previous-day figures the
        // analysis test shows per platform.
        adapter.onBindViewHolder(yesterday, 1);
        assertEquals(" ￥41.00", ((TextView) yesterday.itemView.findViewById(R.id.tv_total_money)).getText().toString());

        // Clicking the bound row's re_data view starts the analysis with that row's date and the
        // store id, the same extras TurnoverAnalysisActivityTest uses.
        today.itemView.findViewById(R.id.re_data).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TurnoverAnalysisActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(TimeUtils.getTodayDate(), next.getStringExtra("date"));
        assertEquals("1", next.getStringExtra("user_shop_id"));
    }

    @Test
    public void anUnknownTokenSendsTheUserToLogin() throws Exception {
        // Both contexts get the unknown token, so the app sees it whichever context it reads from.
        SharePreferenceUtil.setData(org.xutils.x.app(), "token", "not-a-token");
        SharePreferenceUtil.setData(RuntimeEnvironment.getApplication(), "token", "not-a-token");
        final TurnoverStatisticsActivity activity = open();
        // If no activity is ever started, waitFor returns null after 20 seconds and the next line
        // fails on the null intent.
        Intent next = waitFor(new Callable<Intent>() {
            public Intent call() {
                return shadowOf(activity).getNextStartedActivity();
            }
        });
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
