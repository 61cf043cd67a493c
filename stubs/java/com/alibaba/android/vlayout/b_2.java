// Stand-in for vlayout 1.x: LayoutHelper under the obfuscated name b_2 that the code calls (the
// return type of its onCreateLayoutHelper() overrides); every helper in j.* is one.
package com.alibaba.android.vlayout;

public abstract class b_2 extends LayoutHelper {
}
