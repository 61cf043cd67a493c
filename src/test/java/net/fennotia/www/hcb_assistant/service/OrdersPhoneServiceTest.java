/*
 * Runs OrdersPhoneService for store "1" and checks what it writes to the local CallInfo table from
 * the stub server's order phones. setUp stores the demo token and an orders_time cursor of "0" in
 * x.app()'s preferences and empties the table. pollUntilCursorMoves starts the service and idles
 * until the cursor changes, which is taken as the end of one fetch, then returns every stored row.
 * The tests expect one row per customer phone carrying its latest order, a call to the
 * getOrderPhone endpoint, and removal of rows dated yesterday.
 */
package net.fennotia.www.hcb_assistant.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import net.fennotia.www.hcb_assistant.Backend;
import net.fennotia.www.hcb_assistant.DBHelper;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.datas.CallInfo;
import net.fennotia.www.hcb_assistant.setting.utils.TimeUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xutils.x;

import java.util.List;

import hcbserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OrdersPhoneServiceTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // x.app() is the first test's application (xUtils keeps it): its preferences are the ones the service reads.
        server = Backend.server();
        SharePreferenceUtil.setData(x.app(), "token", server.loginDemo());
        // "0" is the value whose change pollUntilCursorMoves waits for; resetting it makes each
        // test wait for a fresh fetch.
        SharePreferenceUtil.setData(x.app(), "orders_time", "0");
        // Every row the tests count must come from this fetch or be seeded by the test itself.
        DBHelper.getInstance(x.app()).delete(CallInfo.class);
    }

    /**
     * Passes "user_shop_id" "1", the store whose orders the stub server returns. After 10 s it
     * stops waiting without failing, and the assertions report the result.
     */
    private List<CallInfo> pollUntilCursorMoves() throws Exception {
        Robolectric.buildService(OrdersPhoneService.class,
                new Intent(RuntimeEnvironment.getApplication(), OrdersPhoneService.class).putExtra("user_shop_id", "1"))
                .create().startCommand(0, 1);
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end
                && "0".equals(SharePreferenceUtil.getData(x.app(), "orders_time", "0"))) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return DBHelper.getInstance(x.app()).findAll(CallInfo.class);
    }

    @Test
    public void keepsOneRowPerCustomerPhoneWithItsLatestOrder() throws Exception {
        List<CallInfo> rows = pollUntilCursorMoves();

        // Five orders of store 1 from three customers: one row each, the latest order's fields.
        assertEquals(3, rows.size());
        CallInfo u1 = DBHelper.getInstance(x.app()).selector(CallInfo.class).where("phone", "=", "13900000001").findFirst();
        // The latest of that customer's orders carries daysn "3".
        assertEquals("3", u1.getDaysn());
        assertEquals("meituan", u1.getPlatform());
        // server.calls records each request as "METHOD path", so this checks that the service used
        // this endpoint.
        assertTrue(server.calls.contains("GET /index.php/API/Waimai/getOrderPhone"));
    }

    @Test
    public void rowsDatedYesterdayArePurged() throws Exception {
        CallInfo old = new CallInfo();
        old.setPhone("13911111111");
        old.setDaysn("9");
        old.setPlatform("baidu");
        // Dated with TimeUtils' yesterday value, so the service's purge should remove it.
        old.setDate(TimeUtils.getYesterDay());
        old.setCreate_time("1");
        DBHelper.getInstance(x.app()).save(old);

        List<CallInfo> rows = pollUntilCursorMoves();

        // Still 3: the three fetched customers remain and the seeded row adds nothing.
        assertEquals(3, rows.size());
        assertNull(DBHelper.getInstance(x.app()).selector(CallInfo.class).where("phone", "=", "13911111111").findFirst());
    }
}
