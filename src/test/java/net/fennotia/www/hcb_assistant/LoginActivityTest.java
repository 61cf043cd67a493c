/*
 * Exercises the login screen against the stub server: password login, SMS-code login, the
 * first-login agreement dialog, input checks, and the policy links. setUp empties the saved phone
 * and token, then builds a fresh LoginActivity. Tests type into fields, click, and wait for a
 * started intent, a dialog or a toast. A successful login is shown by an intent to the
 * product-tour class plus the token, phone and nickname saved through x.app(). waitFor here idles
 * only tasks that are already due and retries every 20 ms for up to 10 s.
 */
package net.fennotia.www.hcb_assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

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

import java.util.concurrent.Callable;

import cn.jpush.android.api.d_2;
import hcbserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Class name of the screen a successful login restarts into, compared by name.
     */
    private static final String LAUNCHER = "net.fennotia.www.hcb_assistant.ProductTourActivity";
    private StubServer server;
    private LoginActivity activity;

    @Before
    public void setUp() {
        server = Backend.server();
        // x.app() is the first test's Application for the whole run: clear what earlier logins left
        SharePreferenceUtil.setData(x.app(), "phone", "");
        SharePreferenceUtil.setData(x.app(), "token", "");
        activity = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
    }

    @Test
    public void passwordLoginSavesSessionSetsAliasAndRestartsFromLauncher() throws Exception {
        type(R.id.edt_phone, server.demoPhone());
        type(R.id.edt_password, server.demoPassword());
        // Ticks the agreement box; without it login stops at a toast, as a later test shows.
        activity.findViewById(R.id.agree_radiobutton).performClick();
        activity.findViewById(R.id.login).performClick();

        Intent next = waitFor(new Callable<Intent>() {
            public Intent call() {
                return shadowOf(activity).getNextStartedActivity();
            }
        });
        assertEquals(LAUNCHER, next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        String token = SharePreferenceUtil.getData(x.app(), "token", "");
        // The saved token must be one the server recognises as a session.
        assertNotNull("token handed out by the server", server.userOf(token));
        assertEquals(server.demoPhone(), SharePreferenceUtil.getData(x.app(), "phone", ""));
        assertEquals(server.userOf(token).getString("nickname"), SharePreferenceUtil.getData(x.app(), "nickname", ""));
        assertEquals(token, d_2.getAlias());
    }

    @Test
    public void firstLoginAsksForTheAgreementAndRecordsIt() throws Exception {
        // Setting "0" marks the demo user as never having accepted the agreement, which makes the
        // dialog appear after login.
        server.userByPhone(server.demoPhone()).put("register_agreement", "0");
        type(R.id.edt_phone, server.demoPhone());
        type(R.id.edt_password, server.demoPassword());
        activity.findViewById(R.id.agree_radiobutton).performClick();
        activity.findViewById(R.id.login).performClick();

        final Dialog agreement = waitFor(new Callable<Dialog>() {
            public Dialog call() {
                Dialog d = ShadowDialog.getLatestDialog();
                // Only a dialog that has a commit button counts as the agreement dialog.
                return d != null && d.findViewById(R.id.commit) != null ? d : null;
            }
        });
        // Nothing may be started until the agreement is confirmed.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        agreement.findViewById(R.id.commit).performClick();
        Intent next = waitFor(new Callable<Intent>() {
            public Intent call() {
                return shadowOf(activity).getNextStartedActivity();
            }
        });
        assertEquals(LAUNCHER, next.getComponent().getClassName());
        // Confirming writes "1" back to the user's record.
        assertEquals("1", server.userByPhone(server.demoPhone()).getString("register_agreement"));
    }

    @Test
    public void smsCodeLoginWithTheCodeTheServerSent() throws Exception {
        // login2 toggles to code login, and its label changes to the way back to password login.
        activity.findViewById(R.id.login2).performClick();
        assertEquals("返回密码登录", ((TextView) activity.findViewById(R.id.login2)).getText().toString());
        type(R.id.edt_phone, server.demoPhone());
        activity.findViewById(R.id.send_identifying_code).performClick();
        final String code = waitFor(new Callable<String>() {
            public String call() {
                return server.smsCode(server.demoPhone());
            }
        });
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits until the send button is no longer clickable, the state the screen enters
                // after sending a code.
                return !((TextView) activity.findViewById(R.id.send_identifying_code)).isClickable() ? true : null;
            }
        });
        type(R.id.identitying_code, code);
        activity.findViewById(R.id.agree_radiobutton).performClick();
        activity.findViewById(R.id.login).performClick();

        Intent next = waitFor(new Callable<Intent>() {
            public Intent call() {
                return shadowOf(activity).getNextStartedActivity();
            }
        });
        assertEquals(LAUNCHER, next.getComponent().getClassName());
        assertNotNull(server.userOf(SharePreferenceUtil.getData(x.app(), "token", "")));
    }

    @Test
    public void wrongPasswordIsRefusedAndUnknownPhoneOffersRegistration() throws Exception {
        type(R.id.edt_phone, server.demoPhone());
        type(R.id.edt_password, "wrong-password");
        activity.findViewById(R.id.agree_radiobutton).performClick();
        activity.findViewById(R.id.login).performClick();
        assertEquals("密码错误", dialogMessage());
        // A refused login leaves the token empty, as setUp left it.
        assertEquals("", SharePreferenceUtil.getData(x.app(), "token", ""));

        // Clears the shown dialogs so dialogMessage cannot pick up the wrong-password dialog
        // again.
        ShadowDialog.reset();
        // A number the server has no user for. The agreement box is still ticked from the first
        // attempt.
        type(R.id.edt_phone, "13911112222");
        activity.findViewById(R.id.login).performClick();
        assertEquals("该手机号未注册，是否前往注册？", dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserRegisterActivity.class.getName(), next.getComponent().getClassName());
        // The registration screen receives the typed phone as its phone extra.
        assertEquals("13911112222", next.getStringExtra("phone"));
    }

    @Test
    public void emptyFieldsAndUncheckedAgreementStopBeforeTheServer() throws Exception {
        // Records how many calls the server has seen, so the final check proves no request was
        // sent.
        int calls = server.calls.size();
        type(R.id.edt_phone, server.demoPhone());
        activity.findViewById(R.id.login).performClick();
        // Clicking login with the agreement unticked is refused before the password is checked.
        assertEquals("请点击同意协议！！！", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.agree_radiobutton).performClick();
        activity.findViewById(R.id.login).performClick();
        // Once the box is ticked, the empty password is reported next.
        assertEquals("密码不能为空！！", dialogMessage());

        activity.findViewById(R.id.login2).performClick();
        type(R.id.edt_phone, "");
        activity.findViewById(R.id.send_identifying_code).performClick();
        // In code mode, an empty phone stops the code request.
        assertEquals("请先输入手机号码", ShadowToast.getTextOfLatestToast());
        assertEquals(calls, server.calls.size());
    }

    @Test
    public void agreementLinksOpenThePolicyPages() {
        activity.findViewById(R.id.agree_radiobutton1).performClick();
        assertEquals(PrivacyPolicyActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.agree_radiobutton2).performClick();
        Intent policy = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity2.class.getName(), policy.getComponent().getClassName());

        // Opens the second policy page from the intent that was actually started.
        PrivacyPolicyActivity2 page = Robolectric.buildActivity(PrivacyPolicyActivity2.class, policy).setup().get();
        assertEquals("隐私政策", ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertFalse(((TextView) page.findViewById(R.id.policy_text)).getText().toString().isEmpty());
        page.findViewById(R.id.back).performClick();
        assertTrue(page.isFinishing());
    }

    private void type(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private String dialogMessage() throws Exception {
        return waitFor(new Callable<String>() {
            public String call() {
                Dialog d = ShadowDialog.getLatestDialog();
                // Only a showing AlertDialog counts, so other dialog types and closed dialogs keep
                // the wait going.
                if (!(d instanceof AlertDialog) || !d.isShowing()) return null;
                TextView m = d.findViewById(android.R.id.message);
                return m == null ? null : m.getText().toString();
            }
        });
    }

    /** Idles the main looper until the condition gives a non-null value (10 s at most). */
    static <T> T waitFor(Callable<T> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // idle runs only tasks already due on the paused looper and does not move the clock
            // forward.
            shadowOf(Looper.getMainLooper()).idle();
            T v = condition.call();
            if (v != null) return v;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
