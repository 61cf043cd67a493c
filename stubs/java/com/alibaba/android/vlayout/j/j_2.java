// Stand-in for vlayout 1.x (com.alibaba.android.vlayout.layout.LinearLayoutHelper, obfuscated j.j_2):
// items one under the other, full width.
package com.alibaba.android.vlayout.j;

public class j_2 extends k_2 {
}
