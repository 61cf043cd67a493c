package net.fennotia.www.hcb_assistant.ylqm.util;

import android.widget.Toast;

import org.xutils.x;

/**
 * Short toasts on the application context.
 */
public class ToastUtils {

    public static void showShort(CharSequence message) {
        Toast.makeText(x.app(), message, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(int resId) {
        Toast.makeText(x.app(), resId, Toast.LENGTH_SHORT).show();
    }
}
