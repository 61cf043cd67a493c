/*
 * Tests the Me tab inside HomeActivity against the stub server: profile and version display,
 * nickname change, head-image upload, logout, data-card query, row navigation, and handling of a
 * bad token. setUp logs in the demo user and writes its phone, token, id and a placeholder
 * nickname into preferences before openMeTab builds the activity and selects the tab. The tests
 * edit the server's user record in place to shape what the app receives, and most of them put the
 * edited field back. Results are read from views, from preferences under x.app(), from started
 * intents, and from the server's record.
 */
package net.fennotia.www.hcb_assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;

import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.eventbus.UpLoadImageEventBus;
import net.fennotia.www.hcb_assistant.me.AboutCount;
import net.fennotia.www.hcb_assistant.me.LeaderUserIncomeListActivity;
import net.fennotia.www.hcb_assistant.me.WarningActivity;
import net.fennotia.www.hcb_assistant.setting.AboutMeActivity;
import net.fennotia.www.hcb_assistant.setting.ApplyTrialMachineActivity;
import net.fennotia.www.hcb_assistant.setting.UpdatePWDActivity;
import net.fennotia.www.hcb_assistant.takeout.CommonWebViewActivity;

import org.greenrobot.eventbus.EventBus;
import android.view.ViewGroup;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.xutils.x;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import hcbserver.StubServer;

