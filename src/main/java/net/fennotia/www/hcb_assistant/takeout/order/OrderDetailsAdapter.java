/*
 * Binds a list of order line items to a sticky-header list: each row shows an item's name, an
 * optional quantity and a total, and rows are grouped under headers keyed by the item's type.
 * getView reuses rows through a ViewHolder kept in the view tag, while getHeaderId and
 * getHeaderView take the grouping key and the header label from the same list.
 */
package net.fennotia.www.hcb_assistant.takeout.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.datas.OrderDetailsData;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class OrderDetailsAdapter  extends BaseAdapter implements StickyListHeadersAdapter {


    private Context mContext;
    private LayoutInflater inflater;
    private List<OrderDetailsData.ItemsBean> mData;

    /**
     * The list is stored by reference, so changes made to it later show up on the next redraw.
     */
    public OrderDetailsAdapter(List<OrderDetailsData.ItemsBean> mData,Context mContext){
        this.mData=mData;
        this.mContext=mContext;
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids change whenever the list is reordered.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
       ViewHolder h2=null;
        if(convertView==null){
            convertView=inflater.inflate(R.layout.order_details_item,viewGroup,false);
            h2=new ViewHolder(convertView);
            convertView.setTag(h2);
        }else {
            h2= (ViewHolder) convertView.getTag();
        }

        // A quantity of exactly "0" hides the count; any other string is appended after an "x", so
        // name "Rice" with quantity "2" shows "Ricex2".
        if (mData.get(position).getQuantity().equals("0")) {
            h2.name_quantity.setText(mData.get(position).getName());
        } else {
            h2.name_quantity.setText(mData.get(position).getName() + "x" + mData.get(position).getQuantity());

        }
        h2.total.setText("￥" +mData.get(position).getTotal());
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Adjacent rows whose items return the same type share one header, so the list should be
        // ordered by type for each group to appear once.
        return mData.get(position).getType();
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {

        // A new header view is inflated on every call; convertView is replaced, not reused.
        convertView=inflater.inflate(R.layout.order_details_item_header_view,parent,false);
        TextView title=convertView.findViewById(R.id.typename);
        title.setText(mData.get(position).getTypeName());
        return convertView;
    }

    /**
     * Holds the two text views looked up once per inflated row, so that recycled rows skip
     * findViewById.
     */
    static class ViewHolder{


        TextView name_quantity;


        TextView total;

        public ViewHolder(View itemView){

            name_quantity=itemView.findViewById(R.id.name_quantity);
            total=itemView.findViewById(R.id.total);
        }
    }

}
