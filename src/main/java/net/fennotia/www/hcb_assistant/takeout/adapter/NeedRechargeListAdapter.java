/*
 * Shows shops that need recharging, from a list of Bundles, using a layout resource chosen by the
 * caller. Each row shows "name(id)", the balance and the expiry time. Tapping recharge forwards
 * the shop's id and name to OnClickListener, which must be set before any tap because it is called
 * without a null check.
 */
package net.fennotia.www.hcb_assistant.takeout.adapter;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.fennotia.www.hcb_assistant.R;

public class NeedRechargeListAdapter extends RecyclerView.Adapter<NeedRechargeListAdapter.MyHolder> {
    Context context;
    List<Bundle> bundleList;
    /**
     * A layout resource id inflated for every row. It must contain the four needrecharge_item ids
     * that MyHolder looks up.
     */
    int layout;
    OnClickListener onClickListener;

    public NeedRechargeListAdapter(Context context, List<Bundle> bundleList, int layout) {
        this.bundleList = bundleList;
        this.context = context;
        this.layout = layout;
    }

    @Override
    public int getItemCount() {
        return bundleList.size();
    }

    public OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, int position) {
        Bundle bundle = bundleList.get(position);
        // Bundle.getString returns null for an absent key, and string concatenation then prints
        // "null". For example, shop_name "A" and id "7" show "A(7)", while a missing name shows
        // "null(7)".
        String name = bundle.getString("shop_name");
        String id = bundle.getString("id");
        String balance = bundle.getString("balance");
        String expireTime = bundle.getString("expire_time");
        holder.shopname.setText(name + "(" + id + ")");
        // Balance and expiry are shown exactly as stored, with no formatting.
        holder.rmb.setText(balance);
        holder.endtime.setText(expireTime);
        holder.recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("点击充值", "onClick: ");
                // The id and name were captured when the row was bound, so the tap reports the
                // shop shown in this row.
                onClickListener.onClick(id, name);
            }
        });
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(layout, parent, false);
        return new MyHolder(view);
    }



    class MyHolder extends RecyclerView.ViewHolder {
        TextView shopname, recharge, rmb, endtime;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            shopname = itemView.findViewById(R.id.needrecharge_item_shop_name);
            rmb = itemView.findViewById(R.id.needrecharge_item_rmb);
            endtime = itemView.findViewById(R.id.needrecharge_item_endtime);
            recharge = itemView.findViewById(R.id.needrecharge_item_recharge);
        }
    }

    /**
     * Receives the shop id and shop name of the tapped row.
     */
    public interface OnClickListener {
        void onClick(String id, String name);
    }
}
