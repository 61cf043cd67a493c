/*
 * A vlayout section adapter that shows a single search bar and reports search keywords to a
 * listener. setBannerDelegateAdapter must be called before the layout manager asks for the helper
 * or a holder, because the context, helper and params stay null until then. onCreateViewHolder
 * inflates the bar, onBindViewHolder applies the stored layout params, and
 * onBindViewHolderWithOffset wires the keyboard action and clear button. Both report the trimmed
 * text to the registered OnSearchClickListener, then show or hide the clear button depending on
 * whether the text is empty.
 */
package net.fennotia.www.hcb_assistant.setting;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;

import net.fennotia.www.hcb_assistant.R;

public class SearchDelegateAdapter extends DelegateAdapter.Adapter<SearchDelegateAdapter.ViewHolder> {

    private Context mContext;
    private VirtualLayoutManager.LayoutParams params;
    private LayoutHelper mHelper;

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mHelper;
    }

    /**
     * Uses MATCH_PARENT for both width and height when the caller gives no params.
     */
    public void setBannerDelegateAdapter(Context mContext, LayoutHelper mHelper) {
        this.setBannerDelegateAdapter(mContext, mHelper, new VirtualLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setBannerDelegateAdapter(Context mContext, LayoutHelper mHelper, VirtualLayoutManager.LayoutParams
            layoutParams) {
        this.mContext = mContext;
        this.mHelper = mHelper;
        this.params = layoutParams;
    }

    @Override
    public int getItemCount() {
        // The section always holds exactly one item, the search bar, so position is never
        // consulted.
        return 1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.view_vlayout_search, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Builds a new LayoutParams from the stored params on every bind rather than attaching the
        // stored object to the view itself.
        holder.itemView.setLayoutParams(new VirtualLayoutManager.LayoutParams(params));
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onBindViewHolderWithOffset(ViewHolder holder, int position, int offsetTotal) {
        super.onBindViewHolderWithOffset(holder, position, offsetTotal);
        // Listeners are set again on every bind, replacing the previous ones, so a reused holder
        // never carries two handlers.
        holder.searchEt.setOnEditorActionListener((textView, actionId, keyEvent) ->
                onSearchEditorAction(holder, textView, actionId, keyEvent));
        holder.clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftKeyboard(view);
                // The text is cleared before the listener is called, so the listener receives ""
                // and the caller can reset its results.
                holder.searchEt.setText("");
                if (SearchDelegateAdapter.this.listener != null) {
                    SearchDelegateAdapter.this.listener.onSearchClick(holder.searchEt.getText().toString().trim());
                }
                // Right after clearing, the text is empty, so this path always hides the button.
                holder.clearBtn.setVisibility(TextUtils.isEmpty(holder.searchEt.getText().toString().trim()) ?
                        View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * Its fields are filled by ButterKnife.bind through the generated binding class, which fails
     * if either id is missing from the layout.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.searchEt)
        EditText searchEt;
        @BindView(R.id.clear_btn)
        ImageView clearBtn;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void hideSoftKeyboard(View view) {
        InputMethodManager imm =
                (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only while the input method is active for this window.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }

    private boolean onSearchEditorAction(ViewHolder holder, TextView v, int actionId, KeyEvent event) {
        // Accepts both the Enter key and the keyboard's search action.
        if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH) {//IME_ACTION_SEARCH搜索键，IME_NULL是回车键
            // Android passes a null event when the action comes from the keyboard's action button
            // rather than a key press, and such calls are ignored here.
            if (event != null) {
                hideSoftKeyboard(v);
                if (this.listener != null) {
                    this.listener.onSearchClick(holder.searchEt.getText().toString().trim());
                }
                // Unlike the listener call, this check uses the untrimmed text, so "  " reports ""
                // yet keeps the clear button visible.
                holder.clearBtn.setVisibility(TextUtils.isEmpty(v.getText().toString()) ?
                        View.GONE : View.VISIBLE);
            }
        }
        // Returning false leaves the action unconsumed, so the default editor handling still runs.
        return false;
    }

    //---------------------------------搜索框功能-------------------------------------------
    private OnSearchClickListener listener;

    /**
     * Receives the trimmed search text, possibly empty.
     */
    public interface OnSearchClickListener {
        void onSearchClick(String keyword);
    }

    public void setListener(OnSearchClickListener listener) {
        this.listener = listener;
    }
    //---------------------------------搜索框功能-------------------------------------------

}
