/*
 * Checks the change-password screen against the stub server's demo user. setUp logs in, keeps that
 * user's stored password hash and opens UpdatePWDActivity; restore writes the hash back after each
 * test so later logins with the demo password keep working. fill types the old password and the
 * new one twice, then taps confirm. toast waits until a given toast text appears.
 */
package net.fennotia.www.hcb_assistant.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import net.fennotia.www.hcb_assistant.Backend;
import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.common.GetMD5Code;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import org.xutils.x;

import hcbserver.StubServer;

/** Change password from the Me tab's pwd_auth row. */
@RunWith(RobolectricTestRunner.class)
public class UpdatePWDActivityTest {
    private StubServer server;
    private JSONObject user;
    private String before;
    private Activity activity;

    @Before
    public void setUp() {
        server = Backend.server();
        pref("token", server.loginDemo());
        user = server.userByPhone(server.demoPhone());
        // The stored value is kept so restore can put it back and the failure test can prove
        // nothing changed.
        before = user.getString("password");
        activity = Robolectric.buildActivity(UpdatePWDActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UpdatePWDActivity.class)).setup().get();
    }

    @After
    public void restore() {
        user.put("password", before);
    }

    @Test
    public void changesThePassword() throws Exception {
        // Old, new and repeated password are given in that order, matching the three fields.
        fill(server.demoPassword(), "654321", "654321");
        toast("密码修改成功");
        assertTrue(activity.isFinishing());
        // The server is expected to store the new password as the hash GetMD5Code.encrypt gives
        // for "654321".
        assertEquals(GetMD5Code.encrypt("654321"), user.getString("password"));
    }

    @Test
    public void aWrongOldPasswordOrDifferingNewOnesChangeNothing() throws Exception {
        fill(server.demoPassword(), "654321", "654322");
        // No wait is needed: the mismatch is caught before any request, so the toast is already
        // shown.
        assertEquals("两次输入的新密码不一致", ShadowToast.getTextOfLatestToast());
        fill("000000", "654321", "654321");
        toast("原密码错误");
        // Neither the mismatched pair nor the wrong old password changed the stored hash.
        assertEquals(before, user.getString("password"));
    }

    private void fill(String old, String pwd, String again) {
        ((TextView) activity.findViewById(R.id.old_password)).setText(old);
        ((TextView) activity.findViewById(R.id.new_password)).setText(pwd);
        ((TextView) activity.findViewById(R.id.new_password_again)).setText(again);
        activity.findViewById(R.id.update_pwd_confirm).performClick();
    }

    private static void toast(String text) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        // Loops until the latest toast matches or 10 s pass. The assertion after it then reports
        // the toast actually shown if the wait ran out.
        while (!text.equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** The app reads prefs through x.app() (the first test's Application) and through the current one. */
    private static void pref(String key, String value) {
        SharePreferenceUtil.setData(x.app(), key, value);
        SharePreferenceUtil.setData(RuntimeEnvironment.getApplication(), key, value);
    }
}
