/*
 * Tests CostManagerActivity for store 1 against the server from Backend.server(), reading and
 * changing that server's records directly. The first test clears one dish's cost and waits for the
 * list to fill. It checks the header values and that the dish without a cost sorts first. It then
 * saves a new cost through the edit dialog, saves a package fee and checks the dish weight sent
 * with it. The second test stores an unknown token and expects LoginActivity to be started.
 * waitFor drives the main looper until a condition yields a value, so asynchronous replies are
 * applied before the assertions.
 */
package net.fennotia.www.hcb_assistant.takeout.cost;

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
public class CostManagerActivityTest {
    private StubServer server;

    /**
     * Calls condition once before idling. While the result is null or Boolean.FALSE, it idles the
     * main looper in 100 ms steps, sleeps 20 ms and calls again, for up to 20 seconds. Unlike
     * idleUntil, it returns the last value instead of throwing on timeout, so a caller that needs
     * success must assert on what comes back or on the state afterwards. A Callable<Intent> that
     * sees nothing started in time, for example, yields null.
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
    /**
     * Opens the activity as its callers would, with the store id and store name extras.
     */
    private CostManagerActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CostManagerActivity.class);
        intent.putExtra("user_shop_id", "1");
        intent.putExtra("dianname", "演示小馆");
        return Robolectric.buildActivity(CostManagerActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheCostSettingsAndDishesAndSavesADishCost() throws Exception {
        // Sets dish 6's cost to "0" on the server before opening, so it counts as a dish without a
        // cost and should be listed first.
        server.get("dishes", "6").put("cost", "0");
        final CostManagerActivity activity = open();
        final ListView lv = activity.findViewById(R.id.lv);
        // The count includes the header row at position 0, so eight entries means seven dishes.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return lv.getAdapter().getCount() == 8;
            }
        });
        assertEquals("200.00克/份", ((TextView) activity.findViewById(R.id.dish_weight)).getText().toString());
        assertEquals("1元", ((TextView) activity.findViewById(R.id.package_fee)).getText().toString());
        // a dish without a cost comes first (after the header row)
        View first = lv.getAdapter().getView(1, null, lv);
        assertEquals("毛肚", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        first.findViewById(R.id.tv_update).performClick();
        // getLatestDialog returns the most recently shown dialog, here the one that tv_update
        // opened.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtInput)).setText("8.5");
        // Saving is asynchronous, so the server record is polled rather than read at once.
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "8.5".equals(server.get("dishes", "6").getString("cost"));
            }
        });
        // Asserted again because waitFor does not fail when it times out.
        assertEquals("8.5", server.get("dishes", "6").getString("cost"));

        // saving the package fee sends the dish weight that the header shows
        activity.findViewById(R.id.iv_package_fee).performClick();
        // The package-fee button opens a new input dialog, which replaces the earlier one as the
        // latest.
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtInput)).setText("2");
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "2".equals(server.get("shop_cost_config", "1").getString("package_fee"));
            }
        });
        // The saved dish_weight is the string "0.40", not the "200.00" text shown in the header,
        // so this pins the exact form the activity sends.
        assertEquals("0.40", server.get("shop_cost_config", "1").getString("dish_weight"));
    }

    @Test
    public void anUnknownTokenSendsTheUserToLogin() throws Exception {
        // Both stores the app reads from get the unknown token, so neither still holds the valid
        // one from setUp.
        SharePreferenceUtil.setData(org.xutils.x.app(), "token", "not-a-token");
        SharePreferenceUtil.setData(RuntimeEnvironment.getApplication(), "token", "not-a-token");
        final CostManagerActivity activity = open();
        // Stops at the first recorded activity start, which must be LoginActivity.
        Intent next = waitFor(new Callable<Intent>() {
            public Intent call() {
                return shadowOf(activity).getNextStartedActivity();
            }
        });
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
