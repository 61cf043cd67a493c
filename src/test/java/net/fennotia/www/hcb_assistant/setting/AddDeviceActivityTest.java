/*
 * Checks the add-device screen end to end against a stub server and a TvDevice started for each
 * test. A typed IP that reaches the device must bind it to account 1, save devID and tv_ip, and
 * finish with RESULT_OK. An empty IP, or a device already bound to account 2, must be refused
 * without finishing. setUp logs in, seeds the prefs the screen reads and starts the device;
 * tearDown stops it. The click handlers work asynchronously, so the tests drive the main looper
 * through waitFor until their condition yields a non-null value.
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
public class AddDeviceActivityTest {
    private StubServer server;
    private TvDevice device;

    @Before
    public void setUp() throws Exception {
        server = Backend.server();
        // Stores the token from the demo login. The id "1" stored next is the user_id the bind
        // test expects on the device record.
        pref("token", server.loginDemo());
        pref("id", "1");
        // Clears any saved IP, so the tv_ip assertion in the bind test can pass only if the screen
        // stores the address typed into the field.
        pref("tv_ip", "");
        // The nanoTime suffix gives every test its own devID, so the record that the refusal test
        // adds under user_id "2" is never found by another test.
        device = new TvDevice("TV" + System.nanoTime()).start();
    }

    @After
    public void tearDown() {
        device.stop();
    }

    /**
     * Builds the activity from an explicit Intent and runs it through setup(), so its views exist
     * as soon as this returns.
     */
    private AddDeviceActivity start() {
        // as HomeActivity.add_device() starts it (for result 5)
        return Robolectric.buildActivity(AddDeviceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddDeviceActivity.class)).setup().get();
    }

    @Test
    public void deviceAtTheTypedIpIsBoundAndKept() throws Exception {
        final AddDeviceActivity activity = start();
        ((TextView) activity.findViewById(R.id.tv_ip)).setText("127.0.0.1");
        activity.findViewById(R.id.connect).performClick();
        // The callable returns null rather than false while the activity is still open, because
        // waitFor keeps polling only on null.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing() ? true : null;
            }
        });
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(device.devID, SharePreferenceUtil.getData(x.app(), "devID", ""));
        assertEquals("127.0.0.1", SharePreferenceUtil.getData(x.app(), "tv_ip", ""));
        // The server's own record must now carry the user_id "1" stored in setUp, which shows the
        // binding reached the backend and not just the prefs.
        assertEquals("1", server.get("devices", device.devID).getString("user_id"));
    }

    @Test
    public void emptyIpAndADeviceOfAnotherAccountAreRefused() throws Exception {
        final AddDeviceActivity activity = start();
        // The IP field is still empty, so the toast is checked at once without idling the looper:
        // the refusal happens on the click itself.
        activity.findViewById(R.id.connect).performClick();
        assertEquals("请输入设备IP地址", ShadowToast.getTextOfLatestToast());

        // Registers the running device's id under user_id "2" before connecting, so the server
        // sees it as bound to another account.
        JSONObject other = new JSONObject();
        other.put("id", device.devID);
        other.put("user_id", "2");
        server.add("devices", other);
        ((TextView) activity.findViewById(R.id.tv_ip)).setText("127.0.0.1");
        activity.findViewById(R.id.connect).performClick();
        waitFor(new Callable<String>() {
            public String call() {
                // An empty string, not null, signals the match, since any non-null value ends
                // waitFor.
                return "该设备已被其他账号绑定".equals(ShadowToast.getTextOfLatestToast()) ? "" : null;
            }
        });
        assertFalse(activity.isFinishing());
        // The owner stays "2", so the refused bind has not rewritten the record.
        assertEquals("2", server.get("devices", device.devID).getString("user_id"));
    }
    /**
     * Writes each value through both x.app() and the current Robolectric application, so either
     * lookup finds it.
     */
    static void pref(String key, String value) {
        SharePreferenceUtil.setData(x.app(), key, value);
        SharePreferenceUtil.setData(RuntimeEnvironment.getApplication(), key, value);
    }

    /**
     * Polls until the condition returns non-null, for at most 10000 ms of wall-clock time. Each
     * round advances the main looper by 100 ms of virtual time so that posted and delayed tasks
     * run. It then checks the condition and sleeps 20 ms of real time so background threads can
     * progress. The condition is checked only after an idle, so even one that is already true
     * costs a round. If the condition never succeeds, it throws AssertionError("timed out").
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
