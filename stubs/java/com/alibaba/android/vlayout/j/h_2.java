// Stand-in for vlayout 1.x (com.alibaba.android.vlayout.layout.GridLayoutHelper, obfuscated j.h_2):
// items in rows of spanCount equal columns.
package com.alibaba.android.vlayout.j;

public class h_2 extends k_2 {
    private final int mSpanCount;

    public h_2(int spanCount) {
        mSpanCount = Math.max(1, spanCount);
    }

    @Override
    public int getSpanCount() {
        return mSpanCount;
    }
}
