/*
 * Lists shops from a list of Bundles, each row with an edit box for an order number and a commit
 * control. The layout id comes from the caller and must contain the three ygf ids that myHolder
 * looks up. A commit tap passes the shop id and the typed text to onClickListener, which must be
 * set first because it is called without a null check.
 */
package net.fennotia.www.hcb_assistant.takeout.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.fennotia.www.hcb_assistant.R;

public class YGFShopListAdapter extends RecyclerView.Adapter<YGFShopListAdapter.myHolder> {
    Context context;
    int layout;
    List<Bundle> bundleList;
    /**
     * Set through setOnClickListener, and used only when commit is tapped.
     */
    onClickListener onClickListener;

    public YGFShopListAdapter(Context context, List<Bundle> bundleList, int layout) {
        this.context = context;
        this.layout = layout;
        this.bundleList = bundleList;
    }

    @Override
    public int getItemCount() {
        return bundleList.size();
    }

    public onClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(onClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull myHolder holder, int position) {
        Bundle bundle = bundleList.get(position);
        String id = bundle.getString("id");
        String shopName = bundle.getString("shop_name");
        // Shows the shop as "name(id)", for example "A(7)". An absent key shows as "null".
        holder.textView.setText(shopName + "(" + id + ")");
        holder.editText.setText("");
        holder.commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit box is read at tap time, so the current text is sent. The edit box is
                // cleared on bind, so text from a recycled view is not carried to another shop.
                onClickListener.onClick(id, holder.editText.getText().toString());
            }
        });
    }

    @NonNull
    @Override
    public myHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(layout, parent, false);
        return new myHolder(view);
    }

    /**
     * Receives the shop id and the edit box text at tap time, which may be empty.
     */
    public interface onClickListener {
        void onClick(String id, String order);
    }

    class myHolder extends RecyclerView.ViewHolder {
        TextView textView;
        EditText editText;
        TextView commit;

        public myHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.ygf_shop_name);
            editText = itemView.findViewById(R.id.ygf_order_number_edittext);
            commit = itemView.findViewById(R.id.ygf_order_number_commit);
        }
    }
}
