/*
 * Exercises the trial-application form. setUp logs in as the demo account, stores its token and
 * phone, and builds the activity. One test submits a filled form and checks the application stored
 * on the server. The other leaves the address empty and checks that the server logged no new
 * request.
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
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import org.xutils.x;

import hcbserver.StubServer;

/** Apply for a trial printer from the Me tab's warning_message row. */
@RunWith(RobolectricTestRunner.class)
public class ApplyTrialMachineActivityTest {
    private StubServer server;
    private Activity activity;

    @Before
    public void setUp() {
        server = Backend.server();
        pref("token", server.loginDemo());
        pref("phone", server.demoPhone());
        activity = Robolectric.buildActivity(ApplyTrialMachineActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ApplyTrialMachineActivity.class)).setup().get();
    }

    @Test
    public void sendsTheApplication() throws Exception {
        // The phone field starts filled from the "phone" pref written in setUp.
        assertEquals(server.demoPhone(), ((TextView) activity.findViewById(R.id.trial_phone)).getText().toString());
        ((TextView) activity.findViewById(R.id.trial_name)).setText("王老板");
        ((TextView) activity.findViewById(R.id.trial_address)).setText("幸福路1号");
        activity.findViewById(R.id.trial_submit).performClick();
        // Waits up to 10000 ms of wall-clock time for the screen to finish. idle() runs only tasks
        // that are already due, and the short sleep lets the background request complete.
        long end = System.currentTimeMillis() + 10000;
        while (!activity.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("申请已提交，请等待客服联系", ShadowToast.getTextOfLatestToast());
        // Looks up the demo user's id by phone and lists that user's applications. Exactly one
        // entry means the submit stored a single application.
        List<JSONObject> apps = server.list("trial_applications", "user_id", server.userByPhone(server.demoPhone()).getString("id"));
        assertEquals(1, apps.size());
        assertEquals("幸福路1号", apps.get(0).getString("address"));
        // Deletes the application so that it is not counted by a later check of this user's
        // applications.
        server.remove("trial_applications", apps.get(0).getString("id"));
    }

    @Test
    public void anEmptyFieldSendsNothing() {
        // server.calls holds the requests the server has logged, so the size taken before the
        // click must not grow.
        int calls = server.calls.size();
        ((TextView) activity.findViewById(R.id.trial_name)).setText("王老板");
        activity.findViewById(R.id.trial_submit).performClick();
        // The name is filled but the address is empty, so the address toast appears synchronously.
        assertEquals("请输入收货地址", ShadowToast.getTextOfLatestToast());
        assertEquals(calls, server.calls.size());
    }

    /** The app reads prefs through x.app() (the first test's Application) and through the current one. */
    private static void pref(String key, String value) {
        SharePreferenceUtil.setData(x.app(), key, value);
        SharePreferenceUtil.setData(RuntimeEnvironment.getApplication(), key, value);
    }
}
