/*
 * Checks that TutorialActivity's question list expands one group at a time and that its video row
 * starts BannerWebViewActivity with a title and an .mp4 URL. The test reads group and child views
 * straight from the ExpandableListAdapter and drives expansion through performItemClick, idling
 * the main looper so that the click handlers have run before expansion is checked.
 */
package net.fennotia.www.hcb_assistant.takeout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.setting.BannerWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TutorialActivityTest {

    @Test
    public void questionsOpenOneAtATimeAndTheVideoRowOpensItsPage() {
        TutorialActivity activity = Robolectric.buildActivity(TutorialActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TutorialActivity.class)).setup().get();
        ExpandableListView lv = activity.findViewById(R.id.lv);
        // Ten question groups. The number in each question's text runs two ahead of the group
        // index, so group 1 holds question 3.
        assertEquals(10, lv.getExpandableListAdapter().getGroupCount());
        View group = lv.getExpandableListAdapter().getGroupView(1, false, null, lv);
        assertEquals("3.小票怎么重复打印？", ((TextView) group.findViewById(R.id.ask)).getText().toString());

        // Idling before the click lets pending main-thread setup run, and idling after it lets the
        // expansion take effect.
        shadowOf(Looper.getMainLooper()).idle();
        // While every group is collapsed, group 1's flat list position is 1, which is the position
        // passed here along with id 1.
        lv.performItemClick(group, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(lv.isGroupExpanded(1));
        View answer = lv.getExpandableListAdapter().getChildView(1, 0, true, null, lv);
        assertTrue(((TextView) answer.findViewById(R.id.answer)).getText().toString().contains("打印小票按钮"));
        // group 2 now sits below group 1 and its one answer
        lv.performItemClick(lv.getExpandableListAdapter().getGroupView(2, false, null, lv), 3, 2);
        assertFalse(lv.isGroupExpanded(1));
        assertTrue(lv.isGroupExpanded(2));

        // The tutorial row opens the installation video page.
        activity.findViewById(R.id.tutorial).performClick();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(BannerWebViewActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("打印机安装", video.getStringExtra("title"));
        assertTrue(video.getStringExtra("url").endsWith(".mp4"));
    }
}
