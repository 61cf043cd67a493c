/*
 * Binds a list of Trade records to rows of trade_record_item. It keeps the caller's list
 * reference, so getCount, getItem and getView always see its current contents. getView builds a
 * row only when no recycled view is offered, and keeps the four text views in a ViewHolder
 * attached as the row's tag. It then writes the detail, creation time, status and signed amount of
 * the trade at that position.
 */
package net.fennotia.www.hcb_assistant.me;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.datas.Trade;

/**
 * Rows of TradeRecordActivity: what each trade was, when, its state and its amount. The activity
 * fills the list it passed in and calls notifyDataSetChanged.
 */
public class TradeRecordAdapter extends BaseAdapter {
    /**
     * Holds a row's four text views so they are looked up only once, when the row is first
     * inflated.
     */
    static class ViewHolder {
        TextView detail;
        TextView time;
        TextView status;
        TextView money;
    }

    private final LayoutInflater inflater;
    private final List<Trade> data;

    public TradeRecordAdapter(Context context, List<Trade> data) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so after the list changes the same id can refer to a
        // different trade.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row is inflated and searched for its views. A recycled row gets its holder
        // back through getTag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.trade_record_item, parent, false);
            holder = new ViewHolder();
            holder.detail = convertView.findViewById(R.id.trade_detail);
            holder.time = convertView.findViewById(R.id.trade_time);
            holder.status = convertView.findViewById(R.id.trade_status);
            holder.money = convertView.findViewById(R.id.trade_money);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The amount is shown with opt as its prefix. For example, opt "-" with money 5 shows
        // "-5", and a null opt shows just "5".
        Trade trade = data.get(position);
        holder.detail.setText(trade.getDetail());
        holder.time.setText(trade.getCreate_time());
        holder.status.setText(trade.getStatus());
        // opt is the direction of the trade: "+" for money in, "-" for money out.
        holder.money.setText((trade.getOpt() == null ? "" : trade.getOpt()) + trade.getMoney());
        return convertView;
    }
}
