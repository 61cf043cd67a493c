/*
 * Turns the caller's list of string maps into address_item rows, one map per row. getView inflates
 * a row only when no recycled view is given, and keeps its two text views in a ViewHolder tag. It
 * writes the map's "key" entry into the address view and its "val" entry into the name view.
 */
package net.fennotia.www.hcb_assistant.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import net.fennotia.www.hcb_assistant.R;

/**
 * Rows of KeyboardActivity's keyboard addresses: each map holds "key" (the address, s01 to s99)
 * and "val" (its name). Works on the caller's list, so edits show after notifyDataSetChanged.
 */
public class AddressAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<Map<String, String>> data;

    public AddressAdapter(Context context, List<Map<String, String>> data) {
        this.mInflater = LayoutInflater.from(context);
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
        // different address.
        return position;
    }

    /**
     * Holds a row's two text views so that recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView address;
        TextView name;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.address_item, viewGroup, false);
            holder.address = (TextView) view.findViewById(R.id.address);
            holder.name = (TextView) view.findViewById(R.id.name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // A map without "key" or "val" yields null here, which TextView shows as empty text.
        holder.address.setText(data.get(position).get("key"));
        holder.name.setText(data.get(position).get("val"));
        return view;
    }
}
