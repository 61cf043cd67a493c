/*
 * Tests CustomerResourcesActivity, which lists the customers of one chart slice as expandable
 * groups and loads a customer's orders when a group opens. The intent carries the store, the slice
 * type and empty sex and day filters. The test waits for two customer groups and checks the first
 * group's labels. It then expands that group, waits for its children and checks the phone shown in
 * the first child. waitFor idles the main looper until each asynchronous load shows in the
 * adapter.
 */
package net.fennotia.www.hcb_assistant.takeout.customer;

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
import net.fennotia.www.hcb_assistant.view.AnimatedExpandableListView;

@RunWith(RobolectricTestRunner.class)
public class CustomerResourcesActivityTest {
    private StubServer server;

    /**
     * Idles the main looper until the condition yields something other than null or false, or 20
     * seconds pass, and returns the last value.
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
    public void listsTheCustomersOfASliceAndACustomersOrders() throws Exception {
        // As CustomerChartActivity.startResoutces starts it for the "first order" slice, all time.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerResourcesActivity.class);
        intent.putExtra("user_shop_id", "1");
        intent.putExtra("type", "first");
        // Passed as empty strings rather than left out, so the activity reads empty values instead
        // of the null that getStringExtra returns for a missing key.
        intent.putExtra("sex", "");
        intent.putExtra("day", "");
        final CustomerResourcesActivity activity = Robolectric.buildActivity(CustomerResourcesActivity.class, intent).setup().get();
        final AnimatedExpandableListView lv = activity.findViewById(R.id.lv);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return lv.getExpandableListAdapter().getGroupCount() == 2;
            }
        });
        // Repeated after the wait because waitFor returns the last value instead of failing on
        // timeout.
        assertEquals(2, lv.getExpandableListAdapter().getGroupCount());
        // A null convertView inflates a fresh group view to read its labels.
        View group = lv.getExpandableListAdapter().getGroupView(0, false, null, lv);
        assertEquals("李女士", ((TextView) group.findViewById(R.id.consignee)).getText().toString());
        assertEquals("单数：1", ((TextView) group.findViewById(R.id.count)).getText().toString());

        // Expanding group 0 is what brings its children in; they appear only after that load,
        // hence the second wait.
        lv.performItemClick(group, 0, 0);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return lv.getExpandableListAdapter().getChildrenCount(0) == 2;
            }
        });
        // Child 0 is read as the head row, the one carrying the phone view.
        View head = lv.getExpandableListAdapter().getChildView(0, 0, false, null, lv);
        assertEquals("13900000002", ((TextView) head.findViewById(R.id.phone)).getText().toString());
    }
}
