// Stand-in for Android-PickerView 4.0.x, the custom-layout listener
// (com.bigkoo.pickerview.listener.CustomListener) under the obfuscated name d.a_2 that the code
// calls: handed the picker's inflated custom layout to wire its own buttons.
package com.bigkoo.pickerview.d;

import android.view.View;

public interface a_2 {
    void customLayout(View v);
}
