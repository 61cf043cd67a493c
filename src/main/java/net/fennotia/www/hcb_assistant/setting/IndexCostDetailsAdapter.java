/*
 * Shows one order's cost breakdown in a single list. Position 0 is a summary row (packing fee,
 * soup, total in yuan, weight in jin), and positions 1 to n show the dishes from mData shifted by
 * one. Callers set the dish list and the four summary strings through the setters before the list
 * is displayed. The setters do not call notifyDataSetChanged.
 */
package net.fennotia.www.hcb_assistant.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.datas.CostDetailsData;
import net.fennotia.www.hcb_assistant.setting.utils.BigDecimalUtil;
import net.fennotia.www.hcb_assistant.takeout.listener.OnUpdateCostNewClickListener;

public class IndexCostDetailsAdapter extends BaseAdapter {

    OnUpdateCostNewClickListener onUpdateCostNewClickListener;
    private Context mContext;

    /**
     * Must be set through setmData before the list asks for its count, since getCount reads its
     * size.
     */
    private List<CostDetailsData.DataBean.DishesBean> mData;
    private LayoutInflater mInflater;

    /**
     * The four summary values are kept as strings and parsed as floats only in getView, so each
     * one must hold a numeric string by the time row 0 is drawn.
     */
    private String package_fee;//打包费
    private String cost_soup;//汤品
    private String total;//合计
    private String total_weight;//分量


    public IndexCostDetailsAdapter(Context context){
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * 设置菜品数据
     * @param data
     */
    public void setmData(List<CostDetailsData.DataBean.DishesBean> data){
        this.mData = data;
    }

    /**
     * 打包费
     * @param str
     */
    public void setPackage_fee(String str){
        this.package_fee = str;
    }

    /**
     * 汤品
     * @param str
     */
    public void setCost_soup(String str){
        this.cost_soup = str;
    }

    /**
     * 合计
     * @param str
     */
    public void setTotal(String str){
        this.total = str;
    }

    /***
     * 分量
     * @param str
     */
    public void setTotal_weight(String str){
        this.total_weight = str;
    }

    @Override
    public int getCount() {
        // One extra row for the summary at position 0, so with 3 dishes the list has 4 rows.
        return mData.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Shifts the position by one to skip the summary row; position 0 has no dish and returns
        // null.
        return position > 0 ? mData.get(position - 1) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh view and ignores convertView, so a recycled summary view is
        // never reused as a dish row or the other way round.
        if (position > 0) {//商品条目
            convertView = mInflater.inflate(R.layout.cost_details_item, parent, false);
            ViewHolder viewHolder = new ViewHolder(convertView);
            CostDetailsData.DataBean.DishesBean bean = mData.get(position - 1);
            viewHolder.tvName.setText(bean.getName());
            viewHolder.tvCount.setText(bean.getQuantity()+"");
            viewHolder.tvCost.setText(BigDecimalUtil.FloattoBigDecimal((float) bean.getCost()));

            // The unit price is the line cost divided by the quantity. For example, a cost of 12
            // and a quantity of 3 give 4, which is then formatted by BigDecimalUtil like the cost.
            float a = (float) (bean.getCost() / bean.getQuantity());//单价
            viewHolder.tvUnitPrice.setText(BigDecimalUtil.FloattoBigDecimal(a));
        } else {//费用汇总布局
            convertView = mInflater.inflate(R.layout.cost_foot_item, parent, false);

            final TextView textView0 = (TextView) convertView.findViewById(R.id.package_fee);
            final TextView textView1 = (TextView) convertView.findViewById(R.id.cost_soup);
            final TextView textView2 = (TextView) convertView.findViewById(R.id.tv_total);
            final TextView textView3 = (TextView) convertView.findViewById(R.id.total_weight);

            // Each summary string is parsed with Float.parseFloat; a null or non-numeric value
            // makes parseFloat throw while the summary row is drawn.
            textView0.setText(BigDecimalUtil.FloattoBigDecimal(Float.parseFloat(package_fee)) + "元");
            textView1.setText(BigDecimalUtil.FloattoBigDecimal(Float.parseFloat(cost_soup)) + "元");
            textView2.setText(BigDecimalUtil.FloattoBigDecimal(Float.parseFloat(total)) + "元");
            textView3.setText(BigDecimalUtil.FloattoBigDecimal(Float.parseFloat(total_weight)) + "斤");

        }
        return convertView;
    }

    public void setOnUpdateCostNewClickListener(OnUpdateCostNewClickListener onUpdateCostNewClickListener) {
        this.onUpdateCostNewClickListener = onUpdateCostNewClickListener;
    }

    /**
     * Caches the four text views of a dish row. It is created anew for every dish row because
     * views are not recycled here.
     */
    static class ViewHolder {
        TextView tvName;
        TextView tvUnitPrice;
        TextView tvCount;
        TextView tvCost;

        ViewHolder(View convertView) {
            tvName = (TextView) convertView.findViewById(R.id.tv_name);
            tvUnitPrice = (TextView) convertView.findViewById(R.id.tv_unit_price);
            tvCount = (TextView) convertView.findViewById(R.id.tv_count);
            tvCost = (TextView) convertView.findViewById(R.id.tv_cost);
        }
    }
}
