// Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting.data.Entry): one value at an
// x-index; b() = getXIndex.
package com.github.mikephil.charting.data;

public class Entry {
    private final float mVal;
    private final int mXIndex;

    public Entry(float val, int xIndex) {
        mVal = val;
        mXIndex = xIndex;
    }

    public float getVal() {
        return mVal;
    }

    /** getXIndex */
    public int b() {
        return mXIndex;
    }
}
