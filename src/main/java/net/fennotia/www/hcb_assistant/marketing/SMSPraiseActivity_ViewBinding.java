/*
 * Binds the back image, the MyListView and the open button of SMSPraiseActivity by ID, and nulls
 * them again on unbind. The decor-view constructor delegates to the view-based one, which performs
 * the type-checked lookups; unbind works only once.
 */
package net.fennotia.www.hcb_assistant.marketing;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.view.MyListView;

public class SMSPraiseActivity_ViewBinding implements Unbinder {
  private SMSPraiseActivity target;

  @UiThread
  public SMSPraiseActivity_ViewBinding(SMSPraiseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SMSPraiseActivity_ViewBinding(SMSPraiseActivity target, View source) {
    this.target = target;

    // A missing ID or a view of the wrong class throws IllegalStateException naming the quoted
    // field.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", MyListView.class);
    target.btnOpen = Utils.findRequiredViewAsType(source, R.id.btn_open, "field 'btnOpen'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SMSPraiseActivity target = this.target;
    // A repeated unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.lv = null;
    target.btnOpen = null;
  }
}
