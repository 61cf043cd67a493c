/*
 * Checks the print-advertising settings screen for store 1. The screen must show the slogan and
 * switches held on the server, save an edited slogan together with the single-print switch, and
 * refuse a blank slogan. start sets the static store id and name the screen reads, builds the
 * screen, and waits until the slogan box is filled, which marks the load as done. idleUntil runs
 * the main looper in 50 ms steps while real time passes for requests.
 */
package net.fennotia.www.hcb_assistant.marketing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import hcbserver.StubServer;
import android.widget.EditText;
import android.widget.Switch;

import net.fennotia.www.hcb_assistant.common.Contant;
import net.fennotia.www.hcb_assistant.takeout.TakeOutTeamActivity;

import com.alibaba.fastjson.JSONObject;

@RunWith(RobolectricTestRunner.class)
public class PrintAdvertisingActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Backend.server();
        // Logs the demo user in on the server and saves its token where the app reads it.
        token(server.loginDemo());
    }

    /** The app reads the token through x.app(), which keeps the first test's Application. */
    static void token(String token) {
        SharePreferenceUtil.setData(org.xutils.x.app(), "token", token);
    }

    /**
     * Polls for up to 5 s of real time. Each round runs 50 ms of looper time before testing done,
     * then a 20 ms sleep lets work off the main thread proceed. Throws AssertionError if done
     * never holds.
     */
    static void idleUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (done.call()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    private PrintAdvertisingActivity start() throws Exception {
        // as from a store's hub: the hub keeps the store in Contant.USER_SHOP_ID and its static shop_name
        Contant.USER_SHOP_ID = "1";
        TakeOutTeamActivity.shop_name = "演示小馆";
        final PrintAdvertisingActivity activity = Robolectric.buildActivity(PrintAdvertisingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PrintAdvertisingActivity.class)).setup().get();
        // A non-empty slogan box means the settings reply has been applied.
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) activity.findViewById(R.id.slogan_content)).getText().length() > 0;
            }
        });
        return activity;
    }

    @Test
    public void sloganIsShownAndSavedPrintedApart() throws Exception {
        PrintAdvertisingActivity activity = start();
        // The same object is checked again after the save, so the later asserts see the server's
        // update through it.
        JSONObject ads = server.get("print_ads", "1");
        assertEquals(ads.getString("slogan_content"), ((EditText) activity.findViewById(R.id.slogan_content)).getText().toString());
        assertTrue(((Switch) activity.findViewById(R.id.switch_advertising)).isChecked());
        assertTrue(!((Switch) activity.findViewById(R.id.switch_single_print)).isChecked());

        ((EditText) activity.findViewById(R.id.slogan_content)).setText("满意请给五星好评");
        // Turns single print on, so the save sends separately as 1 while enable stays 1.
        activity.findViewById(R.id.switch_single_print).performClick();
        activity.findViewById(R.id.commit_settings).performClick();
        // The success toast appears only once the save reply comes back.
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return "设置成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals("满意请给五星好评", ads.getString("slogan_content"));
        assertEquals("1", ads.getString("separately"));
        assertEquals("1", ads.getString("enable"));
        // Puts back the slogan and the separately value this test changed; the empty-slogan test
        // expects this slogan to still be stored.
        ads.put("slogan_content", "好吃再来！");
        ads.put("separately", "2");
    }

    @Test
    public void anEmptySloganIsNotSaved() throws Exception {
        PrintAdvertisingActivity activity = start();
        ((EditText) activity.findViewById(R.id.slogan_content)).setText(" ");
        activity.findViewById(R.id.commit_settings).performClick();
        assertEquals("打印内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals("好吃再来！", server.get("print_ads", "1").getString("slogan_content"));
    }
}
