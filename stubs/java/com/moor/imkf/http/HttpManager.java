/*
 * Stand-in for the 7moor customer-service SDK's com.moor.imkf.http.HttpManager (vendor AAR, not
 * served). The chat service can't be had: the account's global web-chat configuration is kept
 * here (by default: no schedule, so the chat goes by agents) and answered on the main thread;
 * a connection that init didn't set up fails.
 */
package com.moor.imkf.http;

import android.os.Handler;
import android.os.Looper;

public class HttpManager {
    private static String globalConfig = "{\"Succeed\":true,\"ScheduleConfig\":{\"scheduleEnable\":false}}";

    public static void setWebchatGlobleConfig(String json) {
        globalConfig = json;
    }

    public static void getWebchatGlobleConfig(final String connectionId, final HttpResponseListener listener) {
        final String data = globalConfig;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (connectionId == null || connectionId.isEmpty()) listener.onFailed();
                else listener.onSuccess(data);
            }
        });
    }
}
