/*
 * Logs the demo user in, reads that user's trades directly from the stub server, and opens
 * TradeRecordActivity. It then idles the main looper until the ListView has as many rows as the
 * server list, giving up after 10 s. Finally it compares the count and the first row's detail and
 * money text with the first server trade.
 */
package net.fennotia.www.hcb_assistant.me;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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

import java.util.List;

import org.xutils.x;

import hcbserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TradeRecordActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Backend.server();
        // Without a valid token the activity's request would not return the demo user's trades.
        pref("token", server.loginDemo());
    }

    @Test
    public void listsTheUsersTradesFromTheServer() throws Exception {
        String userId = server.userByPhone(server.demoPhone()).getString("id");
        // The expected data comes from the same server the activity queries, so the test follows
        // whatever trades it holds.
        List<JSONObject> trades = server.list("trades", "user_id", userId);
        TradeRecordActivity activity = Robolectric.buildActivity(TradeRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TradeRecordActivity.class)).setup().get();
        ListView list = activity.findViewById(R.id.listView);
        // Unlike waitFor in the other tests, this loop does not throw when time runs out. A
        // shortfall shows up as a failed count assertion instead.
        long end = System.currentTimeMillis() + 10000;
        while (list.getAdapter().getCount() < trades.size() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(trades.size(), list.getAdapter().getCount());
        // Row 0 exists only if the demo user has at least one trade on the server.
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals(trades.get(0).getString("detail"), ((TextView) row.findViewById(R.id.trade_detail)).getText().toString());
        // Money is shown as opt followed directly by money with no separator; for example, "+" and
        // "5" give "+5".
        assertEquals(trades.get(0).getString("opt") + trades.get(0).getString("money"),
                ((TextView) row.findViewById(R.id.trade_money)).getText().toString());
    }

    /** The app reads prefs through x.app() (the first test's Application) and through the current one. */
    private static void pref(String key, String value) {
        SharePreferenceUtil.setData(x.app(), key, value);
        SharePreferenceUtil.setData(RuntimeEnvironment.getApplication(), key, value);
    }
}
