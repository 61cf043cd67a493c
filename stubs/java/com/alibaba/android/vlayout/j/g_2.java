// Stand-in for vlayout 1.x (com.alibaba.android.vlayout.layout.FloatLayoutHelper, obfuscated j.g_2):
// one item held at a side of the list; P(alignType) = setAlignType (0 top-left, 1 top-right,
// 2 bottom-left, 3 bottom-right). VirtualLayoutManager keeps it in its row, pushed to that side.
package com.alibaba.android.vlayout.j;

import com.alibaba.android.vlayout.b_2;

public class g_2 extends b_2 {
    public static final int TOP_LEFT = 0;
    public static final int TOP_RIGHT = 1;
    public static final int BOTTOM_LEFT = 2;
    public static final int BOTTOM_RIGHT = 3;

    private int mAlignType = TOP_LEFT;

    /** setAlignType */
    public void P(int alignType) {
        mAlignType = alignType;
    }

    public int getAlignType() {
        return mAlignType;
    }
}
