/*
 * Lists bill entries with a kind label, a signed amount and a creation time. A type of exactly "1"
 * is shown as a top-up with a "+" sign in the primary color. Every other type is shown as a
 * service charge with a "-" sign in black. The list comes from the constructor and can be replaced
 * with setList, which does not notify the adapter.
 */
package net.fennotia.www.hcb_assistant.takeout.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.datas.ActivityExpenseCalendarData;
import net.fennotia.www.hcb_assistant.setting.utils.TimeUtils;

public class ExpenseCalendarAdapter extends RecyclerView.Adapter<ExpenseCalendarAdapter.MyHolder> {
    List<ActivityExpenseCalendarData.BillItem> list = new ArrayList<>();
    Context context;

    /**
     * Replaces the field's initial empty list with the caller's list, so that list must not be
     * null or getItemCount will fail.
     */
    public ExpenseCalendarAdapter(Context context, List<ActivityExpenseCalendarData.BillItem> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setList(List<ActivityExpenseCalendarData.BillItem> list) {
        this.list = list;
    }

    /**
     * The colors are resolved through getResources().getColor before being applied, and the
     * annotation only silences the lint check.
     */
    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        // Only the exact string "1" counts as a top-up, so "0" or "2" falls to the service branch.
        // An amount of "30" shows "+30" here and "-30" there.
        if (list.get(position).getType().equals("1")) {
            holder.bill_content.setText("充值");
            // Text and color are set in both branches, so a recycled row never keeps the other
            // kind's color.
            holder.bill_content.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            holder.bill_status.setText("+" + list.get(position).getAmount());
            holder.bill_status.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        } else {
            holder.bill_content.setText("服务");
            holder.bill_content.setTextColor(context.getResources().getColor(R.color.black));
            holder.bill_status.setText("-" + list.get(position).getAmount());
            holder.bill_status.setTextColor(context.getResources().getColor(R.color.black));
        }
        // The raw create_time is formatted by TimeUtils.timet, just as BadReviewWarningAdapter
        // does.
        String time = TimeUtils.timet(list.get(position).getCreate_time());
        holder.bill_createtime.setText(time);
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.expense_calendar_recyclerview_item, parent, false);
        return new MyHolder(view);
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView bill_content, bill_createtime, bill_status;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            bill_content = itemView.findViewById(R.id.bill_content);
            bill_createtime = itemView.findViewById(R.id.bill_createtime);
            bill_status = itemView.findViewById(R.id.bill_status);
        }
    }
}
