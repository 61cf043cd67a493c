/*
 * Tests JDPermissionActivity's submission of a JD store number for store 1. An empty field must
 * give a prompt toast. A new number must show a confirmation dialog and create exactly one
 * matching platform_shops row on the stub server, and the same number again must be refused with a
 * toast. setUp logs in and stores the token and id through pref, and the static helpers below
 * handle preferences, polling and reading the dialog.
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
public class JDPermissionActivityTest {
    /**
     * Used both to log in and to inspect the platform_shops table after the submit.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = Backend.server();
        pref("token", server.loginDemo());
        pref("id", "1");
    }

    @Test
    public void jdStoreNumberIsSentAndBoundToTheStore() throws Exception {
        // as TakeOutDetailsListActivity starts it for a second JD shop of store 1
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JDPermissionActivity.class)
                .putExtra("user_shop_id", "1").putExtra("shop_name", "演示小馆");
        JDPermissionActivity activity = Robolectric.buildActivity(JDPermissionActivity.class, intent).setup().get();

        // With the field empty, the prompt toast appears synchronously on click, so no waiting is
        // needed.
        activity.findViewById(R.id.jd_button).performClick();
        assertEquals("请输入京东门店编号", ShadowToast.getTextOfLatestToast());

        ((TextView) activity.findViewById(R.id.jd_shop_id)).setText("JD7001");
        activity.findViewById(R.id.jd_button).performClick();
        // Submission is asynchronous; waitFor pumps the main looper until a showing dialog's
        // message can be read.
        String message = waitFor(new Callable<String>() {
            public String call() {
                return dialogMessage();
            }
        });
        assertEquals("已提交京东授权申请，客服将尽快为您完成授权", message);
        // list filters by key/value pairs; exactly one row must match store 1, platform jd and
        // number JD7001, so a missing or duplicated record fails.
        assertEquals(1, server.list("platform_shops", "user_shop_id", "1", "platform", "jd", "poi_id", "JD7001").size());

        // the same JD store a second time is refused by the server
        JDPermissionActivity again = Robolectric.buildActivity(JDPermissionActivity.class, intent).setup().get();
        ((TextView) again.findViewById(R.id.jd_shop_id)).setText("JD7001");
        again.findViewById(R.id.jd_button).performClick();
        assertEquals("该京东门店已绑定", waitFor(new Callable<String>() {
            public String call() {
                // The condition accepts only the exact refusal text, because until the reply
                // arrives the latest toast is still the empty-field prompt from the first
                // activity.
                return "该京东门店已绑定".equals(ShadowToast.getTextOfLatestToast()) ? ShadowToast.getTextOfLatestToast() : null;
            }
        }));
    }

    /**
     * Stores the value through both x.app() and the Robolectric application so either context sees
     * it.
     */
    static void pref(String key, String value) {
        SharePreferenceUtil.setData(x.app(), key, value);
        SharePreferenceUtil.setData(RuntimeEnvironment.getApplication(), key, value);
    }

    /**
     * Waits up to 10 s, running 100 ms of main-looper time each round, and returns the first
     * non-null value; a timeout throws AssertionError.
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
     * Yields the latest dialog's message text only while it is showing, otherwise null, so waitFor
     * keeps polling.
     */
    static String dialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView m = d == null || !d.isShowing() ? null : (TextView) d.findViewById(android.R.id.message);
        return m == null ? null : m.getText().toString();
    }
}

