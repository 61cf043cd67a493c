/*
 * Tests LiftingEfficiencyActivity, which lists a store's dishes with their remarks and lets the
 * user edit a remark through an input dialog. The test clears dish 1's remark on the server and
 * waits for seven rows. It checks that an empty remark shows a placeholder and a set one shows its
 * text. It then saves a new remark through the dialog, polls the server until it is stored and
 * clears it again.
 */
package net.fennotia.www.hcb_assistant.takeout.liftingefficiency;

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

import android.app.AlertDialog;

import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LiftingEfficiencyActivityTest {
    private StubServer server;

    /**
     * Idles the main looper in 100 ms steps until the condition yields something other than null
     * or false, for up to 20 seconds, without failing on timeout.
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
    public void showsDishRemarksAndSavesANewOne() throws Exception {
        // Clearing dish 1's remark makes the first row take the empty-remark display.
        server.get("dishes", "1").put("remark", "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiftingEfficiencyActivity.class)
                .putExtra("user_shop_id", "1").putExtra("dianname", "演示小馆");
        final LiftingEfficiencyActivity activity = Robolectric.buildActivity(LiftingEfficiencyActivity.class, intent).setup().get();
        final ListView lv = activity.findViewById(R.id.lv);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Position 0 is already a dish, so this adapter has no header row, unlike the cost
                // list's.
                return lv.getAdapter().getCount() == 7;
            }
        });
        View first = lv.getAdapter().getView(0, null, lv);
        assertEquals("麻辣烫", ((TextView) first.findViewById(R.id.name)).getText().toString());
        // An empty remark is shown as the placeholder text, not as a blank view.
        assertEquals("空", ((TextView) first.findViewById(R.id.tv_emptey)).getText().toString());
        // The second row's dish keeps its remark, which is shown as it stands.
        assertEquals("少辣", ((TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.tv_emptey)).getText().toString());

        // The row's iv_update_cost button opens the input dialog for this dish's remark.
        first.findViewById(R.id.iv_update_cost).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtInput)).setText("招牌麻辣烫");
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Saving is asynchronous, so the server record is polled before the assert.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "招牌麻辣烫".equals(server.get("dishes", "1").getString("remark"));
            }
        });
        assertEquals("招牌麻辣烫", server.get("dishes", "1").getString("remark"));
        // Resets the remark to empty, the value this test set at its start.
        server.get("dishes", "1").put("remark", "");
    }
}
