/*
 * Checks the receipt picture chooser: with a picture name already saved under switch_pic, the list
 * opens with that name checked. Tapping another entry saves the new name, closes the screen and
 * leaves a bitmap that PrintUtils can load by that name.
 */
package net.fennotia.www.hcb_assistant.takeout.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import net.fennotia.www.hcb_assistant.Backend;
import net.fennotia.www.hcb_assistant.LoginActivity;
import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.common.Contant;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import com.alibaba.fastjson.JSONObject;
import hcbserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SelectPicActivityTest {

    @Test
    public void thePickedPictureIsSavedForTheReceipts() {
        // Seeded before the activity is built, so the screen reads it when it sets up its list.
        pref("switch_pic", "小猪佩奇和乔治");
        // as the printer screens start it from their print_pic row
        SelectPicActivity activity = Robolectric.buildActivity(SelectPicActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectPicActivity.class)).setup().get();
        android.widget.ListView list = activity.findViewById(R.id.pic_list);
        // Position 0 being checked shows the seeded name is the first entry and that the screen
        // marks the saved choice.
        assertEquals(0, list.getCheckedItemPosition());
        // Selecting position 2 must both store its name and finish the activity, checked in the
        // next two asserts.
        list.performItemClick(null, 2, 2);
        assertEquals("小神虎", SharePreferenceUtil.getData(activity, "switch_pic", ""));
        assertTrue(activity.isFinishing());
        // The saved name must resolve to a real bitmap, not only a stored string.
        assertNotNull(PrintUtils.picBitmap(activity, "小神虎"));
    }

    /** The app reads its settings through x.app() (the first test's Application) or its own context: set both. */
    static void pref(String key, String value) {
        SharePreferenceUtil.setData(RuntimeEnvironment.getApplication(), key, value);
        SharePreferenceUtil.setData(org.xutils.x.app(), key, value);
    }

    /**
     * Polls the main looper in 100 ms simulated steps until a non-null result, failing after 10 s
     * of wall-clock time.
     */
    static <T> T waitFor(Callable<T> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            T v = condition.call();
            if (v != null) return v;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }
}
