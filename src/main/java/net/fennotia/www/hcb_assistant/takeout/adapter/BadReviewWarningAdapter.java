/*
 * Shows a list of customer mark entries plus one extra footer row whose progress bar is hidden on
 * every bind. Each content row shows a 1-based index, the mark text, the consignee with address,
 * and a serial number line with a platform prefix. The public `log` field picks one of two modes
 * inside the same item layout. With "0", the row shows the reminder type and change and delete
 * controls, which report to MyTextviewonClickListener. Any other value shows the history variant
 * with a formatted creation time. setList and setLog only store values and never call a notify
 * method.
 */
package net.fennotia.www.hcb_assistant.takeout.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.datas.UserShopFeedbackMarkListData;
import net.fennotia.www.hcb_assistant.setting.utils.TimeUtils;

public class BadReviewWarningAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Starts empty, so before setList is called getItemCount returns 1 and only the footer row is
     * shown.
     */
    List<UserShopFeedbackMarkListData.Mark> list = new ArrayList<>();
    MyTextviewonClickListener myTextviewonClickListener;
    private static final int TYPE_CONTENT = 0;//普通布局
    private static final int TYPE_FOOTER = 1;//底部布局
    Context context;
    /**
     * "0" selects the active reminder mode; any other string selects the history mode. It is read
     * on every bind, so after a change the rows must be rebound to switch mode.
     */
    public String log = "0";
    public BadReviewWarningAdapter(Context context){
        this.context = context;
    }
    @Override
    public int getItemCount() {
        // One extra slot is added for the footer: 3 marks give 4 rows, and position 3 is the
        // footer.
        return list.size() + 1;
    }
    public void setList(List<UserShopFeedbackMarkListData.Mark> list){
        // Keeps the caller's list reference. The adapter does not refresh itself, so the caller
        // has to notify it after replacing the list.
        this.list = list;
    }
    @Override
    public int getItemViewType(int position) {
        // Only the last position, which equals list.size() because of the +1 in getItemCount, is
        // the footer.
        if (position == list.size()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_CONTENT;
        }
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            FootViewHolder holder1 = (FootViewHolder) holder;
            // Hidden on every bind, so this adapter's footer never shows a running spinner.
            holder1.progressBar.hide();
        } else {
            MyHolder holder1 = (MyHolder) holder;
            // Converts the 0-based position to a 1-based label: position 0 shows "1".
            holder1.index.setText(String.valueOf(position + 1));
            holder1.tag.setText(list.get(position).getMark());
            holder1.address.setText(list.get(position).getConsignee() + ":" + list.get(position).getAddress());
            //流水号
            String platform = list.get(position).getPlatform();

            // Each branch sets the visibility of both view groups, because a recycled view may
            // last have been bound in the other mode.
            if (log.equals("0")) {

                //累计提醒界面
                holder1.daysn.setVisibility(View.VISIBLE);
                holder1.ring_linearlayout.setVisibility(View.VISIBLE);
                holder1.delete_textview.setVisibility(View.VISIBLE);

                holder1.daysn_textview2.setVisibility(View.GONE);
                holder1.ring_linearlayout2.setVisibility(View.GONE);

                // Only "meituan" and "ele" insert a platform label after the prefix; any other
                // platform shows the bare serial number.
                if (platform.equals("meituan")) {
                    holder1.daysn.setText("流水号：美团" + list.get(position).getDaysn());
                } else if (platform.equals("ele")) {
                    holder1.daysn.setText("流水号：淘宝闪购" + list.get(position).getDaysn());
                } else {
                    holder1.daysn.setText("流水号：" + list.get(position).getDaysn());
                }
                //提醒方式
                if (list.get(position).getType().equals("0")) {
                    //提醒一次
                    holder1.ring.setText("提醒一次");
                } else if (list.get(position).getType().equals("1")) {
                    //来单即提醒
                    holder1.ring.setText("来单即提醒");
                }
                // Captured at bind time together with position, so a tap reports the entry that
                // was bound to this view.
                String mark_id = list.get(position).getMark_id();
                //点击更改
                holder1.change.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Action code 0 means change.
                        myTextviewonClickListener.onClick(position, 0, mark_id);
                    }
                });
                //点击删除
                holder1.delete_textview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Action code 1 means delete. The listener must already be set, because it
                        // is called without a null check.
                        myTextviewonClickListener.onClick(position, 1, mark_id);
                    }
                });

            } else {

                //累计提醒历史界面
                holder1.daysn.setVisibility(View.GONE);
                holder1.ring_linearlayout.setVisibility(View.GONE);
                holder1.delete_textview.setVisibility(View.GONE);

                holder1.daysn_textview2.setVisibility(View.VISIBLE);
                holder1.ring_linearlayout2.setVisibility(View.VISIBLE);

                if (platform.equals("meituan")) {
                    holder1.daysn_textview2.setText("流水号：美团" + list.get(position).getDaysn());
                } else if (platform.equals("ele")) {
                    holder1.daysn_textview2.setText("流水号：淘宝闪购" + list.get(position).getDaysn());
                } else {
                    holder1.daysn_textview2.setText("流水号：" + list.get(position).getDaysn());
                }


                // The raw create_time is formatted by TimeUtils.timet, and that utility alone
                // decides the displayed format.
                String time = TimeUtils.timet(list.get(position).getCreate_time());
                holder1.ring_time.setText(time);
            }

        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        // The type comes from getItemViewType, so the footer layout is inflated only for the last
        // position.
        if (type == TYPE_FOOTER) {
            View view = LayoutInflater.from(context).inflate(R.layout.swiperefreshlayout_footview, parent, false);
            return new FootViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.the_cumulative_warning_recyclerview_item, parent, false);

            return new MyHolder(view);
        }
    }

    public void setLog(String log) {
        this.log = log;
    }

    public void setMyTextviewonClickListener(MyTextviewonClickListener myTextviewonClickListener) {
        this.myTextviewonClickListener = myTextviewonClickListener;
    }

    /**
     * Receives the adapter position, the action code (0 for change, 1 for delete) and the mark id
     * of the tapped row.
     */
    public interface MyTextviewonClickListener {
        void onClick(int position, int i, String mark_id);
    }

    //Footer
    public class FootViewHolder extends RecyclerView.ViewHolder {
        private ContentLoadingProgressBar progressBar;

        public FootViewHolder(View itemView) {
            super(itemView);
            progressBar = (ContentLoadingProgressBar) itemView.findViewById(R.id.footview_progress);
        }
    }

    //普通
    public class MyHolder extends RecyclerView.ViewHolder {
        TextView index;
        TextView address;
        TextView tag;
        TextView ring;
        TextView change, daysn, delete_textview;
        LinearLayout ring_linearlayout, ring_linearlayout2;

        TextView ring_time, daysn_textview2;

        /**
         * Looks up the views once per holder. The item layout holds the widgets for both modes,
         * and onBindViewHolder toggles them instead of inflating separate layouts.
         */
        public MyHolder(@NonNull View itemView) {
            super(itemView);
            index = itemView.findViewById(R.id.tag_index);
            address = itemView.findViewById(R.id.address_custom);
            tag = itemView.findViewById(R.id.tag_custom);
            ring = itemView.findViewById(R.id.ring_custom);
            change = itemView.findViewById(R.id.change_textview);
            daysn = itemView.findViewById(R.id.daysn_textview);
            ring_linearlayout = itemView.findViewById(R.id.ring_linearlayout);
            ring_linearlayout2 = itemView.findViewById(R.id.ring_linearlayout2);
            ring_time = itemView.findViewById(R.id.ring_time);
            daysn_textview2 = itemView.findViewById(R.id.daysn_textview2);
            delete_textview = itemView.findViewById(R.id.delete_textview);
        }
    }
}
