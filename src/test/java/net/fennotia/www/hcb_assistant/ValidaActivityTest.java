/*
 * Drives the SMS-code login screen under Robolectric against a stub backend. Each test types the
 * demo phone, presses the code or login button, then waits until the server or the UI shows the
 * effect. setUp blanks the stored phone and token before building the activity, so a login left by
 * an earlier test cannot carry over. The login test reads the code the stub server issued for the
 * phone, then checks the next screen and that the saved token maps to a user on the server. Other
 * tests cover the 61-second countdown, the refusal of empty and wrong codes, and the after-sales
 * link.
 */
package net.fennotia.www.hcb_assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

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

import java.time.Duration;
import java.util.concurrent.Callable;

import hcbserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ValidaActivityTest {
    private StubServer server;
    private ValidaActivity activity;

    @Before
    public void setUp() {
        // Stub backend the app talks to; the tests read its records and issued codes back to check
        // what the app sent.
        server = Backend.server();
        // x.app() is the first test's Application for the whole run: clear what earlier logins left
        SharePreferenceUtil.setData(x.app(), "phone", "");
        SharePreferenceUtil.setData(x.app(), "token", "");
        // Built after the preferences are cleared, so its setup sees no stored login.
        activity = Robolectric.buildActivity(ValidaActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ValidaActivity.class)).setup().get();
    }

    @Test
    public void loginWithTheSmsCodeAlone() throws Exception {
        ((TextView) activity.findViewById(R.id.et_number)).setText(server.demoPhone());
        activity.findViewById(R.id.tv_valida).performClick();
        // The code exists on the server only once the request sent by tv_valida has reached it, so
        // the test waits for it instead of reading it at once.
        String code = LoginActivityTest.waitFor(new Callable<String>() {
            public String call() {
                return server.smsCode(server.demoPhone());
            }
        });
        ((TextView) activity.findViewById(R.id.et_valida)).setText(code);
        activity.findViewById(R.id.valida_login).performClick();

        // The next started activity appears only after the login reply has been handled.
        Intent next = LoginActivityTest.waitFor(new Callable<Intent>() {
            public Intent call() {
                return shadowOf(activity).getNextStartedActivity();
            }
        });
        assertEquals("net.fennotia.www.hcb_assistant.ProductTourActivity", next.getComponent().getClassName());
        // The saved token must be one the server knows, which ties it to this login because setUp
        // blanked it.
        assertNotNull(server.userOf(SharePreferenceUtil.getData(x.app(), "token", "")));
    }

    @Test
    public void codeButtonCountsDownAndComesBack() throws Exception {
        ((TextView) activity.findViewById(R.id.et_number)).setText(server.demoPhone());
        final TextView button = activity.findViewById(R.id.tv_valida);
        button.performClick();
        // Gives null until the label starts with the countdown prefix, so the wait ends once the
        // first tick has been drawn.
        LoginActivityTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return button.getText().toString().startsWith("剩余") ? true : null;
            }
        });
        // While the countdown runs, the button must ignore taps.
        assertEquals(false, button.isClickable());
        // Advancing fake time by 61 s moves past the last tick, so the label then reads the retry
        // text and the button takes taps again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重获验证码", button.getText().toString());
        assertEquals(true, button.isClickable());
    }

    @Test
    public void emptyCodeAndWrongCodeAreRefused() throws Exception {
        ((TextView) activity.findViewById(R.id.et_number)).setText(server.demoPhone());
        // With the code box empty, the screen refuses at once with a toast before any request, so
        // no waiting is needed.
        activity.findViewById(R.id.valida_login).performClick();
        assertEquals("请输入短信验证码", ShadowToast.getTextOfLatestToast());

        ((TextView) activity.findViewById(R.id.et_valida)).setText("999999x");
        activity.findViewById(R.id.valida_login).performClick();
        String message = LoginActivityTest.waitFor(new Callable<String>() {
            public String call() {
                Dialog d = ShadowDialog.getLatestDialog();
                // Only a showing AppCompat alert counts, so a progress dialog or an older dialog
                // does not end the wait.
                if (!(d instanceof androidx.appcompat.app.AlertDialog) || !d.isShowing()) return null;
                TextView m = d.findViewById(android.R.id.message);
                return m == null ? null : m.getText().toString();
            }
        });
        assertEquals("验证码错误", message);
        // The refused login must leave the token blank, as setUp left it.
        assertEquals("", SharePreferenceUtil.getData(x.app(), "token", ""));
    }

    @Test
    public void salesServiceLinkOpensTheServicePage() {
        activity.findViewById(R.id.sales_service).performClick();
        // The click starts the service page directly, so the page is built from that same intent
        // without waiting.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        android.app.Activity page = Robolectric.buildActivity(
                net.fennotia.www.hcb_assistant.setting.SalesServiceActivity.class, intent).setup().get();
        assertEquals("售后服务", ((TextView) page.findViewById(R.id.title)).getText().toString());
        page.findViewById(R.id.service_phone).performClick();
        // The phone row starts a dial intent whose data is the tel: URI of the service number.
        assertEquals("tel:400-000-0001", shadowOf(page).getNextStartedActivity().getDataString());
    }
}
