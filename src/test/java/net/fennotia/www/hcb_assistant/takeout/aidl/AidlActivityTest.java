/*
 * Checks AidlActivity's switch for one store. Turning it on saves bt_printer_many as "on" and
 * starts PrintAidlService, which prints the store's new order. Turning it off saves "off" and
 * hides the settings section. setUp points x.app() at this test's Application by reflection,
 * creates a fresh owner with one new order through ownerWithANewOrder, resets the print settings
 * and registers a binder for the service intent, then clears the PRINTED list. printed() reads
 * that list back as text so receipts can be searched for the order id and its details.
 */
package net.fennotia.www.hcb_assistant.takeout.aidl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import net.fennotia.www.hcb_assistant.Backend;
import net.fennotia.www.hcb_assistant.LoginActivity;
import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.common.Contant;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import com.alibaba.fastjson.JSONObject;
import hcbserver.StubServer;
import android.content.ComponentName;
import net.fennotia.www.hcb_assistant.service.PrintAidlService;
import k.a.a.b_2;
import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.widget.ListView;
import com.alibaba.fastjson.JSON;
import java.nio.charset.Charset;
import java.util.Collections;
import net.fennotia.www.hcb_assistant.HomeActivity;
import net.posprinter.service.PosprinterService;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import printer.sdk.api.PrinterBinder;

@RunWith(RobolectricTestRunner.class)
public class AidlActivityTest {
    private StubServer server;
    /**
     * The store created in setUp. Its id is passed to the activity as bt_shop_id.
     */
    private JSONObject store;

    /** A shop owner of their own (so the orders printed here are theirs alone), with one new order. */
    static JSONObject ownerWithANewOrder(StubServer server, String phone, String orderId) {
        // A user already registered under this phone is reused rather than added twice. A new
        // store and a new order are still added on every call.
        JSONObject u = server.userByPhone(phone);
        if (u == null) {
            u = server.add("users", JSON.parseObject("{\"phone\":\"" + phone + "\",\"password\":\"x\",\"nickname\":\"蓝牙店主\"}"));
        }
        JSONObject st = server.add("stores", JSON.parseObject("{\"user_id\":\"" + u.getString("id") + "\",\"shop_name\":\"蓝牙小馆\",\"logistics_type\":[]}"));
        // The paid amount the receipt test expects, 29, equals 2×15 + 1×3 from the items, plus the
        // package fee of 1, minus 5 from the activity.
        server.add("orders", JSON.parseObject("{\"user_shop_id\":\"" + st.getString("id") + "\",\"platform\":\"meituan\",\"order_id\":\"" + orderId
                + "\",\"daysn\":\"7\",\"userid\":\"u2\",\"days_ago\":\"0\",\"at\":\"12:00\",\"status\":\"valid\",\"isprinted\":\"0\",\"onlinepaid\":\"1\",\"book\":\"0\",\"description\":\"不要葱\",\"invoice_title\":\"\",\"package_fee\":\"1\","
                + "\"items\":[{\"dish_id\":\"1\",\"group\":\"1号口袋\",\"quantity\":2,\"price\":\"15\"},{\"dish_id\":\"4\",\"group\":\"1号口袋\",\"quantity\":1,\"price\":\"3\"}],"
                + "\"activities\":[{\"name\":\"满30减5\",\"amount\":5}]}"));
        // Logging in as this owner means the app's requests act for them, so only their store's
        // orders are printed.
        pref("token", server.login(phone));
        pref("id", u.getString("id"));
        return st;
    }

    static String printed() {
        StringBuilder sb = new StringBuilder();
        // Iterates under the list's own lock. Byte arrays are decoded as GBK, strings are appended
        // as they are and any other entries are skipped.
        synchronized (b_2.a_2.PRINTED) {
            for (Object o : b_2.a_2.PRINTED) {
                if (o instanceof byte[]) sb.append(new String((byte[]) o, Charset.forName("GBK")));
                else if (o instanceof String) sb.append(o);
            }
        }
        return sb.toString();
    }

