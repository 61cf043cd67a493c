/*
 * Feeds an animated expandable list with one group row per customer and detail rows under at most
 * one group. The group list comes from setmData, while setGroup names the one group position whose
 * details setDataBean supplies; every other group reports no children. For that group, the first
 * child is a header with the delivery address and phone, followed by one row per order, so the
 * child count is the order count plus one.
 */
package net.fennotia.www.hcb_assistant.takeout.customer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.datas.CustomerData;
import net.fennotia.www.hcb_assistant.datas.CustomersDetailData;
import net.fennotia.www.hcb_assistant.setting.utils.TimeUtils;
import net.fennotia.www.hcb_assistant.view.AnimatedExpandableListView;

public class CustomerAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
    /**
     * Starts as an empty list so getGroupCount returns 0 before setmData is called.
     */
    private List<CustomerData.DataBean> mData = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * -1 matches no group position, so no group has children until setGroup is called.
     */
    private int group = -1;
    /**
     * Starts as an empty instance rather than null; it is read only for the position stored in
     * group.
     */
    private CustomersDetailData.DataBean dataBean = new CustomersDetailData.DataBean();

    public CustomerAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setDataBean(CustomersDetailData.DataBean dataBean) {
        this.dataBean = dataBean;
    }

    public void setGroup(int Group) {
        this.group = Group;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show up in
     * the adapter.
     */
    public void setmData(List<CustomerData.DataBean> mData) {
        this.mData = mData;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        if (groupPosition != group) {
            return null;
        } else {
            return dataBean.getOrder().get(childPosition);
        }
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        if (groupPosition != group) {
            return 0;
        } else {
            // Offsets by one so ids for the expanded group start at 1, leaving 0 for every other
            // group.
            return childPosition + 1;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mData.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder viewHolder;
        // A null convertView gets a fresh layout and holder, stored as the tag so that a recycled
        // row can reuse the holder without looking the TextViews up again.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.customer_item, parent, false);
            viewHolder = new GroupViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }
        viewHolder.consignee.setText(mData.get(groupPosition).getConsignee());
        viewHolder.count.setText("单数：" + mData.get(groupPosition).getCount());
        return convertView;
    }

    static class GroupViewHolder {
        @BindView(R.id.consignee)
        TextView consignee;
        @BindView(R.id.count)
        TextView count;

        GroupViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }


    @Override
    public int getRealChildrenCount(int groupPosition) {
        if (groupPosition != group) {
            return 0;
        } else {
            // Extra slot for the header row: with 3 orders this returns 4, with child 0 being the
            // header and children 1 to 3 the orders.
            return dataBean.getOrder().size() + 1;
        }
    }

    @Override
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Each call inflates a new row and drops convertView, since a recycled view might carry
        // the other of the two child layouts.
        if (groupPosition == group) {
            if (childPosition == 0) {
                convertView = mInflater.inflate(R.layout.customer_details_head_item, parent, false);
                TextView deliverypoiaddress = (TextView) convertView.findViewById(R.id.deliverypoiaddress);
                TextView phone = (TextView) convertView.findViewById(R.id.phone);
                deliverypoiaddress.setText(dataBean.getDeliveryPoiAddress());
                phone.setText(dataBean.getPhone());
            } else {
                convertView = mInflater.inflate(R.layout.customer_details_item, parent, false);
                TextView create_time = (TextView) convertView.findViewById(R.id.create_time);
                TextView gross_profit = (TextView) convertView.findViewById(R.id.gross_profit);
                // childPosition - 1 skips the header slot, so child 1 shows order 0.
                create_time.setText(TimeUtils.timesTwo(dataBean.getOrder().get(childPosition - 1).getCreate_time()));
                gross_profit.setText(dataBean.getOrder().get(childPosition - 1).getGross_profit());
            }
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
