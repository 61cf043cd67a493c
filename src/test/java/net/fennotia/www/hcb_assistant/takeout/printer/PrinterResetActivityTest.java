/*
 * Exercises the printer reset flow against a simulated printer. The phone is placed on the
 * printer's own access point, and the reset button configures the printer and makes it restart.
 * After the phone moves to the shop Wi-Fi, the app registers the printer with the stub server.
 * setUp starts a PrinterDevice for W20240003 and publishes its URL through the hcb.printer system
 * property; tearDown stops the device and clears the property so the next test starts without
 * them. Network state is faked by setting the Wi-Fi connection info through Robolectric shadows.
 */
package net.fennotia.www.hcb_assistant.takeout.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import org.junit.After;
import org.robolectric.shadows.ShadowWifiInfo;
import hcbserver.PrinterDevice;

@RunWith(RobolectricTestRunner.class)
public class PrinterResetActivityTest {
    private StubServer server;
    /**
     * Simulated printer; its restart counter and running settings show what the app sent it.
     */
    private PrinterDevice device;

    /** The phone joins the Wi-Fi of that name (the printer's own access point is GPRS_PRINT). */
    static void joinWifi(String ssid) {
        // Sets the SSID that WifiManager.getConnectionInfo reports to the app.
        WifiManager wm = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wm).setConnectionInfo(info);
    }

    @After
    public void tearDown() {
        device.stop();
        System.clearProperty("hcb.printer");
    }

    @Before
    public void setUp() throws Exception {
        server = Backend.server();
        pref("token", server.loginDemo());
        // The device runs in every test, even the one that must not reach it, so a zero restart
        // count there shows no request arrived.
        device = new PrinterDevice("W20240003", server).start();
        System.setProperty("hcb.printer", device.url());
    }

    @Test
    public void setsThePrinterUpOnItsAccessPointThenRegistersIt() throws Exception {
        final PrinterResetActivity activity = resetThePrinterOnItsAccessPoint();
        // These are the values the app wrote to the device before its restart; "M" and "ORD" are
        // read as the device stores them.
        assertEquals("W20240003", device.printerId());
        assertEquals("2", device.running.get("M"));
        assertEquals("hcb", device.wifiName());
        assertEquals("/index.php/API/P/getOrders", device.running.get("ORD"));
        // the printer restarts and the phone leaves its access point
        joinWifi("ShopWiFi");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Ends once the server holds a cloud_printers record for W20240003; after that,
                // the screen must close.
                return server.list("cloud_printers", "printer_id", "W20240003").isEmpty() ? null : true;
            }
        });
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing() ? true : null;
            }
        });
    }

    @Test
    public void aRegistrationThatKeepsFailingGivesUpAfterThreeTries() throws Exception {
        // This handler makes every registration request fail with an exception.
        server.route("/index.php/API/Waimai/new_printer", new StubServer.Handler() {
            public Object handle(StubServer.Request r) throws Exception {
                throw new Exception("down");
            }
        });
        final PrinterResetActivity activity = resetThePrinterOnItsAccessPoint();
        joinWifi("ShopWiFi");
        // Waits for the second and then the third POST. server.calls holds one entry per request,
        // so a count of 3 means two retries after the first try.
        for (final int tries : new int[]{2, 3}) {
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return java.util.Collections.frequency(server.calls, "POST /index.php/API/Waimai/new_printer") == tries ? true : null;
                }
            });
        }
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // After the third failure, the screen shows the failure toast, hides its progress
                // dialog and stays open.
                return "初始化失败，请重试".equals(ShadowToast.getTextOfLatestToast()) ? true : null;
            }
        });
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void withoutThePrintersWifiNothingIsSent() throws Exception {
        // On a network other than GPRS_PRINT, the reset button refuses at once with a toast,
        // before any request.
        joinWifi("ShopWiFi");
        PrinterResetActivity activity = Robolectric.buildActivity(PrinterResetActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PrinterResetActivity.class)).setup().get();
        activity.findViewById(R.id.btn_reset).performClick();
        assertEquals("未连接打印机wifi", ShadowToast.getTextOfLatestToast());
        assertEquals(0, device.restarts);
    }

    /** On the printer's access point, the reset button sets the printer up and it restarts. */
    private PrinterResetActivity resetThePrinterOnItsAccessPoint() throws Exception {
        // The phone must be on the printer's access point before the activity is built and the
        // button pressed.
        joinWifi("GPRS_PRINT");
        // as PrinterSettingActivity starts it
        PrinterResetActivity activity = Robolectric.buildActivity(PrinterResetActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PrinterResetActivity.class)).setup().get();
        activity.findViewById(R.id.btn_reset).performClick();
        // A single restart means the device accepted the settings.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return device.restarts == 1 ? true : null;
            }
        });
        return activity;
    }

    /** The app reads its settings through x.app() (the first test's Application) or its own context: set both. */
    static void pref(String key, String value) {
        SharePreferenceUtil.setData(RuntimeEnvironment.getApplication(), key, value);
        SharePreferenceUtil.setData(org.xutils.x.app(), key, value);
    }

    /**
     * Polls for up to 10 seconds of wall time, running 100 ms of main-looper time per round and
     * sleeping 20 ms so background threads progress. Any non-null result ends the wait and is
     * returned.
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
