/*
 * Binds BadReviewWarningActivity's view fields to views from its layout and clears them again. The
 * one-argument constructor searches the window's decor view. The two-argument one looks up each id
 * in source and writes it straight into the target's field, so those fields cannot be private.
 * unbind nulls the fields and the stored target, and a second call throws IllegalStateException.
 */
package net.fennotia.www.hcb_assistant.takeout;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.fennotia.www.hcb_assistant.R;

public class BadReviewWarningActivity_ViewBinding implements Unbinder {
    private BadReviewWarningActivity target;

    @UiThread
    public BadReviewWarningActivity_ViewBinding(BadReviewWarningActivity target) {
        // Searches the whole window's decor view, so it must run after setContentView has inflated
        // the layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BadReviewWarningActivity_ViewBinding(BadReviewWarningActivity target, View source) {
        this.target = target;

        // Each lookup is required; a missing id or a wrong view type fails here, and the error
        // names the quoted field.
        target.theCumulativeWarning = Utils.findRequiredViewAsType(source, R.id.the_cumulative_warning, "field 'theCumulativeWarning'", TextView.class);
        target.theCumulativeWarningRecycler = Utils.findRequiredViewAsType(source, R.id.the_cumulative_warning_recyclerview, "field 'theCumulativeWarningRecycler'", RecyclerView.class);
        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.myMarkList = Utils.findRequiredViewAsType(source, R.id.myMarkListLinearlayout, "field 'myMarkList'", LinearLayout.class);
        target.markLogList = Utils.findRequiredViewAsType(source, R.id.markLogListLinearlayout, "field 'markLogList'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BadReviewWarningActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so a second unbind fails the null check above.
        this.target = null;

        target.theCumulativeWarning = null;
        target.theCumulativeWarningRecycler = null;
        target.back = null;
        target.title = null;
        target.myMarkList = null;
        target.markLogList = null;
    }
}
