/*
 * Drives HomeActivity's orders tab against the StubServer from Backend.server(). setUp logs in the
 * demo user and saves the token and phone in preferences; chooseTheStore opens the tab, picks the
 * store through the store dialog and returns the ongoing page's list, which each test then
 * inspects. The package-visible helpers waitFor and withText poll the main looper and search the
 * view tree by exact text. Server replies reach the screen asynchronously, so every check on list
 * contents sits behind a waitFor.
 */
package net.fennotia.www.hcb_assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.takeout.order.OrderDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import hcbserver.StubServer;

/** The orders tab (rb_order of HomeActivity): choose a store, its ongoing and cancelled orders of the day. */
@RunWith(RobolectricTestRunner.class)
public class OrderFragmentTest {
    private StubServer server;

    /**
     * Polls condition until it returns something other than null or Boolean.FALSE, or until 20
     * seconds pass. On timeout it returns the last value without failing, so callers that need a
     * result must assert on it themselves. Each round advances the main looper by 100 ms of
     * virtual time and sleeps 20 ms of real time, which lets background network threads post their
     * replies.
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

    /**
     * Depth-first search from root for the first TextView whose text equals text exactly. Hidden
     * views count too, and the result is null when nothing matches.
     */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = withText(g.getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    @Before
    public void setUp() {
        // The token from loginDemo is written under both x.app() and the current test Application,
        // so the app finds it whichever context it reads preferences through.
        server = Backend.server();
        String token = server.loginDemo();
        SharePreferenceUtil.setData(org.xutils.x.app(), "token", token);
        SharePreferenceUtil.setData(RuntimeEnvironment.getApplication(), "token", token);
        SharePreferenceUtil.setData(org.xutils.x.app(), "phone", server.demoPhone());
        SharePreferenceUtil.setData(RuntimeEnvironment.getApplication(), "phone", server.demoPhone());
    }

    /**
     * Asks the pager's adapter for the fragment at index and returns its ListView R.id.lv; index 0
     * is the ongoing page. The fragment's view must already exist, or getView() is null.
     */
    private static ListView page(HomeActivity home, int index) {
        ViewPager pager = home.findViewById(R.id.orders_viewpager);
        androidx.fragment.app.Fragment f = (androidx.fragment.app.Fragment) pager.getAdapter().instantiateItem(pager, index);
        return f.getView().findViewById(R.id.lv);
    }

    /** Opens the orders tab, chooses the demo store and waits for its two ongoing orders; answers its ongoing page. */
    private static ListView chooseTheStore(final HomeActivity home) throws Exception {
        home.findViewById(R.id.rb_order).performClick();
        final TextView title = waitFor(new Callable<TextView>() {
            public TextView call() {
                // The title label is searched for only once the pager exists, since the tab's
                // layout appears after the click.
                return home.findViewById(R.id.orders_viewpager) == null ? null : (TextView) withText(home.getWindow().getDecorView(), "选择店铺");
            }
        });
        assertNotNull(title);
        title.performClick();
        // The store dialog is recognised by its title text, and only then is its "确定" button
        // returned and clicked. If the wait times out, null is returned and the click throws.
        waitFor(new Callable<View>() {
            public View call() {
                return withText(home.getWindow().getDecorView(), "店面选择") == null ? null
                        : withText(home.getWindow().getDecorView(), "确定");
            }
        }).performClick();
        // Once the dialog is confirmed, the title label shows the chosen store's name.
        assertEquals("演示小馆", title.getText().toString());
        final ListView ongoing = page(home, 0);
        final TextView tabOngoing = home.findViewById(R.id.tv_confirm);
        // Both the adapter count and the tab label are awaited together, so the checks cannot fall
        // between the list update and the label update.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ongoing.getAdapter().getCount() == 2 && "进行中(2)".equals(tabOngoing.getText().toString());
            }
        });
        return ongoing;
    }

    @Test
    public void choosingAStoreListsItsOrdersOfTheDayAndARowOpensTheOrder() throws Exception {
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup().get();
        final ListView ongoing = chooseTheStore(home);
        final TextView tabOngoing = home.findViewById(R.id.tv_confirm);
        assertEquals(2, ongoing.getAdapter().getCount());
        assertEquals("进行中(2)", tabOngoing.getText().toString());
        assertEquals("已取消(1)", ((TextView) home.findViewById(R.id.tv_invalid)).getText().toString());
        View first = ongoing.getAdapter().getView(0, null, ongoing);
        assertEquals("李女士", ((TextView) first.findViewById(R.id.consignee)).getText().toString());

        // performItemClick fires the list's item listener. The loop below discards other started
        // intents until it reaches the OrderDetailsActivity one, leaving next null if there is
        // none.
        ongoing.performItemClick(first, 0, 0);
        Intent next = shadowOf(home).getNextStartedActivity();
        while (next != null && !OrderDetailsActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(home).getNextStartedActivity();
        }
        assertNotNull(next);
        // The details screen receives the order id, its platform and the store id as string
        // extras.
        assertEquals("2", next.getStringExtra("id"));
        assertEquals("ele", next.getStringExtra("platform"));
        assertEquals("1", next.getStringExtra("user_shop_id"));

        // the ongoing page filters by the typed day number, as the cancelled one does
        ((TextView) home.findViewById(R.id.scvdaysn)).setText("1");
        // Typing the day number refilters the list asynchronously; with "1", one of the two orders
        // remains.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ongoing.getAdapter().getCount() == 1;
            }
        });
        assertEquals(1, ongoing.getAdapter().getCount());
    }

    @Test
    public void aRowMarkedMealReadyThatShowsAnotherOrderCanMarkItToo() throws Exception {
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup().get();
        final ListView ongoing = chooseTheStore(home);
        // A null convertView inflates a fresh row for position 0. Clicking its commit button makes
        // the server mark order 2 as prepared.
        View row = ongoing.getAdapter().getView(0, null, ongoing);
        row.findViewById(R.id.commit_order).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Returns null rather than false while the flag is unset, so waitFor keeps
                // polling.
                return "1".equals(server.get("orders", "2").getString("prepared")) ? true : null;
            }
        });
        // Runs the pending main-thread work, such as the row update after the server reply, before
        // the row is reused.
        shadowOf(Looper.getMainLooper()).idle();
        // the same row view, bound again for the other order
        TextView button = ongoing.getAdapter().getView(1, row, ongoing).findViewById(R.id.commit_order);
        assertTrue(button.isEnabled());
        assertEquals("出餐", button.getText().toString());
    }

    @Test
    public void aJstStoreListsEachEleOrderOnce() throws Exception {
        // Store 1 is flagged jst before the activity starts. The app then fetches orders from both
        // sources, and an ele order reported by both must appear once.
        server.get("stores", "1").put("jst", true);
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).setup().get();
        final ListView ongoing = chooseTheStore(home);
        final TextView tabOngoing = home.findViewById(R.id.tv_confirm);
        // both sources have answered by now
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertEquals("进行中(2)", tabOngoing.getText().toString());
        assertEquals(2, ongoing.getAdapter().getCount());
    }
}
