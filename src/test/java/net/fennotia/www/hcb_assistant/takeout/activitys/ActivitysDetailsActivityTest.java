/*
 * Checks that a store can be cancelled from an activity's detail screen and then joined again,
 * with the stub server's activity_stores table following each step. setUp logs in the demo user.
 * idleUntil steps the main looper until a condition holds, and clickText finds and clicks a
 * visible button by its text, for pickers whose views have no id the test can use. The cancel path
 * confirms an AlertDialog, and the join path clicks the picker's confirm button once it appears.
 */
package net.fennotia.www.hcb_assistant.takeout.activitys;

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
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

@RunWith(RobolectricTestRunner.class)
public class ActivitysDetailsActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Backend.server();
        token(server.loginDemo());
    }

    /** The app reads the token through x.app(), which keeps the first test's Application. */
    static void token(String token) {
        // Only x.app() is written here, unlike the pref helpers in the other test classes.
        SharePreferenceUtil.setData(org.xutils.x.app(), "token", token);
    }

    /**
     * Polls for up to 5 seconds in 50 ms looper steps with 20 ms sleeps, and throws AssertionError
     * on timeout. The condition must never return null, since the result is unboxed.
     */
    static void idleUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (done.call()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** Clicks the first visible view under root whose text is exactly text (picker and sheet buttons). */
    static boolean clickText(View root, String text) {
        // Searches depth first. isShown requires the view and all its ancestors to be visible. A
        // match returns the result of performClick, so a false result lets the parent keep
        // searching the remaining siblings.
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
    public void aStoreIsCancelledFromTheActivityAndJoinsAgain() throws Exception {
        // started with the activity's id
        final ActivitysDetailsActivity activity = Robolectric.buildActivity(ActivitysDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivitysDetailsActivity.class).putExtra("activity_id", "1")).setup().get();
        final ListView lv = activity.findViewById(R.id.lv);
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return lv.getAdapter().getCount() == 1;
            }
        });
        // getView builds the row outside the ListView's layout so its text and buttons can be used
        // directly.
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("演示小馆", ((TextView) row.findViewById(R.id.shop_name)).getText().toString());

        // Cancel opens a confirmation AlertDialog, and its positive button confirms. The list must
        // then empty and the activity_stores row must be gone.
        row.findViewById(R.id.cancel).performClick();
        ((AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return lv.getAdapter().getCount() == 0;
            }
        });
        assertTrue(server.list("activity_stores", "activity_id", "1", "user_shop_id", "1").isEmpty());

        activity.findViewById(R.id.participate).performClick();
        final View root = activity.getWindow().getDecorView();
        // The picker appears only after the participate click has been handled, so clickText is
        // retried on each poll until the confirm button exists and is visible.
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return clickText(root, "确定");
            }
        });
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return lv.getAdapter().getCount() == 1;
            }
        });
        // Exactly one row after rejoining, so joining again adds one link and no duplicate.
        assertEquals(1, server.list("activity_stores", "activity_id", "1", "user_shop_id", "1").size());
    }
}
