/*
 * Binds log entries to rows of a RecyclerView, one inflated row per entry in the held list. Each
 * row shows a serial label built from the platform code and the day number, the order id when
 * there is one, a message and a time.
 */
package net.fennotia.www.hcb_assistant.printersetting;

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
import net.fennotia.www.hcb_assistant.datas.TheLogsData;

public class TheLogShowsAdapter extends RecyclerView.Adapter<TheLogShowsAdapter.TheLogShowsAdapterMyHolder> {

    /**
     * Starts empty, so getItemCount returns 0 before any data is set. setLogsdataList replaces
     * this reference rather than filling it.
     */
    List<TheLogsData.Data> logsdataList = new ArrayList<>();
    Context context;

    public TheLogShowsAdapter(Context context) {
        this.context = context;
    }


    @Override
    public int getItemCount() {
        return logsdataList.size();
    }

    /**
     * Returns the live list, so edits made through it change what the adapter shows once the view
     * is refreshed.
     */
    public List<TheLogsData.Data> getLogsdataList() {
        return logsdataList;
    }

    /**
     * Swaps the backing list by reference and sends no change notification, so rows change only
     * after the caller notifies the adapter.
     */
    public void setLogsdataList(List<TheLogsData.Data> logsdataList) {
        this.logsdataList = logsdataList;
    }

    @Override
    public void onBindViewHolder(@NonNull TheLogShowsAdapterMyHolder holder, int position) {
        if (logsdataList.size() > 0) {
            String platform = logsdataList.get(position).getPlatform();
            String daySn = logsdataList.get(position).getDaySn();

            // Each of the three known codes gets a fixed label, followed by the day number and 号.
            // For example, daySn "12" ends as "12号". Any other code is shown raw, without the day
            // number.
            if (platform.equals("ele")) {
                holder.SerialID.setText("淘宝闪购" + daySn + "号");
            } else if (platform.equals("meituan")) {
                holder.SerialID.setText("美团" + daySn + "号");
            } else if (platform.equals("baidu")) {
                holder.SerialID.setText("饿百" + daySn + "号");
            } else {
                holder.SerialID.setText(platform);
            }

            // Visibility is set in both branches because holders are reused. Otherwise an entry
            // with an empty order id could keep a view left visible by an earlier entry.
            if (logsdataList.get(position).getOrder_id().equals("")) {
                holder.OriderID.setVisibility(View.GONE);
            } else {
                holder.OriderID.setVisibility(View.VISIBLE);
                holder.OriderID.setText("订单号：" + logsdataList.get(position).getOrder_id());
            }
            holder.CheckoutTheMeals.setText(logsdataList.get(position).getMessage());
            holder.ConfirmTheMealsTime.setText(logsdataList.get(position).getTime());
        }
    }

    @NonNull
    @Override
    public TheLogShowsAdapterMyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passes the parent for layout params but does not attach, since RecyclerView attaches the
        // row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.the_log_shows, parent, false);
        return new TheLogShowsAdapterMyHolder(view);
    }

    public class TheLogShowsAdapterMyHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per holder, so binding does not search the view tree again.
         */
        TextView SerialID, OriderID, CheckoutTheMeals, ConfirmTheMealsTime;

        public TheLogShowsAdapterMyHolder(@NonNull View itemView) {
            super(itemView);
            SerialID = (TextView) itemView.findViewById(R.id.serial_id);
            OriderID = (TextView) itemView.findViewById(R.id.order_id);
            CheckoutTheMeals = (TextView) itemView.findViewById(R.id.check_out_the_meals);
            ConfirmTheMealsTime = (TextView) itemView.findViewById(R.id.confirm_the_meals);
        }
    }
}
