/*
 * Turns a list of CallInfo records held by the caller into rows of take_call_item. getCount and
 * getItem read that list directly on each call, with no copy. getView inflates a row only when no
 * recycled view is passed in, and caches the row's three text views in a ViewHolder stored as the
 * view's tag. It then fills the phone, the day number prefixed with "#", and the creation time.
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
import net.fennotia.www.hcb_assistant.datas.CallInfo;

/**
 * Rows of one platform's list in TakeCallActivity: the customer phone stored for an order, with
 * the order's day number and time.
 */
public class TakeCallAdapter extends BaseAdapter {
    /**
     * Caches a row's text views so that a recycled row skips findViewById. getView attaches it to
     * the row with setTag.
     */
    static class ViewHolder {
        TextView phone;
        TextView daysn;
        TextView time;
    }

    private final List<CallInfo> data;
    private final LayoutInflater inflater;

    public TakeCallAdapter(List<CallInfo> data, Context context) {
        this.data = data;
        this.inflater = LayoutInflater.from(context);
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
        // different record.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.take_call_item, parent, false);
            holder = new ViewHolder();
            holder.phone = convertView.findViewById(R.id.call_phone);
            holder.daysn = convertView.findViewById(R.id.call_daysn);
            holder.time = convertView.findViewById(R.id.call_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CallInfo info = data.get(position);
        holder.phone.setText(info.getPhone());
        // A day number of 12 is shown as "#12".
        holder.daysn.setText("#" + info.getDaysn());
        holder.time.setText(info.getCreate_time());
        return convertView;
    }
}
