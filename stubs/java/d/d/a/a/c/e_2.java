// Stand-in for MPAndroidChart 2.x: PercentFormatter (com.github.mikephil.charting.formatter, kept
// under the obfuscated name d.d.a.a.c.e_2 that the code calls): writes a value as "12.3 %".
package d.d.a.a.c;

import java.text.DecimalFormat;

public class e_2 {
    private final DecimalFormat mFormat = new DecimalFormat("###,###,##0.0");

    public String getFormattedValue(float value) {
        return mFormat.format(value) + " %";
    }
}
