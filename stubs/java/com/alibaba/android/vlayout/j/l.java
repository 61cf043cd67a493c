// Stand-in for vlayout 1.x (com.alibaba.android.vlayout.layout.SingleLayoutHelper, obfuscated j.l):
// one full-width item.
package com.alibaba.android.vlayout.j;

public class l extends k_2 {
}
