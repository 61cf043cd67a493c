/*
 * Tests the keyboard-address screen against a stub server. setUp logs in as the demo account, and
 * device() adds a fresh device record for user 1 and saves it as devID. One test seeds the record
 * with one address, checks that the screen loads it, adds a second address through the dialog and
 * waits for the server to hold both. The other swaps in a stale token and expects LoginActivity to
 * be started. waitFor advances the main looper and polls until a condition yields a value.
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

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class KeyboardActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Backend.server();
        pref("token", server.loginDemo());
    }

    /** A device of the demo account, fresh for each test, saved as the one the screens work on. */
    private String device() {
        // The record holds the display fields of a device, and user_id "1" ties it to the demo
        // account.
        JSONObject d = new JSONObject();
        // nanoTime makes the id unique per test, so a keyboard saved by one test is never read by
        // another.
        d.put("id", "TV" + System.nanoTime());
        d.put("user_id", "1");
        d.put("title_text", "演示小馆");
        d.put("title_img", "");
        d.put("title_type", "0");
        d.put("call_tpl", "请{number}号取餐");
        d.put("ads_text", "欢迎光临");
        d.put("call_type", "0");
        d.put("call_voice_id", "");
        d.put("theme", "0");
        d.put("danmu", "1");
        server.add("devices", d);
        pref("devID", d.getString("id"));
        return d.getString("id");
    }

    @Test
    public void savedAddressesAreLoadedAndAnAddedOneIsSaved() throws Exception {
        final String devID = device();
        // One enabled entry with key "s02" gives the screen an existing address to show and to
        // leave out of the add dialog.
        JSONObject keyboard = com.alibaba.fastjson.JSON.parseObject("{\"enable\":1,\"data\":[{\"key\":\"s02\",\"val\":\"前台\"}]}");
        // Set on the server's record before the activity is built, so the first load sees it.
        server.get("devices", devID).put("keyboard", keyboard);
        final KeyboardActivity activity = Robolectric.buildActivity(KeyboardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), KeyboardActivity.class)).setup().get();
        final ListView lv = activity.findViewById(R.id.lv);
        // The list fills asynchronously; one row means the seeded entry has arrived.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return lv.getAdapter().getCount() == 1 ? true : null;
            }
        });
        // enable 1 shows as a checked switch.
        assertTrue(((Switch) activity.findViewById(R.id.switch_address)).isChecked());
        View row = lv.getAdapter().getView(0, null, lv);
        // The row's address view shows the key, s02, not its val.
        assertEquals("s02", ((TextView) row.findViewById(R.id.address)).getText().toString());

        activity.findViewById(R.id.confirm).performClick();
        AlertDialog add = (AlertDialog) ShadowDialog.getLatestDialog();
        Spinner spinner = add.findViewById(R.id.spinner);
        shadowOf(Looper.getMainLooper()).idle();
        // The spinner offers s01 and then s03, leaving out s02, which the seeded entry already
        // uses. Selecting position 1 therefore picks s03.
        assertEquals("s01", spinner.getItemAtPosition(0));
        assertEquals("s03", spinner.getItemAtPosition(1));
        spinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) add.findViewById(R.id.name)).setText("后厨");
        add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The list now holds the seeded row plus the new one.
        assertEquals(2, lv.getAdapter().getCount());

        activity.findViewById(R.id.setting_finish).performClick();
        // Waits until the stored data array holds two entries. The new one sits at index 1, after
        // the seeded one.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.get("devices", devID).getJSONObject("keyboard").getJSONArray("data").size() == 2 ? true : null;
            }
        });
        assertEquals("后厨", server.get("devices", devID).getJSONObject("keyboard").getJSONArray("data").getJSONObject(1).getString("val"));
    }
    @Test
    public void aStaleTokenSendsTheUserToLogin() throws Exception {
        // device() runs first so devID is set; only the token is replaced afterwards.
        device();
        pref("token", "stale");
        final KeyboardActivity activity = Robolectric.buildActivity(KeyboardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), KeyboardActivity.class)).setup().get();
        // getNextStartedActivity stays null until the screen starts something, so the wait ends on
        // the first started Intent.
        Intent login = waitFor(new Callable<Intent>() {
            public Intent call() {
                return shadowOf(activity).getNextStartedActivity();
            }
        });
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    static void pref(String key, String value) {
        SharePreferenceUtil.setData(x.app(), key, value);
        SharePreferenceUtil.setData(RuntimeEnvironment.getApplication(), key, value);
    }

    /**
     * Returns the first non-null value of the condition. Each round idles the main looper 100 ms
     * of virtual time, checks the condition, then sleeps 20 ms of real time. It throws
     * AssertionError("timed out") once 10000 ms of wall-clock time have passed.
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
