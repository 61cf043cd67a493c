/*
 * Drives the call-helper screen against a stub server and a TvDevice named TV001, which setUp
 * starts with the devID and tv_ip prefs pointing at it. One test sends a call, a next and a
 * volume-up, then checks both the on-screen result line and the device's own state. The other
 * clears tv_ip and checks that sending is refused, while the statistics button still opens a
 * report page for the saved devID. resultAfter ties each click to its asynchronous result by
 * waiting for a text prefix.
 */
package net.fennotia.www.hcb_assistant.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.x;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import hcbserver.StubServer;
import android.app.Activity;
import android.widget.Spinner;
import android.widget.Switch;

import hcbserver.TvDevice;

import org.junit.After;

@RunWith(RobolectricTestRunner.class)
public class CallHelperActivityTest {
    private TvDevice device;

    @Before
    public void setUp() throws Exception {
        StubServer server = Backend.server();
        pref("token", server.loginDemo());
        pref("id", "1");
        pref("devID", "TV001");
        // The loopback address reaches the TvDevice started just below, whose id matches the devID
        // pref.
        pref("tv_ip", "127.0.0.1");
        device = new TvDevice("TV001").start();
    }

    @After
    public void tearDown() {
        device.stop();
    }

    private CallHelperActivity start() {
        // as CallHelperManagerActivity's call_helper row starts it
        return Robolectric.buildActivity(CallHelperActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CallHelperActivity.class)).setup().get();
    }

    /**
     * Clicks the given button, then waits until call_result starts with the prefix and returns the
     * whole text. Matching on the prefix lets it wait past the text left by the previous command;
     * for example, "已呼叫 12" does not start with "下一位".
     */
    private String resultAfter(final CallHelperActivity activity, int button, final String prefix) throws Exception {
        activity.findViewById(button).performClick();
        return waitFor(new Callable<String>() {
            public String call() {
                String t = ((TextView) activity.findViewById(R.id.call_result)).getText().toString();
                return t.startsWith(prefix) ? t : null;
            }
        });
    }

    @Test
    public void callsNumbersOnTheDevice() throws Exception {
        CallHelperActivity activity = start();
        activity.findViewById(R.id.call_button).performClick();
        // With call_number empty, the click only shows a toast, which is checked without idling.
        assertEquals("请输入号码", ShadowToast.getTextOfLatestToast());

        ((TextView) activity.findViewById(R.id.call_number)).setText("12");
        assertEquals("已呼叫 12", resultAfter(activity, R.id.call_button, "已呼叫"));
        // Next advances from the called 12 to 13, which the device then reports as its current
        // number.
        assertEquals("下一位 13", resultAfter(activity, R.id.next_button, "下一位"));
        assertEquals("叫号音量 6", resultAfter(activity, R.id.call_volume_up, "叫号音量"));
        // The device's own fields must agree with the screen, which shows the commands reached it.
        assertEquals("13", device.current);
        assertEquals(6, device.callVolume);
    }

    @Test
    public void withoutADeviceNothingIsSentAndStatisticsOpenTheDevicePage() {
        // Clears the IP while devID stays TV001 from setUp, so the two prefs are tested
        // separately.
        pref("tv_ip", "");
        CallHelperActivity activity = start();
        activity.findViewById(R.id.next_button).performClick();
        // The refusal is synchronous, so no wait is needed.
        assertEquals("请先添加设备", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.call_count_button).performClick();
        // The statistics click starts an activity instead of sending anything. Building
        // CallCountActivity from that same Intent checks the page it opens.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        CallCountActivity page = Robolectric.buildActivity(CallCountActivity.class, intent).setup().get();
        // The URL carries device_id from the devID pref and an empty city value, which shows the
        // page uses devID even with no IP saved.
        assertEquals(Backend.server().url() + "index.php/API/App/callReport_today?device_id=TV001&city=",
                shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }
    static void pref(String key, String value) {
        SharePreferenceUtil.setData(x.app(), key, value);
        SharePreferenceUtil.setData(RuntimeEnvironment.getApplication(), key, value);
    }

    /**
     * Returns the first non-null value of the condition, idling the main looper 100 ms of virtual
     * time before each check and sleeping 20 ms of real time after. It throws
     * AssertionError("timed out") after 10000 ms of wall-clock time.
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

    static String dialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView m = d == null || !d.isShowing() ? null : (TextView) d.findViewById(android.R.id.message);
        return m == null ? null : m.getText().toString();
    }
}
