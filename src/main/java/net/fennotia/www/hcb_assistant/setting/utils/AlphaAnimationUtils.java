/*
 * Two static helpers that clear any running animation on the view and start one alpha fade of the
 * given length; a null view or a negative duration does nothing.
 */
package net.fennotia.www.hcb_assistant.setting.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * Fades a view (the grey overlay behind a popup) in or out.
 */
public class AlphaAnimationUtils {

    public static void setShowAnimation(View view, int duration) {
        if (view == null || duration < 0) return;
        view.clearAnimation();
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(duration);
        // The fully visible end state is kept after the fade in ends.
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }

    public static void setHideAnimation(View view, int duration) {
        if (view == null || duration < 0) return;
        view.clearAnimation();
        // Without setFillAfter the end state is not kept, so once the fade ends the view is drawn
        // as it was before.
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(duration);
        view.startAnimation(animation);
    }
}
