// Stand-in for Android-PickerView 4.0.x: OptionsPickerView, its Builder and OnOptionsSelectListener
// under the obfuscated names the code calls (a_2, a_2.a_3, a_2.b_2). Same picker as OptionsPickerView.
package com.bigkoo.pickerview;

import android.content.Context;

public class a_2 extends OptionsPickerView {

    public interface b_2 extends OptionsPickerView.OnOptionsSelectListener {
    }

    public static class a_3 extends OptionsPickerView.Builder {
        public a_3(Context context, b_2 listener) {
            super(context, listener);
        }

        @Override
        public a_2 J() {
            return new a_2(this);
        }

        @Override
        public a_2 build() {
            return J();
        }
    }

    protected a_2(OptionsPickerView.Builder builder) {
        super(builder);
    }
}
