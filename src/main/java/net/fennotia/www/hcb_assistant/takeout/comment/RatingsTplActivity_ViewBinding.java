/*
 * Connects RatingsTplActivity's back button, expandable list, refresh layout and title to views by
 * id, and clears them on unbind.
 */
package net.fennotia.www.hcb_assistant.takeout.comment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.view.AnimatedExpandableListView;

public class RatingsTplActivity_ViewBinding implements Unbinder {
  private RatingsTplActivity target;

  @UiThread
  public RatingsTplActivity_ViewBinding(RatingsTplActivity target) {
    // Uses the activity window's decor view as the search root, which holds these views only after
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RatingsTplActivity_ViewBinding(RatingsTplActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    // The list must be an AnimatedExpandableListView in the layout, because the lookup checks the
    // view's type as well as its presence.
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", AnimatedExpandableListView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mRefreshLayout, "field 'mRefreshLayout'", BGARefreshLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RatingsTplActivity target = this.target;
    // Guards against unbinding twice: the first call nulls target, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.lv = null;
    target.mRefreshLayout = null;
    target.title = null;
  }
}
