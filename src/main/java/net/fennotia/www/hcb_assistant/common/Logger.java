/*
 * Wraps android.util.Log behind a compile-time switch: with LOG_ENABLE false, every method returns
 * without logging anything.
 */
package net.fennotia.www.hcb_assistant.common;

import android.util.Log;

public class Logger {

    /**
     * Setting this to true sends each tag and message to Log at the matching level.
     */
    private static final boolean LOG_ENABLE = false;

    public static void i(String tag, String msg) {
        if (LOG_ENABLE)
            Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (LOG_ENABLE)
            Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (LOG_ENABLE)
            Log.e(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (LOG_ENABLE)
            Log.d(tag, msg);
    }

    public static void v(String tag, String msg) {
        if (LOG_ENABLE)
            Log.v(tag, msg);
    }

}
