/*
 * Tests that SelectDistrictsFoodNameActivity lists the store's partition names from the backend
 * and saves a rename to the server's shop_box_alias table. It submits an empty name first and
 * checks that the stored value stays as it was, then submits a new name and waits for the list to
 * show it. At the end it writes the original name back into the row that list() returns.
 */
package net.fennotia.www.hcb_assistant.takeout;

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
import org.xutils.x;

import java.util.concurrent.Callable;

import hcbserver.StubServer;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SelectDistrictsFoodNameActivityTest {
    private StubServer server;

    /**
     * Keeps polling while the value is null or Boolean.FALSE, for up to 20 s, and returns the last
     * value without throwing. A timeout on the five-row wait is therefore caught only by the
     * assertions after it.
     */
    static <T> T waitFor(Callable<T> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        T v = condition.call();
        while ((v == null || Boolean.FALSE.equals(v)) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
            v = condition.call();
        }
        return v;
    }

    @Before
    public void setUp() {
        server = Backend.server();
        String token = server.loginDemo();
        // the app reads the token through x.app() (the first test's application) and its own context
        SharePreferenceUtil.setData(org.xutils.x.app(), "token", token);
        SharePreferenceUtil.setData(RuntimeEnvironment.getApplication(), "token", token);
    }
    @Test
    public void listsThePartitionNamesAndRenamesOne() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectDistrictsFoodNameActivity.class).putExtra("user_shop_id", "1");
        final SelectDistrictsFoodNameActivity activity = Robolectric.buildActivity(SelectDistrictsFoodNameActivity.class, intent).setup().get();
        final ListView lv = activity.findViewById(R.id.listview);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The adapter is read without a null check, so it must already be attached when
                // setup() returns; a null adapter would throw NullPointerException out of waitFor.
                return lv.getAdapter().getCount() == 5;
            }
        });
        // getView(1, null, lv) inflates a fresh row for position 1 without any layout, so it reads
        // the adapter's data directly.
        assertEquals("荤菜区", ((TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.tv_name)).getText().toString());
        // Clicking position 1 opens the rename dialog, which is then taken as the latest dialog.
        lv.performItemClick(null, 1, 1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtInput)).setText("");
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // idle() runs the work already queued on the main looper, after which the stored alias
        // must still hold the old name.
        shadowOf(Looper.getMainLooper()).idle();
        // The row with alias surplus is the one shown at position 1, as the name asserted above
        // shows.
        assertEquals("荤菜区", server.list("shop_box_alias", "alias", "surplus").get(0).getString("value"));

        lv.performItemClick(null, 1, 1);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtInput)).setText("荤菜架");
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The rename round-trips through the server, so the test waits until position 1 of the
        // refreshed list shows the new name.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "荤菜架".equals(((TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.tv_name)).getText().toString());
            }
        });
        assertEquals("荤菜架", server.list("shop_box_alias", "alias", "surplus").get(0).getString("value"));
        // Writes the original name back into the row object returned by list(), matching the value
        // the first assertion expects.
        server.list("shop_box_alias", "alias", "surplus").get(0).put("value", "荤菜区");
    }
}
