/*
 * Connects the nine annotated view fields of SMSMassActivity to views in its layout and clears
 * them again. The one-argument constructor searches the activity's window decor view, so the
 * layout must already be set. The two-argument constructor does the lookups and casts. unbind
 * nulls every field and may be called only once.
 */
package net.fennotia.www.hcb_assistant.marketing;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.fennotia.www.hcb_assistant.R;

public class SMSMassActivity_ViewBinding implements Unbinder {
  private SMSMassActivity target;

  @UiThread
  public SMSMassActivity_ViewBinding(SMSMassActivity target) {
    // The decor view is the search root, so the views are found only if setContentView has already
    // run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SMSMassActivity_ViewBinding(SMSMassActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an IllegalStateException naming the quoted field if an ID is
    // absent or the view has another type, so a layout change shows up at bind time rather than at
    // first use.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.orderTime = Utils.findRequiredViewAsType(source, R.id.order_time, "field 'orderTime'", TextView.class);
    target.linOrderTime = Utils.findRequiredViewAsType(source, R.id.lin_order_time, "field 'linOrderTime'", RelativeLayout.class);
    target.orderCount = Utils.findRequiredViewAsType(source, R.id.order_count, "field 'orderCount'", TextView.class);
    target.linOrderCount = Utils.findRequiredViewAsType(source, R.id.lin_order_count, "field 'linOrderCount'", RelativeLayout.class);
    target.textAll = Utils.findRequiredViewAsType(source, R.id.text_all, "field 'textAll'", TextView.class);
    target.linAll = Utils.findRequiredViewAsType(source, R.id.lin_all, "field 'linAll'", RelativeLayout.class);
    target.sendCount = Utils.findRequiredViewAsType(source, R.id.send_count, "field 'sendCount'", EditText.class);
    target.btnSned = Utils.findRequiredViewAsType(source, R.id.btn_sned, "field 'btnSned'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SMSMassActivity target = this.target;
    // Clearing target before the fields means a second unbind sees null and throws instead of
    // silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.orderTime = null;
    target.linOrderTime = null;
    target.orderCount = null;
    target.linOrderCount = null;
    target.textAll = null;
    target.linAll = null;
    target.sendCount = null;
    target.btnSned = null;
  }
}
