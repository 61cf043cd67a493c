/*
 * Checks with Robolectric that the phone number view of OnlineServiceActivity copies its own text
 * to the clipboard on a tap and starts a dial intent for it on a long press. Both checks run on
 * the same activity instance, in that order.
 */
package net.fennotia.www.hcb_assistant;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OnlineServiceActivityTest {

    @Test
    public void tapCopiesNumberAndLongPressDialsIt() {
        Context app = RuntimeEnvironment.getApplication();
        OnlineServiceActivity activity = Robolectric.buildActivity(OnlineServiceActivity.class,
                new Intent(app, OnlineServiceActivity.class)).setup().get();
        TextView phone = activity.findViewById(R.id.tv_phone_3);

        phone.performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip's first item must equal the number exactly as displayed, so any formatting
        // added when copying would fail here.
        assertEquals(phone.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        phone.performLongClick();
        // Robolectric records the started intent instead of opening a dialer; it must be
        // ACTION_DIAL with a tel: URI built from the displayed text.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + phone.getText(), dial.getDataString());
    }
}
