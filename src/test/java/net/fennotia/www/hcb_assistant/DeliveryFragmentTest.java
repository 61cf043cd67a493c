/*
 * Checks that clicking the delivery tab loads the first store's delivery URL in the web view and
 * shows that store's name as the title. The demo user is logged in on the StubServer, phone and
 * token are saved to prefs, HomeActivity is built, and the test then polls until the web view has
 * loaded a URL.
 */
package net.fennotia.www.hcb_assistant;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import hcbserver.StubServer;

/** The delivery tab (rb_efficiency of HomeActivity): the first store's delivery page. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryFragmentTest {

    @Test
    public void showsTheFirstStoresDeliveryPage() throws Exception {
        StubServer server = Backend.server();
        String token = server.loginDemo();
        // Phone and token are saved before HomeActivity is built, so it starts already logged in.
        pref("phone", server.demoPhone());
        pref("token", token);
        // The expected store is the first one the server lists for the demo user; the screen must
        // pick the same one.
        JSONObject store = server.list("stores", "user_id", server.userByPhone(server.demoPhone()).getString("id")).get(0);
        final Activity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup().get();
        home.findViewById(R.id.rb_efficiency).performClick();
        // The page loads only after asynchronous requests, so the check polls until the web view
        // exists and has a loaded URL.
        final WebView web = waitFor(new Callable<WebView>() {
            public WebView call() {
                WebView w = home.findViewById(R.id.invite_webview);
                return w != null && shadowOf(w).getLastLoadedUrl() != null ? w : null;
            }
        });
        // The URL is the delivery_url format filled with the login token and the store's id.
        assertEquals(home.getString(R.string.delivery_url, token, store.getString("id")), shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(store.getString("shop_name"), ((TextView) home.findViewById(R.id.title_text)).getText().toString());
    }

    /** The app reads prefs through x.app() (the first test's Application) and through the current one. */
    private static void pref(String key, String value) {
        // Written to both contexts because they can be different Application objects.
        net.fennotia.www.hcb_assistant.common.SharePreferenceUtil.setData(org.xutils.x.app(), key, value);
        net.fennotia.www.hcb_assistant.common.SharePreferenceUtil.setData(RuntimeEnvironment.getApplication(), key, value);
    }

    private static <T> T waitFor(Callable<T> condition) throws Exception {
        // Polls for up to 10 seconds, running the main looper's queued work before each check and
        // sleeping 20 ms after a null; returns the first non-null answer, else throws
        // AssertionError.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            T v = condition.call();
            if (v != null) return v;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
