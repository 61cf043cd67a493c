/*
 * Fills the three view fields of CustomerResourcesActivity from the layout by id and clears them
 * again. Each lookup is required and checked against the field's type. unbind drops the target
 * first and then sets every field to null, so a second call throws IllegalStateException.
 */
package net.fennotia.www.hcb_assistant.takeout.customer;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.view.AnimatedExpandableListView;

public class CustomerResourcesActivity_ViewBinding implements Unbinder {
  private CustomerResourcesActivity target;

  @UiThread
  public CustomerResourcesActivity_ViewBinding(CustomerResourcesActivity target) {
    // Searches the whole window's decor view, so it must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomerResourcesActivity_ViewBinding(CustomerResourcesActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", AnimatedExpandableListView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mRefreshLayout, "field 'mRefreshLayout'", BGARefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerResourcesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.lv = null;
    target.mRefreshLayout = null;
  }
}
