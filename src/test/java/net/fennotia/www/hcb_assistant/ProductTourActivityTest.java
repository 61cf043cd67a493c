/*
 * Checks the first-launch flow. The package's launcher intent must open ProductTourActivity, whose
 * pager holds four pages, and tapping the experience button on the last page finishes the tour and
 * starts the next screen. The two tests differ only in the saved phone preference, which decides
 * whether that screen is LoginActivity or HomeActivity.
 */
package net.fennotia.www.hcb_assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProductTourActivityTest {

    @Before
    public void setUp() {
        // Called so that the shared server is running before any activity starts; its return value
        // is not needed.
        Backend.server();
    }

    /** Starts the app from its launcher, pages through the four welcome pages and taps 立即体验. */
    private Intent tour() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(ProductTourActivity.class.getName(), launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(ProductTourActivity.class, launch).setup().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        // Pages are selected one by one without animation, and the looper is idled after each so
        // the pager builds the views around the current page.
        for (int i = 1; i < 4; i++) {
            pager.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The pager holds several page views as children, and each is expected to contain an
        // experience view. The one with non-empty text is taken, falling back to the last child.
        TextView experience = pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.experience);
        for (int i = 0; i < pager.getChildCount(); i++) {
            TextView t = pager.getChildAt(i).findViewById(R.id.experience);
            if (t.getText().length() > 0) experience = t;
        }
        assertEquals("立即体验", experience.getText().toString());
        experience.performClick();
        // The tour finishes itself, and the intent it started is returned for the caller to check.
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void tourLeadsToLoginWithoutSavedPhone() {
        SharePreferenceUtil.setData(RuntimeEnvironment.getApplication(), "phone", "");
        assertEquals(LoginActivity.class.getName(), tour().getComponent().getClassName());
    }

    @Test
    public void tourLeadsHomeWithSavedPhone() {
        SharePreferenceUtil.setData(RuntimeEnvironment.getApplication(), "phone", "13800000000");
        assertEquals(HomeActivity.class.getName(), tour().getComponent().getClassName());
    }
}
