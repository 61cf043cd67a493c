/*
 * Renders IndexData6 table entries as cards with a title, content and footer, hiding each text
 * whose value is empty. Entries whose type is "click" get a tap handler. The handler routes by
 * target to one of three host-registered listeners: "total_order" to childOnClickListener,
 * "income" to linTurnoverOnclickListener and "cost" to costOnclickListener. The list is held by
 * reference, so getItemCount always reflects the caller's current list size.
 */
package net.fennotia.www.hcb_assistant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.datas.IndexData6;

public class ChildAdapter extends RecyclerView.Adapter<ChildAdapter.childHolder> {
    /**
     * This is the caller's list itself, so changes the caller makes show up after the RecyclerView
     * is notified.
     */
    List<IndexData6.DataBean.WaimaiBean.tableBean> tableBean;
    Context mcontext;
    /**
     * These three listeners are called only from the tap handler below. The one that matches a
     * row's target must be set before that row is tapped.
     */
    childOnClickListener childOnClickListener;
    linTurnoverOnclickListener linTurnoverOnclickListener;
    costOnclickListener costOnclickListener;

    public interface costOnclickListener {
        void costOnclick();

        void profitOnclick();
    }

    public void setCostOnclickListener(ChildAdapter.costOnclickListener costOnclickListener) {
        this.costOnclickListener = costOnclickListener;
    }

    public ChildAdapter(Context mcontext, List<IndexData6.DataBean.WaimaiBean.tableBean> tableBean) {
        this.mcontext = mcontext;
        this.tableBean = tableBean;
    }


    @Override
    public int getItemCount() {
        return tableBean.size();
    }

    public interface childOnClickListener {
        void onClick();
    }

    public interface linTurnoverOnclickListener {
        void linTurnoveronClick();
    }

    public void setLinTurnoverOnclickListener(linTurnoverOnclickListener linTurnoverOnclickListener) {
        this.linTurnoverOnclickListener = linTurnoverOnclickListener;
    }

    public void setOnClickListener(childOnClickListener childOnClickListener) {
        this.childOnClickListener = childOnClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ChildAdapter.childHolder holder, int position) {
        // title, content, footer and type must be non-null, because each one is compared with
        // equals.
        final String title = tableBean.get(position).getTitle();
        final String content = tableBean.get(position).getContent();
        String footer = tableBean.get(position).getFooter();
        String type = tableBean.get(position).getType();
        final String targetString = tableBean.get(position).getTarget();
        // Each view's visibility is set in both branches, because a recycled holder would
        // otherwise keep the GONE or VISIBLE state of the row it showed before.
        if (title.equals("")) {
            holder.title.setVisibility(View.GONE);
        } else {
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(title);
        }

        if (content.equals("")) {
            holder.content.setVisibility(View.GONE);
        } else {
            holder.content.setVisibility(View.VISIBLE);
            holder.content.setText(content);
        }

        if (footer.equals("")) {
            holder.footer.setVisibility(View.GONE);
        } else {
            holder.footer.setVisibility(View.VISIBLE);
            holder.footer.setText(footer);
        }

        // The target is captured once per bind. A target other than these cases makes the tap
        // do nothing.
        if (type.equals("click")) {
            holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (targetString) {
                        case "total_order":
                            childOnClickListener.onClick();
                            break;
                        case "income":
                            linTurnoverOnclickListener.linTurnoveronClick();
                            break;
                        case "cost":
                            costOnclickListener.costOnclick();
                            break;
                        case "profit":
                            costOnclickListener.profitOnclick();
                            break;
                    }

                }
            });
        } else {
            holder.linearLayout.setOnClickListener(null);
            holder.linearLayout.setClickable(false);
        }



    }

    @NonNull
    @Override
    public ChildAdapter.childHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mcontext).inflate(R.layout.indexadapter_recyclerview_item, parent, false);
        return new childHolder(inflate);
    }

    /**
     * Caches the three text views and the tablebean layout that receives the taps, all from
     * indexadapter_recyclerview_item.
     */
    class childHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView content;
        TextView footer;
        LinearLayout linearLayout;

        public childHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.table_title);
            content = itemView.findViewById(R.id.table_content);
            footer = itemView.findViewById(R.id.table_footer);
            linearLayout = itemView.findViewById(R.id.tablebean);

        }
    }
}
