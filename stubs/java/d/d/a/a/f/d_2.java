// Stand-in for MPAndroidChart 2.x: OnChartValueSelectedListener
// (com.github.mikephil.charting.listener, kept under the obfuscated name d.d.a.a.f.d_2 that the
// code calls): told which slice was tapped, or that a tap hit none.
package d.d.a.a.f;

import com.github.mikephil.charting.data.Entry;

public interface d_2 {
    void onValueSelected(Entry e, int dataSetIndex, d.d.a.a.d.d_2 h);

    void onNothingSelected();
}
