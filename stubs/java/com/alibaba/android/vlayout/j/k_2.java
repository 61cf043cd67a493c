// Stand-in for vlayout 1.x (com.alibaba.android.vlayout.layout.MarginLayoutHelper, obfuscated
// j.k_2): a helper with margins; x(left, top, right, bottom) = setMargin.
package com.alibaba.android.vlayout.j;

import com.alibaba.android.vlayout.b_2;

public abstract class k_2 extends b_2 {
    protected int mMarginLeft;
    protected int mMarginTop;
    protected int mMarginRight;
    protected int mMarginBottom;

    /** setMargin */
    public void x(int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        mMarginLeft = leftMargin;
        mMarginTop = topMargin;
        mMarginRight = rightMargin;
        mMarginBottom = bottomMargin;
    }

    @Override
    public int getMarginLeft() {
        return mMarginLeft;
    }

    @Override
    public int getMarginTop() {
        return mMarginTop;
    }

    @Override
    public int getMarginRight() {
        return mMarginRight;
    }

    @Override
    public int getMarginBottom() {
        return mMarginBottom;
    }
}
