/*
 * Feeds a RecyclerView with one row per DishesSortData.DataBean, showing the item's name and an
 * optional sort icon. The list comes in through setmData and is then edited in place by Add and
 * Remove, which tell the view about each change. A tap on the whole row goes through
 * DefaultViewHolder to an OnItemClickListener, with the row's current adapter position. A tap on
 * the icon goes to OnSrotItemClickListener, with the position the row was bound at and the isSort
 * flag given at construction.
 */
package net.fennotia.www.hcb_assistant.takeout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.List;

import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.datas.DishesSortData;
import net.fennotia.www.hcb_assistant.takeout.listener.OnItemClickListener;

public class DishesSortAdapter extends SwipeMenuAdapter<DishesSortAdapter.DefaultViewHolder> {
    private List<DishesSortData.DataBean> mData;

    private int sort;
    private boolean isSort;
    private OnItemClickListener mOnItemClickListener;

    /**
     * Must be set before any sort icon can be tapped, because the icon handler calls it without a
     * check.
     */
    OnSrotItemClickListener onSrotItemClickListener;
    public Context mContext;
    /**
     * isSort is fixed here for the adapter's whole life and picks the same icon for every row;
     * sort, set later, decides whether that icon is shown at all.
     */
    public DishesSortAdapter(Context context, boolean issort){
        mContext = context;
        isSort = issort;
    }

    public void Add(int position, DishesSortData.DataBean dataBean) {
        mData.add(position, dataBean);
        notifyItemInserted(position);
        // Every row from position to the end is rebound because each icon handler keeps the
        // position it was bound with; without this, rows after an insert at 1 would still report
        // their old indices.
        notifyItemRangeChanged(position, mData.size());
    }

    public void Remove(int position) {
        mData.remove(position);
        notifyItemRemoved(position);
        // Removing index 2 from five rows leaves four, and rows 2 and 3 are rebound so their icon
        // taps report 2 and 3 rather than 3 and 4.
        notifyItemRangeChanged(position, mData.size());
    }

    @Override
    public int getItemCount() {
        // Reports zero until setmData supplies a list, so an adapter attached before its data
        // shows nothing.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(mContext).inflate(R.layout.sort_item, parent, false);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnSrotItemClickListener(OnSrotItemClickListener onSrotItemClickListener){
        this.onSrotItemClickListener = onSrotItemClickListener;
    }


    public void setSort(int sort) {
        this.sort = sort;
    }

    /**
     * Stores the reference without notifying, so the caller must refresh the view after handing
     * over a list; Add and Remove then change this same list object.
     */
    public void setmData(List<DishesSortData.DataBean> mData) {
        this.mData = mData;
    }

    @Override
    public void onBindViewHolder(DefaultViewHolder holder, final int position) {
        holder.tvTitle.setText(mData.get(position).getName().toString().trim());

        // Rows flagged by isSearch use app_text_color to stand out and the rest use black; the
        // else branch is needed because recycled holders would otherwise keep a previous row's
        // colour.
        if (mData.get(position).isSearch()){
            holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.app_text_color));
        }else{
            holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.black));
        }

        if (isSort){
            holder.iv_sort.setImageResource(R.drawable.less);
        }else{
            holder.iv_sort.setImageResource(R.drawable.add);
        }
        // Only sort == 1 shows the icon; any other value, including the default 0, hides it with
        // GONE so it takes no space.
        if (sort == 1){
            holder.iv_sort.setVisibility(View.VISIBLE);
        }else{
            holder.iv_sort.setVisibility(View.GONE);
        }

        holder.iv_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSrotItemClickListener.sortItemClickListener(position,isSort);
            }
        });
    }

    @Override
    public DefaultViewHolder onCompatCreateViewHolder(View itemView, int viewType) {
        DefaultViewHolder defaultViewHolder = new DefaultViewHolder(itemView);
        // The listener is copied into each holder when the holder is created, so
        // setOnItemClickListener must run before rows are created; holders made earlier keep the
        // old value.
        defaultViewHolder.mOnItemClickListener = mOnItemClickListener;
        return defaultViewHolder;
    }

    static class DefaultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView iv_sort;
        TextView tvTitle;
        OnItemClickListener mOnItemClickListener;

        public DefaultViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            iv_sort = (ImageView) itemView.findViewById(R.id.iv_sort);
        }

        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                // The position is read at click time, so row taps stay correct after inserts and
                // removals even before the row is rebound.
                mOnItemClickListener.onItemClick(getAdapterPosition());
            }
        }
    }
    //排序按钮点击回调
    public interface OnSrotItemClickListener{
        public void sortItemClickListener(int position,boolean isSort);
    }

}
