/*
 * Stand-in for ByteDance AppLog (com.bytedance.applog:RangersAppLog) com.bytedance.applog.AppLog:
 * install/activation analytics can't be had here; it keeps its configuration and does nothing visible.
 * u = onPause(Context), v = onResume(Context).
 */
package com.bytedance.applog;

import android.content.Context;

public class AppLog {
    private static InitConfig config;

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
    }

    /** onPause */
    public static void u(Context context) {
    }

    /** onResume */
    public static void v(Context context) {
    }
}
