/*
 * Runs the paired-printer screen under Robolectric: it seeds a store with one unprinted order,
 * opens the screen and picks a paired printer from the dialog list. It checks that the order's
 * receipt reaches the printer and that the stub marks the order printed. Classic printers are
 * observed through the bytes the printer SDK binder records in PrinterBinder.SENT, which setUp
 * clears. BLE printers are observed through the shadow GATT's written bytes. Other tests check the
 * reservation heading built by the v2 receipt layout, and that a rejected token leads to the login
 * screen with printing left off. Each connecting test clears HomeActivity.handler1 and the static
 * ISCONNECT flag at its end, so the next test starts from a disconnected state.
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
public class NewBluetoothActivityTest {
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

    /**
     * Joins every chunk the binder has sent into one string, decoding each chunk as GBK. The list
     * is locked while iterating, so the copy isn't read while it is being changed under that lock.
     */
    static String printed() {
        StringBuilder sb = new StringBuilder();
        synchronized (PrinterBinder.SENT) {
            for (byte[] b : PrinterBinder.SENT) sb.append(new String(b, Charset.forName("GBK")));
        }
        return sb.toString();
    }

    @Before
    public void setUp() {
        server = Backend.server();
        store = ownerWithANewOrder(server, "13800000011", "MTBT0001");
        // print_count is stored as the number 1 in both contexts. Per the test comment below, the
        // poll prints per copy, so this should give one receipt.
        SharePreferenceUtil.setData(org.xutils.x.app(), "print_count", 1);
        SharePreferenceUtil.setData(RuntimeEnvironment.getApplication(), "print_count", 1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(printer).setName("Printer58");
        // The printer is registered as already bonded rather than discovered, so it appears in the
        // screen's paired list without a scan.
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
        // HomeActivity binds the printer SDK's service and keeps its binder
        HomeActivity.binder = (PrinterBinder) new PosprinterService().onBind(null);
        // Cleared in every setUp, so printed() only shows what the current test sent.
        PrinterBinder.SENT.clear();
    }

    @Test
    public void connectsThePairedPrinterAndPrintsTheStoresNewOrder() throws Exception {
        // as the store hub starts it for one store
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewBluetoothActivity.class)
                .putExtra("bt_shop_id", store.getString("id")).putExtra("bt_shop_name", "蓝牙小馆");
        final NewBluetoothActivity activity = Robolectric.buildActivity(NewBluetoothActivity.class, intent).setup().get();
        // The paired devices are shown in a dialog's listView1; this waits until that dialog
        // exists and returns its list.
        final ListView paired = waitFor(new Callable<ListView>() {
            public ListView call() {
                android.app.Dialog d = ShadowDialog.getLatestDialog();
                return d == null ? null : (ListView) d.findViewById(R.id.listView1);
            }
        });
        assertEquals("on", server.get("shop_print_settings", store.getString("id")).getString("bt_printer"));
        // Each row is the device name and address joined by a newline.
        assertEquals("Printer58\n00:11:22:33:44:55", paired.getAdapter().getItem(0));
        paired.performItemClick(null, 0, 0);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "已连接".equals(((TextView) activity.findViewById(R.id.bt_status)).getText().toString()) ? true : null;
            }
        });
        assertEquals("Printer58", ((TextView) activity.findViewById(R.id.bt_name)).getText().toString());
        // the poll every 5 s per copy prints the new order on the connected printer
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return printed().contains("MTBT0001") ? true : null;
            }
        });
        // The receipt must hold the connection test text and the platform label with the seeded
        // daysn 7. It must also hold a dish name that isn't in the seeded order itself, and the
        // paid total. That total matches the seeded figures: 2×15 + 1×3 + package fee 1 − discount
        // 5 = 29.
        String receipt = printed();
        assertTrue(receipt, receipt.contains("连接成功!"));
        assertTrue(receipt, receipt.contains("美团外卖#7"));
        assertTrue(receipt, receipt.contains("麻辣烫"));
        assertTrue(receipt, receipt.contains("已付：29元"));
        // The stub's order must now be marked printed; this is what stops the next poll from
        // printing it again.
        assertEquals("1", server.list("orders", "order_id", "MTBT0001").get(0).getString("isprinted"));
        // Drops the pending poll messages and resets the static connection flag. Both outlive the
        // activity and would otherwise carry into the next test.
        HomeActivity.handler1.removeCallbacksAndMessages(null);
        NewBluetoothActivity.ISCONNECT = false;
    }

    @Test
    public void aBlePrinterIsReachedOverGattAndGetsTheOrder() throws Exception {
        BluetoothDevice ble = ShadowBluetoothDevice.newInstance("AA:BB:CC:DD:EE:01");
        shadowOf(ble).setName("BLE-Printer");
        // DEVICE_TYPE_LE on the bonded device is what sends this connection down the GATT path
        // instead of the classic binder.
        shadowOf(ble).setType(BluetoothDevice.DEVICE_TYPE_LE);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(ble));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewBluetoothActivity.class)
                .putExtra("bt_shop_id", store.getString("id")).putExtra("bt_shop_name", "蓝牙小馆");
        final NewBluetoothActivity activity = Robolectric.buildActivity(NewBluetoothActivity.class, intent).setup().get();
        final ListView paired = waitFor(new Callable<ListView>() {
            public ListView call() {
                android.app.Dialog d = ShadowDialog.getLatestDialog();
                return d == null ? null : (ListView) d.findViewById(R.id.listView1);
            }
        });
        paired.performItemClick(null, 0, 0);
        // the printer answers: it offers a writable characteristic and accepts the connection
        java.lang.reflect.Field f = net.fennotia.www.hcb_assistant.ble.BlePrinterManager.class.getDeclaredField("gatt");
        f.setAccessible(true);
        android.bluetooth.BluetoothGatt gatt = (android.bluetooth.BluetoothGatt) f.get(net.fennotia.www.hcb_assistant.ble.BlePrinterManager.getInstance());
        android.bluetooth.BluetoothGattService service = new android.bluetooth.BluetoothGattService(
                java.util.UUID.fromString("000018f0-0000-1000-8000-00805f9b34fb"), android.bluetooth.BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new android.bluetooth.BluetoothGattCharacteristic(java.util.UUID.fromString("00002af1-0000-1000-8000-00805f9b34fb"),
                android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE, android.bluetooth.BluetoothGattCharacteristic.PERMISSION_WRITE));
        // A primary service with a writable characteristic is offered before the connection is
        // reported, so the manager finds somewhere to write once it discovers services.
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).notifyConnection("AA:BB:CC:DD:EE:01");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "已连接".equals(((TextView) activity.findViewById(R.id.bt_status)).getText().toString()) ? true : null;
            }
        });
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "1".equals(server.list("orders", "order_id", "MTBT0001").get(0).getString("isprinted")) ? true : null;
            }
        });
        final android.bluetooth.BluetoothGatt g = gatt;
        // Checks the fourth- and third-to-last bytes of the latest GATT write, needing at least 4
        // bytes.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                byte[] last = shadowOf(g).getLatestWrittenBytes();
                // every receipt ends with the paper cut
                return last != null && last.length >= 4 && last[last.length - 4] == 0x1d && last[last.length - 3] == 0x56 ? true : null;
            }
        });
        // Nothing went through the classic binder, so the receipt travelled only over GATT.
        assertEquals(0, PrinterBinder.SENT.size());
        // the next receipt goes out too, once the last write has completed
        net.fennotia.www.hcb_assistant.ble.BlePrinterManager.getInstance().sendRawData("BLE-Printer", "AA:BB:CC:DD:EE:01",
                Collections.singletonList(new byte[]{7, 8, 9}));
        // The three bytes must be the latest GATT write, which shows a later send still goes out
        // after the receipt's final write.
        org.junit.Assert.assertArrayEquals(new byte[]{7, 8, 9}, shadowOf(g).getLatestWrittenBytes());
        HomeActivity.handler1.removeCallbacksAndMessages(null);
        NewBluetoothActivity.ISCONNECT = false;
        // Also closes the manager's connection, since its singleton instance outlives this test.
        net.fennotia.www.hcb_assistant.ble.BlePrinterManager.getInstance().disconnect();
    }

    @Test
    public void theElementLayoutHeadsOnlyAReservationTextWith预订单() {
        java.util.List<byte[]> bytes = new java.util.ArrayList<>();
        // The first book element has empty content and the second carries a time, and no order
        // object is passed. The layout writes its byte chunks into the list.
        net.fennotia.www.hcb_assistant.takeout.bluetooth.v2.BTPrint.dzzsMould2(bytes, null, JSON.parseArray(
                "[{\"item_name\":\"book\",\"content\":\"\",\"bold\":false,\"font_size\":1},"
                        + "{\"item_name\":\"book\",\"content\":\"12:30送达\",\"bold\":false,\"font_size\":1}]"));
        StringBuilder sb = new StringBuilder();
        for (byte[] b : bytes) sb.append(new String(b, Charset.forName("GBK")));
        String receipt = sb.toString();
        // With limit -1 the split keeps trailing empty pieces, so a length of 2 means the heading
        // occurs exactly once. For example, "预订单\n12:30送达\n" splits into 2 pieces.
        assertEquals(receipt, 2, receipt.split("预订单", -1).length);
        assertTrue(receipt, receipt.contains("预订单\n12:30送达\n"));
    }

    @Test
    public void aStaleTokenSendsTheUserToLogin() throws Exception {
        // Overwrites the valid token from setUp in both contexts, so the screen's first server
        // call is refused.
        pref("token", "stale");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewBluetoothActivity.class)
                .putExtra("bt_shop_id", store.getString("id")).putExtra("bt_shop_name", "蓝牙小馆");
        final NewBluetoothActivity activity = Robolectric.buildActivity(NewBluetoothActivity.class, intent).setup().get();
        Intent login = waitFor(new Callable<Intent>() {
            public Intent call() {
                return shadowOf(activity).getNextStartedActivity();
            }
        });
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // A missing print settings row counts as "off", so this passes whether the stub never
        // created the row or left it off.
        assertEquals("off", server.get("shop_print_settings", store.getString("id")) == null ? "off"
                : server.get("shop_print_settings", store.getString("id")).getString("bt_printer"));
    }

    /** The app reads its settings through x.app() (the first test's Application) or its own context: set both. */
    static void pref(String key, String value) {
        SharePreferenceUtil.setData(RuntimeEnvironment.getApplication(), key, value);
        SharePreferenceUtil.setData(org.xutils.x.app(), key, value);
    }

    /**
     * Polls with the same rules as in the Bluetooth search test: null means not yet, and it times
     * out after 10 s of wall-clock time.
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
