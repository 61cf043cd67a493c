/*
 * Tests PackageDetailsActivity, which shows the dishes that make up a package dish and lets the
 * user remove one or add another. The test writes a package list into dish 7 on the server. It
 * builds the intent as the cost list does, turning the server's dish records into ShopItemData
 * through a JSON round trip. It then checks the two listed dishes and removes the first through a
 * long-press confirmation, waiting for the server's package string to shrink. Finally it checks
 * that the removed dish is offered again in the add dialog.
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
import android.widget.ListView;

import android.app.AlertDialog;

import com.google.gson.Gson;

import net.fennotia.www.hcb_assistant.datas.ShopItemData;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PackageDetailsActivityTest {
    private StubServer server;

    /**
     * Idles the main looper until the condition yields something other than null or false, giving
     * up without failing after 20 seconds.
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
    public void showsThePackagesDishesAndRemovesOne() throws Exception {
        // Dish 7's package field is a comma-terminated id list; with two entries, the activity is
        // expected to show two rows.
        server.get("dishes", "7").put("package", "101,104,");
        // As the package row of the cost list opens it: the store's dishes and the package's position.
        com.alibaba.fastjson.JSONObject reply = new com.alibaba.fastjson.JSONObject();
        reply.put("status", 1);
        // Wraps the store's dish records as status 1 plus data, the shape ShopItemData is parsed
        // from; fastjson writes the text and Gson reads it back.
        reply.put("data", server.list("dishes", "user_shop_id", "1"));
        ShopItemData items = new Gson().fromJson(reply.toJSONString(), ShopItemData.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PackageDetailsActivity.class);
        // A new ArrayList is passed so putExtra takes its Serializable overload.
        intent.putExtra("shopItem", new ArrayList<>(items.getData()));
        // The position is passed as the string "6", an index into shopItem that must land on the
        // dish whose package was set above.
        intent.putExtra("position", "6");
        intent.putExtra("user_shop_id", "1");
        PackageDetailsActivity activity = Robolectric.buildActivity(PackageDetailsActivity.class, intent).setup().get();
        final ListView lv = activity.findViewById(R.id.lv);
        // Asserted without waiting: the rows come from the intent extras and the server record set
        // above, and are already there after setup().
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals("麻辣烫", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("可乐", ((TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.tv_name)).getText().toString());

        // Calls the long-click listener directly with a null view; position 0 picks the first
        // package dish, and the next line accepts the confirmation dialog it opens.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The row goes only after the removal round trip, so the count is polled.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return lv.getAdapter().getCount() == 1;
            }
        });
        // Only the first entry is gone; the remaining id keeps its trailing comma.
        assertEquals("104,", server.get("dishes", "7").getString("package"));
        assertEquals("可乐", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_name)).getText().toString());

        // the removed dish is offered again
        activity.findViewById(R.id.add_item).performClick();
        ListView offered = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        ArrayList<String> names = new ArrayList<>();
        // Each offered item is turned into text with String.valueOf, so the check relies on an
        // item's string form being the dish name.
        for (int i = 0; i < offered.getAdapter().getCount(); i++) names.add(String.valueOf(offered.getAdapter().getItem(i)));
        assertTrue(names.toString(), names.contains("麻辣烫"));
    }
}
