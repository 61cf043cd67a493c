// Stand-in for vlayout 1.x (com.alibaba.android.vlayout.VirtualLayoutManager): lays out the items
// of a DelegateAdapter block by block, each block as its LayoutHelper says (grid columns, full-width
// rows, a float item pushed to its side), built on RecyclerView's GridLayoutManager.
package com.alibaba.android.vlayout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.j.g_2;

/**
 * Unlike vlayout, whose manager lets each LayoutHelper place and margin its own items, this stub
 * is one GridLayoutManager: the span count is the LCM of the helpers' columns, helper margins are
 * never applied, and right-aligned float items are only shifted to the right edge.
 */
public class VirtualLayoutManager extends GridLayoutManager {

    public static class LayoutParams extends GridLayoutManager.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(RecyclerView.LayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    private DelegateAdapter mDelegateAdapter;

    public VirtualLayoutManager(Context context) {
        super(context, 1);
    }

    void attach(final DelegateAdapter adapter) {
        mDelegateAdapter = adapter;
        int span = 1;
        for (LayoutHelper helper : adapter.helpers()) {
            if (helper != null) {
                span = lcm(span, helper.getSpanCount());
            }
        }
        final int total = span;
        setSpanCount(total);
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                LayoutHelper helper = adapter.findHelper(position);
                int columns = helper == null ? 1 : Math.max(1, helper.getSpanCount());
                return Math.max(1, total / columns);
            }
        });
    }

    private static int lcm(int a, int b) {
        int x = a;
        int y = b;
        while (y != 0) {
            int t = x % y;
            x = y;
            y = t;
        }
        return a / x * b;
    }

    @Override
    public void layoutDecoratedWithMargins(View child, int left, int top, int right, int bottom) {
        if (mDelegateAdapter != null) {
            LayoutHelper helper = mDelegateAdapter.findHelper(getPosition(child));
            if (helper instanceof g_2) {
                int align = ((g_2) helper).getAlignType();
                if (align == g_2.TOP_RIGHT || align == g_2.BOTTOM_RIGHT) {
                    int shift = getWidth() - getPaddingRight() - right;
                    left += shift;
                    right += shift;
                }
            }
        }
        super.layoutDecoratedWithMargins(child, left, top, right, bottom);
    }
}
