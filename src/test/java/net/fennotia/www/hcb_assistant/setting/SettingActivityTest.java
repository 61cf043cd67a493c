/*
 * Exercises the device settings screen and the voice, theme and image pickers it launches, against
 * a stub server. Each test gets a fresh device record, added to the server and saved as the
 * "devID" preference beside the demo token, before SettingActivity is built and its shop name has
 * loaded. Tests change fields, save, and read the device back from the server to see the new
 * values. Picker results are handed back by hand through receiveResult, and a stale token must
 * lead to LoginActivity. waitFor treats null as "not yet", so conditions return null, not false,
 * while waiting.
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
public class SettingActivityTest {
    private StubServer server;
    private String devID;
    private SettingActivity activity;

    @Before
    public void setUp() throws Exception {
        server = Backend.server();
        pref("token", server.loginDemo());
        // Both preferences are written before the activity is built, so the screen has the token
        // and device id when it starts.
        devID = device();
        activity = Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // A false result would be non-null and end waitFor at once, so the empty case
                // returns null to keep polling.
                return ((TextView) activity.findViewById(R.id.shop_name)).getText().length() > 0 ? true : null;
            }
        });
    }

    /** A device of the demo account, fresh for each test, saved as the one the screens work on. */
    private String device() {
        JSONObject d = new JSONObject();
        // nanoTime makes each test's id unique, for example "TV" followed by the current
        // nanosecond count, so one test's edits never land on another's record.
        d.put("id", "TV" + System.nanoTime());
        d.put("user_id", "1");
        d.put("title_text", "演示小馆");
        d.put("title_img", "");
        d.put("title_type", "0");
        // The "{number}" placeholder is expected to appear unchanged in the call_model field.
        d.put("call_tpl", "请{number}号取餐");
        d.put("ads_text", "欢迎光临");
        d.put("call_type", "0");
        d.put("call_voice_id", "");
        d.put("theme", "0");
        // The "1" here is why the danmu switch starts checked; one click in the first test flips
        // it, and the save writes "0".
        d.put("danmu", "1");
        server.add("devices", d);
        pref("devID", d.getString("id"));
        return d.getString("id");
    }

    /**
     * Fetched from the server on every call, so polling conditions see changes the app made
     * through its requests.
     */
    private JSONObject saved() {
        return server.get("devices", devID);
    }

    @Test
    public void settingsAreShownSavedAndTheDeviceRestarted() throws Exception {
        assertEquals("演示小馆", ((TextView) activity.findViewById(R.id.shop_name)).getText().toString());
        assertEquals("请{number}号取餐", ((TextView) activity.findViewById(R.id.call_model)).getText().toString());
        assertEquals("经典主题", ((TextView) activity.findViewById(R.id.theme_name)).getText().toString());
        assertTrue(((Switch) activity.findViewById(R.id.danmu_switch)).isChecked());

        ((TextView) activity.findViewById(R.id.scroll_text)).setText("今日特价");
        activity.findViewById(R.id.danmu_switch).performClick();
        // Saving is asynchronous, so the ads text is awaited before danmu is checked; both fields
        // go in the same save.
        activity.findViewById(R.id.setting_finish).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "今日特价".equals(saved().getString("ads_text")) ? true : null;
            }
        });
        assertEquals("0", saved().getString("danmu"));

        // After saving, the screen shows a restart dialog. Its positive button is expected to
        // raise the device's "restarts" counter, and because the record is fresh the counter goes
        // from nothing to 1.
        final AlertDialog restart = waitFor(new Callable<AlertDialog>() {
            public AlertDialog call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d instanceof AlertDialog && d.isShowing() ? (AlertDialog) d : null;
            }
        });
        restart.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return saved().getIntValue("restarts") == 1 ? true : null;
            }
        });
    }

    @Test
    public void pickedVoiceAndThemeComeBackAndAreSaved() throws Exception {
        activity.findViewById(R.id.text_personality).performClick();
        Intent voiceIntent = shadowOf(activity).getNextStartedActivity();
        final PersonalitySpeech speech = Robolectric.buildActivity(PersonalitySpeech.class, voiceIntent).setup().get();
        final ListView voices = speech.findViewById(R.id.lv);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return voices.getAdapter().getCount() > 0 ? true : null;
            }
        });
        assertEquals(server.list("device_voices").size(), voices.getAdapter().getCount());
        // Position 1 is the second voice in the list. The expected template, name and id "2" all
        // come from that entry of the server's device_voices data.
        voices.performItemClick(voices.getAdapter().getView(1, null, voices), 1, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(speech).getResultCode());
        // Separately built activities do not pass results to each other here, so the picker's
        // result code and intent are delivered to the settings screen by hand.
        shadowOf(activity).receiveResult(voiceIntent, Activity.RESULT_OK, shadowOf(speech).getResultIntent());
        assertEquals("{number}号，您的餐好了", ((TextView) activity.findViewById(R.id.call_model)).getText().toString());
        assertEquals("浑厚男声", ((TextView) activity.findViewById(R.id.personality_speech_result)).getText().toString());

        activity.findViewById(R.id.theme_button).performClick();
        Intent themeIntent = shadowOf(activity).getNextStartedActivity();
        // The theme picker receives the device's current theme "0", which it shows as 经典主题.
        assertEquals("0", themeIntent.getStringExtra("themeType"));
        SelectThemeActivity themes = Robolectric.buildActivity(SelectThemeActivity.class, themeIntent).setup().get();
        themes.findViewById(R.id.xinbanTheme).performClick();
        assertTrue(themes.findViewById(R.id.ll_xinbanTheme).isSelected());
        assertFalse(themes.findViewById(R.id.ll_jingdianTheme).isSelected());
        themes.findViewById(R.id.setting_finish).performClick();
        assertEquals("您确定选择新版主题吗?", dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the looper lets the dialog's click handler finish the picker with its result
        // before that result is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(themes.isFinishing());
        shadowOf(activity).receiveResult(themeIntent, shadowOf(themes).getResultCode(), shadowOf(themes).getResultIntent());
        assertEquals("新版主题", ((TextView) activity.findViewById(R.id.theme_name)).getText().toString());

        // The save sends the theme picked above together with the voice choice; the theme field is
        // awaited, then the three voice fields are checked.
        activity.findViewById(R.id.setting_finish).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "1".equals(saved().getString("theme")) ? true : null;
            }
        });
        assertEquals("2", saved().getString("call_voice_id"));
        assertEquals("1", saved().getString("call_type"));
        assertEquals("{number}号，您的餐好了", saved().getString("call_tpl"));
    }

    @Test
    public void titleImageIsUploaded() throws Exception {
        activity.findViewById(R.id.picture).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        File photo = File.createTempFile("title", ".png");
        // The file is only the PNG signature bytes followed by three more bytes. The test checks
        // only that the app records an uploaded title image, not its content.
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(photo.getPath());
        // The picker's answer is a string list under "select_result" holding the chosen file
        // paths.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Returns null while title_img is still empty so waitFor keeps polling until the
                // upload path is saved.
                return saved().getString("title_img").isEmpty() ? null : true;
            }
        });
        // Setting a title image also switches title_type from "0" to "1".
        assertEquals("1", saved().getString("title_type"));
    }

    @Test
    public void aStaleTokenSendsTheUserToLogin() throws Exception {
        // The setUp activity already loaded with the good token, so a second activity is built
        // after the token is replaced.
        pref("token", "stale");
        final SettingActivity again = Robolectric.buildActivity(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)).setup().get();
        // Polls until the activity has started any intent and returns that intent.
        Intent login = waitFor(new Callable<Intent>() {
            public Intent call() {
                return shadowOf(again).getNextStartedActivity();
            }
        });
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }
    /**
     * Writes the value through both the xutils Application and the current test Application, since
     * the app may read from either.
     */
    static void pref(String key, String value) {
        SharePreferenceUtil.setData(x.app(), key, value);
        SharePreferenceUtil.setData(RuntimeEnvironment.getApplication(), key, value);
    }

    /**
     * Like the helper in the share test, but it waits up to 10 s in 100 ms looper steps and
     * returns the first non-null value, so conditions can yield a found object such as a dialog or
     * intent.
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
        // Returns null when no dialog exists or the latest one is not showing, so callers can tell
        // "no message" apart from an empty one.
        TextView m = d == null || !d.isShowing() ? null : (TextView) d.findViewById(android.R.id.message);
        return m == null ? null : m.getText().toString();
    }
}
