// Stand-in for TourGuide (tourguide.tourguide.ToolTip): the bubble text, colours, shadow, side of the
// target and enter animation; b = setBackgroundColor, c = setDescription, d = setEnterAnimation,
// e = setGravity, g = setTextColor.
package tourguide.tourguide;

import android.graphics.Color;
import android.view.Gravity;
import android.view.animation.Animation;

public class ToolTip {
    String mDescription = "";
    int mBackgroundColor = Color.parseColor("#3498db");
    int mTextColor = Color.WHITE;
    boolean mShadow = true;
    int mGravity = Gravity.CENTER;
    Animation mEnterAnimation;

    /** setBackgroundColor */
    public ToolTip b(int color) {
        mBackgroundColor = color;
        return this;
    }

    /** setDescription */
    public ToolTip c(String description) {
        mDescription = description;
        return this;
    }

    /** setEnterAnimation */
    public ToolTip d(Animation animation) {
        mEnterAnimation = animation;
        return this;
    }

    /** setGravity */
    public ToolTip e(int gravity) {
        mGravity = gravity;
        return this;
    }

    /** setTextColor */
    public ToolTip g(int color) {
        mTextColor = color;
        return this;
    }

    public ToolTip setShadow(boolean shadow) {
        mShadow = shadow;
        return this;
    }
}
