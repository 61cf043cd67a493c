/*
 * Each call reads the display metrics from the context's resources, with no caching, and returns
 * the size in pixels, not dp.
 */
package net.fennotia.www.hcb_assistant.setting.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels, for placing pop-up windows (PopupWindowUtil).
 */
public class ScreenUtils {

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }
}
