/*
 * Supplies one grid section to a vlayout DelegateAdapter. Each item shows a label from stringList
 * and an image that Glide loads from the matching integerList entry, and a tap passes its position
 * to the registered OnClickListener. setGridAdapter must run before the adapter is used: it
 * supplies the inflation context, the helper returned by onCreateLayoutHelper, and the layout
 * params given to every item.
 */
package net.fennotia.www.hcb_assistant;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.b_2;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class GridAdapter extends DelegateAdapter.Adapter<GridAdapter.MyHolder> {
    private Context context;
    /**
     * stringList and integerList are parallel lists indexed by position; the item count comes from
     * stringList, so integerList needs at least as many entries.
     */
    private List<String> stringList = new ArrayList<>();
    private List<Integer> integerList = new ArrayList<>();
    private b_2 mHelper;

    private VirtualLayoutManager.LayoutParams params;
    /**
     * The lin view of the item at position 0, set once that item is bound and returned by getView;
     * null before then.
     */
    private View view;

    interface OnClickListener {
        void onItemClickListener(View view, int position);
    }

    OnClickListener onClickListener;

    public View getView() {
        return view;
    }

    @Override
    public b_2 onCreateLayoutHelper() {
        return mHelper;
    }

    /**
     * Keeps the given lists themselves and does not notify the adapter of the change.
     */
    public void setData(List<String> stringList, List<Integer> integerList) {
        this.stringList = stringList;
        this.integerList = integerList;
    }

    public void setGridAdapter(Context context, b_2 helper) {
        // Defaults to MATCH_PARENT for both width and height.
        setGridAdapter(context, helper,
                new VirtualLayoutManager.LayoutParams(
                        VirtualLayoutManager.LayoutParams.MATCH_PARENT,
                        VirtualLayoutManager.LayoutParams.MATCH_PARENT));
    }

    public void setGridAdapter(Context context, b_2 helper, VirtualLayoutManager.LayoutParams layoutParams) {
        this.context = context;
        this.mHelper = helper;
        this.params = layoutParams;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }


    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        // Each bound item gets its own LayoutParams built from params; the text, image and click
        // handling are set in onBindViewHolderWithOffset.
        holder.itemView.setLayoutParams(new VirtualLayoutManager.LayoutParams(params));
    }

    @Override
    protected void onBindViewHolderWithOffset(final MyHolder holder, final int position, int offsetTotal) {
        super.onBindViewHolderWithOffset(holder, position, offsetTotal);
        // The same position indexes both the label list and the image list.
        holder.textView.setText(stringList.get(position));
        Glide.with(context).load(integerList.get(position)).into(holder.imageView);
        if (position == 0) {
            view = holder.lin;
        }
        holder.lin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the position captured at bind time; onClickListener has to be set before
                // any item is tapped.
                onClickListener.onItemClickListener(view, position);
            }
        });
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflates with the context stored by setGridAdapter, not the parent's.
        return new MyHolder(LayoutInflater.from(context).inflate(R.layout.grid_item, parent, false));
    }

    @Override
    public int getItemCount() {
        return stringList.size();
    }

    static class MyHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView textView;
        private LinearLayout lin;


        public MyHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            textView = itemView.findViewById(R.id.textView);
            lin = itemView.findViewById(R.id.lin);
        }
    }
}
