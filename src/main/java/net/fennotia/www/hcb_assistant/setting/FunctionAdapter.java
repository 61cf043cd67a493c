/*
 * Renders each key and name map of the list it is given as one row with a number view and a name
 * view. It keeps the caller's list rather than a copy, so the caller's changes appear after
 * notifyDataSetChanged.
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

public class FunctionAdapter extends BaseAdapter {
    private LayoutInflater mInflater = null;
    private List<Map<String,String>> data;

    /**
     * Stores the list reference directly; getCount and getView always read the current contents of
     * that list.
     */
    public FunctionAdapter(Context context,List<Map<String,String>> data){
        this.mInflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder{
        public TextView number;
        public TextView name;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder;
        // A new row is inflated and its views are cached in a ViewHolder tag only when no recycled
        // view is passed in; otherwise the cached holder is reused.
        if (view == null){
            viewHolder = new ViewHolder();
            view = mInflater.inflate(R.layout.function_item, viewGroup, false);

            viewHolder.number = (TextView)view.findViewById(R.id.number);
            viewHolder.name = (TextView)view.findViewById(R.id.name);

            view.setTag(viewHolder);//通过setTag将ViewHolder和convertView绑定
        }
        else{
            viewHolder = (ViewHolder)view.getTag();//重获取ViewHolder

        }

        viewHolder.number.setText(data.get(position).get("key"));
        viewHolder.name.setText(data.get(position).get("val"));

        return view;
    }
}
