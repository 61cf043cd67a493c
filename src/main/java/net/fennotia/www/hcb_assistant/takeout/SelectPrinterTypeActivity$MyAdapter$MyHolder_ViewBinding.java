/*
 * Copies the row's name text and its tappable area from an inflated list item into a MyHolder.
 * There is no single-argument constructor, because the holder passes its own item view as source.
 * unbind clears both fields, and it may run only once.
 */
package net.fennotia.www.hcb_assistant.takeout;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.fennotia.www.hcb_assistant.R;

public class SelectPrinterTypeActivity$MyAdapter$MyHolder_ViewBinding implements Unbinder {
  private SelectPrinterTypeActivity.MyAdapter.MyHolder target;

  @UiThread
  public SelectPrinterTypeActivity$MyAdapter$MyHolder_ViewBinding(SelectPrinterTypeActivity.MyAdapter.MyHolder target, View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.printertype_name, "field 'textView'", TextView.class);
    // This is the view that MyAdapter attaches the click listener to.
    target.select = Utils.findRequiredViewAsType(source, R.id.printertype_select, "field 'select'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectPrinterTypeActivity.MyAdapter.MyHolder target = this.target;
    // A repeat call throws, since target was nulled on the first unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
    target.select = null;
  }
}
