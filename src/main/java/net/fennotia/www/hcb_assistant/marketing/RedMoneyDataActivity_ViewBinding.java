/*
 * Binds the back button, the title and the three counter views of RedMoneyDataActivity by id,
 * searching the decor view unless another root is given. unbind nulls those fields once and throws
 * if called a second time.
 */
package net.fennotia.www.hcb_assistant.marketing;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.fennotia.www.hcb_assistant.R;

public class RedMoneyDataActivity_ViewBinding implements Unbinder {
  private RedMoneyDataActivity target;

  @UiThread
  public RedMoneyDataActivity_ViewBinding(RedMoneyDataActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RedMoneyDataActivity_ViewBinding(RedMoneyDataActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from source or its view has a different type.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.sendCount = Utils.findRequiredViewAsType(source, R.id.send_count, "field 'sendCount'", TextView.class);
    target.useCount = Utils.findRequiredViewAsType(source, R.id.use_count, "field 'useCount'", TextView.class);
    target.income = Utils.findRequiredViewAsType(source, R.id.income, "field 'income'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RedMoneyDataActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.sendCount = null;
    target.useCount = null;
    target.income = null;
  }
}
