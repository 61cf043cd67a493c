// Stand-in for compat.view.helper.ViewPropertyHelper (a NineOldAndroids ViewHelper-like helper):
// sets a view's translation and alpha, here straight on the platform View.
package compat.view.helper;

import android.view.View;

public final class ViewPropertyHelper {
    private ViewPropertyHelper() {
    }

    public static void setTranslationX(View view, float translationX) {
        view.setTranslationX(translationX);
    }

    public static void setAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }
}
