/*
 * Lists ProductListData products as tiles, each showing the price and, in full-width parentheses,
 * the preferential price. One tile is highlighted in blue and the rest use colorAccent. Selection
 * is tracked in the public currentIndex, which binding sets to any row whose is_default is "1".
 * Callers may also assign it, and only the row at that position is painted blue. Taps are reported
 * by position to OnItemClickListener.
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

import java.util.ArrayList;
import java.util.List;

import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.datas.ProductListData;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyHolder> {
    Context mcontext;
    /**
     * -1 means no row is selected, so until a default row is bound or the caller assigns an index,
     * every tile gets colorAccent.
     */
    public int currentIndex=-1;
    /** Read by RelatedFragment.setPackage: while true, taps do not change the selection. */
    public boolean isDefault;
    List<ProductListData.ProductObject> productObjects = new ArrayList<>();
    OnItemClickListener onItemClickListener;

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public MyAdapter(Context context, List<ProductListData.ProductObject> productObjects) {
        mcontext = context;
        this.productObjects = productObjects;
    }

    @NonNull
    @Override
    public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mcontext).inflate(R.layout.pamentlist_item, parent, false);
        return new MyHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull MyHolder holder, final int position) {
        String on_sale = productObjects.get(position).getOn_sale();
        // on_sale "1" shows the tile and "0" hides it. Any other value leaves whatever visibility
        // the recycled holder last had.
        if (on_sale.equals("1")){
                holder.linearLayout.setVisibility(View.VISIBLE);
        }else if (on_sale.equals("0")){
            holder.linearLayout.setVisibility(View.GONE);
        }
        String price = productObjects.get(position).getPrice();
        String preferential_price = productObjects.get(position).getPreferential_price();
        holder.textView_top.setText(price);
        holder.textView_bottom.setText("（" + preferential_price + "）");
        // The listener reports the position captured at bind time and must be set before a tile is
        // tapped.
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onClick(position);
            }
        });
        // This block's lasting effect is on currentIndex, because the check below repaints the
        // tile either way. Example: the caller sets currentIndex to 2, then row 0 with is_default
        // "1" is rebound. currentIndex becomes 0, row 0 turns blue, and row 2 turns colorAccent
        // the next time it is bound.
        if (productObjects.get(position).getIs_default().equals("1")){
            currentIndex = position;
            holder.linearLayout.setBackgroundColor(mcontext.getResources().getColor(R.color.blue));
        }else{
            holder.linearLayout.setBackgroundColor(mcontext.getResources().getColor(R.color.colorAccent));
        }
        if (currentIndex == position){
            holder.linearLayout.setBackgroundColor(mcontext.getResources().getColor(R.color.blue));
        }else{
            holder.linearLayout.setBackgroundColor(mcontext.getResources().getColor(R.color.colorAccent));
        }

    }

    public List<ProductListData.ProductObject> getProductObjects() {
        return productObjects;
    }

    /**
     * Replaces the list without notifying, so the caller must trigger a refresh itself.
     */
    public void setProductObjects(List<ProductListData.ProductObject> productObjects) {
        this.productObjects = productObjects;
    }

    @Override
    public int getItemCount() {
        return productObjects.size();
    }

    public interface OnItemClickListener{
        void onClick(int position);
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView textView_top;
        TextView textView_bottom;
        TextView textview_dscription;
        LinearLayout linearLayout;


        public MyHolder(@NonNull View itemView) {
            super(itemView);
            textView_top = itemView.findViewById(R.id.pament_top);
            textView_bottom = itemView.findViewById(R.id.pament_bottom);
            linearLayout = itemView.findViewById(R.id.pament_item);
            textview_dscription = itemView.findViewById(R.id.description_price_textview);
        }
    }
}
