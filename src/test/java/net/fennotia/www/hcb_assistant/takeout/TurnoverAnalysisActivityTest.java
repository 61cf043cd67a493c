/*
 * Opens TurnoverAnalysisActivity for store "1" and today's date, with the same extras the daily
 * turnover list passes. It then checks each platform's turnover, order count, cost and
 * previous-day figure as computed from the stub server's demo orders. setUp writes the demo token
 * to both application contexts, and waitFor steps the main looper until the first platform's total
 * has appeared, after which the other views are read.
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

import net.fennotia.www.hcb_assistant.setting.utils.TimeUtils;

@RunWith(RobolectricTestRunner.class)
public class TurnoverAnalysisActivityTest {
    private StubServer server;

    /**
     * This waitFor treats false the same as null and keeps waiting. It checks once before idling,
     * so a condition that already holds returns at once. After 20 seconds it returns the last
     * value instead of throwing, which leaves the assertions that follow to report a timeout.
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
    public void showsADaysTurnoverCostAndProfitPerPlatformAgainstThePreviousDay() throws Exception {
        // As TurnoverStatisticsActivity.startTurnoverAnalysis starts it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TurnoverAnalysisActivity.class);
        intent.putExtra("user_shop_id", "1");
        // The date string comes from TimeUtils.getTodayDate, the same format the daily list puts
        // in its intent.
        intent.putExtra("date", TimeUtils.getTodayDate());
        final TurnoverAnalysisActivity activity = Robolectric.buildActivity(TurnoverAnalysisActivity.class, intent).setup().get();
        final TextView mMoney = activity.findViewById(R.id.m_money);
        // Waits until the first platform's total reads 29.00, taken as the sign that the figures
        // have loaded. The remaining views are then read without further waiting.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "29.00".equals(mMoney.getText().toString());
            }
        });
        assertEquals(View.VISIBLE, activity.findViewById(R.id.meituan).getVisibility());
        assertEquals("1 单", ((TextView) activity.findViewById(R.id.m_order)).getText().toString());
        assertEquals("29.00", mMoney.getText().toString());
        assertEquals("14.50", ((TextView) activity.findViewById(R.id.m_cost)).getText().toString());
        // Each previous-day figure carries a label prefix, while the current-day amounts are bare
        // numbers with two decimals.
        assertEquals("前一天：28.00", ((TextView) activity.findViewById(R.id.m_y_money)).getText().toString());
        assertEquals("15.00", ((TextView) activity.findViewById(R.id.ele_money)).getText().toString());
        assertEquals("前一天：13.00", ((TextView) activity.findViewById(R.id.ele_y_money)).getText().toString());
        // The third platform's section stays hidden rather than showing zeros.
        assertEquals(View.GONE, activity.findViewById(R.id.jd).getVisibility());
    }
}
