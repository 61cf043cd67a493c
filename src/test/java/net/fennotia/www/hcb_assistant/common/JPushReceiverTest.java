/*
 * Feeds push payloads through JPushInterface and checks what the receiver does for each cmd value:
 * adding points with a toast, counting followers, logging a locked account out, starting the sound
 * service for a delivery, and opening a feedback. After each send the main looper is idled, so the
 * receiver's work queued there has run before the asserts. Preferences are read through x.app().
 */
package net.fennotia.www.hcb_assistant.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import net.fennotia.www.hcb_assistant.Backend;
import net.fennotia.www.hcb_assistant.HomeActivity;
import net.fennotia.www.hcb_assistant.service.MusicService;
import net.fennotia.www.hcb_assistant.takeout.message.FeedBackDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.xutils.x;

import cn.jpush.android.api.JPushInterface;
import hcbserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class JPushReceiverTest {
    /** The manifest's receiver of the push broadcasts, under test. */
    private static final Class<?> RECEIVER = JPushReceiver.class;
    private StubServer server;
    private Application app;

    @Before
    public void setUp() {
        server = Backend.server();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void pointsMessageAddsThePointsAndSaysSo() {
        // Starting from 10, a points message of 5 must leave 15 and a toast naming the gain.
        SharePreferenceUtil.setData(x.app(), "points", "10");
        JPushInterface.sendMessage(app, "{\"cmd\":\"pointsInc\",\"points\":5}");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("15", SharePreferenceUtil.getData(x.app(), "points", ""));
        assertEquals("积分+5", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFirstFollowerIsCountedFromNone() {
        // Removes the follower count, so the first add_follow must start from nothing and store 1.
        x.app().getSharedPreferences("database1", 0).edit().remove("follower").commit();
        JPushInterface.sendNotification(app, "{\"cmd\":\"add_follow\"}", false);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("1", SharePreferenceUtil.getData(x.app(), "follower", ""));
    }

    @Test
    public void lockLogoutLogsOutOnTheServerAndGoesHome() throws Exception {
        // Phone and id are stored and a demo session is opened, so the logout has a session on the
        // server to end.
        SharePreferenceUtil.setData(x.app(), "phone", server.demoPhone());
        SharePreferenceUtil.setData(x.app(), "id", server.userByPhone(server.demoPhone()).getString("id"));
        String token = server.loginDemo();
        JPushInterface.sendMessage(app, "{\"cmd\":\"lock_logout\",\"msg\":\"账号已被锁定\"}");
        shadowOf(Looper.getMainLooper()).idle();

        // The default x shows that the phone was stored as an empty string rather than removed.
        assertEquals("", SharePreferenceUtil.getData(x.app(), "phone", "x"));
        assertEquals("账号已被锁定", SharePreferenceUtil.getData(x.app(), "lock_logoutMsg", ""));
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The server-side logout can lag behind, so this polls for up to 10 s of real time until
        // the token no longer maps to a user.
        long end = System.currentTimeMillis() + 10000;
        while (server.userOf(token) != null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // the locked account's sessions end
        assertEquals(null, server.userOf(token));
    }

    @Test
    public void deliveryCallBackAnnouncesTheOrder() {
        JPushInterface.sendMessage(app, "{\"cmd\":\"app_deliver_callback\",\"platform\":\"meituan\",\"daySn\":\"7\"}");
        shadowOf(Looper.getMainLooper()).idle();

        // The payload's platform and daySn must arrive as extras of the started service.
        Intent sound = shadowOf(app).getNextStartedService();
        assertEquals(MusicService.class.getName(), sound.getComponent().getClassName());
        assertEquals("meituan", sound.getStringExtra("platform"));
        assertEquals("7", sound.getStringExtra("daySn"));
    }

    @Test
    public void openedFeedbackNotificationOpensThatFeedback() {
        // Sent with the flag set to true, unlike the follower case; it must start the detail
        // screen with feedback_id carried as the id extra.
        JPushInterface.sendNotification(app, "{\"cmd\":\"feedback\",\"feedback_id\":\"4\"}", true);
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(FeedBackDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4", next.getStringExtra("id"));
    }
}
