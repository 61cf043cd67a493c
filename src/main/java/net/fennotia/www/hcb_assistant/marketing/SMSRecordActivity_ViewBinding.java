/*
 * Binds SMSRecordActivity's back image, ListView and BGARefreshLayout by ID, each checked against
 * its declared type, and nulls them in unbind. The one-argument form searches the window decor
 * view. unbind may run only once; after it, target is null and a further call throws.
 */
package net.fennotia.www.hcb_assistant.marketing;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import net.fennotia.www.hcb_assistant.R;

public class SMSRecordActivity_ViewBinding implements Unbinder {
  private SMSRecordActivity target;

  @UiThread
  public SMSRecordActivity_ViewBinding(SMSRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SMSRecordActivity_ViewBinding(SMSRecordActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
    // Field and ID share the name mRefreshLayout, so renaming either in the layout or the class
    // breaks this lookup at bind time.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mRefreshLayout, "field 'mRefreshLayout'", BGARefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SMSRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.lv = null;
    target.mRefreshLayout = null;
  }
}
