// Stand-in for MPAndroidChart 2.x: PieData under the obfuscated name data.k_2 that the code calls:
// the slice labels (x-values) and the data set, with how values are written on the slices;
// v = setValueFormatter, w = setValueTextColor, x = setValueTextSize, y = setValueTypeface.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

import d.d.a.a.c.e_2;

public class k_2 {
    private final List<String> mXVals;
    private final l mDataSet;
    private e_2 mFormatter;
    private int mValueTextColor = Color.BLACK;
    private float mValueTextSize = 13f;
    private Typeface mTypeface = Typeface.DEFAULT;

    public k_2(List<String> xVals, l dataSet) {
        mXVals = xVals == null ? new ArrayList<String>() : xVals;
        mDataSet = dataSet;
    }

    /** setValueFormatter */
    public void v(e_2 formatter) {
        mFormatter = formatter;
    }

    /** setValueTextColor */
    public void w(int color) {
        mValueTextColor = color;
    }

    /** setValueTextSize */
    public void x(float size) {
        mValueTextSize = size;
    }

    /** setValueTypeface */
    public void y(Typeface typeface) {
        mTypeface = typeface;
    }

    public List<String> getXVals() {
        return mXVals;
    }

    public l getDataSet() {
        return mDataSet;
    }

    public e_2 getValueFormatter() {
        return mFormatter;
    }

    public int getValueTextColor() {
        return mValueTextColor;
    }

    public float getValueTextSize() {
        return mValueTextSize;
    }

    public Typeface getValueTypeface() {
        return mTypeface;
    }
}
