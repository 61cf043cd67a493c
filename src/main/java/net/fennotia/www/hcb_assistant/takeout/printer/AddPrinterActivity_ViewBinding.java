/*
 * Fills AddPrinterActivity's view fields from its layout and later clears them. The constructor
 * looks up each of the eight views by id and type, so the activity's content view must already be
 * set. unbind nulls the same fields, detaches from the activity, and may be called only once per
 * binding.
 */
package net.fennotia.www.hcb_assistant.takeout.printer;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import net.fennotia.www.hcb_assistant.R;

public class AddPrinterActivity_ViewBinding implements Unbinder {
  private AddPrinterActivity target;

  @UiThread
  public AddPrinterActivity_ViewBinding(AddPrinterActivity target) {
    // The decor view is the root of the whole window, so every id is searched in the full layout
    // the activity has set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddPrinterActivity_ViewBinding(AddPrinterActivity target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is absent or the view has another type, instead of
    // leaving a null field to fail later.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.mQRCodeView = Utils.findRequiredViewAsType(source, R.id.zxingview, "field 'mQRCodeView'", ZXingView.class);
    target.editPrintId = Utils.findRequiredViewAsType(source, R.id.edit_print_id, "field 'editPrintId'", EditText.class);
    target.editPrintKey = Utils.findRequiredViewAsType(source, R.id.edit_print_key, "field 'editPrintKey'", EditText.class);
    target.binding = Utils.findRequiredViewAsType(source, R.id.binding, "field 'binding'", TextView.class);
    target.linEdit = Utils.findRequiredViewAsType(source, R.id.lin_edit, "field 'linEdit'", LinearLayout.class);
    target.buyPrint = Utils.findRequiredViewAsType(source, R.id.buy_print, "field 'buyPrint'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddPrinterActivity target = this.target;
    // The target is taken and cleared before any field is nulled, so a second call throws instead
    // of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.mQRCodeView = null;
    target.editPrintId = null;
    target.editPrintKey = null;
    target.binding = null;
    target.linEdit = null;
    target.buyPrint = null;
    target.title = null;
  }
}
