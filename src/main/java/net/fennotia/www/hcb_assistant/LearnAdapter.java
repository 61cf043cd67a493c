/*
 * Supplies rows for a list of LearnData items. Each row shows the title, description, a read
 * count, the creation time and a rounded preview image. Rows are recycled through a ViewHolder
 * kept in the view's tag, and a tap reports the row position to the listener. setmData must be
 * called before the list asks for rows, because mData starts null and getCount dereferences it.
 */
package net.fennotia.www.hcb_assistant;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.List;

import net.fennotia.www.hcb_assistant.common.GlideRoundTransform;
import net.fennotia.www.hcb_assistant.datas.LearnData;
import net.fennotia.www.hcb_assistant.setting.utils.TimeUtils;
import net.fennotia.www.hcb_assistant.takeout.listener.OnItemClickListener;

public class LearnAdapter extends BaseAdapter {

    private List<LearnData.DataBean> mData;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Must be set before any row is tapped, because onClick calls it directly.
     */
    OnItemClickListener onItemClickListener;
    public LearnAdapter(Context mContext){
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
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
        // The position doubles as the id, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated only when there is no recycled view; otherwise the holder stored
        // in the tag is reused.
        if (convertView == null){
            convertView = mInflater.inflate(R.layout.learn_item,parent,false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.title.setText(mData.get(position).getTitle());
        viewHolder.description.setText(mData.get(position).getDescription());
        StringBuilder stringBuilder = new StringBuilder();
        String viewss = mData.get(position).getViews();
        // Counts longer than 4 digits drop the last three, and a dot goes before the remaining
        // last digit, so the value reads in ten-thousands: "12345" becomes "12" then "1.2", and
        // "123456" becomes "12.3". Shorter counts are shown as they are.
        if (viewss.length() > 4){
            String substring = viewss.substring(0, viewss.length() -3);
            stringBuilder.append(substring);
            stringBuilder.insert(substring.length()-1,".");
            viewHolder.views.setText("阅读 "+stringBuilder + "万次");
        }else {
            viewHolder.views.setText("阅读 "+ viewss + "次");
        }
        viewHolder.createTime.setText(TimeUtils.timesTwo(mData.get(position).getCreate_time()));
        // Loads the preview URL with GlideRoundTransform to round the image corners.
        Glide.with(mContext).load(mData.get(position).getPreview()).transform(new GlideRoundTransform(mContext)).into(viewHolder.image);
        // The listener is set again on every bind so a recycled row reports its current position,
        // not the one it was first created for.
        viewHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onItemClick(position);
            }
        });
        return convertView;
    }

    /**
     * Keeps the caller's list reference, not a copy; the list updates after notifyDataSetChanged.
     */
    public void setmData(List<LearnData.DataBean> mData) {
        this.mData = mData;
    }
    /**
     * Fields are filled by ButterKnife.bind through LearnAdapter$ViewHolder_ViewBinding.
     */
    static class ViewHolder {
        @BindView(R.id.lin)
        LinearLayout linearLayout;
        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.description)
        TextView description;
        @BindView(R.id.views)
        TextView views;
        @BindView(R.id.create_time)
        TextView createTime;

        ViewHolder(View view) {
            ButterKnife.bind(this,view);
        }
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }
}
