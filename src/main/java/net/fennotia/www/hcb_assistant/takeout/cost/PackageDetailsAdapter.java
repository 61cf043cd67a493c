/*
 * Shows each bean of the list passed to setmData as a row with its name and its cost followed by
 * "元". A null list gives zero rows, and setmData does not redraw the view itself. Rows are reused
 * through convertView, and both texts are set on every bind, so a recycled row shows only the
 * current bean.
 */
package net.fennotia.www.hcb_assistant.takeout.cost;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.datas.ShopItemData;

/**
 * The dishes inside one package (PackageDetailsActivity): name and cost of each.
 */
public class PackageDetailsAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<ShopItemData.DataBean> mData = new ArrayList<>();

    public PackageDetailsAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void setmData(List<ShopItemData.DataBean> data) {
        this.mData = data;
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
        // Row ids are plain positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.package_details_item, parent, false);
        }
        // The cost string is shown as given, without parsing or rounding, unlike the per-jin price
        // in the cost list.
        ShopItemData.DataBean bean = mData.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.getName());
        ((TextView) convertView.findViewById(R.id.tv_cost)).setText(bean.getCost() + "元");
        return convertView;
    }
}