/** The Me tab, hosted in HomeActivity and opened with its rb_me tab. */
@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {
    private StubServer server;
    /**
     * The server's own record for the demo user. Tests change its fields to shape the server's
     * answers, then restore them.
     */
    private JSONObject user;
    private String token;
    private Activity home;

    @Before
    public void setUp() {
        server = Backend.server();
        user = server.userByPhone(server.demoPhone());
        token = server.loginDemo();
        pref("phone", server.demoPhone());
        pref("token", token);
        pref("id", user.getString("id"));
        // A nickname unlike the server's, so the profile test can tell a server load apart from
        // the saved value.
        pref("nickname", "旧昵称");
    }

    private void openMeTab() throws Exception {
        home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup().get();
        home.findViewById(R.id.rb_me).performClick();
        // Runs the posted tab switch, so the Me views exist before tests look them up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheProfileAndTheNewVersion() throws Exception {
        user.put("is_leader", "1");
        openMeTab();
        waitFor(new Callable<Object>() {
            public Object call() {
                // Passes only once the shown nickname equals the server's, not the placeholder in
                // preferences.
                return user.getString("nickname").equals(text(R.id.nickname)) ? user : null;
            }
        });
        assertEquals("1.0", text(R.id.version));
        assertEquals(View.VISIBLE, home.findViewById(R.id.leader_layout).getVisibility());
        // With is_leader "1", the leader row shows and the share row is hidden.
        assertEquals(View.GONE, home.findViewById(R.id.tv_share).getVisibility());
        // The profile load also saves the user's balance into preferences.
        assertEquals(user.getString("balance"), SharePreferenceUtil.getData(x.app(), "balance", ""));
        waitFor(new Callable<Object>() {
            public Object call() {
                return "发现新版本，点击更新".equals(text(R.id.version_text)) ? user : null;
            }
        });
        user.put("is_leader", "0");
    }

    @Test
    public void changesTheNickname() throws Exception {
        final String before = user.getString("nickname");
        openMeTab();
        // the profile's first load comes in before the change, not over it
        waitFor(new Callable<Object>() {
            public Object call() {
                return before.equals(text(R.id.nickname)) ? user : null;
            }
        });
        home.findViewById(R.id.profile).performClick();
        // The profile click shows an AlertDialog right away, so the latest dialog is the nickname
        // editor.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtInput)).setText("新昵称");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(new Callable<Object>() {
            public Object call() {
                return "新昵称".equals(SharePreferenceUtil.getData(x.app(), "nickname", "")) ? user : null;
            }
        });
        // The server record, the saved preference and the view must all carry the new nickname.
        assertEquals("新昵称", user.getString("nickname"));
        assertEquals("新昵称", text(R.id.nickname));
        user.put("nickname", before);
    }

    @Test
    public void uploadsTheCroppedHeadImage() throws Exception {
        String before = user.getString("headimg");
        openMeTab();
        File photo = File.createTempFile("head", ".jpg");
        FileOutputStream out = new FileOutputStream(photo);
        // 1234 zero bytes: the size ends up in the stored file name and is checked again after
        // download.
        out.write(new byte[1234]);
        out.close();
        // Posting the event is what starts the upload, the same as a finished crop.
        EventBus.getDefault().post(new UpLoadImageEventBus(photo.getPath()));
        waitFor(new Callable<Object>() {
            public Object call() {
                return SharePreferenceUtil.getData(x.app(), "url", "").endsWith(user.getString("headimg")) ? user : null;
            }
        });
        // The server names the image from the user id and byte count, for example id 1 gives
        // head/1_1234.png.
        assertEquals("head/" + user.getString("id") + "_1234.png", user.getString("headimg"));
        // the head image is served where the app loads it
        try (java.io.InputStream in = new java.net.URL(SharePreferenceUtil.getData(x.app(), "url", "")).openStream()) {
            // Downloading from the saved url must return the same 1234 bytes.
            assertEquals(1234, in.readAllBytes().length);
        }
        user.put("headimg", before);
    }

    @Test
    public void logsOut() throws Exception {
        openMeTab();
        home.findViewById(R.id.exit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = waitFor(new Callable<Intent>() {
            public Intent call() {
                Intent i = shadowOf(home).getNextStartedActivity();
                return i != null && LoginActivity.class.getName().equals(i.getComponent().getClassName()) ? i : null;
            }
        });
        // The default "x" means the test passes only when the key holds an empty string.
        assertEquals("", SharePreferenceUtil.getData(x.app(), "token", "x"));
        assertEquals("", SharePreferenceUtil.getData(x.app(), "phone", "x"));
        // The old token no longer resolves on the server, so the session ended there too.
        assertNull(server.userOf(token));
        assertTrue(home.isFinishing());
    }

    @Test
    public void queriesTheDataCardOfAChosenStore() throws Exception {
        openMeTab();
        home.findViewById(R.id.traffic_query).performClick();
        waitFor(new Callable<View>() {
            public View call() {
                // Only a visible view with this exact text counts, so hidden copies elsewhere in
                // the window are skipped.
                return findText(home.getWindow().getDecorView(), "下一步");
            }
        }).performClick();
        // The expected store is the first one the server lists for this user.
        JSONObject store = server.list("stores", "user_id", user.getString("id")).get(0);
        Intent next = waitFor(new Callable<Intent>() {
            public Intent call() {
                Intent i = shadowOf(home).getNextStartedActivity();
                return i != null && CommonWebViewActivity.class.getName().equals(i.getComponent().getClassName()) ? i : null;
            }
        });
        // Checks the extras as one string, so the shop id and token can appear in any extra.
        String url = String.valueOf(next.getExtras());
        assertTrue(url, url.contains("shop_id=" + store.getString("id")) && url.contains("token=" + token));
    }

    @Test
    public void rowsOpenTheirScreens() throws Exception {
        openMeTab();
        int[] rows = {R.id.logoff, R.id.call_monitor, R.id.warning_message, R.id.pwd_auth, R.id.about_me, R.id.leader_layout};
        // Matched by index with rows, for example logoff opens AboutCount and leader_layout opens
        // LeaderUserIncomeListActivity.
        Class<?>[] screens = {AboutCount.class, WarningActivity.class, ApplyTrialMachineActivity.class, UpdatePWDActivity.class,
                AboutMeActivity.class, LeaderUserIncomeListActivity.class};
        for (int i = 0; i < rows.length; i++) {
            // Clearing before each click makes sure the intent read belongs to this row.
            shadowOf(home).clearNextStartedActivities();
            home.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void anExpiredTokenGoesToLogin() throws Exception {
        // A token the server does not know; loading the tab with it must lead to the login screen.
        pref("token", "not-a-token");
        openMeTab();
        waitFor(new Callable<Intent>() {
            public Intent call() {
                Intent i = shadowOf(home).getNextStartedActivity();
                return i != null && LoginActivity.class.getName().equals(i.getComponent().getClassName()) ? i : null;
            }
        });
    }

    private String text(int id) {
        TextView v = home.findViewById(id);
        // Returns null when the view is missing, so callers comparing with equals keep polling
        // instead of failing.
        return v == null ? null : v.getText().toString();
    }

    private static View findText(View v, String text) {
        // Unlike HomeActivityTest.find, this needs the view to be shown and compares the text as a
        // String.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The app reads prefs through x.app() (the first test's Application) and through the current one. */
    private static void pref(String key, String value) {
        net.fennotia.www.hcb_assistant.common.SharePreferenceUtil.setData(org.xutils.x.app(), key, value);
        net.fennotia.www.hcb_assistant.common.SharePreferenceUtil.setData(RuntimeEnvironment.getApplication(), key, value);
    }

    /**
     * Same polling as LoginActivityTest.waitFor: it idles due tasks, sleeps 20 ms between checks,
     * and throws AssertionError after 10 s.
     */
    private static <T> T waitFor(Callable<T> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            T v = condition.call();
            if (v != null) return v;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
