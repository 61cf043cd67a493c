/*
 * Wires the four view fields of PackageDetailsActivity to their layout views by resource ID and
 * clears them in unbind. The one-argument constructor searches from the window's decor view, so
 * the content view must already be set. onCreate keeps that order by calling
 * ButterKnife.bind(this) right after setContentView.
 */
package net.fennotia.www.hcb_assistant.takeout.cost;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.fennotia.www.hcb_assistant.R;

public class PackageDetailsActivity_ViewBinding implements Unbinder {
  private PackageDetailsActivity target;

  @UiThread
  public PackageDetailsActivity_ViewBinding(PackageDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PackageDetailsActivity_ViewBinding(PackageDetailsActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.addItem = Utils.findRequiredViewAsType(source, R.id.add_item, "field 'addItem'", ImageView.class);
    // lv is the ListView that PackageDetailsActivity fills through a PackageDetailsAdapter.
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PackageDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second unbind throws at the check above.
    this.target = null;

    target.back = null;
    target.addItem = null;
    target.lv = null;
    target.title = null;
  }
}
