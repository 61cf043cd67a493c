/*
 * Starts AdvanceOrderTimeSetingActivity with a shop_name extra and checks the screen without any
 * backend or login. The title shows the shop name, and the wheel picker offers minute values from
 * 1 to 61.
 */
package net.fennotia.www.hcb_assistant.takeout.seetting;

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
public class AdvanceOrderTimeSetingActivityTest {

    @Test
    public void offersOneToSixtyOneMinutesForTheStore() {
        // No token or server is set up here; setup() runs the lifecycle to resumed, and the extra
        // is the text the title is compared with.
        AdvanceOrderTimeSetingActivity activity = Robolectric.buildActivity(AdvanceOrderTimeSetingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AdvanceOrderTimeSetingActivity.class).putExtra("shop_name", "演示小馆")).setup().get();
        assertEquals("演示小馆", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        com.contrarywind.view.WheelView wheel = activity.findViewById(R.id.advancewheelview);
        // 61 items where item i reads i + 1: index 0 gives "1", index 60 gives "61".
        assertEquals(61, wheel.getAdapter().getItemsCount());
        assertEquals("1", wheel.getAdapter().getItem(0));
        assertEquals("61", wheel.getAdapter().getItem(60));
    }

    /** The app reads its settings through x.app() (the first test's Application) or its own context: set both. */
    static void pref(String key, String value) {
        SharePreferenceUtil.setData(RuntimeEnvironment.getApplication(), key, value);
        SharePreferenceUtil.setData(org.xutils.x.app(), key, value);
    }

    static <T> T waitFor(Callable<T> condition) throws Exception {
        // Polls for up to ten seconds, advancing the main looper by 100 ms per round. It returns
        // the first non-null value from the condition and throws AssertionError when time runs
        // out.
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
