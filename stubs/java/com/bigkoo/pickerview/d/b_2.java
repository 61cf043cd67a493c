// Stand-in for Android-PickerView 4.0.x, the dismiss listener (com.bigkoo.pickerview.listener.OnDismissListener)
// under the obfuscated name d.b_2 that the code calls.
package com.bigkoo.pickerview.d;

import com.bigkoo.pickerview.listener.OnDismissListener;

public interface b_2 extends OnDismissListener {
}
