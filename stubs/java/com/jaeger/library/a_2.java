// Stand-in for StatusBarUtil 1.x: the same com.jaeger.library.StatusBarUtil under the second,
// obfuscated name a_2 that the code calls.
package com.jaeger.library;

import android.app.Activity;
import android.view.View;

public class a_2 {
    /** setTranslucentForImageView */
    public static void g(Activity activity, View needOffsetView) {
        StatusBarUtil.g(activity, needOffsetView);
    }
}
