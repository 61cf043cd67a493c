// Stand-in for recyclerview-swipe 1.1.x (com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView):
// a RecyclerView whose rows can be long-pressed and dragged to a new place (when
// setLongPressDragEnabled(true)); each step of the drag is reported to the item-move listener,
// which moves the data and notifies the adapter.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.yanzhenjie.recyclerview.swipe.touch.a_2;

public class SwipeMenuRecyclerView extends RecyclerView {
    private boolean mLongPressDragEnabled;
    private a_2 mOnItemMoveListener;

    public SwipeMenuRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, ViewHolder viewHolder) {
                int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    dragFlags |= ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                }
                return makeMovementFlags(dragFlags, 0);
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return mLongPressDragEnabled;
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                // Swipe-to-dismiss is fixed off in this stub, so onSwiped never runs; the
                // library's SwipeMenuRecyclerView lets it be turned on with
                // setItemViewSwipeEnabled.
                return false;
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, ViewHolder viewHolder, ViewHolder target) {
                return mOnItemMoveListener != null
                        && mOnItemMoveListener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            }

            @Override
            public void onSwiped(ViewHolder viewHolder, int direction) {
                if (mOnItemMoveListener != null) {
                    mOnItemMoveListener.onItemDismiss(viewHolder.getAdapterPosition());
                }
            }
        }).attachToRecyclerView(this);
    }

    public void setLongPressDragEnabled(boolean canDrag) {
        mLongPressDragEnabled = canDrag;
    }

    public boolean isLongPressDragEnabled() {
        return mLongPressDragEnabled;
    }

    public void setOnItemMoveListener(a_2 onItemMoveListener) {
        mOnItemMoveListener = onItemMoveListener;
    }
}
