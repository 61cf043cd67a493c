package net.fennotia.www.hcb_assistant.setting.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Device facts sent with login and registration (os / os_des) and the app's version name.
 */
public class SystemUtil {

    /** Android version, e.g. "10". */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /** Phone model, e.g. "Pixel 4". */
    public static String getSystemModel() {
        return Build.MODEL;
    }

    /** versionName of this app, "" if unknown. */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
