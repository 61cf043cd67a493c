/*
 * Checks the screen that writes new Wi-Fi settings to a printer. With the phone on the printer's
 * access point, the typed name and password are sent to a simulated PrinterDevice for W20240001,
 * which restarts, and the stub server then shows that printer online. setUp and tearDown manage
 * the device and the hcb.printer property, and setUp also joins GPRS_PRINT so every test starts on
 * the printer's network. Other tests check that characters with a meaning in URL encoding arrive
 * unchanged and that an empty Wi-Fi name is refused.
 */
package net.fennotia.www.hcb_assistant.takeout.printer;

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
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import org.junit.After;
import org.robolectric.shadows.ShadowWifiInfo;
import hcbserver.PrinterDevice;

@RunWith(RobolectricTestRunner.class)
public class ResetPrintWIFIActivityTest {
    private StubServer server;
    /**
     * Simulated printer; the tests read back its stored Wi-Fi name, password, printer id and
     * restart count.
     */
    private PrinterDevice device;

    /** The phone joins the Wi-Fi of that name (the printer's own access point is GPRS_PRINT). */
    static void joinWifi(String ssid) {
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
        // The device is started before each test, so a zero restart count shows nothing reached
        // it.
        device = new PrinterDevice("W20240001", server).start();
        System.setProperty("hcb.printer", device.url());
        joinWifi("GPRS_PRINT");
    }

    private ResetPrintWIFIActivity start() {
        // as PrinterSettingActivity starts it, with the store's printer
        return Robolectric.buildActivity(ResetPrintWIFIActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ResetPrintWIFIActivity.class).putExtra("shop_printer_id", "W20240001")).setup().get();
    }

    @Test
    public void savesTheNewWifiOnThePrinterWhichThenComesOnline() throws Exception {
        // Marks the printer offline first, so an online value of "1" at the end can only appear
        // after the restart.
        server.list("cloud_printers", "printer_id", "W20240001").get(0).put("online", "0");
        saveTheWifi("店铺 WiFi", "pass1234");
        assertEquals("店铺 WiFi", device.wifiName());
        assertEquals("pass1234", device.wifiPassword());
        assertEquals("W20240001", device.printerId());
        assertEquals("1", server.list("cloud_printers", "printer_id", "W20240001").get(0).getString("online"));
    }

    @Test
    public void aPasswordWithPlusAndPercentReachesThePrinterAsTyped() throws Exception {
        // In form encoding, '+' decodes to a space and "%25" to '%', so the password must be
        // escaped on the way out for the device to store these exact characters.
        saveTheWifi("店铺 WiFi", "pa+ss%25");
        assertEquals("pa+ss%25", device.wifiPassword());
    }

    /** Types the Wi-Fi name and password, binds, and waits until the printer has restarted on them. */
    private void saveTheWifi(String name, String password) throws Exception {
        // A fresh screen and a fresh device per test mean restarts == 1 is the restart caused by
        // this save.
        ResetPrintWIFIActivity activity = start();
        ((TextView) activity.findViewById(R.id.wifi_name)).setText(name);
        ((TextView) activity.findViewById(R.id.wifi_password)).setText(password);
        activity.findViewById(R.id.add_print).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return device.restarts == 1 ? true : null;
            }
        });
    }

    @Test
    public void anEmptyWifiNameIsRefused() throws Exception {
        ResetPrintWIFIActivity activity = start();
        ((TextView) activity.findViewById(R.id.wifi_name)).setText("");
        ((TextView) activity.findViewById(R.id.wifi_password)).setText("pass1234");
        // The password is valid here, so only the empty name can cause the refusal toast.
        activity.findViewById(R.id.add_print).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "请输入WiFi名称".equals(ShadowToast.getTextOfLatestToast()) ? true : null;
            }
        });
        // No restart happened, and no progress dialog is left showing.
        assertEquals(0, device.restarts);
        assertTrue(!org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    /** The app reads its settings through x.app() (the first test's Application) or its own context: set both. */
    static void pref(String key, String value) {
        SharePreferenceUtil.setData(RuntimeEnvironment.getApplication(), key, value);
        SharePreferenceUtil.setData(org.xutils.x.app(), key, value);
    }

    /**
     * Polls for up to 10 seconds of wall time, running 100 ms of main-looper time per round and
     * sleeping 20 ms so the device and server threads progress. Any non-null result ends the wait
     * and is returned.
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
