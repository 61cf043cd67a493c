// Stand-in for MPAndroidChart 2.x: Legend under the obfuscated name components.c_2 that the code
// calls: the colour key drawn under the chart; g = setTextSize (dp), G = setWordWrapEnabled.
package com.github.mikephil.charting.components;

public class c_2 {
    private boolean mEnabled = true;
    private float mTextSize = 10f;
    private boolean mWordWrap;

    /** setTextSize */
    public void g(float size) {
        mTextSize = Math.max(6f, Math.min(size, 24f));
    }

    /** setWordWrapEnabled */
    public void G(boolean enabled) {
        mWordWrap = enabled;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public float getTextSize() {
        return mTextSize;
    }

    public boolean isWordWrapEnabled() {
        return mWordWrap;
    }
}
