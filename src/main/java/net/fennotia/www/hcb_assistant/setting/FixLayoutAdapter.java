/*
 * Supplies a single item to a vlayout DelegateAdapter: one fix_layout row with a new-message count
 * badge. setCount stores the number, and onBindViewHolder shows the badge only when the count is
 * above zero. A new count appears only after the row is bound again, for example through
 * notifyDataSetChanged. Tapping the row calls the registered OnItemClickListener and stores 0
 * under "new_message" through SharePreferenceUtil. The helper passed to the constructor is
 * returned unchanged by onCreateLayoutHelper.
 */
package net.fennotia.www.hcb_assistant.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.b_2;

import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.takeout.listener.OnItemClickListener;

public class FixLayoutAdapter extends DelegateAdapter.Adapter {
    private Context context;
    private b_2 helper;
    private LayoutInflater inflater;
    private OnItemClickListener onItemClickListener;

    private int count = 0;

    public FixLayoutAdapter(Context context, b_2 helper) {

        this.context = context;
        this.helper = helper;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewholder(inflater.inflate(R.layout.fix_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewholder myViewholder = (MyViewholder) holder;

        // Appending "" turns the int into text, because setText with an int would be read as a
        // string resource id.
        myViewholder.newMessage.setText(count+"");
        // For example, a count of 3 shows "3", while 0 or a negative count hides the badge with
        // GONE, so it takes no space.
        if(count>0){
            myViewholder.newMessage.setVisibility(View.VISIBLE);
        }else {
            myViewholder.newMessage.setVisibility(View.GONE);
        }
        myViewholder.fixlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setOnItemClickListener must have been called before the first tap, since the
                // listener is read at click time. Clearing the stored value does not touch count,
                // so the badge keeps showing until setCount and a rebind.
                onItemClickListener.onItemClick(position);
                // 清零新消息计数
                SharePreferenceUtil.setData(context,"new_message",0);
            }
        });


    }


    @Override
    public int getItemCount() {
        // Always one item, whatever the count.
        return 1;
    }

    @Override
    public b_2 onCreateLayoutHelper() {
        return helper;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setCount(int count){
        this.count=count;
    }

    /**
     * Looks up both views once per inflated row, so binding does no further findViewById.
     */
    public class MyViewholder extends RecyclerView.ViewHolder {
        private RelativeLayout fixlayout;
        private TextView newMessage;

        public MyViewholder(View itemView) {
            super(itemView);
            fixlayout = (RelativeLayout) itemView.findViewById(R.id.fixlayout);
            newMessage = (TextView) itemView.findViewById(R.id.new_message);
        }
    }

}
