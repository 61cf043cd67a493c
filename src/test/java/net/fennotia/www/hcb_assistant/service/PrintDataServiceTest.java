/*
 * Prints a store's new order through PrintDataService over a Bluetooth socket simulated by
 * Robolectric, and captures the bytes the printer side would receive. setUp creates or reuses an
 * owner with phone 13800000013, adds a store and one unprinted order MTSPP001, logs in as that
 * owner, sets print_count and print_mould, and enables the default Bluetooth adapter.
 * printTheNewOrder starts the service as a paired printer would, reads its private bluetoothSocket
 * by reflection, and drains the socket's output into paper on a daemon thread. It waits for the
 * order and then the shop name to appear before destroying the service. The tests check the
 * decoded receipt text, the server's isprinted flag, and that printing still works once the mould
 * preference is removed.
 */
package net.fennotia.www.hcb_assistant.service;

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
import android.bluetooth.BluetoothSocket;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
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
public class PrintDataServiceTest {
    private StubServer server;
    /**
     * The store made in setUp. Its id is the bt_shop_id passed to the service.
     */
    private JSONObject store;
    /**
     * Holds the bytes read from the socket. The reader thread writes to it while the test thread
     * reads, so both sides synchronize on this object.
     */
    private final ByteArrayOutputStream paper = new ByteArrayOutputStream();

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
        // Logs in as this owner and stores their token and id where the app reads them.
        pref("token", server.login(phone));
        pref("id", u.getString("id"));
        return st;
    }

    @Before
    public void setUp() {
        server = Backend.server();
        store = ownerWithANewOrder(server, "13800000013", "MTSPP001");
        // Set only through x.app() and as an int, unlike the string values pref writes to both
        // contexts.
        SharePreferenceUtil.setData(org.xutils.x.app(), "print_count", 1);
        pref("print_mould", "好外卖软件默认版");
        // Enabled so the service finds the adapter on and goes on to connect.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /**
     * Decodes everything received so far as GBK, the charset the receipt text is expected in. It
     * takes the lock so it never reads in the middle of a write.
     */
    private String paper() {
        synchronized (paper) {
            return new String(paper.toByteArray(), Charset.forName("GBK"));
        }
    }

    @Test
    public void printsTheStoresNewOrderOnThePairedPrintersSocket() throws Exception {
        String receipt = printTheNewOrder();
        assertTrue(receipt, receipt.contains("连接成功!"));
        assertTrue(receipt, receipt.contains("美团外卖#7"));
        assertTrue(receipt, receipt.contains("麻辣烫"));
        // Printing must also flip the order's isprinted flag on the server to "1".
        assertEquals("1", server.list("orders", "order_id", "MTSPP001").get(0).getString("isprinted"));
    }

    @Test
    public void withNoMouldChosenTheOrderPrintsOnTheDefaultOne() throws Exception {
        // Removes print_mould from the "database1" preferences of both contexts, so the service
        // runs with no mould chosen.
        RuntimeEnvironment.getApplication().getSharedPreferences("database1", 0).edit().remove("print_mould").commit();
        org.xutils.x.app().getSharedPreferences("database1", 0).edit().remove("print_mould").commit();
        String receipt = printTheNewOrder();
        assertTrue(receipt, receipt.contains("美团外卖#7"));
    }

    private String printTheNewOrder() throws Exception {
        // as BlueToothActivity starts it once the printer is paired
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrintDataService.class)
                .putExtra("deviceAddress", "00:11:22:33:44:66").putExtra("bt_shop_id", store.getString("id"));
        // get() returns the service instance so its private socket field can be read.
        final PrintDataService service = Robolectric.buildService(PrintDataService.class, intent).create().startCommand(0, 1).get();
        // Depends on the field being named bluetoothSocket; renaming it makes getDeclaredField
        // throw NoSuchFieldException.
        final java.lang.reflect.Field f = PrintDataService.class.getDeclaredField("bluetoothSocket");
        f.setAccessible(true);
        // The field stays null until the service has opened its connection; waitFor keeps idling
        // until it is set.
        BluetoothSocket socket = waitFor(new Callable<BluetoothSocket>() {
            public BluetoothSocket call() throws Exception {
                return (BluetoothSocket) f.get(service);
            }
        });
        // the printer's side of the RFCOMM socket
        final InputStream sink = shadowOf(socket).getOutputStreamSink();
        // read() blocks until bytes arrive. The loop ends when read returns 0 or -1, or when the
        // stream throws, for example after the socket closes, and that exception is ignored.
        Thread reader = new Thread(new Runnable() {
            public void run() {
                byte[] buf = new byte[4096];
                try {
                    int n;
                    while ((n = sink.read(buf)) > 0) {
                        synchronized (paper) {
                            paper.write(buf, 0, n);
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        });
        // As a daemon, a reader still blocked in read() does not keep the JVM alive after the
        // test.
        reader.setDaemon(true);
        reader.start();
        // Either the order id or "#7完" shows the order body has been written; the shop name is
        // then awaited separately.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return paper().contains("MTSPP001") || paper().contains("#7完") ? true : null;
            }
        });
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return paper().contains("蓝牙小馆") ? true : null;
            }
        });
        // Snapshot taken before onDestroy. onDestroy is called directly, since the controller is
        // not used to destroy the service.
        String receipt = paper();
        service.onDestroy();
        return receipt;
    }

    /** The app reads its settings through x.app() (the first test's Application) or its own context: set both. */
    static void pref(String key, String value) {
        // Writes both the test's own Application preferences and x.app()'s.
        SharePreferenceUtil.setData(RuntimeEnvironment.getApplication(), key, value);
        SharePreferenceUtil.setData(org.xutils.x.app(), key, value);
    }

    /**
     * Unlike the other tests' waitFor, this one calls idleFor(100 ms), which advances the main
     * looper's clock so delayed tasks become due. It checks, sleeps 20 ms, and fails after 10 s of
     * real time.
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
