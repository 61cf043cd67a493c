/*
 * Fills a list of storefronts, each row showing a shop name and either an empty-state text or
 * order counts for three delivery platforms. The data must be supplied through setmData before the
 * adapter is used, because getCount and getView read the list directly. Rows are recycled through
 * a ViewHolder that also remembers the layout's original platform labels and colors. getView
 * restores those before applying the current shop's data, so counts and colors from a previously
 * bound shop are not carried over.
 */
package net.fennotia.www.hcb_assistant.takeout.order;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.datas.OrderStorefrontData;

public class OrderStorefrontAdapter  extends BaseAdapter {


    private List<OrderStorefrontData.DataBean> mData;
    private Context mContext;
    private LayoutInflater layoutInflater;

    /**
     * Only the context is taken here; the row data arrives later through setmData.
     */
    public OrderStorefrontAdapter(Context mContext) {

        this.mContext = mContext;
        this.layoutInflater=LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder h2=null;
        if(convertView==null){
            convertView=layoutInflater.inflate(R.layout.order_storefront_item,viewGroup,false);
            h2=new ViewHolder(convertView);
            convertView.setTag(h2);
        }else {
            h2= (ViewHolder) convertView.getTag();
        }
        h2.dianmian.setText(mData.get(i).getShop_name());
        // An is_empty of 0 shows the counts block and hides the empty-state text; any other value
        // does the reverse.
        if(mData.get(i).getIs_empty()==0){
            h2.is_empty_1.setVisibility(View.GONE);
            h2.is_empty_0.setVisibility(View.VISIBLE);

            // The layout defaults are restored first, because a recycled row may still hold
            // another shop's counts and colors.
            h2.meituan.setText(h2.meituanText);
            h2.meituan.setTextColor(h2.meituanColor);
            h2.ele.setText(h2.eleText);
            h2.ele.setTextColor(h2.eleColor);
            h2.baidu.setText(h2.baiduText);
            h2.baidu.setTextColor(h2.baiduColor);
            // Each platform listed for the shop starts at "0单" in black; platforms not listed keep
            // the layout's default text and color.
            for(int j=0;j<mData.get(i).getPlatform().size();j++){
                switch (mData.get(i).getPlatform().get(j)){
                    case "meituan" :
                        h2.meituan.setText("0单");
                        h2.meituan.setTextColor(mContext.getResources().getColor(R.color.black));
                        break;
                    case "ele":
                        h2.ele.setText("0单");
                        h2.ele.setTextColor(mContext.getResources().getColor(R.color.black));
                        break;
                    case "baidu":
                        h2.baidu.setText("0单");
                        h2.baidu.setTextColor(mContext.getResources().getColor(R.color.black));
                        break;
                    default:
                        break;
                }
            }


            // Totals then overwrite only the text and keep whatever color the previous step left.
            // For example, platforms [meituan, ele] with one total {meituan, 5} end as meituan
            // "5单" and ele "0单", both black, while baidu keeps its layout default.
            for(int k=0;k<mData.get(i).getTotal().size();k++){
                switch (mData.get(i).getTotal().get(k).getPlatform()){
                    case "meituan" :
                        h2.meituan.setText(mData.get(i).getTotal().get(k).getCount()+"单");
                        break;
                    case "ele":
                        h2.ele.setText(mData.get(i).getTotal().get(k).getCount()+"单");
                        break;
                    case "baidu":
                        h2.baidu.setText(mData.get(i).getTotal().get(k).getCount()+"单");
                        break;
                    default:
                        break;
                }

            }

        }else{
            h2.is_empty_1.setVisibility(View.VISIBLE);
            h2.is_empty_0.setVisibility(View.GONE);
        }

        return convertView;
    }

    static class ViewHolder{
        ImageView shop_icon;
        TextView dianmian,meituan,ele,baidu,is_empty_1;
        LinearLayout is_empty_0;
        /**
         * Snapshots of each platform view's text and colors as inflated, taken once in the
         * constructor and used to reset the row on every bind.
         */
        CharSequence meituanText,eleText,baiduText;
        ColorStateList meituanColor,eleColor,baiduColor;

        public ViewHolder(View itemView){
            shop_icon=(ImageView) itemView.findViewById(R.id.shop_icon);
            dianmian=itemView.findViewById(R.id.dianmian);
            ele=itemView.findViewById(R.id.ele);
            meituan=itemView.findViewById(R.id.meituan);
            baidu=itemView.findViewById(R.id.baidu);
            is_empty_0=itemView.findViewById(R.id.is_empty_0);
            is_empty_1=itemView.findViewById(R.id.is_empty_1);
            meituanText=meituan.getText();
            meituanColor=meituan.getTextColors();
            eleText=ele.getText();
            eleColor=ele.getTextColors();
            baiduText=baidu.getText();
            baiduColor=baidu.getTextColors();
        }
    }

    /**
     * Replaces the list reference; this method does not call notifyDataSetChanged, so a refresh
     * has to be requested separately.
     */
    public void setmData(List<OrderStorefrontData.DataBean> mData) {
        this.mData = mData;
    }
}
