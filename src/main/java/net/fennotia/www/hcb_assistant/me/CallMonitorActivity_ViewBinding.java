/*
 * Binds CallMonitorActivity's five annotated view fields to views in its layout and sets them back
 * to null on unbind. The one-argument constructor searches the activity's decor view, so it only
 * finds them after setContentView has run.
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

public class CallMonitorActivity_ViewBinding implements Unbinder {
  private CallMonitorActivity target;

  @UiThread
  public CallMonitorActivity_ViewBinding(CallMonitorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CallMonitorActivity_ViewBinding(CallMonitorActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is not in the layout or the view is not of the field's type;
    // the quoted field name goes into that error message.
    target.switchMonitor = Utils.findRequiredViewAsType(source, R.id.switch_monitor, "field 'switchMonitor'", Switch.class);
    target.dianmian = Utils.findRequiredViewAsType(source, R.id.dianmian, "field 'dianmian'", TextView.class);
    target.reDianmian = Utils.findRequiredViewAsType(source, R.id.re_dianmian, "field 'reDianmian'", RelativeLayout.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CallMonitorActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchMonitor = null;
    target.dianmian = null;
    target.reDianmian = null;
    target.back = null;
    target.title = null;
  }
}
