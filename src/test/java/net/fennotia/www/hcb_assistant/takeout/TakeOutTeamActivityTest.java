/*
 * Checks the store hub, TakeOutTeamActivity, against the stub backend. The tests cover four
 * things: the hub shows the store name and its team list; each settings row starts the expected
 * screen with store id "1"; the auto-print switch saves through its endpoint; an unknown token
 * sends the user to login. setUp logs in the demo user and saves the token and user id "1" to both
 * application contexts. open starts the hub for store "1" and blocks until the shop name and the
 * team list have both filled in, so every test that uses it starts from a loaded screen. waitFor
 * steps the main looper while background requests finish.
 */
package net.fennotia.www.hcb_assistant.takeout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.fennotia.www.hcb_assistant.Backend;
import net.fennotia.www.hcb_assistant.CustomTemplateWebview;
import net.fennotia.www.hcb_assistant.LoginActivity;
import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.WaimaiCardActivity;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.marketing.PrintAdvertisingActivity;
import net.fennotia.www.hcb_assistant.marketing.RedMoneyOpenActivity;
import net.fennotia.www.hcb_assistant.takeout.aidl.AidlActivity;
import net.fennotia.www.hcb_assistant.takeout.bluetooth.NewBluetoothActivity;
import net.fennotia.www.hcb_assistant.takeout.comment.RatingsTplActivity;
import net.fennotia.www.hcb_assistant.takeout.cost.CostManagerActivity;
import net.fennotia.www.hcb_assistant.takeout.cost.DistrictsFoodActivity;
import net.fennotia.www.hcb_assistant.takeout.liftingefficiency.LiftingEfficiencyActivity;
import net.fennotia.www.hcb_assistant.takeout.printer.AddPrinterListActivity;
import net.fennotia.www.hcb_assistant.takeout.seetting.AdvanceOrderTimeSetingActivity;
import net.fennotia.www.hcb_assistant.takeout.seetting.PrintNotificationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.xutils.x;

import java.time.Duration;
import java.util.concurrent.Callable;

import hcbserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TakeOutTeamActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Backend.server();
        pref("token", server.loginDemo());
        pref("id", "1");
    }

    /**
     * The extras are those of a waimai store "1" whose creator is user "1", with isUserID set. The
     * hub is only returned once the conditions below hold.
     */
    private TakeOutTeamActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TakeOutTeamActivity.class)
                .putExtra("status", "waimai").putExtra("user_shop_id", "1").putExtra("create_user_id", "1").putExtra("isUserID", true);
        final TakeOutTeamActivity activity = Robolectric.buildActivity(TakeOutTeamActivity.class, intent).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Returning null instead of false keeps waitFor polling. More than one item is
                // required because even a store with no team members shows the owner row and the
                // invite cell, which makes two.
                return ((TextView) activity.findViewById(R.id.text_shop_name)).getText().length() > 0
                        && ((RecyclerView) activity.findViewById(R.id.recycler)).getAdapter().getItemCount() > 1 ? true : null;
            }
        });
        return activity;
    }

    @Test
    public void hubShowsTheStoreAndItsTeam() throws Exception {
        TakeOutTeamActivity activity = open();
        // The name must match the stores row and also the static field
        // TakeOutTeamActivity.shop_name, which the hub sets as well as the text view.
        assertEquals(server.get("stores", "1").getString("shop_name"), ((TextView) activity.findViewById(R.id.text_shop_name)).getText().toString());
        assertEquals(server.get("stores", "1").getString("shop_name"), TakeOutTeamActivity.shop_name);
        // the owner, each team member, then the invite cell
        int members = 1 + server.list("shop_team", "user_shop_id", "1").size();
        assertEquals(members + 1, ((RecyclerView) activity.findViewById(R.id.recycler)).getAdapter().getItemCount());
    }

    @Test
    public void rowsStartTheirScreens() throws Exception {
        TakeOutTeamActivity activity = open();
        ShadowActivity shadow = shadowOf(activity);
        // Each pair holds a clickable view id and the activity class that click must start. The
        // order of the pairs doesn't matter because each loop pass consumes its own intent.
        Object[][] rows = {
                {R.id.printer_wifi, AddPrinterListActivity.class},
                {R.id.printer_blue, NewBluetoothActivity.class},
                {R.id.printer_aidl, AidlActivity.class},
                {R.id.dishessort, DishesSortActivity.class},
                {R.id.costmanager, CostManagerActivity.class},
                {R.id.districts_food, DistrictsFoodActivity.class},
                {R.id.districts_food_name, SelectDistrictsFoodNameActivity.class},
                {R.id.dianpu_ad, PrintAdvertisingActivity.class},
                {R.id.reeassurance_card, WaimaiCardActivity.class},
                {R.id.custom_template_RL, CustomTemplateWebview.class},
                {R.id.lifting_efficiency_relative, LiftingEfficiencyActivity.class},
                {R.id.bad_review_warning_relativelayout, BadReviewWarningActivity.class},
                {R.id.print_notification, PrintNotificationActivity.class},
                {R.id.print_delay_setting, AdvanceOrderTimeSetingActivity.class},
                {R.id.build_new_shop, AddTakeOutNameActivity.class},
        };
        for (Object[] row : rows) {
            activity.findViewById((Integer) row[0]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // intent started by its own click.
            Intent next = shadow.getNextStartedActivity();
            assertEquals(((Class<?>) row[1]).getName(), next.getComponent().getClassName());
            // Screens receive the store id under different extra names. The first non-null of
            // user_shop_id, bt_shop_id and safecard_shop_id must be "1", and rows that pass none
            // of them are checked only for their target class.
            String shop = next.getStringExtra("user_shop_id") != null ? next.getStringExtra("user_shop_id")
                    : next.getStringExtra("bt_shop_id") != null ? next.getStringExtra("bt_shop_id") : next.getStringExtra("safecard_shop_id");
            if (shop != null) assertEquals("1", shop);
        }
        // the reply templates open to be copied, as from the reviews page
        activity.findViewById(R.id.relpy_relativelayout).performClick();
        Intent next = shadow.getNextStartedActivity();
        assertEquals(RatingsTplActivity.class.getName(), next.getComponent().getClassName());
        // Opened from the hub, the templates screen gets an empty store id rather than "1".
        assertEquals("", next.getStringExtra("user_shop_id"));
        activity.findViewById(R.id.marketing_relativelayout).performClick();
        next = shadow.getNextStartedActivity();
        assertEquals(RedMoneyOpenActivity.class.getName(), next.getComponent().getClassName());
        // The pid extra must be the id of a packages row on the server whose name matches the one
        // expected for this marketing screen.
        assertEquals("红包营销", server.get("packages", next.getStringExtra("pid")).getString("name"));
    }

    @Test
    public void autoPrintSwitchSavesThroughItsEndpoint() throws Exception {
        TakeOutTeamActivity activity = open();
        // The switch is clicked only after the hub's GET for the auto-print state has reached the
        // server and a further 300 ms of looper time has run, so the click acts on the loaded
        // state.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.calls.contains("GET /index.php/API/Waimai/userShopAutoPrint") ? true : null;
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        activity.findViewById(R.id.switch_autoprint).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // server.get can return null before the first save, so the row is checked for null
                // before auto_print is compared with "1".
                return server.get("home_store_settings", "1") != null && "1".equals(server.get("home_store_settings", "1").getString("auto_print")) ? true : null;
            }
        });
    }

    @Test
    public void staleTokenGoesToLogin() throws Exception {
        // The server does not know this token. The hub must respond by starting LoginActivity and
        // finishing itself.
        pref("token", "stale");
        // Only user_shop_id is passed, so this path doesn't depend on the other extras that open
        // uses.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TakeOutTeamActivity.class).putExtra("user_shop_id", "1");
        final TakeOutTeamActivity activity = Robolectric.buildActivity(TakeOutTeamActivity.class, intent).setup().get();
        // Polls until the hub has started some activity, then returns that intent for the class
        // check.
        Intent next = waitFor(new Callable<Intent>() {
            public Intent call() {
                return shadowOf(activity).getNextStartedActivity();
            }
        });
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /**
     * Writes the key to both application contexts, since the app reads settings through x.app() or
     * its own context.
     */
    static void pref(String key, String value) {
        SharePreferenceUtil.setData(x.app(), key, value);
        SharePreferenceUtil.setData(RuntimeEnvironment.getApplication(), key, value);
    }

    /**
     * Waits up to 10 seconds, stepping the main looper by 100 ms and then sleeping 20 ms, until
     * the condition returns non-null. On timeout it throws AssertionError.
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
