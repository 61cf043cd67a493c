/*
 * Robolectric test that sets SMSMassActivity's order-time and order-count filters through sheets
 * found by their visible text. It then opens the recipient picker and checks its selection rules.
 * The picker intent captured from SMSMassActivity is used to build UserSelectAcrivity, so the
 * picker starts with whatever extras the first screen put in it. Both screens rely on the demo
 * token stored in setUp, and idleUntil with clickText polls the main looper until a target text is
 * visible and clickable.
 */
package net.fennotia.www.hcb_assistant.marketing;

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
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import hcbserver.StubServer;
import android.widget.ListView;

@RunWith(RobolectricTestRunner.class)
public class SMSMassActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Backend.server();
        token(server.loginDemo());
    }

    /** The app reads the token through x.app(), which keeps the first test's Application. */
    static void token(String token) {
        SharePreferenceUtil.setData(org.xutils.x.app(), "token", token);
    }

    static void idleUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            // The 5000 ms limit is wall time, while the looper clock moves 50 ms per round so
            // sheet animations and delayed posts can complete.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (done.call()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** Clicks the first visible view under root whose text is exactly text (picker and sheet buttons). */
    static boolean clickText(View root, String text) {
        // The whole text must match, so 60天内 does not match a longer label that contains it.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return root.performClick();
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (clickText(g.getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void filtersAreChosenInSheetsAndRecipientsOneByOne() throws Exception {
        final SMSMassActivity activity = Robolectric.buildActivity(SMSMassActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SMSMassActivity.class)).setup().get();
        final View root = activity.getWindow().getDecorView();
        activity.findViewById(R.id.lin_order_time).performClick();
        // The sheet opened by the click can only be found once the looper has run, so the loop
        // keeps trying until 60天内 is shown and clicked.
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return clickText(root, "60天内");
            }
        });
        // idle runs what the choice queued, without moving the clock, before the label is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("60天内", ((TextView) activity.findViewById(R.id.order_time)).getText().toString());
        activity.findViewById(R.id.lin_order_count).performClick();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return clickText(root, "5次以上");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5次以上", ((TextView) activity.findViewById(R.id.order_count)).getText().toString());

        activity.findViewById(R.id.lin_all).performClick();
        // getNextStartedActivity removes the intent from the queue, so it is read once and reused
        // to build the picker.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserSelectAcrivity.class.getName(), pick.getComponent().getClassName());
        final UserSelectAcrivity users = Robolectric.buildActivity(UserSelectAcrivity.class, pick).setup().get();
        final ListView lv = users.findViewById(R.id.lv);
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The picker loads its rows asynchronously; all three must be present before rows
                // are checked by position.
                return lv.getAdapter().getCount() == 3;
            }
        });
        // With no row checked, confirming only shows 请选择顾客 and the picker stays open.
        users.findViewById(R.id.text).performClick();
        assertEquals("请选择顾客", ShadowToast.getTextOfLatestToast());
        // Checking rows 0 and 2 directly on the ListView makes the checked count 2, which the
        // confirm message reports as 已选择2位顾客.
        lv.setItemChecked(0, true);
        lv.setItemChecked(2, true);
        users.findViewById(R.id.text).performClick();
        assertEquals("已选择2位顾客", ShadowToast.getTextOfLatestToast());
        // After a non-empty selection is confirmed, the picker is finishing.
        assertTrue(users.isFinishing());
    }
}
