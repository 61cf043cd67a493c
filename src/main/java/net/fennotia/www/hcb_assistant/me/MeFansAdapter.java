/*
 * A BaseAdapter that turns each map in the given list into a row of the fans layout with a head
 * image, name and time. It reads the caller's list directly. After the caller changes the list it
 * must call notifyDataSetChanged. Rows are recycled through a ViewHolder stored as the view tag.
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

/**
 * Rows of MeFansActivity: each follower's head image, nickname and follow date, from the maps
 * (image, name, ordertime, id) the activity fills; it keeps no copy of the list.
 */
public class MeFansAdapter extends BaseAdapter {
    /**
     * Caches the three child views of a row so a recycled row skips findViewById.
     */
    static class ViewHolder {
        public ImageView image;
        public TextView name;
        public TextView time;
    }

    private final LayoutInflater mInflater;
    /**
     * The same list the caller passed in, not a copy. getCount and getView always read its current
     * size and contents.
     */
    private final List<Map<String, Object>> data;
    private final Context context;

    public MeFansAdapter(Context context, List<Map<String, Object>> data) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is just the position, so ids are not stable when the list changes.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView inflates a new row and stores a holder in its tag. A recycled row
        // reuses the tag, so every view given back here must come from this branch.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.fans, parent, false);
            holder.image = convertView.findViewById(R.id.fans_image);
            holder.name = convertView.findViewById(R.id.fans_name);
            holder.time = convertView.findViewById(R.id.fans_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The image key is appended to Contant.IMG to form the URL, and a round transform is
        // applied. Every call loads again, which replaces what a recycled row showed.
        Glide.with(context).load(Contant.IMG + data.get(position).get("image")).transform(new GlideRoundTransform(context)).into(holder.image);
        // The name and ordertime values are cast to String, so a value of another type throws
        // ClassCastException when the row is drawn.
        holder.name.setText((String) data.get(position).get("name"));
        holder.time.setText((String) data.get(position).get("ordertime"));
        return convertView;
    }
}
