/*
 * Tests CustomerChartActivity, which has the user pick a store before drawing two pie charts of
 * customers. The test finds the confirm button by its text anywhere in the window, clicks it,
 * waits for the first chart to receive data and checks the slice labels of both charts. withText
 * searches the view tree depth first. waitFor keeps idling the main looper until a condition
 * yields a value.
 */
package net.fennotia.www.hcb_assistant.takeout.customer;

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
import com.github.mikephil.charting.charts.PieChart;

@RunWith(RobolectricTestRunner.class)
public class CustomerChartActivityTest {
    private StubServer server;

    /**
     * Also used with a View result: polling stops once withText finds the button. After 20 seconds
     * it returns null, and the click that follows then fails.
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

    /**
     * Depth-first search from root that returns the first TextView, Button included, whose text
     * equals the given string exactly, or null when none matches. Children are visited in index
     * order, so with duplicate texts the earliest view in tree order wins.
     */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = withText(g.getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    @Test
    public void afterPickingAStoreShowsCustomersByOrderCountAndSex() throws Exception {
        final CustomerChartActivity activity = Robolectric.buildActivity(CustomerChartActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CustomerChartActivity.class)).setup().get();
        // The decor view is the root of the activity's whole window, so the search also reaches
        // views outside the content layout.
        final View root = activity.getWindow().getDecorView();
        View submit = waitFor(new Callable<View>() {
            public View call() {
                return withText(root, "确定");
            }
        });
        submit.performClick();
        final PieChart byCount = activity.findViewById(R.id.pieChart1);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // getData stays null until the chart has been given data, which happens only after
                // the store is confirmed and the reply is applied.
                return byCount.getData() != null;
            }
        });
        // u2 and u3 ordered once, u1 twice (its cancelled order is left out)
        assertEquals("首次下单(2人)", byCount.getData().getXVals().get(0));
        assertEquals("2-5次(1人)", byCount.getData().getXVals().get(1));
        PieChart bySex = activity.findViewById(R.id.pieChart2);
        // The second chart is read without a wait of its own, so this relies on both charts being
        // filled by the time the first has data.
        assertEquals("男(1人)", bySex.getData().getXVals().get(0));
        assertEquals("女(1人)", bySex.getData().getXVals().get(1));
    }
}
