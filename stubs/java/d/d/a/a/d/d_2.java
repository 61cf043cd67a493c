// Stand-in for MPAndroidChart 2.x: Highlight (com.github.mikephil.charting.highlight, kept under the
// obfuscated name d.d.a.a.d.d_2 that the code calls): which entry of which data set is selected.
package d.d.a.a.d;

public class d_2 {
    private final int mXIndex;
    private final int mDataSetIndex;

    public d_2(int xIndex, int dataSetIndex) {
        mXIndex = xIndex;
        mDataSetIndex = dataSetIndex;
    }

    public int getXIndex() {
        return mXIndex;
    }

    public int getDataSetIndex() {
        return mDataSetIndex;
    }
}
