/*
 * Holds at most one partial wake lock per instance: acquire creates and takes it only while the
 * field is null, and release lets it go if it is still held, then clears the field so the next
 * acquire builds a fresh one.
 */
package net.fennotia.www.hcb_assistant.setting.utils;

import android.content.Context;
import android.os.PowerManager;

/** Keeps the CPU awake while the print service runs. */
public class WakeLockUtils {
    private final Context context;
    private PowerManager.WakeLock wakeLock;

    public WakeLockUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public void acquireWakeLock() {
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "hcb:PrintDataService");
            wakeLock.acquire();
        }
    }

    public void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        wakeLock = null;
    }
}
