/*
 * Renders each row map of the follow lists as a rounded avatar, a name and a date, reusing row
 * views through a ViewHolder kept in each view's tag. It reads the caller's list directly, so rows
 * the caller adds or removes show after notifyDataSetChanged.
 */
package net.fennotia.www.hcb_assistant.me;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Map;

import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.common.Contant;
import net.fennotia.www.hcb_assistant.common.GlideRoundTransform;

public class MeAttentionAdapter extends BaseAdapter {
    static class ViewHolder{
        public ImageView image;
        public TextView name;
        public TextView time;
    }
    private LayoutInflater mInflater = null;

    /**
     * Held by reference, not copied, so the activity's edits are seen here.
     */
    private  List<Map<String, Object>> data;
    private  String imageUrl;//头像的url
    private Context context;

    public MeAttentionAdapter(Context context, List<Map<String, Object>> data) {
        super();
        mInflater=LayoutInflater.from(context);
        this.context=context;
        this.data=data;

    }
    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the row map.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row inflates the layout once and caches its three child views in the tag; recycled
        // rows take them back from the tag.
        if (convertView == null) {
            holder =new ViewHolder();
            convertView = mInflater.inflate(R.layout.attention, null);
            holder.image=(ImageView)convertView.findViewById(R.id.attention_image);
            holder.name=(TextView)convertView.findViewById(R.id.attention_name);
            holder.time=(TextView) convertView.findViewById(R.id.attention_time);
            convertView.setTag(holder);
        } else {
            holder=(ViewHolder)convertView.getTag();
        }
        // The stored "image" value is appended to Contant.IMG; this field is overwritten for every
        // row drawn.
        imageUrl = Contant.IMG + data.get(position).get("image");
        // Loading into a recycled ImageView replaces any earlier Glide request for that view.
        Glide.with(context).load(imageUrl).transform(new GlideRoundTransform(context)).into(holder.image);
        holder.name.setText((String) data.get(position).get("name"));
        holder.time.setText((String) data.get(position).get("ordertime"));
        return convertView;
    }
}