    @Before
    public void setUp() throws Exception {
        // the app's settings are read through x.app(): make it this test's Application, as on a device
        java.lang.reflect.Field app = Class.forName("org.xutils.x$Ext").getDeclaredField("app");
        app.setAccessible(true);
        app.set(null, RuntimeEnvironment.getApplication());
        server = Backend.server();
        store = ownerWithANewOrder(server, "13800000012", "MTAIDL01");
        // print_count and print_shops are reset on each test so values from earlier tests don't
        // carry over.
        SharePreferenceUtil.setData(RuntimeEnvironment.getApplication(), "print_count", 1);
        SharePreferenceUtil.setData(RuntimeEnvironment.getApplication(), "print_shops", "");
        // the terminal's built-in printer service
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent().setPackage("woyou.aidlservice.jiuiv5").setAction("woyou.aidlservice.jiuiv5.IWoyouService"),
                new ComponentName("woyou.aidlservice.jiuiv5", "woyou.aidlservice.jiuiv5.IWoyouService"), new b_2.a_2());
        // Cleared after registration so every test starts with nothing printed.
        b_2.a_2.PRINTED.clear();
    }

    @Test
    public void switchingOnStartsTheServiceWhichPrintsTheStoresNewOrders() throws Exception {
        // as the store hub starts it with status "1" (printing not yet on for this store)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AidlActivity.class).putExtra("status", "1")
                .putExtra("bt_shop_id", store.getString("id")).putExtra("bt_shop_name", "蓝牙小馆");
        final AidlActivity activity = Robolectric.buildActivity(AidlActivity.class, intent).setup().get();
        // The activity starts the service itself once printing is switched on. The test waits for
        // that intent, then checks the saved setting.
        Intent service = waitFor(new Callable<Intent>() {
            public Intent call() {
                return shadowOf(activity).getNextStartedService();
            }
        });
        assertEquals(PrintAidlService.class.getName(), service.getComponent().getClassName());
        assertEquals("蓝牙小馆", ((TextView) activity.findViewById(R.id.dianmian)).getText().toString());
        assertEquals("on", server.get("shop_print_settings", store.getString("id")).getString("bt_printer_many"));

        // Robolectric does not run started services on its own, so the service is built from the
        // captured intent and taken through onCreate and onStartCommand (flags 0, startId 1).
        Robolectric.buildService(PrintAidlService.class, service).create().startCommand(0, 1);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return printed().contains("MTAIDL01") ? true : null;
            }
        });
        String receipt = printed();
        // "#7" matches the order's daysn of 7, and the customer's note must appear as well.
        assertTrue(receipt, receipt.contains("美团外卖#7"));
        assertTrue(receipt, receipt.contains("不要葱"));
        assertTrue(receipt, receipt.contains("已付：29元"));
    }

    @Test
    public void switchingOffStopsPrintingForTheStore() throws Exception {
        // The settings row starts with bt_printer_many "on", matching status "0", so the switch is
        // checked and one click turns it off.
        server.add("shop_print_settings", JSON.parseObject("{\"id\":\"" + store.getString("id")
                + "\",\"print_template\":\"1\",\"paper_count\":\"1\",\"open_box_fee\":\"1\",\"bt_printer\":\"off\",\"bt_printer_many\":\"on\",\"notice\":\"\"}"));
        // status "0": printing is on for this store
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AidlActivity.class).putExtra("status", "0")
                .putExtra("bt_shop_id", store.getString("id")).putExtra("bt_shop_name", "蓝牙小馆");
        final AidlActivity activity = Robolectric.buildActivity(AidlActivity.class, intent).setup().get();
        assertTrue(((android.widget.Switch) activity.findViewById(R.id.aidl)).isChecked());
        // Turning the switch off hides lin_setting. After that the server must hold "off".
        activity.findViewById(R.id.aidl).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.findViewById(R.id.lin_setting).getVisibility() == android.view.View.GONE ? true : null;
            }
        });
        assertEquals("off", server.get("shop_print_settings", store.getString("id")).getString("bt_printer_many"));
    }

    /** The app reads its settings through x.app() (the first test's Application) or its own context: set both. */
    static void pref(String key, String value) {
        // Both contexts are written, here Robolectric's first and then x.app().
        SharePreferenceUtil.setData(RuntimeEnvironment.getApplication(), key, value);
        SharePreferenceUtil.setData(org.xutils.x.app(), key, value);
    }

    /**
     * Waits up to 10 seconds, stepping the main looper by 100 ms and sleeping 20 ms per round,
     * until the condition returns non-null. On timeout it throws AssertionError.
     */
    static <T> T waitFor(Callable<T> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            T v = condition.call();
            if (v != null) return v;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
