/*
 * Tests TakeOutDetailsActivity. It checks the display of a platform shop's fields, dish resync
 * after a confirmation dialog, and the two ways authorisation is cancelled: Meituan opens a web
 * page that deletes the row, and other platforms send the user to the after-sales screen. It also
 * checks the redirect to login on a rejected token. Each test seeds its own platform_shops row
 * with shop(), then start() builds the launching Intent from that row.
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
public class TakeOutDetailsActivityTest {
    /**
     * Stub backend that holds the seeded rows and is queried after each action.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = Backend.server();
        pref("token", server.loginDemo());
        pref("id", "1");
    }

    /** As TakeOutDetailsListActivity starts it: the tapped row as Gson JSON. */
    private TakeOutDetailsActivity start(JSONObject shop) {
        // Values are spliced in without escaping, so each field must be free of double quotes and
        // backslashes to keep the JSON valid; logo is always sent as an empty string.
        String details = "{\"id\":\"" + shop.getString("id") + "\",\"shop_name\":\"" + shop.getString("shop_name")
                + "\",\"user_name\":\"" + shop.getString("user_name") + "\",\"shop_address\":\"" + shop.getString("shop_address")
                + "\",\"serving_time\":\"" + shop.getString("serving_time") + "\",\"logo\":\"\",\"create_time\":\""
                + shop.getString("create_time") + "\",\"business_type\":\"" + shop.getString("business_type") + "\"}";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TakeOutDetailsActivity.class)
                .putExtra("details", details).putExtra("platform", shop.getString("platform"))
                .putExtra("dianmian_id", shop.getString("user_shop_id")).putExtra("dianmian", "演示小馆");
        return Robolectric.buildActivity(TakeOutDetailsActivity.class, intent).setup().get();
    }

    private JSONObject shop(String platform) {
        JSONObject ps = new JSONObject();
        ps.put("user_id", "1");
        ps.put("user_shop_id", "1");
        ps.put("platform", platform);
        // System.nanoTime gives each seeded row its own poi_id, for example "p" followed by the
        // current nanosecond count, so repeated calls do not produce the same store number.
        ps.put("poi_id", "p" + System.nanoTime());
        ps.put("user_name", "演示店主");
        ps.put("shop_name", "演示小馆(" + platform + ")");
        ps.put("create_time", "1700000000");
        ps.put("shop_address", "示例路1号");
        ps.put("serving_time", "10:00-22:00");
        ps.put("business_type", "已授权");
        // The returned object's id is read by start() and by the assertions, so the row that add
        // returns must carry its assigned id.
        return server.add("platform_shops", ps);
    }

    @Test
    public void showsTheShopAndResyncsItsDishes() throws Exception {
        JSONObject shop = shop("ele");
        TakeOutDetailsActivity activity = start(shop);
        assertEquals("演示小馆(ele)", ((TextView) activity.findViewById(R.id.shop_name)).getText().toString());
        // The raw platform code ele must be shown as a display name, and tv_platform_id must show
        // the row's id.
        assertEquals("淘宝闪购", ((TextView) activity.findViewById(R.id.platform)).getText().toString());
        assertEquals(shop.getString("id"), ((TextView) activity.findViewById(R.id.tv_platform_id)).getText().toString());
        assertEquals("10:00-22:00", ((TextView) activity.findViewById(R.id.serving_time)).getText().toString());

        activity.findViewById(R.id.food_synchronous).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Counted from the server right after the request: the success toast must name exactly
        // this number, so 3 ele rows for store 1 would expect 3 in the message.
        final int shops = server.list("platform_shops", "user_shop_id", "1", "platform", "ele").size();
        String toast = waitFor(new Callable<String>() {
            public String call() {
                String t = ShadowToast.getTextOfLatestToast();
                // Matched by prefix, because the count at the end of the message varies.
                return t != null && t.startsWith("菜品同步成功") ? t : null;
            }
        });
        assertEquals("菜品同步成功，已同步" + shops + "个平台店铺", toast);
        // The server must have stamped dishes_synced_at on the seeded row.
        assertNotNull(server.get("platform_shops", shop.getString("id")).getString("dishes_synced_at"));
    }

    @Test
    public void meituanAuthorisationIsCancelledInItsPage() throws Exception {
        JSONObject shop = shop("meituan");
        TakeOutDetailsActivity activity = start(shop);
        activity.findViewById(R.id.text).performClick();
        // For Meituan, the cancel view starts TakeOutUnOAuthActivity directly, with no dialog.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TakeOutUnOAuthActivity.class.getName(), next.getComponent().getClassName());

        TakeOutUnOAuthActivity page = Robolectric.buildActivity(TakeOutUnOAuthActivity.class, next).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.permission)).getLastLoadedUrl();
        // The loaded URL must begin with the server base URL, the unOAuth path, the row id and
        // platform=meituan; startsWith leaves room for further parameters.
        assertTrue(url, url.startsWith(server.url() + "index.php/API/Shop/meituan_unOAuth?waimai_shop_id=" + shop.getString("id") + "&platform=meituan"));
        // Fetches the URL from the stub server; the reply must contain the success title, and
        // afterwards the row must be gone.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<title>success</title>"));
        }
        assertNull(server.get("platform_shops", shop.getString("id")));
    }

    @Test
    public void otherPlatformsSendToServiceAndAStaleTokenToLogin() throws Exception {
        final TakeOutDetailsActivity activity = start(shop("jd"));
        activity.findViewById(R.id.text).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("net.fennotia.www.hcb_assistant.setting.SalesServiceActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // From here the stored token is rejected, so the next resync must end in LoginActivity.
        pref("token", "stale");
        activity.findViewById(R.id.food_synchronous).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The service intent was consumed above, so the first intent returned now is the login
        // one.
        Intent login = waitFor(new Callable<Intent>() {
            public Intent call() {
                return shadowOf(activity).getNextStartedActivity();
            }
        });
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }
    /**
     * Writes the value through x.app() and the Robolectric application alike.
     */
    static void pref(String key, String value) {
        SharePreferenceUtil.setData(x.app(), key, value);
        SharePreferenceUtil.setData(RuntimeEnvironment.getApplication(), key, value);
    }

    /**
     * Returns the first non-null condition value within 10 s, idling the main looper 100 ms per
     * round; otherwise it throws AssertionError.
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
     * Null unless a dialog is showing and has a message view.
     */
    static String dialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView m = d == null || !d.isShowing() ? null : (TextView) d.findViewById(android.R.id.message);
        return m == null ? null : m.getText().toString();
    }
}
