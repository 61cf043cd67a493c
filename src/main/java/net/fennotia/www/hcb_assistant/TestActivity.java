/*
 * Shows a fixed message and renders its run of digits in large red text, by finding the span of
 * digit characters and styling it with two spans.
 */
package net.fennotia.www.hcb_assistant;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import butterknife.ButterKnife;

public class TestActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        ButterKnife.bind(this);

        TextView tv = (TextView) findViewById(R.id.main_text);
        String str = "请332号顾客取餐";
        int start = 0;
        int end = 0;
        // The loop scans for characters '0'–'9'. start takes the first digit found at a non-zero
        // index, since 0 means unset, and end ends one past the last digit. For "请332号顾客取餐" this
        // gives start 1 and end 4.
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) >= 48 && str.charAt(i) <= 57) {
                if (start == 0)
                    start = i;
                end = i + 1;
            }
        }
        SpannableString ss = new SpannableString(str);
        // Size 100 in dip units, because the second argument is true.
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan((int) 100, true);
        ss.setSpan(ass, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // The same range is coloured red, so the digits are both large and red.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.red));
        ss.setSpan(colorSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tv.setText(ss);
    }
}
