/*
 * Finds the Bluetooth settings screen's views by resource ID under a root view and stores them in
 * NewBluetoothActivity's fields; unbind sets those fields back to null. The one-argument
 * constructor uses the window's decor view as the root, so it has to run after the activity's
 * content view is set. Every lookup goes through ButterKnife's required-view helper, which fails
 * at bind time when an ID is missing or the view has the wrong type. The quoted field name in each
 * call is used in that error message.
 */
package net.fennotia.www.hcb_assistant.takeout.bluetooth;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.fennotia.www.hcb_assistant.R;

public class NewBluetoothActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null value marks the binding as already
     * cleared.
     */
    private NewBluetoothActivity target;

    @UiThread
    public NewBluetoothActivity_ViewBinding(NewBluetoothActivity target) {
        // Searches the whole window by delegating with the decor view as the root.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public NewBluetoothActivity_ViewBinding(NewBluetoothActivity target, View source) {
        this.target = target;

        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        // Field names and IDs do not always match: LL_all_Bluetooth comes from R.id.LL_bluetooth,
        // and switch_bluetooth below comes from R.id.bluetooth, so renaming either side needs this
        // mapping updated.
        target.LL_all_Bluetooth = Utils.findRequiredViewAsType(source, R.id.LL_bluetooth, "field 'LL_all_Bluetooth'", LinearLayout.class);
        target.switch_bluetooth = Utils.findRequiredViewAsType(source, R.id.bluetooth, "field 'switch_bluetooth'", Switch.class);
        target.RE_status = Utils.findRequiredViewAsType(source, R.id.RE_status, "field 'RE_status'", RelativeLayout.class);
        target.TV_bt_name = Utils.findRequiredViewAsType(source, R.id.bt_name, "field 'TV_bt_name'", TextView.class);
        target.TV_bt_status = Utils.findRequiredViewAsType(source, R.id.bt_status, "field 'TV_bt_status'", TextView.class);
        target.linearLayout = Utils.findRequiredViewAsType(source, R.id.lin_setting, "field 'linearLayout'", LinearLayout.class);
        target.RE_print_test = Utils.findRequiredViewAsType(source, R.id.print_test, "field 'RE_print_test'", RelativeLayout.class);
        target.RE_print_count = Utils.findRequiredViewAsType(source, R.id.print_count, "field 'RE_print_count'", RelativeLayout.class);
        target.TV_text_count = Utils.findRequiredViewAsType(source, R.id.text_count, "field 'TV_text_count'", TextView.class);
        // RE_print_moudle and TV_text_moudle are bound from the print_mould and text_mould IDs.
        target.RE_print_moudle = Utils.findRequiredViewAsType(source, R.id.print_mould, "field 'RE_print_moudle'", RelativeLayout.class);
        target.TV_text_moudle = Utils.findRequiredViewAsType(source, R.id.text_mould, "field 'TV_text_moudle'", TextView.class);
        target.switch_voice = Utils.findRequiredViewAsType(source, R.id.switch_voice, "field 'switch_voice'", Switch.class);
        target.switch_lunch_box = Utils.findRequiredViewAsType(source, R.id.switch_lunch_box, "field 'switch_lunch_box'", Switch.class);
        target.switch_pic = Utils.findRequiredViewAsType(source, R.id.switch_pic, "field 'switch_pic'", Switch.class);
        target.RE_print_pic = Utils.findRequiredViewAsType(source, R.id.print_pic, "field 'RE_print_pic'", RelativeLayout.class);
        target.TV_text_pic = Utils.findRequiredViewAsType(source, R.id.text_pic, "field 'TV_text_pic'", TextView.class);
        target.wait_linearlayout = Utils.findRequiredViewAsType(source, R.id.wait_linearlayout, "field 'wait_linearlayout'", LinearLayout.class);
        target.wait_progressbar = Utils.findRequiredViewAsType(source, R.id.wait_progressbar, "field 'wait_progressbar'", ProgressBar.class);
        target.relativeLayout_printmodel_diy = Utils.findRequiredViewAsType(source, R.id.bluetooth_printmodel_diy, "field 'relativeLayout_printmodel_diy'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NewBluetoothActivity target = this.target;
        // A second unbind throws instead of doing nothing, because the first call nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Releasing every view reference lets the views be collected while the activity object is
        // still alive; this list must match the assignments made in the constructor.
        target.back = null;
        target.title = null;
        target.LL_all_Bluetooth = null;
        target.switch_bluetooth = null;
        target.RE_status = null;
        target.TV_bt_name = null;
        target.TV_bt_status = null;
        target.linearLayout = null;
        target.RE_print_test = null;
        target.RE_print_count = null;
        target.TV_text_count = null;
        target.RE_print_moudle = null;
        target.TV_text_moudle = null;
        target.switch_voice = null;
        target.switch_lunch_box = null;
        target.switch_pic = null;
        target.RE_print_pic = null;
        target.TV_text_pic = null;
        target.wait_linearlayout = null;
        target.wait_progressbar = null;
        target.relativeLayout_printmodel_diy = null;
    }
}
