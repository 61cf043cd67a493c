// Stand-in for vlayout 1.x (com.alibaba.android.vlayout.LayoutHelper): says how the items of one
// DelegateAdapter.Adapter are laid out by VirtualLayoutManager: how many columns share a row, and
// the margins around the block.
package com.alibaba.android.vlayout;

public abstract class LayoutHelper {
    /** Columns in one row of this block. */
    public int getSpanCount() {
        return 1;
    }

    public int getMarginLeft() {
        return 0;
    }

    public int getMarginTop() {
        return 0;
    }

    public int getMarginRight() {
        return 0;
    }

    public int getMarginBottom() {
        return 0;
    }
}
