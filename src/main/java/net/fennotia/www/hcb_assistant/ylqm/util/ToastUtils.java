/*
 * Shows short toasts through x.app(), running the toast directly on the main thread and posting it
 * to a main-looper Handler from any other thread.
 */
package net.fennotia.www.hcb_assistant.ylqm.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import org.xutils.x;

/**
 * Short toasts on the application context; a call from another thread is handed to the main thread.
 */
public class ToastUtils {

    public static void showShort(final CharSequence message) {
        show(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(x.app(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showShort(final int resId) {
        show(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(x.app(), resId, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private static void show(Runnable toast) {
        // A thread without a looper gets null from myLooper, so it also takes the posting branch.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            toast.run();
        } else {
            new Handler(Looper.getMainLooper()).post(toast);
        }
    }
}
