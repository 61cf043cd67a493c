package net.fennotia.www.hcb_assistant.ylqm;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.moor.imkf.IMChatManager;

import java.util.List;

import net.fennotia.www.hcb_assistant.MyXUtils;
import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.eventbus.IndexRefreshEventBus;
import net.fennotia.www.hcb_assistant.ylqm.chat.ChatActivity;

import org.greenrobot.eventbus.EventBus;

public class NewMsgReceiver extends BroadcastReceiver {
    private NotificationManager notificationManager;

    public NewMsgReceiver() {
        super();
    }

    /**
     * Returns true only when the top activity of the top task is ChatActivity. An empty task list
     * also counts as foreground, so no notification is posted then.
     */
    public boolean isAppForground(Context mContext) {
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            return topActivity.getClassName().equals(ChatActivity.class.getName());
        } else {
            return true;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(IMChatManager.NEW_MSG_ACTION)) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Every new message is relayed as an app broadcast, whether or not a notification
            // follows.
            context.sendBroadcast(new Intent("net.fennotia.www.hcb_assistant.msgreceiver"));
            if (!isAppForground(context)) {
                Log.e("接收消息啦啦啦", "onReceive: NewMsgReceiver");
                // The unread count starts at 0 when absent and goes up by one for each message
                // received while ChatActivity is not on top.
                SharePreferenceUtil.setData(context, "new_message", SharePreferenceUtil.getData(context, "new_message", 0)+1);
                EventBus.getDefault().post(new IndexRefreshEventBus("clickposition"));
                Intent intent2 = new Intent(MyXUtils.getInstance(), ChatActivity.class);
                // NEW_TASK is needed to start from a non-Activity context. CLEAR_TASK makes
                // ChatActivity the only activity in that task.
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // Request code 0 with FLAG_UPDATE_CURRENT reuses and updates the same
                // PendingIntent each time.
                PendingIntent pendingIntent = PendingIntent.getActivity(MyXUtils.getInstance(), 0, intent2,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                Notification notification = new NotificationCompat.Builder(MyXUtils.getInstance())
                        .setTicker("您有新的消息").setDefaults(Notification.DEFAULT_ALL)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setWhen(System.currentTimeMillis())
                        .setContentIntent(pendingIntent).setContentTitle("新消息")
                        .setContentText("您有新的消息").setAutoCancel(true)
                        .build();;

                // The fixed id 1 makes each new notification replace the previous one instead of
                // stacking.
                if (notificationManager != null && notification != null)
                    notificationManager.notify(1, notification);
            }
        }
    }
}
