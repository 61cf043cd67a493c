/*
 * Runs work on the main thread through one Handler tied to the main looper. runOnUI posts even
 * when it is called from the main thread, so the runnable runs later rather than inline.
 */
package net.fennotia.www.hcb_assistant.ble.utils;

import android.os.Handler;
import android.os.Looper;

/** Posts work to the main thread. */
public class BleHandlerUtil {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void postDelayedRunnOnUI(Runnable runnable, long delayMillis) {
        HANDLER.postDelayed(runnable, delayMillis);
    }

    public static void runOnUI(Runnable runnable) {
        HANDLER.post(runnable);
    }
}
