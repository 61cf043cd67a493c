package net.fennotia.www.hcb_assistant;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import org.xutils.x;

/**
 * The Application: starts xUtils and serves as the app-wide Context.
 */
public class MyXUtils extends Application {
    private static MyXUtils instance;
    /** Whether the customer-service chat SDK has been initialised (set by ToolsFragment and KFUtils). */
    public static boolean isKFSDK = false;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        x.Ext.init(this);
    }

    public static Context getInstance() {
        return instance;
    }

    /** True only where the built-in printer service of the terminal is installed. */
    public static boolean isAidl() {
        try {
            instance.getPackageManager().getPackageInfo("woyou.aidlservice.jiuiv5", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
