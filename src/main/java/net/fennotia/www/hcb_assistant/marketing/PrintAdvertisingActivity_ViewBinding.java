/*
 * Connects PrintAdvertisingActivity's annotated view fields to the views in its layout, and
 * releases them again, in the form that ButterKnife.bind uses for the activity. The one-argument
 * constructor searches the window's decor view; the two-argument one looks up each required id in
 * the given view and fails if a view is missing or has the wrong type. unbind nulls every field
 * and the stored target so the activity's views can be freed.
 */
package net.fennotia.www.hcb_assistant.marketing;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.fennotia.www.hcb_assistant.R;

public class PrintAdvertisingActivity_ViewBinding implements Unbinder {
  private PrintAdvertisingActivity target;

  @UiThread
  public PrintAdvertisingActivity_ViewBinding(PrintAdvertisingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrintAdvertisingActivity_ViewBinding(PrintAdvertisingActivity target, View source) {
    this.target = target;

    // The quoted string names the field in the error raised when the id is absent or the view type
    // does not match.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.userShopName = Utils.findRequiredViewAsType(source, R.id.user_shop_name, "field 'userShopName'", TextView.class);
    target.switchAdvertising = Utils.findRequiredViewAsType(source, R.id.switch_advertising, "field 'switchAdvertising'", Switch.class);
    target.switch_single_print = Utils.findRequiredViewAsType(source, R.id.switch_single_print, "field 'switch_single_print'", Switch.class);
    target.sloganContent = Utils.findRequiredViewAsType(source, R.id.slogan_content, "field 'sloganContent'", EditText.class);
    // The payment field is bound to the commit_settings view, which the activity uses as its
    // submit button.
    target.payment = Utils.findRequiredViewAsType(source, R.id.commit_settings, "field 'payment'", TextView.class);
    target.create = Utils.findRequiredViewAsType(source, R.id.create, "field 'create'", LinearLayout.class);
    target.switch_advertising_tips = Utils.findRequiredViewAsType(source, R.id.switch_advertising_tips, "field 'switch_advertising_tips'", TextView.class);
    target.textview_single_print_tips = Utils.findRequiredViewAsType(source, R.id.textview_single_print_tips, "field 'textview_single_print_tips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrintAdvertisingActivity target = this.target;
    // Because target is cleared on the first call, calling unbind again throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.userShopName = null;
    target.switchAdvertising = null;
    target.switch_single_print = null;
    target.sloganContent = null;
    target.payment = null;
    target.create = null;
    target.switch_advertising_tips = null;
    target.textview_single_print_tips = null;
  }
}
