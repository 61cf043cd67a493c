// Stand-in for material-dialogs 0.9.x (com.afollestad.materialdialogs.MaterialDialog and its
// Builder; the served 0.9 needs the old support library): a dialog with a progress bar and a
// content text. Builder f(indeterminate, max) = progress, b = cancelable, g =
// progressIndeterminateStyle (true: horizontal bar), d = content, a = build; dialog o = setContent.
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class MaterialDialog extends Dialog {

    public static class Builder {
        final Context context;
        boolean showProgress;
        boolean indeterminate;
        int max;
        boolean horizontal;
        boolean cancelable = true;
        CharSequence content;

        public Builder(Context context) {
            this.context = context;
        }

        /** build */
        public MaterialDialog a() {
            return new MaterialDialog(this);
        }

        public MaterialDialog build() {
            return a();
        }

        /** cancelable */
        public Builder b(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** content */
        public Builder d(CharSequence content) {
            this.content = content;
            return this;
        }

        /** progress */
        public Builder f(boolean indeterminate, int max) {
            showProgress = true;
            this.indeterminate = indeterminate;
            this.max = max;
            return this;
        }

        /** progressIndeterminateStyle */
        public Builder g(boolean horizontal) {
            this.horizontal = horizontal;
            return this;
        }

        public MaterialDialog show() {
            MaterialDialog dialog = a();
            dialog.show();
            return dialog;
        }
    }

    private final TextView contentView;
    private final ProgressBar progressBar;

    protected MaterialDialog(Builder builder) {
        super(builder.context);
        int pad = (int) (24 * builder.context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(builder.context);
        root.setOrientation(builder.horizontal ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        // The white background and dark-gray text are fixed here. The library takes its colors
        // from the dialog's light or dark theme.
        root.setBackgroundColor(Color.WHITE);
        if (builder.showProgress) {
            // Here a determinate bar is horizontal only when g(true) was called; otherwise it is a
            // spinner that shows no count. In material-dialogs, progress(false, max) always shows
            // a horizontal bar with its count and percentage.
            progressBar = builder.horizontal
                    ? new ProgressBar(builder.context, null, android.R.attr.progressBarStyleHorizontal)
                    : new ProgressBar(builder.context);
            progressBar.setIndeterminate(builder.indeterminate);
            if (!builder.indeterminate) {
                progressBar.setMax(builder.max);
            }
            root.addView(progressBar, new LinearLayout.LayoutParams(
                    builder.horizontal ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            progressBar = null;
        }
        contentView = new TextView(builder.context);
        contentView.setTextColor(Color.DKGRAY);
        contentView.setPadding(pad / 2, pad / 2, 0, 0);
        contentView.setText(builder.content);
        root.addView(contentView);
        setContentView(root);
        setCancelable(builder.cancelable);
    }

    /** setContent */
    public void o(CharSequence content) {
        contentView.setText(content);
    }

    public void setContent(CharSequence content) {
        o(content);
    }

    public TextView getContentView() {
        return contentView;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }
}
