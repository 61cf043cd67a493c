/*
 * Looks up sixteen views of RedMoneyOpenActivity inside a source view and stores each in a field
 * of that activity; unbind later sets the same sixteen fields back to null. Both constructors must
 * run on the UI thread. The field list in the constructor and the one in unbind have to stay in
 * step. A view added to one list but not the other is either never bound or never released.
 */
package net.fennotia.www.hcb_assistant.marketing;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.fennotia.www.hcb_assistant.R;

/**
 * Binds the RedMoneyOpenActivity view fields (written by hand in the form of the generated ones).
 */
public class RedMoneyOpenActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity only between binding and unbind. A null value marks the bindings as
   * cleared, and unbind relies on that.
   */
  private RedMoneyOpenActivity target;

  /**
   * Uses the window's decor view as the source, so every id is searched across the whole activity
   * layout. setContentView must already have run.
   */
  @UiThread
  public RedMoneyOpenActivity_ViewBinding(RedMoneyOpenActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RedMoneyOpenActivity_ViewBinding(RedMoneyOpenActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.rePakeageMoney = Utils.findRequiredViewAsType(source, R.id.re_pakeage_money, "field 'rePakeageMoney'", RelativeLayout.class);
    target.reSms = Utils.findRequiredViewAsType(source, R.id.re_sms, "field 'reSms'", RelativeLayout.class);
    target.create = Utils.findRequiredViewAsType(source, R.id.create, "field 'create'", RelativeLayout.class);
    target.grayLayout = Utils.findRequiredViewAsType(source, R.id.gray_layout, "field 'grayLayout'", FrameLayout.class);
    // The field redMoneyData is bound to the layout id text, not to an id of the same name.
    target.redMoneyData = Utils.findRequiredViewAsType(source, R.id.text, "field 'redMoneyData'", TextView.class);
    target.pay = Utils.findRequiredViewAsType(source, R.id.pay, "field 'pay'", Button.class);
    target.userShopName = Utils.findRequiredViewAsType(source, R.id.user_shop_name, "field 'userShopName'", TextView.class);
    target.userCount = Utils.findRequiredViewAsType(source, R.id.user_count, "field 'userCount'", TextView.class);
    target.pakeageMoney = Utils.findRequiredViewAsType(source, R.id.pakeage_money, "field 'pakeageMoney'", TextView.class);
    target.textSms = Utils.findRequiredViewAsType(source, R.id.text_sms, "field 'textSms'", TextView.class);
    target.copiesCount = Utils.findRequiredViewAsType(source, R.id.copies_count, "field 'copiesCount'", TextView.class);
    target.ivLess = Utils.findRequiredViewAsType(source, R.id.iv_less, "field 'ivLess'", ImageView.class);
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    target.moneyCount = Utils.findRequiredViewAsType(source, R.id.money_count, "field 'moneyCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RedMoneyOpenActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are, so the activity is no longer held even if
    // clearing the fields is interrupted.
    this.target = null;

    target.back = null;
    target.title = null;
    target.rePakeageMoney = null;
    target.reSms = null;
    target.create = null;
    target.grayLayout = null;
    target.redMoneyData = null;
    target.pay = null;
    target.userShopName = null;
    target.userCount = null;
    target.pakeageMoney = null;
    target.textSms = null;
    target.copiesCount = null;
    target.ivLess = null;
    target.ivAdd = null;
    target.moneyCount = null;
  }
}
