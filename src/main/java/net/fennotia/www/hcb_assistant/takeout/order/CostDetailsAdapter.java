/*
 * Feeds a StickyListHeadersListView with an order's dishes. Each row carries its own group name
 * and group number, so headers are worked out row by row. Rows that share a groupposition sit
 * under one pinned header, so the list passed to setmData must keep each group's dishes next to
 * each other. The edit button on a row only reports the row's position through
 * OnUpdateCostNewClickListener, and the caller decides what to change.
 */
package net.fennotia.www.hcb_assistant.takeout.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.datas.CostDetailsData;
import net.fennotia.www.hcb_assistant.setting.utils.BigDecimalUtil;
import net.fennotia.www.hcb_assistant.takeout.listener.OnUpdateCostNewClickListener;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * The dish costs of one order under sticky headers, one header per dish group (header id = the
 * dish's groupposition). Each row shows name, quantity, the order's cost and the dish's current
 * cost, with an edit button that reports the row's position.
 */
public class CostDetailsAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private List<CostDetailsData.DataBean.DishesBean> mData = new ArrayList<>();
    private OnUpdateCostNewClickListener onUpdateCostNewClickListener;

    public CostDetailsAdapter(Context context) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list rather than a copy made here, so later changes to it show after
     * notifyDataSetChanged. A null list is accepted, because getCount then returns 0 and no row is
     * ever requested.
     */
    public void setmData(List<CostDetailsData.DataBean.DishesBean> data) {
        this.mData = data;
    }

    public void setOnUpdateCostNewClickListener(OnUpdateCostNewClickListener listener) {
        this.onUpdateCostNewClickListener = listener;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cost_details_new_item, parent, false);
        }
        // Every field of a recycled row is rewritten, so no value from a previous dish survives.
        CostDetailsData.DataBean.DishesBean bean = mData.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.getName());
        ((TextView) convertView.findViewById(R.id.tv_count)).setText(bean.getQuantity() + "");
        ((TextView) convertView.findViewById(R.id.tv_cost)).setText(BigDecimalUtil.FloattoBigDecimal(bean.getCost()));
        ((TextView) convertView.findViewById(R.id.tv_cost_new)).setText(bean.getCost_new());
        // A new listener is attached on every bind so that a recycled row reports its current
        // position, not the one it was first built for.
        convertView.findViewById(R.id.tv_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps on the edit button do nothing.
                if (onUpdateCostNewClickListener != null) {
                    onUpdateCostNewClickListener.onUpdateCostNewClick(position);
                }
            }
        });
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.order_details_item_header_view, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.typename)).setText(mData.get(position).getGroup());
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // A row whose groupposition equals the previous row's joins that row's header, and a
        // change of value starts a new header. For example, the values 1, 1, 2 give two headers,
        // with two rows and then one.
        return mData.get(position).getGroupposition();
    }
}
