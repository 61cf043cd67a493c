/*
 * Robolectric test for SMSRechangeActivity that checks which amount is selected by text colour,
 * then the count stepper and the pay-method sheet. The amount and count clicks are asserted right
 * away with no looper run, so those updates must happen within the click. The pay sheet is then
 * polled for with idleUntil and clickText. setUp still logs in the demo user and stores its token.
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

@RunWith(RobolectricTestRunner.class)
public class SMSRechangeActivityTest {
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
        // Gives up after 5000 ms of wall time; a condition that throws ends the wait with that
        // exception.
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
        // A matching view whose click does nothing returns false here, so the search continues to
        // later views with the same text.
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
    public void anAmountAndCountAreChosenAndThePayMethodAsked() throws Exception {
        final SMSRechangeActivity activity = Robolectric.buildActivity(SMSRechangeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SMSRechangeActivity.class)).setup().get();
        TextView fifty = activity.findViewById(R.id.fifty);
        fifty.performClick();
        // After fifty is clicked it shows app_text_color while thirty shows app, so the colours
        // tell which amount is current.
        assertEquals(activity.getResources().getColor(R.color.app_text_color), fifty.getCurrentTextColor());
        assertEquals(activity.getResources().getColor(R.color.app), ((TextView) activity.findViewById(R.id.thirty)).getCurrentTextColor());
        // Two adds and one less from the starting count give 1 + 2 - 1 = 2.
        activity.findViewById(R.id.iv_add).performClick();
        activity.findViewById(R.id.iv_add).performClick();
        activity.findViewById(R.id.iv_less).performClick();
        assertEquals("2", ((TextView) activity.findViewById(R.id.sms_count)).getText().toString()); // from 1

        // The pay button opens a sheet of pay methods, and 微信 is one of its entries.
        activity.findViewById(R.id.btn_pay).performClick();
        final View root = activity.getWindow().getDecorView();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return clickText(root, "微信");
            }
        });
        // idle lets the tap's queued work run before the toast is read; the toast is expected to
        // echo the chosen method's text.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("微信", ShadowToast.getTextOfLatestToast());
    }
}
