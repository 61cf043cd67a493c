/*
 * Checks how NewMsgReceiver reacts to a text message from IMChatManager, depending on the top
 * activity ActivityManager reports. When another screen is on top, notification 1 titled "新消息" and
 * opening ChatActivity is posted, and the new_message count rises from 0 to 1. When ChatActivity
 * is on top, nothing is posted and the count stays 0.
 */
package net.fennotia.www.hcb_assistant.ylqm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;

import com.moor.imkf.IMChatManager;

import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.ylqm.chat.ChatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class NewMsgReceiverTest {
    /** The manifest's receiver of the chat SDK's new-message broadcast, under test. */
    private static final Class<?> RECEIVER = NewMsgReceiver.class;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        Context app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Initialises the chat SDK with the app's new-message action name; idle() then runs
        // whatever init posted.
        IMChatManager.getInstance().init(app, "net.fennotia.www.hcb_assistant.KEFU_NEW_MSG", "YOUR_KF_ACCESS_ID", "老王", "1");
        shadowOf(Looper.getMainLooper()).idle();
        // Resets the counter, so each test's expected value is counted from 0.
        SharePreferenceUtil.setData(app, "new_message", 0);
    }

    /**
     * Replaces the running-task list with one task whose top activity is className, so any query
     * of running tasks sees that class on top.
     */
    private void topActivity(String className) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), className);
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(task));
    }

    @Test
    public void aMessageWhileTheChatIsNotShownIsNotifiedAndCounted() {
        topActivity("net.fennotia.www.hcb_assistant.HomeActivity");
        IMChatManager.getInstance().receiveTextMessage("您好");
        // The broadcast and its handling run on the main looper, so the assertions come after
        // idle().
        shadowOf(Looper.getMainLooper()).idle();

        // Looks up the notification posted with id 1; null if none was posted.
        Notification n = shadowOf(notifications).getNotification(1);
        assertNotNull(n);
        assertEquals("新消息", shadowOf(n).getContentTitle().toString());
        // The notification's PendingIntent must open ChatActivity.
        assertEquals(ChatActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(1, (int) SharePreferenceUtil.getData(RuntimeEnvironment.getApplication(), "new_message", 0));
    }

    @Test
    public void noNotificationWhileTheChatIsOnTop() {
        topActivity(ChatActivity.class.getName());
        IMChatManager.getInstance().receiveTextMessage("您好");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, shadowOf(notifications).size());
        assertEquals(0, (int) SharePreferenceUtil.getData(RuntimeEnvironment.getApplication(), "new_message", 0));
    }
}
