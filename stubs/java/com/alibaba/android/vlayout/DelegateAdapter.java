// Stand-in for vlayout 1.x (com.alibaba.android.vlayout.DelegateAdapter): one RecyclerView adapter
// made of several sub-adapters, each with its own LayoutHelper; positions and view types are handed
// on to the sub-adapter that owns them, and a change in any sub-adapter refreshes the whole list.
// h(list) = setAdapters.
package com.alibaba.android.vlayout;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"rawtypes", "unchecked"})
public class DelegateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static abstract class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
        public abstract LayoutHelper onCreateLayoutHelper();

        protected void onBindViewHolderWithOffset(VH holder, int position, int offsetTotal) {
        }
    }

    private final VirtualLayoutManager mLayoutManager;
    private final boolean mHasConsistItemType;
    private final List<Adapter> mAdapters = new ArrayList<Adapter>();
    /** global view type -> {adapter index, local view type} */
    private final List<int[]> mTypes = new ArrayList<int[]>();
    private boolean mDecorated;
    private final RecyclerView.AdapterDataObserver mObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            refresh();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            refresh();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            refresh();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            refresh();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            refresh();
        }
    };

    // vlayout passes each sub-adapter change on as a ranged notify, shifted by that adapter's
    // start position, which keeps item animations. Here every kind of change ends in
    // notifyDataSetChanged.
    private void refresh() {
        mLayoutManager.attach(this);
        notifyDataSetChanged();
    }

    public DelegateAdapter(VirtualLayoutManager layoutManager) {
        this(layoutManager, true);
    }

    public DelegateAdapter(VirtualLayoutManager layoutManager, boolean hasConsistItemType) {
        mLayoutManager = layoutManager;
        mHasConsistItemType = hasConsistItemType;
    }

    /** setAdapters */
    public void h(List<Adapter> adapters) {
        for (Adapter a : mAdapters) {
            a.unregisterAdapterDataObserver(mObserver);
        }
        mAdapters.clear();
        if (adapters != null) {
            mAdapters.addAll(adapters);
        }
        for (Adapter a : mAdapters) {
            a.registerAdapterDataObserver(mObserver);
        }
        refresh();
    }

    public void setAdapters(List<Adapter> adapters) {
        h(adapters);
    }

    List<LayoutHelper> helpers() {
        List<LayoutHelper> list = new ArrayList<LayoutHelper>();
        for (Adapter a : mAdapters) {
            list.add(a.onCreateLayoutHelper());
        }
        return list;
    }

    /** {adapter index, local position, first global position of that adapter}, or null. */
    private int[] locate(int position) {
        int start = 0;
        for (int i = 0; i < mAdapters.size(); i++) {
            int count = mAdapters.get(i).getItemCount();
            if (position < start + count) {
                return new int[]{i, position - start, start};
            }
            start += count;
        }
        return null;
    }

    LayoutHelper findHelper(int position) {
        int[] at = position < 0 ? null : locate(position);
        return at == null ? null : mAdapters.get(at[0]).onCreateLayoutHelper();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (Adapter a : mAdapters) {
            count += a.getItemCount();
        }
        return count;
    }

    // The stub numbers view types in the order they first appear, so the value returned is an
    // index into mTypes. vlayout returns the sub-adapter's own type when item types are
    // consistent, and otherwise a code that pairs the type with the adapter index.
    @Override
    public int getItemViewType(int position) {
        int[] at = locate(position);
        int local = mAdapters.get(at[0]).getItemViewType(at[1]);
        int adapterKey = mHasConsistItemType ? -1 : at[0];
        for (int i = 0; i < mTypes.size(); i++) {
            int[] t = mTypes.get(i);
            if (t[1] == local && (mHasConsistItemType || t[0] == adapterKey)) {
                return i;
            }
        }
        mTypes.add(new int[]{at[0], local});
        return mTypes.size() - 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int[] t = mTypes.get(viewType);
        return mAdapters.get(t[0]).onCreateViewHolder(parent, t[1]);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        Adapter adapter = mAdapters.get(at[0]);
        adapter.onBindViewHolder(holder, at[1]);
        adapter.onBindViewHolderWithOffset(holder, at[1], position);
        // As in vlayout, MATCH_PARENT can't apply in the scrolling direction: such a row wraps its content.
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp != null && lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (mDecorated) {
            return;
        }
        mDecorated = true;
        // vlayout applies each LayoutHelper's margins around the sub-adapter's whole block while
        // laying it out. The stub approximates this with item offsets: the top margin goes to the
        // first row, the bottom margin to the last row, and the side margins to every item.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                int[] at = position < 0 ? null : locate(position);
                if (at == null) {
                    return;
                }
                Adapter adapter = mAdapters.get(at[0]);
                LayoutHelper helper = adapter.onCreateLayoutHelper();
                if (helper == null) {
                    return;
                }
                int columns = Math.max(1, helper.getSpanCount());
                int count = adapter.getItemCount();
                int lastRowStart = (count - 1) / columns * columns;
                outRect.set(helper.getMarginLeft(), at[1] < columns ? helper.getMarginTop() : 0,
                        helper.getMarginRight(), at[1] >= lastRowStart ? helper.getMarginBottom() : 0);
            }
        });
    }
}
