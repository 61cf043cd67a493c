/*
 * Connects PraiseShareActivity's annotated view fields to the views in its layout and releases
 * them again. The constructor looks up each id under a root view and assigns the typed result to
 * the matching field. unbind clears the same fields and the stored target. Binding must finish
 * before the activity touches any of these fields, and unbind can succeed only once.
 */
package net.fennotia.www.hcb_assistant.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.fennotia.www.hcb_assistant.R;

public class PraiseShareActivity_ViewBinding implements Unbinder {
  private PraiseShareActivity target;

  @UiThread
  public PraiseShareActivity_ViewBinding(PraiseShareActivity target) {
    // Uses the window's decor view as the root, so ids anywhere in the content from setContentView
    // are found; it must be called after that content is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PraiseShareActivity_ViewBinding(PraiseShareActivity target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is absent or the view has another type, and the quoted
    // field name appears in that error.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.reShare = Utils.findRequiredViewAsType(source, R.id.re_share, "field 'reShare'", RelativeLayout.class);
    target.shopIcon = Utils.findRequiredViewAsType(source, R.id.shop_icon, "field 'shopIcon'", ImageView.class);
    target.shopName = Utils.findRequiredViewAsType(source, R.id.shop_name, "field 'shopName'", TextView.class);
    target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", TextView.class);
    target.fire = Utils.findRequiredViewAsType(source, R.id.fire, "field 'fire'", ImageView.class);
    target.yesterdayOrder = Utils.findRequiredViewAsType(source, R.id.yesterday_order, "field 'yesterdayOrder'", TextView.class);
    target.reOrder = Utils.findRequiredViewAsType(source, R.id.re_order, "field 'reOrder'", RelativeLayout.class);
    target.textMessage = Utils.findRequiredViewAsType(source, R.id.text_message, "field 'textMessage'", TextView.class);
    target.reMessage = Utils.findRequiredViewAsType(source, R.id.re_message, "field 'reMessage'", RelativeLayout.class);
    target.rbOrder = Utils.findRequiredViewAsType(source, R.id.rb_order, "field 'rbOrder'", RadioButton.class);
    target.rbMessage = Utils.findRequiredViewAsType(source, R.id.rb_message, "field 'rbMessage'", RadioButton.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroup'", RadioGroup.class);
    target.describe = Utils.findRequiredViewAsType(source, R.id.describe, "field 'describe'", TextView.class);
    target.userShopShare = Utils.findRequiredViewAsType(source, R.id.user_shop_share, "field 'userShopShare'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PraiseShareActivity target = this.target;
    // A second unbind throws, because target is cleared before the fields are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views of its layout.
    target.back = null;
    target.title = null;
    target.text = null;
    target.reShare = null;
    target.shopIcon = null;
    target.shopName = null;
    target.number = null;
    target.fire = null;
    target.yesterdayOrder = null;
    target.reOrder = null;
    target.textMessage = null;
    target.reMessage = null;
    target.rbOrder = null;
    target.rbMessage = null;
    target.radioGroup = null;
    target.describe = null;
    target.userShopShare = null;
  }
}
