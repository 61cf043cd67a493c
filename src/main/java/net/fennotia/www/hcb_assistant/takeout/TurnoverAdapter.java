/*
 * Shows one row per day of turnover from a list of TurnoverData.DataBean. Each row shows the date
 * formatted by TimeUtils.timesTwo, the total money after a yen sign, and the order count in
 * parentheses followed by 单. For example, a total of 120.5 and 8 orders show as " ￥120.5" and
 * "(8单)". A tap on a row reports its position to the registered OnItemClickListener.
 */
package net.fennotia.www.hcb_assistant.takeout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.datas.TurnoverData;
import net.fennotia.www.hcb_assistant.setting.utils.TimeUtils;
import net.fennotia.www.hcb_assistant.takeout.listener.OnItemClickListener;

public class TurnoverAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Starts as null, so setmData must be called before the RecyclerView asks for the item count.
     */
    private List<TurnoverData.DataBean> mData;
    private OnItemClickListener onItemClickListener;

    public void setmData(List<TurnoverData.DataBean> mData) {
        this.mData = mData;
    }

    public TurnoverAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.date.setText(TimeUtils.timesTwo(mData.get(position).getDate()));
            viewHolder.tvTotalMoney.setText(" ￥" + mData.get(position).getTotal_money());
            viewHolder.tvTotalOrder.setText("(" + mData.get(position).getTotal_order() + "单)");
            viewHolder.reData.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the position captured when the row was bound; the listener must
                    // already be set when the row is tapped.
                    onItemClickListener.onItemClick(position);

                }
            });
        }

    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {//得到item布局layout.xml文件代表的视图
        // Inflated without a parent, so the root's XML layout params are not resolved against the
        // list.
        View view = View.inflate(mContext, R.layout.nowdays_tuenover_item, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTotalMoney;
        TextView tvTotalOrder;
        TextView date;
        RelativeLayout reData;
        ViewHolder(View view) {
            super(view);
            date=view.findViewById(R.id.date);
            tvTotalMoney=view.findViewById(R.id.tv_total_money);
            tvTotalOrder=view.findViewById(R.id.tv_total_order);
            reData=view.findViewById(R.id.re_data);
        }
    }
}
