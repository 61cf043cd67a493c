/*
 * Looks up the four views that ActivitysDetailsActivity marks with @BindView in its layout and
 * writes them into the activity's package-visible fields, and clears those fields again on unbind.
 */
package net.fennotia.www.hcb_assistant.takeout.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import net.fennotia.www.hcb_assistant.R;

public class ActivitysDetailsActivity_ViewBinding implements Unbinder {
  private ActivitysDetailsActivity target;

  @UiThread
  public ActivitysDetailsActivity_ViewBinding(ActivitysDetailsActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivitysDetailsActivity_ViewBinding(ActivitysDetailsActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type; the quoted field name goes into
    // that error message.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.participate = Utils.findRequiredViewAsType(source, R.id.participate, "field 'participate'", TextView.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mRefreshLayout, "field 'mRefreshLayout'", BGARefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivitysDetailsActivity target = this.target;
    // A second unbind fails here instead of silently clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.participate = null;
    target.lv = null;
    target.mRefreshLayout = null;
  }
}
