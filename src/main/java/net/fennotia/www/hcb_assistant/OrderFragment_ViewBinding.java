/*
 * Binds each annotated view field of OrderFragment from a root view by id, and clears those fields
 * again. The constructor fills the fields from source. unbind() nulls the same fields and drops
 * the target, so a second unbind() throws IllegalStateException.
 */
package net.fennotia.www.hcb_assistant;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.fennotia.www.hcb_assistant.view.DragView;
import net.fennotia.www.hcb_assistant.view.SearchEditText;

public class OrderFragment_ViewBinding implements Unbinder {
  private OrderFragment target;

  @UiThread
  public OrderFragment_ViewBinding(OrderFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing from source or the view has a different
    // type; the description string names the field in that error.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.menu = Utils.findRequiredViewAsType(source, R.id.menu, "field 'menu'", ImageView.class);
    target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    target.tvInvalid = Utils.findRequiredViewAsType(source, R.id.tv_invalid, "field 'tvInvalid'", TextView.class);
    target.line = Utils.findRequiredViewAsType(source, R.id.line, "field 'line'", ImageView.class);
    target.scvdaysn = Utils.findRequiredViewAsType(source, R.id.scvdaysn, "field 'scvdaysn'", SearchEditText.class);
    target.scvphone = Utils.findRequiredViewAsType(source, R.id.scvphone, "field 'scvphone'", SearchEditText.class);
    target.ordersPager = Utils.findRequiredViewAsType(source, R.id.orders_viewpager, "field 'ordersPager'", ViewPager.class);
    target.floatingView = Utils.findRequiredViewAsType(source, R.id.floating_view, "field 'floatingView'", DragView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.ivTime = Utils.findRequiredViewAsType(source, R.id.iv_time, "field 'ivTime'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields are nulled makes any later unbind() fail the check above.
    this.target = null;

    // Only the view fields are nulled; the fragment's other fields keep their values.
    target.title = null;
    target.menu = null;
    target.tvConfirm = null;
    target.tvInvalid = null;
    target.line = null;
    target.scvdaysn = null;
    target.scvphone = null;
    target.ordersPager = null;
    target.floatingView = null;
    target.tvTime = null;
    target.ivTime = null;
  }
}
