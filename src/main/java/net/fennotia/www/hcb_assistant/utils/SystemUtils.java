package net.fennotia.www.hcb_assistant.utils;

import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Window;

/**
 * Device facts: brand, model and the window's display size.
 */
public class SystemUtils {

    /** The device's brand (Build.BRAND), e.g. "xiaomi". */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /** The device's model (Build.MODEL). */
    public static String getSystemModel() {
        return Build.MODEL;
    }

    /** {width, height} in pixels of the display the window is on. */
    public static Integer[] getWidthAndHeight(Window window) {
        DisplayMetrics metrics = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return new Integer[]{metrics.widthPixels, metrics.heightPixels};
    }
}
