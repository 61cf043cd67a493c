/*
 * Lists the stores that joined an activity, one recycled row each, showing the shop name and the
 * formatted join time. Rows come from the list passed to setmData, and a row's cancel button
 * reports that row's position to the registered listener. setmData only swaps the list, so the
 * caller has to call notifyDataSetChanged afterwards for the rows to redraw.
 */
package net.fennotia.www.hcb_assistant.takeout.activitys;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.datas.ActivityDetailsData;
import net.fennotia.www.hcb_assistant.setting.utils.TimeUtils;

/**
 * The stores taking part in a platform activity, one row each with its name, the time it joined
 * and a cancel button reported to the listener with the row's position.
 */
public class ActivityDetailsAdapter extends BaseAdapter {

    /**
     * The position is an index into the list last given to setmData, so the caller can look up the
     * store in its own copy of that list.
     */
    public interface OnCancelClickListener {
        void onCancelClick(int position);
    }

    private final LayoutInflater mInflater;
    /**
     * It starts empty, so getCount returns 0 until setmData is called.
     */
    private List<ActivityDetailsData.DataBean> mData = new ArrayList<>();
    private OnCancelClickListener onCancelClickListener;

    public ActivityDetailsAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Only the reference is replaced here and no redraw is triggered, so notifyDataSetChanged must
     * follow.
     */
    public void setmData(List<ActivityDetailsData.DataBean> mData) {
        this.mData = mData;
    }

    public void setOnCancelClickListener(OnCancelClickListener onCancelClickListener) {
        this.onCancelClickListener = onCancelClickListener;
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.activity_details_item, parent, false);
        }
        // A recycled convertView still holds the previous row's texts and listener, so every field
        // and the click listener are set again on each call.
        ActivityDetailsData.DataBean bean = mData.get(position);
        ((TextView) convertView.findViewById(R.id.shop_name)).setText(bean.getShop_name());
        ((TextView) convertView.findViewById(R.id.create_time)).setText(
                bean.getCreate_time() == null ? "" : TimeUtils.timedate(bean.getCreate_time()));
        convertView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, a tap on cancel does nothing.
                if (onCancelClickListener != null) {
                    onCancelClickListener.onCancelClick(position);
                }
            }
        });
        return convertView;
    }
}
