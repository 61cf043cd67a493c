/*
 * Shows product detail options as rows, each with a name, a price, a checkbox and a nested list of
 * rights numbered from 1. Row 0 is always checked and cannot be changed. Other rows start checked
 * unless getEnable returns 0. Tapping an enabled checkbox reports the row's id to
 * MyCheckedChangeListener with "inc" when it becomes checked and "dec" when it becomes unchecked.
 * Each bind builds a fresh inner adapter for that row's rights list.
 */
package net.fennotia.www.hcb_assistant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.datas.ProductDetailData;

public class PamentRecyclerviewAdapter extends RecyclerView.Adapter<PamentRecyclerviewAdapter.MyHolder> {
    List<ProductDetailData.DetailObject> detailObjectList = new ArrayList<>();
    Context mcontext;
    /**
     * Must be set before the user taps any checkbox in row 1 or later. Row 0's checkbox is
     * disabled, so it never reports.
     */
    public MyCheckedChangeListener myCheckedChangeListener;

    public MyCheckedChangeListener getMyCheckedChangeListener() {
        return myCheckedChangeListener;
    }

    public void setMyCheckedChangeListener(MyCheckedChangeListener myCheckedChangeListener) {
        this.myCheckedChangeListener = myCheckedChangeListener;
    }

    public PamentRecyclerviewAdapter(Context context, List<ProductDetailData.DetailObject> detailObjectList) {
        mcontext = context;
        this.detailObjectList = detailObjectList;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mcontext).inflate(R.layout.pamentlist_item0,parent,false);
        MyHolder myHolder = new MyHolder(inflate);
        return myHolder;
    }

    /**
     * Replaces the list and redraws every row, unlike the constructor, which only stores the list.
     */
    public void setDetailObjectList(List<ProductDetailData.DetailObject> detailObjectList) {
        this.detailObjectList = detailObjectList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull final MyHolder holder, final int position) {

        // Row 0 is forced on regardless of its enable value. The else branch re-enables the box
        // because a holder that showed row 0 can be recycled for a later row.
        if (position == 0) {
            holder.checkbox.setChecked(true);
            holder.checkbox.setEnabled(false);
        } else {
            holder.checkbox.setEnabled(true);
            if (detailObjectList.get(position).getEnable() == 0) {
                holder.checkbox.setChecked(false);
            } else {
                holder.checkbox.setChecked(true);
            }
        }
        holder.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // CheckBox flips its state before the click listener runs, so isChecked is the new
                // state. Example: tapping an unchecked row whose id is 7 calls check(7, "inc").
                if (holder.checkbox.isChecked()){
                    myCheckedChangeListener.check(detailObjectList.get(position).getId(),"inc");
                }else{
                    myCheckedChangeListener.check(detailObjectList.get(position).getId(),"dec");
                }
            }
        });
        holder.name.setText(detailObjectList.get(position).getName());
        holder.price.setText(detailObjectList.get(position).getPrice());
        List<String> rights = detailObjectList.get(position).getRights();
        // A new inner adapter and layout manager are attached on every bind. setRights then passes
        // the same list again and calls notifyDataSetChanged on that new adapter.
        PamentRecyclerviewItemAdapter pamentRecyclerviewItemAdapter = new PamentRecyclerviewItemAdapter(rights);
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(mcontext));
        holder.recyclerView.setAdapter(pamentRecyclerviewItemAdapter);
        pamentRecyclerviewItemAdapter.setRights(rights);

    }


    @Override
    public int getItemCount() {
        return detailObjectList.size();
    }

    public interface MyCheckedChangeListener {
        void check(int id, String type);
    }
    class MyHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView price;
        CheckBox checkbox;
        RecyclerView recyclerView;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name1);
            price = itemView.findViewById(R.id.price1);
            checkbox = itemView.findViewById(R.id.checkbox1);
            recyclerView = itemView.findViewById(R.id.recyclerview1);

        }
    }

    /**
     * Non-static, so it inflates with the outer adapter's mcontext. It holds the rights list by
     * reference.
     */
    private class PamentRecyclerviewItemAdapter extends RecyclerView.Adapter<PamentRecyclerviewItemAdapter.MyHolder1> {
        List<String> rights = new ArrayList<>();

        public PamentRecyclerviewItemAdapter(List<String> rights) {
            this.rights = rights;
        }

        @NonNull
        @Override
        public MyHolder1 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(mcontext).inflate(R.layout.pamentlist_item1, parent, false);
            MyHolder1 myHolder1 = new MyHolder1(inflate);
            return myHolder1;
        }

        @Override
        public void onBindViewHolder(@NonNull MyHolder1 holder, int position) {
            // Evaluates left to right: position + 1 is integer addition before string
            // concatenation, so position 0 with right "A" shows "1、A".
            holder.textView.setText(position + 1 + "、" + rights.get(position));
        }

        @Override
        public int getItemCount() {
            return rights.size();
        }


        class MyHolder1 extends RecyclerView.ViewHolder {
            TextView textView;

            public MyHolder1(@NonNull View itemView) {
                super(itemView);
                textView = itemView.findViewById(R.id.pament_item1_textview);
            }
        }

        public List<String> getRights() {
            return rights;
        }

        /**
         * Replaces the list and redraws all of its rows.
         */
        public void setRights(List<String> rights) {
            this.rights = rights;
            notifyDataSetChanged();
        }
    }
}
