/*
 * Adds a fade-in to the child rows of a group opened through expandGroupWithAnimation. The view
 * first marks the group in its adapter's animatedGroup field and then expands it. As the list asks
 * for that group's children, getChildView starts a fade on each one and clears the mark once the
 * last child is built, so later redraws of those rows do not fade again. Only adapters that extend
 * AnimatedExpandableListAdapter are tracked; with any other adapter, both methods act as a plain
 * expand and collapse.
 */
package net.fennotia.www.hcb_assistant.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * An ExpandableListView whose groups open and close with a short fade of their child rows.
 * Adapters extend {@link AnimatedExpandableListAdapter} and give their rows through
 * getRealChildrenCount / getRealChildView.
 */
public class AnimatedExpandableListView extends ExpandableListView {
    private static final long DURATION = 200;
    /**
     * Null until an AnimatedExpandableListAdapter is set; while it is null, the two animation
     * methods only expand or collapse.
     */
    private AnimatedExpandableListAdapter adapter;

    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof AnimatedExpandableListAdapter) {
            this.adapter = (AnimatedExpandableListAdapter) adapter;
        }
    }

    /** Opens a group; its child rows fade in. */
    public boolean expandGroupWithAnimation(int groupPos) {
        // The mark must be set before expandGroup, because expanding is what makes the list build
        // the child views.
        if (adapter != null) adapter.animatedGroup = groupPos;
        return expandGroup(groupPos);
    }

    /** Closes a group. */
    public boolean collapseGroupWithAnimation(int groupPos) {
        // Clearing the mark means a collapse fades nothing, and a group still marked from an
        // expansion stops animating.
        if (adapter != null) adapter.animatedGroup = -1;
        return collapseGroup(groupPos);
    }

    public abstract static class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {
        /**
         * -1 means no group is marked. Group positions start at 0, so -1 never matches one.
         */
        int animatedGroup = -1;

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        @Override
        public final int getChildrenCount(int groupPosition) {
            return getRealChildrenCount(groupPosition);
        }

        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            View v = getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
            // A null child view is returned as is, without animating or clearing the mark.
            if (groupPosition == animatedGroup && v != null) {
                AlphaAnimation fade = new AlphaAnimation(0f, 1f);
                fade.setDuration(DURATION);
                v.startAnimation(fade);
                // Only the last child clears the mark. A group of three children fades all three,
                // and rebinding those rows later shows no fade.
                if (isLastChild) animatedGroup = -1;
            }
            return v;
        }
    }
}
