/*
 * Drives HomeActivity and the screens it starts against the stub server, which holds users,
 * stores, orders, dishes, announcements and store accounts. setUp logs in the demo user and writes
 * the token, phone and id "1" into preferences before any activity is built, so open() must come
 * after those writes. Each test derives its expected values from the server's own records, for
 * example the first store whose user_id is "1". It then polls the view tree with waitFor, texts
 * and find until the matching content appears. Tests that change server records put them back,
 * where the test restores them at all.
 */
package net.fennotia.www.hcb_assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;

import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.common.Contant;
import net.fennotia.www.hcb_assistant.takeout.TakeOutPermissionActivity;
import net.fennotia.www.hcb_assistant.takeout.TakeOutTeamActivity;
import net.fennotia.www.hcb_assistant.takeout.order.TakeOutOrdersActivity;
import net.fennotia.www.hcb_assistant.takeout.printer.AddPrinterListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.xutils.x;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import hcbserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class HomeActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Backend.server();
        pref("token", server.loginDemo());
        pref("phone", server.demoPhone());
        // Id "1" matches the user_id that later tests use to query stores.
        pref("id", "1");
    }

    private HomeActivity open() {
        return Robolectric.buildActivity(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup().get();
    }

    @Test
    public void aUserWithNoStoreIsOfferedToAddOne() throws Exception {
        // Creates a fresh user with no stores, then replaces the token and id prefs so the home
        // screen loads that user instead of the demo one.
        JSONObject user = server.add("users", com.alibaba.fastjson.JSON.parseObject("{\"phone\":\"13700000031\",\"password\":\"x\",\"nickname\":\"新店主\"}"));
        pref("token", server.login("13700000031"));
        pref("id", user.getString("id"));
        final HomeActivity activity = open();
        // The only check is that an add_dianmian view shows up in rv_show before the timeout.
        waitFor(new Callable<View>() {
            public View call() {
                return activity.findViewById(R.id.rv_show).findViewById(R.id.add_dianmian);
            }
        });
    }

    @Test
    public void toolsTabShowsTheBackendsStores() throws Exception {
        final HomeActivity activity = open();
        final List<String> names = new ArrayList<>();
        for (JSONObject store : server.list("stores", "user_id", "1")) names.add(store.getString("shop_name"));
        assertTrue(!names.isEmpty());
        JSONObject latest = null;
        for (JSONObject a : server.list("announcements")) {
            // Takes the announcement with the largest create_time. With >=, a tie goes to the
            // later one in list order: for times 5, 9, 9, the third one wins.
            if (latest == null || a.getLongValue("create_time") >= latest.getLongValue("create_time")) latest = a;
        }
        names.add(latest.getString("announcement_content"));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                List<String> shown = texts(activity.findViewById(R.id.rv_show));
                for (String name : names) {
                    boolean found = false;
                    // A prefix match is enough, so a shown text such as a store name followed by
                    // extra characters still counts as that name.
                    for (String t : shown) found |= t.startsWith(name);
                    if (!found) return null;
                }
                return true;
            }
        });
        // the card's 管理 opens the store hub for that store
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }
        // findViewById returns the first manager view in the tree, which is checked against the
        // first store in the server's list.
        activity.findViewById(R.id.rv_show).findViewById(R.id.manager).performClick();
        Intent hub = shadowOf(activity).getNextStartedActivity();
        assertEquals(TakeOutTeamActivity.class.getName(), hub.getComponent().getClassName());
        assertEquals(server.list("stores", "user_id", "1").get(0).getString("id"), hub.getStringExtra("user_shop_id"));
    }

    @Test
    public void cardsCostCellShowsTodaysDishCosts() throws Exception {
        tapCell(open(), "今日成本");
        // Expected dish name: the first order of store 1, its first item's dish_id, looked up in
        // dishes.
        final String dish = server.get("dishes", server.list("orders", "user_shop_id", "1").get(0).getJSONArray("items").getJSONObject(0).getString("dish_id")).getString("name");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
                // A dialog that is missing or not yet showing means keep polling.
                if (d == null || !d.isShowing()) return null;
                android.widget.ListView lv = d.findViewById(R.id.lv);
                if (lv == null || lv.getAdapter() == null) return null;
                for (int i = 0; i < lv.getAdapter().getCount(); i++) {
                    // Builds each row with the adapter's getView and needs an exact text equal to
                    // the dish name.
                    if (texts(lv.getAdapter().getView(i, null, lv)).contains(dish)) return true;
                }
                return null;
            }
        });
    }

    @Test
    public void cardsProfitCellOpensTheStoresProfitPage() throws Exception {
        final HomeActivity activity = open();
        tapCell(activity, "今日利润");
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals("利润查询", page.getStringExtra("title"));
        // The expected url is R.string.profit_url formatted with the first store's id.
        assertEquals(activity.getString(R.string.profit_url, server.list("stores", "user_id", "1").get(0).getString("id")), page.getStringExtra("url"));
    }

    @Test
    public void aJstStoresOrderCellListsEachOrderOnce() throws Exception {
        // Marks store 1 as jst before the screen loads, so its orders come from both sources.
        server.get("stores", "1").put("jst", true);
        final HomeActivity activity = open();
        tapCell(activity, "今日订单");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("1", started.getStringExtra("dian_id"));
        // Builds the orders screen from the exact intent the cell started, so it gets the same
        // dian_id extra.
        final TakeOutOrdersActivity page = Robolectric.buildActivity(TakeOutOrdersActivity.class, started).setup().get();
        final TextView tabOngoing = page.findViewById(R.id.tv_confirm);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "进行中(2)".equals(tabOngoing.getText().toString()) ? true : null;
            }
        });
        // both sources have answered by now: the ele order is listed once
        for (int i = 0; i < 10; i++) {
            // Ten more rounds of 100 ms give any later answer time to land, so a duplicate would
            // show up in the count checked below.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        androidx.viewpager.widget.ViewPager pager = page.findViewById(R.id.orders_viewpager);
        // instantiateItem returns the existing page-0 fragment, whose ListView adapter holds the
        // ongoing orders.
        android.widget.ListView ongoing = ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView().findViewById(R.id.lv);
        assertEquals("进行中(2)", tabOngoing.getText().toString());
        assertEquals(2, ongoing.getAdapter().getCount());
    }

    @Test
    public void needRechargeDialogLeadsToTheRechargeTab() throws Exception {
        JSONObject account = server.get("store_accounts", "1");
        String expire = account.getString("expire_time");
        // expire_time is in epoch seconds. Setting it to now plus 86400, one day ahead, is what
        // makes the home screen offer a recharge for this store.
        account.put("expire_time", String.valueOf(System.currentTimeMillis() / 1000 + 86400));
        try {
            final HomeActivity activity = open();
            final String name = server.get("stores", "1").getString("shop_name");
            View recharge = waitFor(new Callable<View>() {
                public View call() {
                    for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                        for (String t : texts(d.getWindow().getDecorView())) {
                            // Searches every shown dialog for text starting with the store name
                            // and returns that dialog's recharge button.
                            if (d.isShowing() && t.startsWith(name)) return d.findViewById(R.id.needrecharge_item_recharge);
                        }
                    }
                    return null;
                }
            });
            recharge.performClick();
            // Runs the tab switch that the click posted before the radio button and fragment are
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(((android.widget.RadioButton) activity.findViewById(R.id.rb_service)).isChecked());
            Fragment related = activity.getSupportFragmentManager().findFragmentByTag("relatedFragment");
            assertEquals("1", ((RelatedFragment) related).user_shop_id);
        } finally {
            // Runs even when an assertion fails, so the store account keeps its original expiry
            // for later tests.
            account.put("expire_time", expire);
        }
    }

    /** Waits for the store card's cell with this title and taps it, once earlier started screens are drained. */
    static void tapCell(final HomeActivity activity, final String title) throws Exception {
        View cell = waitFor(new Callable<View>() {
            public View call() {
                return find(activity.findViewById(R.id.rv_show), title);
            }
        });
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }
        ((View) cell.getParent()).performClick();
    }

    /**
     * Depth-first search in child order. It returns the first TextView whose text equals the
     * argument, or null when none does.
     */
    static View find(View view, String text) {
        // contentEquals compares against the CharSequence directly, including styled text, without
        // building a String first.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View v = find(((ViewGroup) view).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    @Test
    public void tabsShowTheirFragments() throws Exception {
        HomeActivity activity = open();
        // Each row pairs a tab button with the tag its fragment is added under.
        Object[][] tabs = {{R.id.rb_order, "orderFragment"}, {R.id.rb_efficiency, "deliveryFragment"},
                {R.id.rb_service, "relatedFragment"}, {R.id.rb_me, "mefragment"}, {R.id.rb_tools, "toolsFragment"}};
        for (Object[] tab : tabs) {
            activity.findViewById((Integer) tab[0]).performClick();
            // Advances the paused clock by 200 ms, so the fragment transaction the click posted
            // gets committed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Fragment shown = activity.getSupportFragmentManager().findFragmentByTag((String) tab[1]);
            assertNotNull((String) tab[1], shown);
            assertTrue((String) tab[1], shown.isVisible());
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // The "ragment" suffix catches both "…Fragment" tags and "mefragment", while
                // skipping untagged fragments.
                if (f != shown && f.getTag() != null && f.getTag().endsWith("ragment")) assertTrue(f.getTag(), f.isHidden());
            }
        }
    }

    @Test
    public void returningRefreshesTheToken() throws Exception {
        final String old = server.loginDemo();
        pref("token", old);
        org.robolectric.android.controller.ActivityController<HomeActivity> c =
                Robolectric.buildActivity(HomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup();
        // Runs a full leave-and-return cycle; the resume is what should trigger the token refresh.
        c.pause().stop().restart().start().resume();
        String fresh = waitFor(new Callable<String>() {
            public String call() {
                String t = SharePreferenceUtil.getData(x.app(), "token", "");
                // Keeps polling until the saved token has changed from the old one.
                return t.equals(old) ? null : t;
            }
        });
        // The new token must resolve on the server to the demo phone's user.
        assertEquals(server.demoPhone(), server.userOf(fresh).getString("phone"));
    }

    @Test
    public void authorisingANewStoreOpensItsPrinterList() throws Exception {
        final HomeActivity home = open();
        org.robolectric.android.controller.ActivityController<TakeOutPermissionActivity> auth = Robolectric.buildActivity(TakeOutPermissionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TakeOutPermissionActivity.class).putExtra("status", "1").putExtra("shop_name", "新开小店")).setup();
        // the platform's page, as the WebView opens it, binds the store; closing the screen posts the binding
        String url = shadowOf((android.webkit.WebView) auth.get().findViewById(R.id.permission)).getLastLoadedUrl();
        // toASCIIString percent-encodes the non-ASCII shop name so java.net.URL can open it.
        // Fetching the page is what binds the store on the server, standing in for the WebView
        // loading it.
        new java.net.URL(new java.net.URI(url).toASCIIString()).openStream().close();
        // Destroying the screen is what posts the binding back to the home screen.
        auth.pause().stop().destroy();
        waitFor(new Callable<Intent>() {
            public Intent call() {
                Intent i = shadowOf(home).getNextStartedActivity();
                return i != null && AddPrinterListActivity.class.getName().equals(i.getComponent().getClassName()) ? i : null;
            }
        });
        // Contant.USER_SHOP_ID must now hold the id the server gave the new store, found by user
        // and shop name.
        assertEquals(server.list("stores", "user_id", "1", "shop_name", "新开小店").get(0).getString("id"), Contant.USER_SHOP_ID);
    }

    @Test
    public void backGoesToTheLauncher() {
        HomeActivity activity = open();
        activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, next.getAction());
        assertTrue(next.hasCategory(Intent.CATEGORY_HOME));
    }

    /**
     * Collects the text of every TextView in pre-order, including subclasses such as buttons. A
     * view that is not a TextView or ViewGroup adds nothing.
     */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /**
     * Writes to both x.app() and the current test Application, so the app finds the value through
     * either context.
     */
    static void pref(String key, String value) {
        SharePreferenceUtil.setData(x.app(), key, value);
        SharePreferenceUtil.setData(RuntimeEnvironment.getApplication(), key, value);
    }

    /**
     * Polls every 100 ms of looper time for up to 10 s of wall time. A non-null result ends the
     * wait; reaching the deadline throws AssertionError.
     */
    static <T> T waitFor(Callable<T> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // idleFor moves the paused clock ahead, so tasks the screen posted with a delay come
            // due, not just those already pending.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            T v = condition.call();
            if (v != null) return v;
            // The short real sleep lets background threads deliver server replies before the next
            // check.
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
