/*
 * Supplies list rows for shop items, each showing a name, a remark and an update-cost icon whose
 * click is passed to a registered listener along with the row position. setmData provides the item
 * list that getCount, getItem and getView read, and setOnUpdateItemClickListener registers the
 * callback. Each getView call inflates a new row, binds a ViewHolder to it through ButterKnife and
 * fills the row's views from the item at that position.
 */
package net.fennotia.www.hcb_assistant.takeout.liftingefficiency;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.datas.ShopItemData;

public class LiftingEfficiencyAdapter extends BaseAdapter {
    /**
     * Starts empty so that getCount returns 0 before setmData is called. setmData replaces this
     * reference rather than copying the list.
     */
    private List<ShopItemData.DataBean> mData=new ArrayList<>();
    private LayoutInflater mInflater;
    OnUpdateCostClickListener onUpdateCostClickListener;
    public LiftingEfficiencyAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself, so the id of an item changes if items before it are
        // added or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is not reused. Every call builds a fresh row and a fresh holder, and the
        // holder is then tagged onto the row.
        View v = mInflater.inflate(R.layout.shopitem_group_leftingeffiency, parent, false);
        final ViewHolder holder = new ViewHolder(v);
        v.setTag(holder);
        holder.name.setText(mData.get(position).getName());
        // An empty remark is shown as a fixed placeholder text instead of a blank field.
        if (mData.get(position).getRemark().equals("")){
            holder.emptytv.setText("空");
        }else {
            holder.emptytv.setText(mData.get(position).getRemark());
        }

        holder.ivUpdateCost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click is ignored when no listener is registered. The position passed on is the
                // one captured when this row was built.
                if (onUpdateCostClickListener != null) {
                    onUpdateCostClickListener.onUpdateClick(position);
                }
            }
        });

        return v;
    }

    public class ViewHolder {
        @BindView(R.id.iv_update_cost)
        ImageView ivUpdateCost;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.tv_emptey)
        TextView emptytv;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
    public void setmData(List<ShopItemData.DataBean> mData) {
        this.mData = mData;
    }
    public interface OnUpdateCostClickListener {
        void onUpdateClick(int position);

    }

    public void setOnUpdateItemClickListener(OnUpdateCostClickListener listener) {
        this.onUpdateCostClickListener = listener;
    }
}
