/*
 * Renders a cost breakdown as a list whose first row is a summary of fees, totals and weight,
 * followed by one row per cost entry. Entries are supplied through setmData, and the summary
 * values and the five area names come through separate setters. getView picks the layout by
 * position: position 0 gets the summary layout, and each later position p shows entry p-1. Within
 * the entries, any whose name matches one of the area names is drawn as a section title; every
 * other entry is drawn as a detail line with count, cost and a derived unit price.
 */
package net.fennotia.www.hcb_assistant.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.datas.CostDetailsData2;
import net.fennotia.www.hcb_assistant.setting.utils.BigDecimalUtil;

public class IndexCostDetailsAdapter2 extends BaseAdapter {
    /**
     * Source of the entry rows; setmData must be called before the list is attached, because
     * getCount reads its size.
     */
    private List<CostDetailsData2.CommonDataBean> mData;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The four summary values are numeric strings parsed with Float.parseFloat only when row 0 is
     * drawn, so each must be set to a parseable number before then.
     */
    private String package_fee;
    private String cost_soup;
    private String total;
    private String total_weight;
    /**
     * The five area names mark section titles: an entry whose name equals any of them is shown as
     * a title instead of a detail line, and a name never set stays null and matches no entry.
     */
    private String Untreated_area_name;
    private String Drink_area_name;
    private String Staple_area_name;
    private String Surplus_area_name;
    private String Taste_area_name;

    public IndexCostDetailsAdapter2(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setmData(List<CostDetailsData2.CommonDataBean> mData) {
        this.mData = mData;
    }

    @Override
    public int getCount() {
        // The extra row is the summary at position 0; with 3 entries the list has 4 rows and entry
        // 0 appears at position 1.
        return mData.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Position 0 is the summary and has no backing entry, so it yields null; every other
        // position is shifted down by one into mData.
        return position > 0 ? mData.get(position - 1) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position > 0) {
            // A fresh row is inflated on every call and convertView is ignored, so a recycled
            // summary view is never reused as an entry row or the reverse.
            convertView = mInflater.inflate(R.layout.cost_details_item, parent, false);
            ViewHolder holder = new ViewHolder(convertView);
            CostDetailsData2.CommonDataBean data = mData.get(position - 1);
                // Title test: the entry is treated as a section title when its name equals any of
                // the five area names.
                if (data.getName().equals(Untreated_area_name) || data.getName().equals(Drink_area_name)
                        || data.getName().equals(Staple_area_name) || data.getName().equals(Surplus_area_name) || data.getName().equals(Taste_area_name)) {
                    holder.title.setText(data.getName());
                    holder.cost_details_title.setVisibility(View.VISIBLE);
                    holder.cost_details_linearlayout.setVisibility(View.GONE);
                } else {
                    holder.cost_details_title.setVisibility(View.GONE);
                    holder.cost_details_linearlayout.setVisibility(View.VISIBLE);
                    holder.tvName.setText(data.getName());
                    // Prefixing an empty string turns the quantity into text, so setText gets a
                    // String and not a resource id.
                    holder.tvCount.setText(""+data.getQuantity());
                    holder.tvCost.setText(BigDecimalUtil.FloattoBigDecimal((float) data.getCost()));
                    // Unit price is cost divided by quantity, e.g. cost 12 and quantity 3 give 4;
                    // the result is formatted the same way as the cost.
                    float unit_price = (float) (data.getCost() / data.getQuantity());
                    holder.tvUnitPrice.setText(BigDecimalUtil.FloattoBigDecimal(unit_price));
                }
            return convertView;
        } else {
            // Position 0 uses the summary layout, so the totals appear above the entries rather
            // than below them.
            convertView = mInflater.inflate(R.layout.cost_foot_item, parent, false);
            TextView package_fees = (TextView) convertView.findViewById(R.id.package_fee);
            TextView cost_soups = (TextView) convertView.findViewById(R.id.cost_soup);
            TextView total_costs = (TextView) convertView.findViewById(R.id.tv_total);
            TextView total_weights = (TextView) convertView.findViewById(R.id.total_weight);
            // Each summary value is parsed, formatted through BigDecimalUtil and given a unit
            // suffix: money values get the currency unit and the weight gets the weight unit.
            package_fees.setText(BigDecimalUtil.FloattoBigDecimal(Float.parseFloat(package_fee)) + "元");
            cost_soups.setText(BigDecimalUtil.FloattoBigDecimal(Float.parseFloat(cost_soup)) + "元");
            total_costs.setText(BigDecimalUtil.FloattoBigDecimal(Float.parseFloat(total)) + "元");
            total_weights.setText(BigDecimalUtil.FloattoBigDecimal(Float.parseFloat(total_weight)) + "斤");
            return convertView;
        }
    }

    /**
     * Caches the views of one entry row; a new holder is built for every row and is not stored on
     * the view as a tag.
     */
    static class ViewHolder {
        TextView tvName;
        TextView tvCount;
        TextView tvCost;
        TextView tvUnitPrice;
        TextView title;
        LinearLayout cost_details_title, cost_details_linearlayout;

        ViewHolder(View view) {
            tvName = (TextView) view.findViewById(R.id.tv_name);
            tvUnitPrice = (TextView) view.findViewById(R.id.tv_unit_price);
            tvCount = (TextView) view.findViewById(R.id.tv_count);
            tvCost = (TextView) view.findViewById(R.id.tv_cost);
            cost_details_title = (LinearLayout) view.findViewById(R.id.cost_details_title);
            title = (TextView) view.findViewById(R.id.area_name);
            cost_details_linearlayout = (LinearLayout) view.findViewById(R.id.cost_details_linearlayout);
        }
    }

    public void setCost_soup(String cost_soup) {
        this.cost_soup = cost_soup;
    }

    public void setPackage_fee(String package_fee) {
        this.package_fee = package_fee;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setTotal_weight(String total_weight) {
        this.total_weight = total_weight;
    }

    public void setDrink_area_name(String drink_area_name) {
        Drink_area_name = drink_area_name;
    }

    public void setStaple_area_name(String staple_area_name) {
        Staple_area_name = staple_area_name;
    }

    public void setSurplus_area_name(String surplus_area_name) {
        Surplus_area_name = surplus_area_name;
    }

    public void setTaste_area_name(String taste_area_name) {
        Taste_area_name = taste_area_name;
    }

    public void setUntreated_area_name(String untreated_area_name) {
        Untreated_area_name = untreated_area_name;
    }
}
