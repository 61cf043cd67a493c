/*
 * Tests TakeOutDetailsListActivity, which lists one store's shops on a given platform, opens a
 * shop's details, and starts binding a further shop when the isUserID extra allows it. start()
 * builds the Intent with the platform, store ID, store name and that flag. The first test checks
 * the list against the server's platform_shops rows and follows both navigations. The second
 * checks that without the flag only a no-permission dialog appears.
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
public class TakeOutDetailsListActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Backend.server();
        pref("token", server.loginDemo());
        pref("id", "1");
    }

    /**
     * isUserID decides whether binding is allowed; false must give only a dialog.
     */
    private TakeOutDetailsListActivity start(String platform, boolean isUserID) {
        // as IndexAdapter starts it from a store card's platform icon
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TakeOutDetailsListActivity.class)
                .putExtra("platform", platform).putExtra("dianmian_id", "1").putExtra("dianmian", "演示小馆")
                .putExtra("isUserID", isUserID);
        return Robolectric.buildActivity(TakeOutDetailsListActivity.class, intent).setup().get();
    }

    @Test
    public void listsTheStoresShopsOnThePlatformAndBindsASecondOne() throws Exception {
        final TakeOutDetailsListActivity activity = start("meituan", true);
        final ListView list = activity.findViewById(R.id.list_details);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // null rather than false is returned while empty, because waitFor stops on any
                // non-null value.
                return list.getAdapter() != null && list.getAdapter().getCount() > 0 ? true : null;
            }
        });
        // The row count must equal the server's meituan rows for store 1, so rows seeded by other
        // tests on the same server would count too.
        assertEquals(server.list("platform_shops", "user_shop_id", "1", "platform", "meituan").size(), list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("演示小馆(美团)", ((TextView) row.findViewById(R.id.details_list_shop_name)).getText().toString());
        // The Meituan row shows its delivery label in plateform_textview.
        assertEquals("美团配送", ((TextView) row.findViewById(R.id.plateform_textview)).getText().toString());

        // Clicking row 0 must open TakeOutDetailsActivity with the row serialised as JSON in the
        // details extra.
        list.performItemClick(row, 0, 0);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(TakeOutDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertTrue(details.getStringExtra("details").contains("\"shop_name\":\"演示小馆(美团)\""));

        activity.findViewById(R.id.bind_fudian).performClick();
        Intent bind = shadowOf(activity).getNextStartedActivity();
        assertEquals(TakeOutPermissionActivity.class.getName(), bind.getComponent().getClassName());
        // Binding must start TakeOutPermissionActivity with status "2" and the store name taken
        // from the dianmian extra.
        assertEquals("2", bind.getStringExtra("status"));
        assertEquals("演示小馆", bind.getStringExtra("shop_name"));
    }

    @Test
    public void withoutTheRightToBindOnlyADialogShows() throws Exception {
        TakeOutDetailsListActivity activity = start("jd", false);
        activity.findViewById(R.id.bind_fudian).performClick();
        // With isUserID false, the dialog shows synchronously on click and no activity is started.
        assertEquals("您没权限绑定此店面", dialogMessage());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
    /**
     * Stores the value through both contexts so whichever one the app reads has it.
     */
    static void pref(String key, String value) {
        SharePreferenceUtil.setData(x.app(), key, value);
        SharePreferenceUtil.setData(RuntimeEnvironment.getApplication(), key, value);
    }

    /**
     * Polls for up to 10 s, idling the main looper 100 ms each round, and throws AssertionError if
     * no non-null value arrives.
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
     * Returns the showing dialog's message, or null when there is none.
     */
    static String dialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView m = d == null || !d.isShowing() ? null : (TextView) d.findViewById(android.R.id.message);
        return m == null ? null : m.getText().toString();
    }
}
