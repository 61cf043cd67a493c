/*
 * List adapter that renders each map in data as one connect_tv row showing the map's "description"
 * value. Rows are recycled, and a ViewHolder kept in the view's tag means findViewById runs only
 * when a new row is inflated. The list is kept by reference, so changes the caller makes appear
 * after notifyDataSetChanged.
 */
package net.fennotia.www.hcb_assistant.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

import net.fennotia.www.hcb_assistant.R;

public class ConnectTVAdapter extends BaseAdapter {
    private LayoutInflater mInflater = null;
    private ArrayList<Map<String, String>> data;

    public ConnectTVAdapter(Context context, ArrayList<Map<String, String>> data) {
        //根据context上下文加载布局
        this.mInflater = LayoutInflater.from(context);
        this.data = data;
    }

    //声明一个ViewHolder内部类，封装item布局中的控件
    static class ViewHolder {
        public TextView description;
    }

    @Override
    public int getCount() {
        //return the size of ArrayList
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the map, so callers that need the row's data must index
        // their own list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        //holds the views of the item
        ViewHolder holder = null;
        //if no view can reuse,like initial situation
        if (convertView == null) {
            holder = new ViewHolder();//新建 ViewHolder
            // Passing the parent with attachToRoot false gives the row the parent's layout params
            // without adding it to the parent; the list adds it itself.
            convertView = mInflater.inflate(R.layout.connect_tv, parent, false);
            holder.description = (TextView) convertView.findViewById(R.id.description);//获取控件
            convertView.setTag(holder);//缓存界面供复用
        } else {
            holder = (ViewHolder) convertView.getTag();//获取缓存
        }
        // Text is bound on every call, reused or not, so a recycled row never keeps the previous
        // row's description.
        holder.description.setText(data.get(position).get("description"));//绑定数据
        return convertView;
    }
}
