/*
 * Fills PrintReceiptActivity's back button, receipt image and title from its layout, and nulls
 * them again on unbind. Binding fails at once if any id is missing or has the wrong type. The
 * content view must be set before binding, and unbind can run only once.
 */
package net.fennotia.www.hcb_assistant.takeout.printer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.fennotia.www.hcb_assistant.R;

public class PrintReceiptActivity_ViewBinding implements Unbinder {
  private PrintReceiptActivity target;

  @UiThread
  public PrintReceiptActivity_ViewBinding(PrintReceiptActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrintReceiptActivity_ViewBinding(PrintReceiptActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.receipt = Utils.findRequiredViewAsType(source, R.id.receipt, "field 'receipt'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrintReceiptActivity target = this.target;
    // Detaching before the fields are cleared makes a second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.receipt = null;
    target.title = null;
  }
}
