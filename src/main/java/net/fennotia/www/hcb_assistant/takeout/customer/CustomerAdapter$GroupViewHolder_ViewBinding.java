/*
 * Connects a CustomerAdapter.GroupViewHolder to the views of one inflated group row. The
 * constructor looks up the consignee and count TextViews by id and stores them in the holder, and
 * unbind clears them again.
 */
package net.fennotia.www.hcb_assistant.takeout.customer;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.fennotia.www.hcb_assistant.R;

public class CustomerAdapter$GroupViewHolder_ViewBinding implements Unbinder {
  private CustomerAdapter.GroupViewHolder target;

  @UiThread
  public CustomerAdapter$GroupViewHolder_ViewBinding(CustomerAdapter.GroupViewHolder target,
      View source) {
    this.target = target;

    target.consignee = Utils.findRequiredViewAsType(source, R.id.consignee, "field 'consignee'", TextView.class);
    target.count = Utils.findRequiredViewAsType(source, R.id.count, "field 'count'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerAdapter.GroupViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.consignee = null;
    target.count = null;
  }
}
