/*
 * Fills the view fields of PrinterSettingActivity from its layout and later clears them. Each
 * field is found by resource ID under a root view and cast to the expected widget type. The quoted
 * description passed with each lookup names the field in the error raised when a view is missing
 * or of the wrong type. unbind sets every bound field back to null and drops the target, so after
 * that call the binding holds no views.
 */
package net.fennotia.www.hcb_assistant.takeout.printer;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.fennotia.www.hcb_assistant.R;

public class PrinterSettingActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; it becomes null once unbind has run, which is how a
   * repeated unbind is detected.
   */
  private PrinterSettingActivity target;

  @UiThread
  public PrinterSettingActivity_ViewBinding(PrinterSettingActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's content can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrinterSettingActivity_ViewBinding(PrinterSettingActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.resetWifi = Utils.findRequiredViewAsType(source, R.id.reset_wifi, "field 'resetWifi'", RelativeLayout.class);
    target.printReset = Utils.findRequiredViewAsType(source, R.id.print_reset, "field 'printReset'", RelativeLayout.class);
    target.printReceipt = Utils.findRequiredViewAsType(source, R.id.print_receipt, "field 'printReceipt'", RelativeLayout.class);
    target.printTest = Utils.findRequiredViewAsType(source, R.id.print_test, "field 'printTest'", RelativeLayout.class);
    target.textCount = Utils.findRequiredViewAsType(source, R.id.text_count, "field 'textCount'", TextView.class);
    target.printCount = Utils.findRequiredViewAsType(source, R.id.print_count, "field 'printCount'", RelativeLayout.class);
    target.textMould = Utils.findRequiredViewAsType(source, R.id.text_mould, "field 'textMould'", TextView.class);
    target.printMould = Utils.findRequiredViewAsType(source, R.id.print_mould, "field 'printMould'", RelativeLayout.class);
    target.deletePrint = Utils.findRequiredViewAsType(source, R.id.delete_print, "field 'deletePrint'", Button.class);
    target.openBoxFeeSwitch = Utils.findRequiredViewAsType(source, R.id.open_box_fee_switch, "field 'openBoxFeeSwitch'", Switch.class);
    target.printId = Utils.findRequiredViewAsType(source, R.id.print_id, "field 'printId'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // The field printer_status is looked up under the layout ID textView57, so the field name and
    // the ID differ here.
    target.printer_status = Utils.findRequiredViewAsType(source, R.id.textView57, "field 'printer_status'", TextView.class);
    target.printmodel_diy = Utils.findRequiredViewAsType(source, R.id.printmodel_diy, "field 'printmodel_diy'", RelativeLayout.class);
    target.priter_setting1 = Utils.findRequiredViewAsType(source, R.id.priter_setting1, "field 'priter_setting1'", RelativeLayout.class);
    target.edit_printer_name = Utils.findRequiredViewAsType(source, R.id.edit_printer_name, "field 'edit_printer_name'", TextView.class);
    target.priter_setting2 = Utils.findRequiredViewAsType(source, R.id.priter_setting2, "field 'priter_setting2'", RelativeLayout.class);
    target.print_single_platform = Utils.findRequiredViewAsType(source, R.id.print_single_platform, "field 'print_single_platform'", TextView.class);
    target.printer_reprint_switch = Utils.findRequiredViewAsType(source, R.id.printer_reprint_switch, "field 'printer_reprint_switch'", Switch.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrinterSettingActivity target = this.target;
    // A second call throws, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.resetWifi = null;
    target.printReset = null;
    target.printReceipt = null;
    target.printTest = null;
    target.textCount = null;
    target.printCount = null;
    target.textMould = null;
    target.printMould = null;
    target.deletePrint = null;
    target.openBoxFeeSwitch = null;
    target.printId = null;
    target.title = null;
    target.printer_status = null;
    target.printmodel_diy = null;
    target.priter_setting1 = null;
    target.edit_printer_name = null;
    target.priter_setting2 = null;
    target.print_single_platform = null;
    target.printer_reprint_switch = null;
  }
}
