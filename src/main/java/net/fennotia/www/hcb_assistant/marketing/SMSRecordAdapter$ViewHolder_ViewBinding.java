/*
 * Fills the five TextView fields of a SMSRecordAdapter.ViewHolder from one inflated row and clears
 * them on unbind. Unlike the activity binders it has no decor-view constructor: the caller must
 * supply the row view, which the holder's constructor does through ButterKnife.bind(this, view).
 * Each lookup is type-checked, and unbind can run only once.
 */
package net.fennotia.www.hcb_assistant.marketing;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.fennotia.www.hcb_assistant.R;

public class SMSRecordAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SMSRecordAdapter.ViewHolder target;

  @UiThread
  public SMSRecordAdapter$ViewHolder_ViewBinding(SMSRecordAdapter.ViewHolder target, View source) {
    this.target = target;

    // Every ID must exist in sms_record_item; a missing one throws IllegalStateException, naming
    // the quoted field, when a new row's holder is created.
    target.tvDianmian = Utils.findRequiredViewAsType(source, R.id.tv_dianmian, "field 'tvDianmian'", TextView.class);
    target.startTime = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'startTime'", TextView.class);
    target.endTime = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'endTime'", TextView.class);
    target.sengCount = Utils.findRequiredViewAsType(source, R.id.seng_count, "field 'sengCount'", TextView.class);
    target.repurchase = Utils.findRequiredViewAsType(source, R.id.repurchase, "field 'repurchase'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind sees the null target and throws.
    SMSRecordAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDianmian = null;
    target.startTime = null;
    target.endTime = null;
    target.sengCount = null;
    target.repurchase = null;
  }
}
