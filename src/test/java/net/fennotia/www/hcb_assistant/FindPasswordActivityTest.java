/*
 * Checks the reset-password screen against the stub server. Before each test, the phone number is
 * typed and the code is requested, and setUp waits until the server has recorded an SMS code for
 * that phone. Each test then fills the code and both password fields, clicks confirm, and waits
 * for a toast. The tests wait through LoginActivityTest.waitFor, and each one reads the user's
 * stored password first so it can be compared or put back afterwards.
 */
package net.fennotia.www.hcb_assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import net.fennotia.www.hcb_assistant.common.GetMD5Code;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import hcbserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FindPasswordActivityTest {
    private StubServer server;
    private FindPasswordActivity activity;
    private String phone;

    @Before
    public void setUp() throws Exception {
        server = Backend.server();
        phone = server.demoPhone();
        activity = Robolectric.buildActivity(FindPasswordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FindPasswordActivity.class)).setup().get();
        type(R.id.forget_password_user_phone_number, phone);
        activity.findViewById(R.id.send_identifying_code).performClick();
        // Blocks until server.smsCode returns a non-null code, so every test starts with a code
        // the server actually sent.
        LoginActivityTest.waitFor(new Callable<String>() {
            public String call() {
                return server.smsCode(phone);
            }
        });
    }

    @Test
    public void resetThePasswordWithTheSmsCode() throws Exception {
        String before = server.userByPhone(phone).getString("password");
        type(R.id.import_identifying_code, server.smsCode(phone));
        type(R.id.import_new_password, "654321");
        type(R.id.import_new_password_again, "654321");
        activity.findViewById(R.id.confirm).performClick();

        // toast() returns its argument only when the latest toast matches it, so this assertion
        // can pass only if the toast appears before waitFor's 10 s timeout.
        assertEquals("密码修改成功", toast("密码修改成功"));
        assertTrue(activity.isFinishing());
        // The server stores the GetMD5Code.encrypt hash of the password, so the new value is
        // compared in that form.
        assertEquals(GetMD5Code.encrypt("654321"), server.userByPhone(phone).getString("password"));
        // Puts back the hash read at the start, so later tests on this server see the original
        // password.
        server.userByPhone(phone).put("password", before);
    }

    @Test
    public void wrongCodeAndDifferingPasswordsChangeNothing() throws Exception {
        String before = server.userByPhone(phone).getString("password");
        // Prefixing "x" makes the code differ from the one the server sent, while both passwords
        // still match.
        type(R.id.import_identifying_code, "x" + server.smsCode(phone));
        type(R.id.import_new_password, "654321");
        type(R.id.import_new_password_again, "654321");
        activity.findViewById(R.id.confirm).performClick();
        assertEquals("验证码错误", toast("验证码错误"));

        type(R.id.import_identifying_code, server.smsCode(phone));
        // The code is now right, but the second password 654322 differs from 654321, so only the
        // mismatch check can stop the change.
        type(R.id.import_new_password_again, "654322");
        activity.findViewById(R.id.confirm).performClick();
        assertEquals("两次输入的密码不正确", toast("两次输入的密码不正确"));
        // Neither rejected attempt may have changed the stored hash.
        assertEquals(before, server.userByPhone(phone).getString("password"));
    }

    private void type(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static String toast(final String expected) throws Exception {
        return LoginActivityTest.waitFor(new Callable<String>() {
            public String call() {
                // Returning null keeps waitFor polling, so a different or missing toast means a
                // retry rather than a failure.
                return expected.equals(ShadowToast.getTextOfLatestToast()) ? expected : null;
            }
        });
    }
}
