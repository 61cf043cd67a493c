/* Stand-in for the 7moor customer-service SDK's com.moor.imkf.utils.LogUtils (vendor AAR, not served). */
package com.moor.imkf.utils;

import android.util.Log;

public class LogUtils {
    public static void aTag(String tag, Object... objects) {
        StringBuilder sb = new StringBuilder();
        for (Object o : objects) sb.append(o);
        Log.d(tag, sb.toString());
    }
}
