/*
 * Tests the function-key screen against a stub server. setUp logs in as the demo account, and
 * device() adds a fresh device record for user 1 and saves its id as devID. One test opens the
 * screen for key "s01", enables it, adds one entry through the dialog and checks what the server
 * stored under fn_keys. The other swaps in a stale token and expects the screen to start
 * LoginActivity. waitFor advances the main looper and polls the server or the activity until a
 * condition yields a value.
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
public class FunctionActivityTest {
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
        // nanoTime makes the id unique per test, so fn_keys saved by one test are never read by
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
    public void aFunctionKeyIsAddedAndSavedForTheKeyboardAddress() throws Exception {
        final String devID = device();
        // The "key" extra names the function key the screen edits. The stored entry is looked up
        // under the same "s01" later.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FunctionActivity.class).putExtra("key", "s01");
        final FunctionActivity activity = Robolectric.buildActivity(FunctionActivity.class, intent).setup().get();
        // Waits until the server has logged the fnKey load request. Each entry in calls is the
        // HTTP method followed by the path.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.calls.contains("GET /index.php/API/Device/fnKey") ? true : null;
            }
        });
        // The request is logged before its response is handled, so 300 ms more of looper time lets
        // the response reach the views before the switch is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Switch sw = activity.findViewById(R.id.switch_setting);
        // A new device has no fn_keys, so the key starts disabled. Turning it on reveals the
        // confirm button that opens the add dialog.
        assertFalse(sw.isChecked());
        sw.performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.confirm).getVisibility());

        activity.findViewById(R.id.confirm).performClick();
        AlertDialog add = (AlertDialog) ShadowDialog.getLatestDialog();
        Spinner spinner = add.findViewById(R.id.spinner);
        // Idles so the spinner's items are in place before position 3 is chosen.
        shadowOf(Looper.getMainLooper()).idle();
        spinner.setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) add.findViewById(R.id.name)).setText("开门");
        add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The list shows one row once the dialog's positive button is pressed.
        assertEquals(1, ((ListView) activity.findViewById(R.id.lv)).getAdapter().getCount());

        activity.findViewById(R.id.setting_finish).performClick();
        // Polls the server's device record until fn_keys holds s01. A null at either level means
        // the save has not arrived yet.
        JSONObject saved = waitFor(new Callable<JSONObject>() {
            public JSONObject call() {
                JSONObject keys = server.get("devices", devID).getJSONObject("fn_keys");
                return keys == null ? null : keys.getJSONObject("s01");
            }
        });
        assertEquals(1, saved.getIntValue("enable"));
        // Spinner position 3, chosen above, is stored as key "3", and the typed name is stored as
        // val.
        assertEquals("3", saved.getJSONArray("data").getJSONObject(0).getString("key"));
        assertEquals("开门", saved.getJSONArray("data").getJSONObject(0).getString("val"));
    }
    @Test
    public void aStaleTokenSendsTheUserToLogin() throws Exception {
        // device() runs first so devID is set; only the token is replaced afterwards.
        device();
        pref("token", "stale");
        final FunctionActivity activity = Robolectric.buildActivity(FunctionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FunctionActivity.class)).setup().get();
        // getNextStartedActivity returns null until something is started, so the wait ends on the
        // first started Intent.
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
     * Returns the first non-null value of the condition. Before each check it idles the main
     * looper 100 ms of virtual time, and after each check it sleeps 20 ms of real time so
     * background work can finish. It throws AssertionError("timed out") after 10000 ms of
     * wall-clock time.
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
