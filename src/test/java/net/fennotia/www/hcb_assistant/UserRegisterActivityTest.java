/*
 * Tests UserRegisterActivity, opened with a phone extra, against the StubServer: requesting an SMS
 * code, entering the code and a password, accepting the agreement and confirming. One test
 * registers a new number and expects the user to be stored, logged in and sent to
 * ProductTourActivity. The other expects a registered number and a wrong code to be refused.
 * Polling goes through LoginActivityTest.waitFor.
 */
package net.fennotia.www.hcb_assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import net.fennotia.www.hcb_assistant.common.GetMD5Code;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.xutils.x;

import java.util.concurrent.Callable;

import hcbserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UserRegisterActivityTest {
    private StubServer server;
    private UserRegisterActivity activity;

    @Before
    public void setUp() {
        server = Backend.server();
    }

    /**
     * The phone extra supplies the number the code is requested for, unless the number field is
     * edited afterwards.
     */
    private void open(String phone) {
        activity = Robolectric.buildActivity(UserRegisterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserRegisterActivity.class).putExtra("phone", phone))
                .setup().get();
    }

    @Test
    public void registerWithTheSmsCodeThenLogsIn() throws Exception {
        final String phone = "13700000001";
        open(phone);
        activity.findViewById(R.id.send_identifying_code).performClick();
        // The server records the code it would send by SMS. The test reads it from there once the
        // app's request has arrived.
        final String code = LoginActivityTest.waitFor(new Callable<String>() {
            public String call() {
                return server.smsCode(phone);
            }
        });
        ((TextView) activity.findViewById(R.id.register_import_identifying_code)).setText(code);
        ((TextView) activity.findViewById(R.id.register_import_password)).setText("pass1234");
        activity.findViewById(R.id.agree_radiobutton).performClick();
        activity.findViewById(R.id.confirm).performClick();

        Intent next = LoginActivityTest.waitFor(new Callable<Intent>() {
            public Intent call() {
                return shadowOf(activity).getNextStartedActivity();
            }
        });
        assertEquals("net.fennotia.www.hcb_assistant.ProductTourActivity", next.getComponent().getClassName());
        assertNotNull(server.userByPhone(phone));
        // The stored password must equal GetMD5Code.encrypt of the typed text.
        assertEquals(GetMD5Code.encrypt("pass1234"), server.userByPhone(phone).getString("password"));
        // After registering, the app is logged in: the phone is saved, and the saved token maps to
        // a user on the server.
        assertEquals(phone, SharePreferenceUtil.getData(x.app(), "phone", ""));
        assertNotNull(server.userOf(SharePreferenceUtil.getData(x.app(), "token", "")));
    }

    @Test
    public void registeredPhoneAndWrongCodeAreRefused() throws Exception {
        open(server.demoPhone());
        // Any code already pending for the demo phone must be unchanged after the refused request.
        String pending = server.smsCode(server.demoPhone());
        activity.findViewById(R.id.send_identifying_code).performClick();
        assertEquals("该手机号已注册", toast("该手机号已注册"));
        assertEquals("no new code for a registered phone", pending, server.smsCode(server.demoPhone()));

        final String phone = "13700000002";
        ((TextView) activity.findViewById(R.id.user_register_phone_number)).setText(phone);
        activity.findViewById(R.id.send_identifying_code).performClick();
        assertEquals("验证码已发送", toast("验证码已发送"));
        assertNotNull(server.smsCode(phone));
        ((TextView) activity.findViewById(R.id.register_import_identifying_code)).setText("000000x");
        activity.findViewById(R.id.confirm).performClick();
        assertEquals("请点击同意协议！！！", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.agree_radiobutton).performClick();
        // Reset so the next assertion cannot pass on the earlier toast.
        ShadowToast.reset();
        activity.findViewById(R.id.confirm).performClick();
        assertEquals("验证码错误", toast("验证码错误"));
        // A wrong code must not create the user.
        assertNull(server.userByPhone(phone));
    }

    /** The latest toast, once it is the expected one: a late toast of an earlier screen may come first. */
    private static String toast(final String expected) throws Exception {
        // If the wait ends in an AssertionError, the latest toast is returned instead, so the
        // caller's assertEquals fails showing what actually appeared.
        try {
            return LoginActivityTest.waitFor(new Callable<String>() {
                public String call() {
                    return expected.equals(ShadowToast.getTextOfLatestToast()) ? expected : null;
                }
            });
        } catch (AssertionError e) {
            return ShadowToast.getTextOfLatestToast();
        }
    }
}
