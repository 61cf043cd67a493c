/*
 * Copies the activity's title text, back image and brand list view from its view tree into its
 * fields by resource id, and clears them on unbind. unbind may run only once.
 */
package net.fennotia.www.hcb_assistant.takeout;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.fennotia.www.hcb_assistant.R;

public class SelectPrinterTypeActivity_ViewBinding implements Unbinder {
  private SelectPrinterTypeActivity target;

  @UiThread
  public SelectPrinterTypeActivity_ViewBinding(SelectPrinterTypeActivity target) {
    // Lookups start from the window's decor view, so binding needs setContentView to have run
    // first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectPrinterTypeActivity_ViewBinding(SelectPrinterTypeActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.printertype_recyclerview = Utils.findRequiredViewAsType(source, R.id.printertype_recyclerview, "field 'printertype_recyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectPrinterTypeActivity target = this.target;
    // A second unbind throws, because target was already set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.back = null;
    target.printertype_recyclerview = null;
  }
}
