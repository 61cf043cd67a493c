/*
 * Tests naming a takeaway shop and choosing its delivery platform. With no platform chosen
 * ("null") the name leads to SelectPlatformActivity, which, once the server replies, marks the
 * platforms already linked and starts the matching authorisation screen for an unlinked one. With
 * a platform given, the name leads straight to TakeOutPermissionActivity, and an empty name is
 * refused with a toast. A stale token on the platform screen sends the user to LoginActivity. pref
 * and waitFor work as in SettingActivityTest.
 */
package net.fennotia.www.hcb_assistant.takeout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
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
import org.xutils.x;

import java.time.Duration;
import java.util.concurrent.Callable;

import hcbserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AddTakeOutNameActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Backend.server();
        pref("token", server.loginDemo());
        pref("id", "1");
    }

    private AddTakeOutNameActivity start(String platform) {
        // as ToolsFragment starts it: the platform extra, "null" when none is chosen yet
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddTakeOutNameActivity.class).putExtra("platform", platform);
        return Robolectric.buildActivity(AddTakeOutNameActivity.class, intent).setup().get();
    }

    @Test
    public void namedStoreGoesToPlatformsWhichMarkTheLinkedOnes() throws Exception {
        // The literal string "null" is passed, not a null extra, so the screen sees a non-null
        // value that names no platform.
        AddTakeOutNameActivity activity = start("null");
        ((TextView) activity.findViewById(R.id.tv_dianmian)).setText("演示小馆");
        activity.findViewById(R.id.btn_binding).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectPlatformActivity.class.getName(), next.getComponent().getClassName());

        final SelectPlatformActivity platforms = Robolectric.buildActivity(SelectPlatformActivity.class, next).setup().get();
        assertEquals("演示小馆", ((TextView) platforms.findViewById(R.id.title)).getText().toString());
        // The linked platforms are marked only after the server's answer arrives, so the test
        // polls until meituan is selected.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return platforms.findViewById(R.id.meituan).isSelected() ? true : null;
            }
        });
        // For this shop ele is also linked while jd and baidu are not.
        assertTrue(platforms.findViewById(R.id.ele).isSelected());
        assertFalse(platforms.findViewById(R.id.jd).isSelected());
        assertFalse(platforms.findViewById(R.id.baidu).isSelected());

        // Tapping an unlinked platform starts its authorisation screen: jd gets its own activity
        // carrying the shop name.
        platforms.findViewById(R.id.jd).performClick();
        Intent jd = shadowOf(platforms).getNextStartedActivity();
        assertEquals(JDPermissionActivity.class.getName(), jd.getComponent().getClassName());
        assertEquals("演示小馆", jd.getStringExtra("shop_name"));
        platforms.findViewById(R.id.baidu).performClick();
        // baidu is sent with status "3"; the meituan path in the next test uses "2".
        assertEquals("3", shadowOf(platforms).getNextStartedActivity().getStringExtra("status"));
    }

    @Test
    public void chosenPlatformOpensItsAuthorisationAndEmptyNameIsRefused() {
        AddTakeOutNameActivity activity = start("meituan");
        activity.findViewById(R.id.btn_binding).performClick();
        assertEquals("请填写店名名称", ShadowToast.getTextOfLatestToast());
        // The refused attempt starts no activity at all, not just shows a toast.
        assertNull(shadowOf(activity).getNextStartedActivity());

        ((TextView) activity.findViewById(R.id.tv_dianmian)).setText("新店");
        activity.findViewById(R.id.btn_binding).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TakeOutPermissionActivity.class.getName(), next.getComponent().getClassName());
        // The chosen platform "meituan" is passed on as status "2", together with the typed name.
        assertEquals("2", next.getStringExtra("status"));
        assertEquals("新店", next.getStringExtra("shop_name"));
    }

    @Test
    public void platformsWithAStaleTokenSendTheUserToLogin() throws Exception {
        pref("token", "stale");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectPlatformActivity.class).putExtra("shop_name", "演示小馆");
        final SelectPlatformActivity platforms = Robolectric.buildActivity(SelectPlatformActivity.class, intent).setup().get();
        // Polls until the platform screen starts any activity and returns that intent.
        Intent login = waitFor(new Callable<Intent>() {
            public Intent call() {
                return shadowOf(platforms).getNextStartedActivity();
            }
        });
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    /** The app reads its settings through x.app() and through its own Context: set both. */
    static void pref(String key, String value) {
        SharePreferenceUtil.setData(x.app(), key, value);
        SharePreferenceUtil.setData(RuntimeEnvironment.getApplication(), key, value);
    }

    /**
     * Returns the first non-null result within 10 s of 100 ms looper steps, otherwise throws.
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
