// Stand-in for recyclerview-swipe 1.1.x: the item-move listener
// (com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener) under the obfuscated name a_2 that
// the code calls. onItemMove reports a drag from one position to another (true = moved);
// onItemDismiss a row swiped away.
package com.yanzhenjie.recyclerview.swipe.touch;

public interface a_2 {
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
