/*
 * Runs TakeOutPermissionActivity under Robolectric against the stub backend. It checks that the
 * status extra decides what the screen shows first and which authorization URL the WebView loads,
 * and that opening that URL binds the named store on the server. setUp logs in the demo user and
 * saves the token and user id "1" before any activity starts, because the built URLs carry both.
 * start and fetch work as a pair: start opens the screen and reads the URL the WebView was given,
 * then fetch requests that URL directly, doing the WebView's part, and the server tables are
 * checked afterwards. The third test registers this object with the default EventBus so that
 * onBound records the bind event posted when the activity is destroyed.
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
public class TakeOutPermissionActivityTest {
    private StubServer server;
    private String token;
    /**
     * Set only by onBound, to the event's name and type joined by "/". It stays null until an
     * event arrives, so the final assertion fails if none is posted.
     */
    private Object bound;

    @Before
    public void setUp() {
        server = Backend.server();
        token = server.loginDemo();
        pref("token", token);
        pref("id", "1");
    }

    /**
     * The status extra picks the platform page, and setup() runs create, start and resume, so the
     * WebView or chooser is in place when this returns.
     */
    private TakeOutPermissionActivity start(String status, String shopName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TakeOutPermissionActivity.class)
                .putExtra("status", status).putExtra("shop_name", shopName);
        return Robolectric.buildActivity(TakeOutPermissionActivity.class, intent).setup().get();
    }

    private static String fetch(String url) throws Exception {
        // URI.toASCIIString percent-encodes non-ASCII characters, such as a Chinese shop name in
        // the query, before URL opens the connection. The whole body is read and decoded as UTF-8.
        try (InputStream in = new URL(new java.net.URI(url).toASCIIString()).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @org.greenrobot.eventbus.Subscribe
    public void onBound(net.fennotia.www.hcb_assistant.eventbus.BindStoreEventBus e) {
        bound = e.name + "/" + e.type;
    }

    @Test
    public void elePageIsBuiltForTheStoreAndBindsIt() throws Exception {
        // Status "1" selects the page whose title is checked next. The expected URL holds the shop
        // name unencoded, followed by the user id and token saved in setUp.
        TakeOutPermissionActivity activity = start("1", "新开小店");
        assertEquals("淘宝闪购授权页面", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        String url = shadowOf((WebView) activity.findViewById(R.id.permission)).getLastLoadedUrl();
        assertEquals(server.url() + "index.php/API/Shop/ele_OAuth?shop_name=新开小店&user_id=1&token=" + token, url);

        // what the platform page answers when the WebView opens it: the store is made and bound
        assertTrue(fetch(url).contains("<title>success</title>"));
        // Exactly one store for user 1 under this name, and exactly one platform_shops row linking
        // that store's id to the "ele" platform, show that the fetch created and bound the store
        // once.
        List<JSONObject> stores = server.list("stores", "user_id", "1", "shop_name", "新开小店");
        assertEquals(1, stores.size());
        assertEquals(1, server.list("platform_shops", "user_shop_id", stores.get(0).getString("id"), "platform", "ele").size());
    }

    @Test
    public void aNameWithQuerySignsIsBoundWhole() throws Exception {
        // The name holds &, + and %, which would split or change a query string if inserted raw.
        // Finding the store under the exact name shows the name reached the server whole.
        TakeOutPermissionActivity activity = start("1", "A&B+C 50%");
        String url = shadowOf((WebView) activity.findViewById(R.id.permission)).getLastLoadedUrl();
        assertTrue(fetch(url).contains("<title>success</title>"));
        assertEquals(1, server.list("stores", "user_id", "1", "shop_name", "A&B+C 50%").size());
    }

    @Test
    public void meituanAsksTheDeliveryModeFirstAndPostsTheBindingOnClose() throws Exception {
        // Registered before the activity starts so the event posted on destroy is caught. The
        // finally block unregisters so that this instance gets no events from later tests.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), TakeOutPermissionActivity.class)
                    .putExtra("status", "2").putExtra("shop_name", "演示小馆");
            // The controller is kept here, unlike in start, so the activity can be driven through
            // pause, stop and destroy at the end.
            org.robolectric.android.controller.ActivityController<TakeOutPermissionActivity> controller =
                    Robolectric.buildActivity(TakeOutPermissionActivity.class, intent).setup();
            TakeOutPermissionActivity activity = controller.get();
            WebView web = activity.findViewById(R.id.permission);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.choose_select_meituan_linearlayout).getVisibility());
            // With status "2", the delivery-mode chooser is visible and nothing has been loaded
            // until a choice is made.
            assertNull(shadowOf(web).getLastLoadedUrl());

            // Choosing the other-platform option shows the WebView and loads the OAuth URL with
            // business_type=1. Only the start and end of the URL are checked, so the encoding of
            // the name in the middle is left open.
            activity.findViewById(R.id.other_platform_linearlayout).performClick();
            assertEquals(View.VISIBLE, web.getVisibility());
            String url = shadowOf(web).getLastLoadedUrl();
            assertTrue(url, url.startsWith(server.url() + "index.php/API/Shop/meituan_OAuth?shop_name="));
            assertTrue(url, url.endsWith("&token=" + token + "&business_type=1"));

            // Back only finishes the activity. The bind event arrives once destroy runs, which is
            // why the assertion on bound comes after the lifecycle calls.
            activity.findViewById(R.id.back).performClick();
            assertTrue(activity.isFinishing());
            controller.pause().stop().destroy();
            assertEquals("演示小馆/meituan", bound);
        } finally {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Writes the same key to the xUtils application and to the Robolectric application, since the
     * app may read settings through either one.
     */
    static void pref(String key, String value) {
        SharePreferenceUtil.setData(x.app(), key, value);
        SharePreferenceUtil.setData(RuntimeEnvironment.getApplication(), key, value);
    }

    /**
     * Polls for up to 10 seconds. Each round advances the main looper by 100 ms of simulated time
     * so posted callbacks run, then sleeps 20 ms of real time so background network threads can
     * answer. Only a non-null value ends the wait, so Boolean conditions return null rather than
     * false to keep polling.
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
     * Returns the text of the android.R.id.message view of the latest dialog, but only while that
     * dialog is showing. It returns null when there is no dialog, when the dialog was dismissed,
     * or when the dialog has no such view.
     */
    static String dialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView m = d == null || !d.isShowing() ? null : (TextView) d.findViewById(android.R.id.message);
        return m == null ? null : m.getText().toString();
    }
}

