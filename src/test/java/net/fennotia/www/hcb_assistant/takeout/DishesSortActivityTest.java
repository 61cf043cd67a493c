/*
 * Tests that the dish sort screen for shop "1" enters edit mode only when the shop has a running
 * paid "groupSort" service. With no service stored, tapping 编辑 makes the app ask the server, and
 * the label stays 编辑. After a paid service expiring a day later is added, a second tap turns the
 * label into 保存. waitFor here behaves as in BadReviewWarningActivityTest.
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

import com.alibaba.fastjson.JSONObject;

@RunWith(RobolectricTestRunner.class)
public class DishesSortActivityTest {
    private StubServer server;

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
    private DishesSortActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DishesSortActivity.class);
        intent.putExtra("user_shop_id", "1");
        intent.putExtra("type", "0");
        return Robolectric.buildActivity(DishesSortActivity.class, intent).setup().get();
    }

    @Test
    public void editingTheSortNeedsThePaidSortService() throws Exception {
        // pay_services is emptied through both the list accessor and the raw data array, so no
        // purchase remains in either.
        server.list("pay_services").clear();
        server.data().getJSONArray("pay_services").clear();
        final DishesSortActivity activity = open();
        final RecyclerView sorted = activity.findViewById(R.id.recycler_view);
        final RecyclerView unsorted = activity.findViewById(R.id.recycler);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The sorted list is expected to hold 4 dishes and the unsorted one 3 once loading
                // ends.
                return sorted.getAdapter().getItemCount() == 4;
            }
        });
        assertEquals(4, sorted.getAdapter().getItemCount());
        assertEquals(3, unsorted.getAdapter().getItemCount());
        final TextView edit = activity.findViewById(R.id.text1);
        assertEquals("编辑", edit.getText().toString());

        // Not bought: the screen stays out of edit mode.
        final int calls = server.calls.size();
        edit.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.calls.size() > calls;
            }
        });
        // Extra idling and a short sleep let the server's reply be handled, so the label check
        // sees the state after the refusal, not the moment before it.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.calls.contains("GET /index.php/API/PayService/groupSortService"));
        assertEquals("编辑", edit.getText().toString());

        // Bought and running: edit mode.
        JSONObject svc = new JSONObject();
        svc.put("user_shop_id", "1");
        svc.put("service", "groupSort");
        svc.put("status", "paid");
        // expire_time is in Unix seconds, one day (86400 s) ahead: with a clock at 1,000,000 ms
        // this gives 1000 + 86400 = 87400.
        svc.put("expire_time", String.valueOf(System.currentTimeMillis() / 1000 + 86400));
        server.add("pay_services", svc);
        edit.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "保存".equals(edit.getText().toString());
            }
        });
        assertEquals("保存", edit.getText().toString());
        // Clears the added service so later tests start without it; this line is reached only if
        // the assertions above pass.
        server.data().getJSONArray("pay_services").clear();
    }
}
