/*
 * Stand-in for JPush (cn.jiguang.sdk:jpush) cn.jpush.android.api.JPushInterface: the push service
 * can't be had here. It keeps the push intents' names and hands a message to the app's receiver
 * as JPush's own broadcasts (sendMessage / sendNotification, in place of the push connection).
 * Alias and tags are kept by d_2, the second (obfuscated) name the code uses for this class.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

public class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    static boolean inited;

    /** init(Context) */
    public static void n(Context context) {
        inited = true;
    }

    /** What the push connection does on a custom message: the MESSAGE_RECEIVED broadcast to the app. */
    public static void sendMessage(Context context, String message) {
        Intent intent = new Intent(ACTION_MESSAGE_RECEIVED);
        intent.putExtra(EXTRA_MESSAGE, message);
        send(context, intent);
    }

    /** What the push connection does on a notification (received, or opened by the user): its extras as JSON. */
    public static void sendNotification(Context context, String extras, boolean opened) {
        Intent intent = new Intent(opened ? ACTION_NOTIFICATION_OPENED : ACTION_NOTIFICATION_RECEIVED);
        intent.putExtra(EXTRA_EXTRA, extras);
        send(context, intent);
    }

    private static void send(Context context, Intent intent) {
        intent.addCategory(context.getPackageName());
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
