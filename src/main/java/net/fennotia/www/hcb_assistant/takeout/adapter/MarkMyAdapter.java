/*
 * Shows the remark templates, one tappable text per row, in a RecyclerView. Each bound row
 * captures its own string, and a tap passes that exact text to the registered onClickMyTextView.
 * If no listener is set, taps are ignored, and a null list shows no rows.
 */
package net.fennotia.www.hcb_assistant.takeout.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.fennotia.www.hcb_assistant.R;

/**
 * The mark templates of the order-remark dialog, one per row; a tap hands the row's text to
 * onClickMyTextView.
 */
public class MarkMyAdapter extends RecyclerView.Adapter<MarkMyAdapter.ViewHolder> {
    private Context mContext;
    private List<String> mData;
    /**
     * This stays null until setOnClickMyTextView is called, and onBindViewHolder checks for that
     * on every tap.
     */
    private onClickMyTextView onClickMyTextView;

    public interface onClickMyTextView {
        void myTextViewClick(String text);
    }

    /**
     * The list is kept by reference, so changes made by the caller show up after the caller
     * notifies the adapter.
     */
    public MarkMyAdapter(Context context, List<String> data) {
        this.mContext = context;
        this.mData = data;
    }

    public void setOnClickMyTextView(onClickMyTextView onClickMyTextView) {
        this.onClickMyTextView = onClickMyTextView;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.mark_my_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The text is captured as final per binding, so a recycled holder's new click listener
        // hands over the string of its current row and not an earlier one.
        final String text = mData.get(position);
        holder.markText.setText(text);
        holder.markText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickMyTextView != null) {
                    onClickMyTextView.myTextViewClick(text);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of an exception.
        return mData == null ? 0 : mData.size();
    }

    /**
     * Holds the row's TextView, found once when the holder is created and reused on every bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView markText;

        ViewHolder(View itemView) {
            super(itemView);
            markText = itemView.findViewById(R.id.mark_text);
        }
    }
}
