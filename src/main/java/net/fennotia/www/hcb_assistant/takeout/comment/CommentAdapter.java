/*
 * Renders comments from a list shared with CommentActivity as ListView rows. Each row shows the
 * author, time, platform label, score and text, plus either the shop's reply or buttons for
 * writing one. Row views are recycled through a ViewHolder kept in the view tag, so getView hides
 * every optional part before deciding what this comment shows. Replies and template requests are
 * not handled here: the row buttons pass the position and input box to listeners that the activity
 * registers before any row can be clicked.
 */
package net.fennotia.www.hcb_assistant.takeout.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.datas.CommentData;
import net.fennotia.www.hcb_assistant.setting.utils.TimeUtils;
import net.fennotia.www.hcb_assistant.ylqm.util.ToastUtils;

public class CommentAdapter extends BaseAdapter {
    /**
     * setmData replaces this with the caller's own list, so the caller's later changes appear
     * after notifyDataSetChanged.
     */
    private List<CommentData.DataBean> mData = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mInflater;

    public CommentAdapter(Context context) {
        mContext = context;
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
        // The position doubles as the id, so ids are not stable across reloads.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A new row is inflated only when the ListView has no recycled view to offer, and its
        // holder is stored in the tag for reuse.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.comment_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A recycled view may still show another comment's reply or open input panel, so all four
        // optional parts are reset before binding.
        holder.replyContent.setVisibility(View.GONE);
        holder.linComment.setVisibility(View.GONE);
        holder.reReply.setVisibility(View.GONE);
        holder.reModel.setVisibility(View.GONE);

        CommentData.DataBean bean = mData.get(position);
        holder.username.setText(bean.getUsername());
        holder.createTime.setText(TimeUtils.timedate(bean.getCreate_time()));
        // Platform codes "1", "2" and "3" each choose a label and a color; any other code leaves
        // the label as this view last had it.
        switch (bean.getComment_platform()) {
            case "1":
                holder.commentPlatform.setText("美团");
                holder.commentPlatform.setTextColor(mContext.getResources().getColor(R.color.app_meituan_color));
                break;
            case "2":
                holder.commentPlatform.setText("淘宝闪购");
                holder.commentPlatform.setTextColor(mContext.getResources().getColor(R.color.app_ele_color));
                break;
            case "3":
                holder.commentPlatform.setText("星选");
                holder.commentPlatform.setTextColor(mContext.getResources().getColor(R.color.app_baidu_color));
                break;
        }
        holder.score.setText(bean.getScore());
        holder.content.setText(bean.getContent());
        // An empty reply shows the reply and template buttons. Otherwise the existing reply is
        // shown with a prefix and both buttons stay hidden.
        if (bean.getReply_content().equals("")) {
            holder.reReply.setVisibility(View.VISIBLE);
            holder.reModel.setVisibility(View.VISIBLE);
        } else {
            holder.replyContent.setVisibility(View.VISIBLE);
            holder.replyContent.setText("商家回复：" + bean.getReply_content());
        }

        // The listeners are set on every bind, so they capture this row's position and holder
        // rather than those of an earlier comment.
        holder.reReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box is cleared before the panel opens, so text typed for another comment in
                // a recycled view does not carry over.
                holder.editContent.setText("");
                holder.linComment.setVisibility(View.VISIBLE);
            }
        });
        holder.reply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // notifyDataSetChanged rebinds the rows, which closes this panel, before the text
                // is checked. Empty text only shows a toast.
                notifyDataSetChanged();
                if (!holder.editContent.getText().toString().equals("")) {
                    onReplyClickListener.onReplyClickListener(position, holder.editContent.getText().toString());
                    hintKeyboard(v);
                } else {
                    ToastUtils.showShort("回复不能为空！");
                }
            }
        });
        holder.reModel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.editContent.setText("");
                holder.linComment.setVisibility(View.VISIBLE);
                // The box itself is handed over so the activity can fill it once the template
                // picker returns.
                onModelClickListener.OnModelClickListener(holder.editContent, position);
            }
        });
        return convertView;
    }

    //设置数据
    public void setmData(final List<CommentData.DataBean> mData) {
        // Only the reference is stored; no copy is made.
        this.mData = mData;
    }

    //监听模板点击事件
    public void setOnModelClickListener(OnModelClickListener onModelClickListener) {
        this.onModelClickListener = onModelClickListener;
    }

    OnModelClickListener onModelClickListener;

    public interface OnModelClickListener {
        /**
         * currentnum is the row position in the list.
         */
        void OnModelClickListener(View editContent, int currentnum);
    }

    //监听回复点击事件
    public void setOnReplyClickListener(OnReplyClickListener onReplyClickListener) {
        this.onReplyClickListener = onReplyClickListener;
    }

    OnReplyClickListener onReplyClickListener;

    public interface OnReplyClickListener {
        /**
         * pos is the index of the comment in the list that getView binds.
         */
        void onReplyClickListener(int pos, String content);
    }

    /**
     * Holds the views of one row, looked up once through ButterKnife and reused while the row is
     * recycled.
     */
    static class ViewHolder {
        @BindView(R.id.icon)
        ImageView icon;
        @BindView(R.id.username)
        TextView username;
        @BindView(R.id.comment_platform)
        TextView commentPlatform;
        @BindView(R.id.create_time)
        TextView createTime;
        @BindView(R.id.score)
        TextView score;
        @BindView(R.id.content)
        TextView content;
        @BindView(R.id.reply_content)
        TextView replyContent;
        @BindView(R.id.re_reply)
        RelativeLayout reReply;
        @BindView(R.id.re_model)
        RelativeLayout reModel;
        @BindView(R.id.edit_content)
        EditText editContent;
        @BindView(R.id.reply)
        TextView reply;
        @BindView(R.id.lin_comment)
        RelativeLayout linComment;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private void hintKeyboard(View v) {
        // Hides the soft keyboard for the window that v belongs to, after a reply is sent.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
}
