/*
 * ButterKnife binder for the voucher row holder. The constructor finds the six row views by id in
 * source and stores them on the holder's fields, and unbind clears those fields again. A binder
 * can be unbound only once.
 */
package net.fennotia.www.hcb_assistant.marketing;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.fennotia.www.hcb_assistant.R;

public class RedMoneyOpenActivity$PackageAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind; this is how a second unbind call is detected.
   */
  private RedMoneyOpenActivity.PackageAdapter.ViewHolder target;

  @UiThread
  public RedMoneyOpenActivity$PackageAdapter$ViewHolder_ViewBinding(
      RedMoneyOpenActivity.PackageAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the layout lacks the id or the view has
    // another type.
    target.textPrice = Utils.findRequiredViewAsType(source, R.id.text_price, "field 'textPrice'", TextView.class);
    target.textPerformDays = Utils.findRequiredViewAsType(source, R.id.text_perform_days, "field 'textPerformDays'", TextView.class);
    target.textName = Utils.findRequiredViewAsType(source, R.id.text_name, "field 'textName'", TextView.class);
    target.textThreshold = Utils.findRequiredViewAsType(source, R.id.text_threshold, "field 'textThreshold'", TextView.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'ivSelect'", ImageView.class);
    target.re = Utils.findRequiredViewAsType(source, R.id.re, "field 're'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RedMoneyOpenActivity.PackageAdapter.ViewHolder target = this.target;
    // The holder reference is dropped before its fields are cleared, so any later call fails here
    // instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textPrice = null;
    target.textPerformDays = null;
    target.textName = null;
    target.textThreshold = null;
    target.ivSelect = null;
    target.re = null;
  }
}
