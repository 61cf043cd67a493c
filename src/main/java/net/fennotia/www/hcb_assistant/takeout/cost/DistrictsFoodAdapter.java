/*
 * Shows a store's dishes in a RecyclerView, one row per ShopItemData entry, with a category label,
 * a print colour label and a gray overlay for manager items. Both the item list and the
 * alias-to-label list start empty and are replaced by reference through setmData and setDataBeans.
 * Each bind derives a category alias from the item's flags and looks up its display text in the
 * alias list. Taps on the category and colour areas go to the listener with the row position.
 */
package net.fennotia.www.hcb_assistant.takeout.cost;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.datas.ShopBoxAliasData;
import net.fennotia.www.hcb_assistant.datas.ShopItemData;

public class DistrictsFoodAdapter extends RecyclerView.Adapter<DistrictsFoodAdapter.ViewHolder> {

    private Context mContext;
    private List<ShopItemData.DataBean> mData = new ArrayList<>();
    /**
     * Must be set through setOnUpdateItemClickListener before any row is tapped, since the click
     * handlers call it directly.
     */
    OnUpdateItemClickListener onUpdateItemClickListener;

    private List<ShopBoxAliasData.DataBean> dataBeans = new ArrayList<>();

    public DistrictsFoodAdapter(Context context) {
        mContext = context;
    }

    @Override
    public DistrictsFoodAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.districts_food_item_group, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Checks every alias entry and sets the text for each match, so with duplicate aliases the
     * last one wins; with no match the text is left unchanged.
     */
    public void initpartition(String alias, TextView partition) {
        for (int i = 0; i < dataBeans.size(); i++) {
            if (dataBeans.get(i).getAlias().equals(alias)) {
                partition.setText(dataBeans.get(i).getValue());
            }
        }
    }


    public void setmData(List<ShopItemData.DataBean> mData) {
        this.mData = mData;
    }

    public void setDataBeans(List<ShopBoxAliasData.DataBean> dataBeans) {
        this.dataBeans = dataBeans;
    }


    @Override
    public void onBindViewHolder(DistrictsFoodAdapter.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        if (mData.get(position).isIs_manager()) {
            holder.gray_layout.setVisibility(View.VISIBLE);
        } else {
            // Hiding the overlay again matters because RecyclerView reuses holders that may still
            // show it from a manager item.
            holder.gray_layout.setVisibility(View.GONE);
        }
        // A non-empty remark replaces the name as the row title; a null or empty remark falls back
        // to getName().
        if (TextUtils.isEmpty(mData.get(position).getRemark())) {
            holder.name.setText(mData.get(position).getName());
        } else {
            holder.name.setText(mData.get(position).getRemark());
        }

        // The first flag equal to "1", checked in this order, picks the alias, so an item flagged
        // both drink and made-up gets the drink label; with no flag set it gets untreated. Each
        // flag getter must return non-null, or equals throws.
        if (mData.get(position).getIs_drink().equals("1")) {
            initpartition("drink", holder.partition);
        } else if (mData.get(position).getIs_made_up().equals("1")) {
            initpartition("staple", holder.partition);
        } else if (mData.get(position).getIs_taste().equals("1")) {
            initpartition("taste", holder.partition);
        } else if (mData.get(position).getIs_surplus().equals("1")) {
            initpartition("surplus", holder.partition);
        } else {
            initpartition("untreated", holder.partition);
        }

        // Print colour "1" shows red text; any other value shows black, each with its own colour
        // resource.
        if (mData.get(position).getPrint_color().equals("1")) {
            holder.partition_2.setText("红色");
            holder.partition_2.setTextColor(mContext.getResources().getColor(R.color.order_text_colorx));
        } else {
            holder.partition_2.setText("黑色");
            holder.partition_2.setTextColor(mContext.getResources().getColor(R.color.text_color_xx));

        }

        // Each bind replaces both listeners, passing the position captured at this bind.
        holder.linearLayout_partition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onUpdateItemClickListener.onUpdateClick(view, position);
            }


        });
        holder.linearLayout_partition_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onUpdateItemClickListener.onUpdateClick2(view, position);
            }


        });


    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.manager)
        ImageView manager;
        @BindView(R.id.partition)
        TextView partition;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.gray_layout)
        RelativeLayout gray_layout;
        @BindView(R.id.linearLayout_partition)
        LinearLayout linearLayout_partition;
        @BindView(R.id.linearLayout_partition_2)
        LinearLayout linearLayout_partition_2;
        @BindView(R.id.partition_2)
        TextView partition_2;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface OnUpdateItemClickListener {
        void onUpdateClick(View view, int position);
        void onUpdateClick2(View view, int position);
    }

    public void setOnUpdateItemClickListener(OnUpdateItemClickListener onUpdateItemClickListener) {
        this.onUpdateItemClickListener = onUpdateItemClickListener;
    }
}
