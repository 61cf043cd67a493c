// Stand-in for MPAndroidChart 2.x: PieDataSet under the obfuscated name data.l that the code calls:
// the slice values with their colours; M0 = setColors, P0 = setSliceSpace (degrees left between
// slices).
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class l {
    private final List<Entry> mEntries;
    private final String mLabel;
    private List<Integer> mColors = new ArrayList<Integer>();
    private float mSliceSpace;

    public l(List<Entry> yVals, String label) {
        mEntries = yVals == null ? new ArrayList<Entry>() : yVals;
        mLabel = label;
        mColors.add(0xFF8CEAFF);
    }

    /** setColors */
    public void M0(List<Integer> colors) {
        mColors = colors;
    }

    /** setSliceSpace */
    public void P0(float degrees) {
        mSliceSpace = Math.max(0f, Math.min(degrees, 45f));
    }

    public List<Entry> getYVals() {
        return mEntries;
    }

    public String getLabel() {
        return mLabel;
    }

    public int getColor(int index) {
        return mColors.isEmpty() ? 0xFF8CEAFF : mColors.get(index % mColors.size());
    }

    public float getSliceSpace() {
        return mSliceSpace;
    }

    public float getYValueSum() {
        float sum = 0;
        for (Entry e : mEntries) {
            sum += e.getVal();
        }
        return sum;
    }
}
