/*
 * Renders shop rows for a ListView from a list of CommentShopData.DataBean. Each row shows the
 * name, the good, medium and poor score counts, the unreplied and auto-replied counts, and a logo
 * loaded with Glide. Rows are recycled through a ViewHolder kept in each row view's tag.
 */
package net.fennotia.www.hcb_assistant.takeout.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.datas.CommentShopData;

public class CommentShopAdater extends BaseAdapter {
    /**
     * Starts empty so that getCount returns 0 before setmData is called.
     */
    private List<CommentShopData.DataBean> mData = new ArrayList<>();
    private LayoutInflater mInflater;
    private Context mContext;

    public CommentShopAdater(Context mContext) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Keeps the caller's list by reference, so later changes made by the caller appear after
     * notifyDataSetChanged without calling this again.
     */
    public void setmData(List<CommentShopData.DataBean> mData) {
        this.mData = mData;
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
        // The row position doubles as the id, so ids do not stay with an item when the data
        // changes.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // holder attached as the tag. Otherwise the holder stored earlier is reused.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.comment_shop_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CommentShopData.DataBean data = mData.get(position);
        holder.shopName.setText(data.getShop_name());
        // Appending an empty string makes the argument a String whatever type the score getter
        // returns, so setText never treats it as a resource id.
        holder.scoreGood.setText(data.getScore().getGood() + "");
        holder.scoreMedium.setText(data.getScore().getMedium() + "");
        holder.scorePoor.setText(data.getScore().getPoor() + "");
        holder.notReply.setText("未回复：" + data.getNotReply());
        holder.replySuccessAll.setText("自动回复：" + data.getReply_success_all());
        // An empty logo loads nothing, which cancels any pending load and clears the recycled row's image.
        if (!data.getLogo().equals("")) {
            Glide.with(mContext).load(data.getLogo()).into(holder.shopIcon);
        } else {
            Glide.with(mContext).load((String) null).into(holder.shopIcon);
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.shop_icon)
        ImageView shopIcon;
        @BindView(R.id.shop_name)
        TextView shopName;
        @BindView(R.id.good)
        TextView scoreGood;
        @BindView(R.id.medium)
        TextView scoreMedium;
        @BindView(R.id.poor)
        TextView scorePoor;
        @BindView(R.id.notReply)
        TextView notReply;
        @BindView(R.id.reply_success_all)
        TextView replySuccessAll;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
