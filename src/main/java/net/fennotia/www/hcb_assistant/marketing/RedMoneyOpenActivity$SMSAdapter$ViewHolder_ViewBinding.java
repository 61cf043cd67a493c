/*
 * ButterKnife binder for the SMS row holder. The constructor finds the row container, the template
 * text and the check icon by id in source and assigns them to the holder. unbind nulls them again,
 * and each binder allows this only once.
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

public class RedMoneyOpenActivity$SMSAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RedMoneyOpenActivity.SMSAdapter.ViewHolder target;

  @UiThread
  public RedMoneyOpenActivity$SMSAdapter$ViewHolder_ViewBinding(
      RedMoneyOpenActivity.SMSAdapter.ViewHolder target, View source) {
    this.target = target;

    target.re = Utils.findRequiredViewAsType(source, R.id.re, "field 're'", RelativeLayout.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.ivSelect = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'ivSelect'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RedMoneyOpenActivity.SMSAdapter.ViewHolder target = this.target;
    // this.target is cleared before the fields, so any later unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.re = null;
    target.name = null;
    target.ivSelect = null;
  }
}
