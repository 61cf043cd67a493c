/*
 * Exercises the Bluetooth printer search screen under Robolectric against a stub backend. It seeds
 * an owner with a new store and one unprinted order, then opens the screen for that store. It
 * checks that the screen switches the store's Bluetooth printing on, starts discovery and lists a
 * printer reported by a found-device broadcast. Once the user confirms that printer, it checks
 * that the print service is started with the printer's address and the store id. The static
 * helpers seed the data, write preferences into both contexts the app may read, and poll the main
 * looper until a condition yields a value.
 */
package net.fennotia.www.hcb_assistant.takeout.bluetooth;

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
public class BlueToothActivityTest {
    private StubServer server;
    private JSONObject store;

    /** A shop owner of their own (so the orders printed here are theirs alone), with one new order. */
    static JSONObject ownerWithANewOrder(StubServer server, String phone, String orderId) {
        JSONObject u = server.userByPhone(phone);
        if (u == null) {
            u = server.add("users", JSON.parseObject("{\"phone\":\"" + phone + "\",\"password\":\"x\",\"nickname\":\"蓝牙店主\"}"));
        }
        JSONObject st = server.add("stores", JSON.parseObject("{\"user_id\":\"" + u.getString("id") + "\",\"shop_name\":\"蓝牙小馆\",\"logistics_type\":[]}"));
        server.add("orders", JSON.parseObject("{\"user_shop_id\":\"" + st.getString("id") + "\",\"platform\":\"meituan\",\"order_id\":\"" + orderId
                + "\",\"daysn\":\"7\",\"userid\":\"u2\",\"days_ago\":\"0\",\"at\":\"12:00\",\"status\":\"valid\",\"isprinted\":\"0\",\"onlinepaid\":\"1\",\"book\":\"0\",\"description\":\"不要葱\",\"invoice_title\":\"\",\"package_fee\":\"1\","
                + "\"items\":[{\"dish_id\":\"1\",\"group\":\"1号口袋\",\"quantity\":2,\"price\":\"15\"},{\"dish_id\":\"4\",\"group\":\"1号口袋\",\"quantity\":1,\"price\":\"3\"}],"
                + "\"activities\":[{\"name\":\"满30减5\",\"amount\":5}]}"));
        pref("token", server.login(phone));
        pref("id", u.getString("id"));
        return st;
    }

    @Before
    public void setUp() {
        server = Backend.server();
        store = ownerWithANewOrder(server, "13800000014", "MTCL0001");
        // This runs in setUp, before each test builds the activity, so the screen starts with
        // these permissions already held and the adapter already on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    @Test
    public void switchingOnSearchesAndTheChosenPrinterIsHandedToThePrintService() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlueToothActivity.class)
                .putExtra("bt_shop_id", store.getString("id")).putExtra("bt_shop_name", "蓝牙小馆");
        final BlueToothActivity activity = Robolectric.buildActivity(BlueToothActivity.class, intent).setup().get();
        // Returning null rather than false matters: waitFor stops at the first non-null value, so
        // false would end the wait at once.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return BluetoothAdapter.getDefaultAdapter().isDiscovering() ? true : null;
            }
        });
        // Opening the screen alone must have stored bt_printer "on" in this store's print settings
        // on the stub server.
        assertEquals("on", server.get("shop_print_settings", store.getString("id")).getString("bt_printer"));
        // the radio finds a printer nearby
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:77");
        shadowOf(printer).setName("Printer80");
        shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
        // The idle that follows delivers the broadcast to the screen's receiver on the main looper
        // before the list is read.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, printer));
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(R.id.list_bond_device);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(printer, list.getAdapter().getItem(0));

        // A null view with position 0 and id 0 is enough to fire the item-click listener for the
        // found printer. The listener answers with a confirmation dialog.
        list.performItemClick(null, 0, 0);
        android.app.AlertDialog bind = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        bind.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The started service intent must carry the chosen device's address and the store id that
        // came in as bt_shop_id.
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(net.fennotia.www.hcb_assistant.service.PrintDataService.class.getName(), service.getComponent().getClassName());
        assertEquals("00:11:22:33:44:77", service.getStringExtra("deviceAddress"));
        assertEquals(store.getString("id"), service.getStringExtra("bt_shop_id"));
    }

    /** The app reads its settings through x.app() (the first test's Application) or its own context: set both. */
    static void pref(String key, String value) {
        SharePreferenceUtil.setData(RuntimeEnvironment.getApplication(), key, value);
        SharePreferenceUtil.setData(org.xutils.x.app(), key, value);
    }

    /**
     * Each round advances the main looper by 100 ms of simulated time and checks the condition. It
     * then sleeps 20 ms of real time so work on other threads can progress. A null result means
     * not yet; any other value is returned. After 10 s of wall-clock time it fails with an
     * AssertionError.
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
