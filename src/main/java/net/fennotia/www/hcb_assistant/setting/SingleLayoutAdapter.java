/*
 * Adapter for a block of `size` rows that all show the same message text and formatted time, with
 * each row opening MessageActivity when tapped. The caller must call a setSingleLayoutAdapter
 * overload first, to supply the context used for inflation and navigation, the b_2 instance
 * returned from onCreateLayoutHelper, and the layout params copied onto each row. setMessage,
 * setTime and setSize then supply the content, but none of them notifies the adapter.
 */
package net.fennotia.www.hcb_assistant.setting;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.b_2;

import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.setting.utils.TimeUtils;
import net.fennotia.www.hcb_assistant.takeout.message.MessageActivity;

public class SingleLayoutAdapter extends DelegateAdapter.Adapter<SingleLayoutAdapter.ViewHolder> {
    private Context mContext;
    private b_2 mHelper;
    private String message;
    private String time;
    private VirtualLayoutManager.LayoutParams params;

    /**
     * The row count starts at 0, so nothing is shown until setSize is called.
     */
    private int size = 0;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setSize(int size) {
        this.size = size;
    }

    /**
     * Uses MATCH_PARENT for both width and height when the caller gives no params.
     */
    public void setSingleLayoutAdapter(Context context, b_2 helper) {
        this.setSingleLayoutAdapter(context, helper, new VirtualLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public int getItemCount() {
        return size;
    }

    @Override
    public b_2 onCreateLayoutHelper() {
        return mHelper;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Each row gets its own copy of the shared params, so later changes to one row's params
        // don't affect the others.
        holder.itemView.setLayoutParams(new VirtualLayoutManager.LayoutParams(params));
        holder.linSingle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //打开消息界面
                mContext.startActivity(new Intent(mContext, MessageActivity.class));
            }
        });
        holder.messageContent.setText(message);
        // The raw time string is formatted through TimeUtils.timeslashData2 on every bind.
        holder.messageTime.setText(TimeUtils.timeslashData2(time));
    }

    @Override
    protected void onBindViewHolderWithOffset(ViewHolder holder, int position, int offsetTotal) {
        super.onBindViewHolderWithOffset(holder, position, offsetTotal);
        // The base offset bind runs first; then the content view is marked selected on every such
        // bind.
        holder.messageContent.setSelected(true);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.single_layout,parent,false));
    }

    public void setSingleLayoutAdapter(Context context, b_2 helper, VirtualLayoutManager.LayoutParams params) {
        this.mContext = context;
        this.mHelper = helper;
        this.params = params;
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        private TextView messageContent;//消息内容
        private TextView messageTime;//消息时间
        private LinearLayout linSingle;//布局

        ViewHolder(View view) {
            super(view);
            messageContent = (TextView)view.findViewById(R.id.message_content);
            messageTime = (TextView)view.findViewById(R.id.message_time);
            linSingle = (LinearLayout)view.findViewById(R.id.lin_single);
        }
    }
}
