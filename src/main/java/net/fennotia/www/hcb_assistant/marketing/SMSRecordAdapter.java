/*
 * Supplies rows for a ListView from a list of strings set through setmData. getView inflates
 * sms_record_item once per new row and reuses recycled rows through a ViewHolder kept in the
 * view's tag. The list must be set before the adapter is attached, because getCount and getItem
 * read it directly.
 */
package net.fennotia.www.hcb_assistant.marketing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import net.fennotia.www.hcb_assistant.R;

public class SMSRecordAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Null until setmData runs, so calling getCount before that throws a NullPointerException.
     */
    private List<String> mData;
    private LayoutInflater mInflater;

    public SMSRecordAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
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
    public long getItemId(int position) {
        // Uses the position as the ID, so an item's ID changes when earlier items are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to recycle. The row is inflated with
        // attachToRoot false so the ListView adds it itself, and the new holder is stored in the
        // tag. A recycled row already carries its holder.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.sms_record_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        return convertView;
    }




    public void setmData(List<String> mData) {
        this.mData = mData;
    }

    /**
     * Holds the row's five TextViews. Its constructor binds them through the generated binder, so
     * construction fails if the row layout lacks any of the IDs.
     */
    static class ViewHolder {
        @BindView(R.id.tv_dianmian)
        TextView tvDianmian;
        @BindView(R.id.start_time)
        TextView startTime;
        @BindView(R.id.end_time)
        TextView endTime;
        @BindView(R.id.seng_count)
        TextView sengCount;
        @BindView(R.id.repurchase)
        TextView repurchase;

        ViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }

}
