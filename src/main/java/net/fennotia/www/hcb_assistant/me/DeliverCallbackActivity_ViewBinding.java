/*
 * Sets the five annotated view fields of DeliverCallbackActivity to views found by id under a
 * given root view, and clears them again on unbind. The one-argument constructor uses the activity
 * window's decor view as that root, so it must run after the layout has been set.
 */
package net.fennotia.www.hcb_assistant.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.fennotia.www.hcb_assistant.R;

public class DeliverCallbackActivity_ViewBinding implements Unbinder {
  private DeliverCallbackActivity target;

  @UiThread
  public DeliverCallbackActivity_ViewBinding(DeliverCallbackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeliverCallbackActivity_ViewBinding(DeliverCallbackActivity target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of another type fails here instead of
    // leaving a null field.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.switchDelivercallback = Utils.findRequiredViewAsType(source, R.id.switch_delivercallback, "field 'switchDelivercallback'", Switch.class);
    target.callDelivercallback = Utils.findRequiredViewAsType(source, R.id.call_delivercallback, "field 'callDelivercallback'", RelativeLayout.class);
    target.dianmian = Utils.findRequiredViewAsType(source, R.id.dianmian, "field 'dianmian'", TextView.class);
    target.reDianmian = Utils.findRequiredViewAsType(source, R.id.re_dianmian, "field 'reDianmian'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeliverCallbackActivity target = this.target;
    // A second unbind() throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.switchDelivercallback = null;
    target.callDelivercallback = null;
    target.dianmian = null;
    target.reDianmian = null;
  }
}
