/*
 * Fills AddPrinterListActivity's title, back button, add button and both printer lists from its
 * layout, and clears them on unbind. Each lookup requires its id to exist with the expected type,
 * so the content view must be set first, as onCreate does before binding. unbind detaches from the
 * activity and nulls the same five fields, and a second call throws.
 */
package net.fennotia.www.hcb_assistant.takeout.printer;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.fennotia.www.hcb_assistant.R;

public class AddPrinterListActivity_ViewBinding implements Unbinder {
  private AddPrinterListActivity target;

  @UiThread
  public AddPrinterListActivity_ViewBinding(AddPrinterListActivity target) {
    // Searching from the decor view covers the whole window's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddPrinterListActivity_ViewBinding(AddPrinterListActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.add_ketchen_printer = Utils.findRequiredViewAsType(source, R.id.add_kitchen_printer, "field 'add_ketchen_printer'", Button.class);
    target.kitchen_printer_recyclerview = Utils.findRequiredViewAsType(source, R.id.kitchen_printer_recyclerview, "field 'kitchen_printer_recyclerview'", RecyclerView.class);
    target.kitchen_printer_recyclerview2 = Utils.findRequiredViewAsType(source, R.id.kitchen_printer_recyclerview2, "field 'kitchen_printer_recyclerview2'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddPrinterListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first is what makes a repeated unbind throw.
    this.target = null;

    target.title = null;
    target.back = null;
    target.add_ketchen_printer = null;
    target.kitchen_printer_recyclerview = null;
    target.kitchen_printer_recyclerview2 = null;
  }
}
