/*
 * Tests DistrictsFoodActivity, which lists a store's dishes in a RecyclerView with each dish's
 * partition and colour and moves a dish between partitions through a popup. The test resets dish
 * 2's is_drink flag on the server and waits for seven items. It binds view holders by hand to read
 * two rows. It then picks the drink option in the popup and polls the server until dish 2 is
 * marked, restoring the flag at the end.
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
import androidx.recyclerview.widget.RecyclerView;


@RunWith(RobolectricTestRunner.class)
public class DistrictsFoodActivityTest {
    private StubServer server;

    /**
     * Idles the main looper in 100 ms steps until the condition yields something other than null
     * or false, for up to 20 seconds, and returns the last value without failing. The test ignores
     * that value and asserts the server state afterwards instead.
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
    public void showsEachDishsPartitionAndColourAndMovesADishToAnotherPartition() throws Exception {
        // Starts dish 2 as not a drink, so choosing the drink option has a visible effect on the
        // server record.
        server.get("dishes", "2").put("is_drink", "0");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DistrictsFoodActivity.class).putExtra("user_shop_id", "1");
        final DistrictsFoodActivity activity = Robolectric.buildActivity(DistrictsFoodActivity.class, intent).setup().get();
        final RecyclerView list = activity.findViewById(R.id.recyclerview);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The adapter may still be null before the activity sets it, so that is checked
                // before counting.
                return list.getAdapter() != null && list.getAdapter().getItemCount() == 7;
            }
        });
        @SuppressWarnings("unchecked")
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // Creating and binding holders directly reads a row without needing the RecyclerView to
        // lay out; view type 0 is used for both rows.
        RecyclerView.ViewHolder cola = adapter.onCreateViewHolder(list, 0);
        // Position 3 must be the cola row; its name, partition label and colour label are checked.
        adapter.onBindViewHolder(cola, 3);
        assertEquals(View.VISIBLE, cola.itemView.getVisibility());
        assertEquals("可乐", ((TextView) cola.itemView.findViewById(R.id.name)).getText().toString());
        assertEquals("饮品区", ((TextView) cola.itemView.findViewById(R.id.partition)).getText().toString());
        assertEquals("红色", ((TextView) cola.itemView.findViewById(R.id.partition_2)).getText().toString());

        RecyclerView.ViewHolder noodles = adapter.onCreateViewHolder(list, 0);
        // Position 1 is dish 2, the one reset above, so it shows as unpartitioned and is the dish
        // the popup then moves.
        adapter.onBindViewHolder(noodles, 1);
        // the remark is shown in place of the name
        assertEquals("少辣", ((TextView) noodles.itemView.findViewById(R.id.name)).getText().toString());
        assertEquals("未分区", ((TextView) noodles.itemView.findViewById(R.id.partition)).getText().toString());
        noodles.itemView.findViewById(R.id.linearLayout_partition).performClick();
        // mPopupWindow is private, so reflection is needed to reach the popup that the partition
        // click opened; renaming that field breaks this test.
        java.lang.reflect.Field f = DistrictsFoodActivity.class.getDeclaredField("mPopupWindow");
        f.setAccessible(true);
        ((android.widget.PopupWindow) f.get(activity)).getContentView().findViewById(R.id.drink).performClick();
        // The move is saved asynchronously, so the server record is polled.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "1".equals(server.get("dishes", "2").getString("is_drink"));
            }
        });
        assertEquals("1", server.get("dishes", "2").getString("is_drink"));
        // Puts dish 2 back to not a drink, the value this test set at its start.
        server.get("dishes", "2").put("is_drink", "0");
    }
}
