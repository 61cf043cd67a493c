package net.fennotia.www.hcb_assistant.ble.utils;

/** Tells a repeated trigger within a short time from a new one. */
public class ButtonUtils {
    private static final long DIFF = 1000;
    private static long lastClickTime;

    /** True when the previous call was less than a second ago. */
    public static synchronized boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        boolean fast = time - lastClickTime < DIFF;
        lastClickTime = time;
        return fast;
    }
}
