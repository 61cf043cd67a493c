/*
 * Turns a list of shop beans into rows showing the logo, shop name, address and business type. The
 * adapter keeps the caller's list rather than a copy, so changes the caller makes to that list
 * show up here. A ViewHolder stored in each row's tag caches the child views, so recycled rows
 * skip the findViewById lookups.
 */
package net.fennotia.www.hcb_assistant.takeout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.datas.TakeOutDetailsListJsonBean;

import org.xutils.x;

public class TakeOutDetailsListAdapter extends BaseAdapter {
    private List<TakeOutDetailsListJsonBean> dataBeans;
    private LayoutInflater layoutInflater = null;


    /**
     * Stores the caller's list reference and builds an inflater from the given context.
     */
    public TakeOutDetailsListAdapter(List<TakeOutDetailsListJsonBean> dataBeans,Context context) {
        this.dataBeans = dataBeans;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return dataBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return dataBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated only when there is no recycled view; otherwise its cached holder
        // is reused from the tag.
        if (convertView == null){
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.activity_take_out_details_list_item,null);
            holder.logo = (ImageView) convertView.findViewById(R.id.details_list_shop_icon);
            holder.dianming = (TextView) convertView.findViewById(R.id.details_list_shop_name);
            holder.address = (TextView) convertView.findViewById(R.id.details_list_shop_address);
            holder.plateform = (TextView) convertView.findViewById(R.id.plateform_textview);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only a null logo falls back to the launcher icon; an empty string is passed to Glide as
        // it is.
        if (dataBeans.get(position).getLogo() == null){
            Glide.with(x.app()).load(R.mipmap.ic_launcher).into(holder.logo);
        }else {
            Glide.with(x.app()).load(dataBeans.get(position).getLogo()).into(holder.logo);
        }
        holder.dianming.setText(dataBeans.get(position).getShop_name());
        holder.address.setText(dataBeans.get(position).getShop_address());
        // The row's platform label shows the bean's business_type, not the platform code.
        holder.plateform.setText(dataBeans.get(position).getBusiness_type());

        return convertView;
    }
    static class ViewHolder{
        ImageView logo;
        TextView dianming;
        TextView address;
        TextView plateform;
    }
}
