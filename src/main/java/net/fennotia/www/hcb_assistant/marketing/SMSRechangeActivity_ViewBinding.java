/*
 * Attaches the ten annotated view fields of SMSRechangeActivity to their layout views and detaches
 * them on unbind. The single-argument constructor looks inside the window decor view, so it must
 * run after setContentView. The two-argument constructor does every lookup with a type check.
 * unbind drops the target reference first, then nulls each field, and throws if called again.
 */
package net.fennotia.www.hcb_assistant.marketing;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.fennotia.www.hcb_assistant.R;

public class SMSRechangeActivity_ViewBinding implements Unbinder {
  private SMSRechangeActivity target;

  @UiThread
  public SMSRechangeActivity_ViewBinding(SMSRechangeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SMSRechangeActivity_ViewBinding(SMSRechangeActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the quoted field when the ID is missing from
    // the layout or the view's class does not match the declared type, so a mismatch fails at bind
    // time.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.btnPay = Utils.findRequiredViewAsType(source, R.id.btn_pay, "field 'btnPay'", Button.class);
    target.thirty = Utils.findRequiredViewAsType(source, R.id.thirty, "field 'thirty'", TextView.class);
    target.fifty = Utils.findRequiredViewAsType(source, R.id.fifty, "field 'fifty'", TextView.class);
    target.oneHundred = Utils.findRequiredViewAsType(source, R.id.one_hundred, "field 'oneHundred'", TextView.class);
    target.hundredFifty = Utils.findRequiredViewAsType(source, R.id.hundred_fifty, "field 'hundredFifty'", TextView.class);
    target.twoHundred = Utils.findRequiredViewAsType(source, R.id.two_hundred, "field 'twoHundred'", TextView.class);
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    target.smsCount = Utils.findRequiredViewAsType(source, R.id.sms_count, "field 'smsCount'", TextView.class);
    target.ivLess = Utils.findRequiredViewAsType(source, R.id.iv_less, "field 'ivLess'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SMSRechangeActivity target = this.target;
    // Because target was nulled on the first call, this check turns a second unbind into an
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.btnPay = null;
    target.thirty = null;
    target.fifty = null;
    target.oneHundred = null;
    target.hundredFifty = null;
    target.twoHundred = null;
    target.ivAdd = null;
    target.smsCount = null;
    target.ivLess = null;
  }
}
