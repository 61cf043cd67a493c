/*
 * Tests with Robolectric that EBTakeoutPermisstion refuses a blank shop ID and forwards a typed
 * one to TakeOutPermissionActivity. The activity is built from an Intent that carries a status and
 * a shop name. The test then fills the text field and clicks the button, and reads Robolectric's
 * shadow state (latest toast, next started activity) to see what happened. setUp stores the
 * preference id before each test, and the static helpers below hold the shared preference and
 * polling logic.
 */
package net.fennotia.www.hcb_assistant.takeout;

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

@RunWith(RobolectricTestRunner.class)
public class EBTakeoutPermisstionTest {

    @Before
    public void setUp() {
        // Called before any activity is built so the backend is in place; its return value is not
        // needed by this test.
        Backend.server();
        pref("id", "1");
    }

    @Test
    public void douyinShopIdGoesOnToTheDouyinAuthorisation() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EBTakeoutPermisstion.class)
                .putExtra("status", "3").putExtra("shop_name", "演示小馆");
        EBTakeoutPermisstion activity = Robolectric.buildActivity(EBTakeoutPermisstion.class, intent).setup().get();

        ((TextView) activity.findViewById(R.id.eb_edittext)).setText("   ");
        // The field holds only spaces, so the click must count it as empty: it shows the prompt
        // toast and starts nothing.
        activity.findViewById(R.id.eb_button).performClick();
        assertEquals("请输入门店ID，否则不能进行下一步哦！！", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity removes the intent it returns, so the call after the second click
        // sees only what that click started.
        assertNull(shadowOf(activity).getNextStartedActivity());

        ((TextView) activity.findViewById(R.id.eb_edittext)).setText(" dy888 ");
        activity.findViewById(R.id.eb_button).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TakeOutPermissionActivity.class.getName(), next.getComponent().getClassName());
        // The input " dy888 " must arrive trimmed as "dy888" under dy_shop_id, and the status
        // extra "3" must pass through unchanged.
        assertEquals("dy888", next.getStringExtra("dy_shop_id"));
        assertEquals("3", next.getStringExtra("status"));
        assertTrue(activity.isFinishing());

        // The forwarded Intent is used to build the next page, to check that it shows the title
        // for a shop ID passed this way.
        TakeOutPermissionActivity page = Robolectric.buildActivity(TakeOutPermissionActivity.class, next).setup().get();
        assertEquals("抖音授权页面", ((TextView) page.findViewById(R.id.title)).getText().toString());
    }

    /**
     * Writes the value through both x.app() and the Robolectric application, so the code under
     * test finds it whichever context it reads.
     */
    static void pref(String key, String value) {
        SharePreferenceUtil.setData(x.app(), key, value);
        SharePreferenceUtil.setData(RuntimeEnvironment.getApplication(), key, value);
    }

    /**
     * Polls for up to 10 s of wall time, advancing the main looper by 100 ms of virtual time each
     * round so posted callbacks run. It returns the first non-null result and throws
     * AssertionError on timeout. Boolean.FALSE counts as a result, so a condition must return null
     * for "not yet".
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

    /**
     * Returns null when there is no dialog, when it is not showing, or when it has no message
     * view, so it can serve directly as a waitFor condition.
     */
    static String dialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView m = d == null || !d.isShowing() ? null : (TextView) d.findViewById(android.R.id.message);
        return m == null ? null : m.getText().toString();
    }
}

