/*
 * Checks the store's printer list screen. After the stub server answers, one list shows the
 * store's own printers and the other its third-party printers, and their rows and buttons start
 * the expected next screens. A second test gives the screen a stale token and expects it to send
 * the user to login. setUp matches the other printer tests: the demo token goes into both
 * preference contexts and store "1" becomes the current store.
 */
package net.fennotia.www.hcb_assistant.takeout.printer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.fennotia.www.hcb_assistant.Backend;
import net.fennotia.www.hcb_assistant.LoginActivity;
import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.common.Contant;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.takeout.SelectPrinterTypeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import hcbserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AddPrinterListActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Backend.server();
        pref("token", server.loginDemo());
        Contant.USER_SHOP_ID = "1";
    }

    @Test
    public void showsTheStoresOwnAndThirdPartyPrintersAndOpensOne() throws Exception {
        // as HomeActivity starts it for the store in Contant.USER_SHOP_ID
        final AddPrinterListActivity activity = Robolectric.buildActivity(AddPrinterListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddPrinterListActivity.class)).setup().get();
        final RecyclerView own = activity.findViewById(R.id.kitchen_printer_recyclerview);
        final RecyclerView third = activity.findViewById(R.id.kitchen_printer_recyclerview2);
        // Rows are filled asynchronously after both replies arrive, so the wait is on child views
        // in both lists rather than on adapter data.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return own.getChildCount() >= 1 && third.getChildCount() >= 1 ? true : null;
            }
        });
        // Row 0 of each list holds a fixed stub record: own printer W20240001 reported online, and
        // third-party printer 918500001 offline, each with its brand label.
        assertEquals("打印机编号：W20240001", text(own, 0, R.id.ketchen_printer_id));
        assertEquals("已连接", text(own, 0, R.id.ketchen_printer_status));
        assertEquals("冲单王打印机", text(own, 0, R.id.printer_type));
        assertEquals("打印机编号：918500001", text(third, 0, R.id.ketchen_printer_id));
        assertEquals("离线中", text(third, 0, R.id.ketchen_printer_status));
        assertEquals("飞鹅打印机", text(third, 0, R.id.printer_type));

        // A third-party row's settings button passes its data in a Bundle extra named "bundle":
        // tag "1", the printer's key and its platform filter "12".
        third.getChildAt(0).findViewById(R.id.ketchen_printer_settings).performClick();
        // getNextStartedActivity removes the intent it returns, so the next call below sees only
        // the activity started by the add button.
        Bundle b = shadowOf(activity).getNextStartedActivity().getBundleExtra("bundle");
        assertEquals("1", b.getString("tag"));
        assertEquals("fe12ab34", b.getString("printer_key"));
        assertEquals("12", b.getString("platform_filter"));

        activity.findViewById(R.id.add_kitchen_printer).performClick();
        assertEquals(SelectPrinterTypeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aStaleTokenSendsTheUserToLogin() throws Exception {
        pref("token", "stale");
        final AddPrinterListActivity activity = Robolectric.buildActivity(AddPrinterListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddPrinterListActivity.class)).setup().get();
        // Until the reply to the stale token arrives, nothing has been started, so this returns
        // null and keeps polling until the first started intent appears.
        Intent login = waitFor(new Callable<Intent>() {
            public Intent call() {
                return shadowOf(activity).getNextStartedActivity();
            }
        });
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    /**
     * Reads a TextView from the row at that child index; the child index matches the adapter
     * position only while the list has not scrolled.
     */
    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** The app reads its settings through x.app() (the first test's Application) or its own context: set both. */
    static void pref(String key, String value) {
        SharePreferenceUtil.setData(RuntimeEnvironment.getApplication(), key, value);
        SharePreferenceUtil.setData(org.xutils.x.app(), key, value);
    }

    /**
     * Polls for up to 10 seconds of wall time, running 100 ms of main-looper time per round. Any
     * non-null result ends the wait and is returned, so conditions yield null, not false, while
     * not yet met.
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
}
