// Stand-in for TourGuide (tourguide.tourguide.Overlay): the dimmed layer with a hole around the
// target; a(true) = disableClick (touches outside the hole are swallowed), b = setBackgroundColor.
package tourguide.tourguide;

import android.graphics.Color;

public class Overlay {
    public enum Style {
        Circle, Rectangle, NoHole
    }

    int mBackgroundColor = Color.parseColor("#55000000");
    boolean mDisableClick;
    Style mStyle = Style.Circle;

    /** disableClick */
    public Overlay a(boolean disableClick) {
        mDisableClick = disableClick;
        return this;
    }

    /** setBackgroundColor */
    public Overlay b(int color) {
        mBackgroundColor = color;
        return this;
    }

    public Overlay setStyle(Style style) {
        mStyle = style;
        return this;
    }
}
