package net.fennotia.www.hcb_assistant.view;

import android.content.Context;
import android.util.AttributeSet;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * A StickyListHeadersListView that does not scroll itself: it measures to the full height of its
 * rows, so it can sit in a scrolling page (order details, the cost dialog).
 */
public class MyStickyListHeadersListView extends StickyListHeadersListView {

    public MyStickyListHeadersListView(Context context) {
        super(context);
    }

    public MyStickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyStickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
