// Stand-in for Android-PickerView 4.0.x (com.bigkoo.pickerview.listener.OnDismissListener): told
// when a picker closes; the argument is the picker.
package com.bigkoo.pickerview.listener;

public interface OnDismissListener {
    void onDismiss(Object o);
}
