/*
 * Connects AidlActivity's view fields to views in its layout and clears them again. Each
 * constructor looks up every field's view by id and fails if a view is missing or of the wrong
 * type. unbind nulls the same fields, and it may run only once per binding.
 */
package net.fennotia.www.hcb_assistant.takeout.aidl;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.fennotia.www.hcb_assistant.R;

public class AidlActivity_ViewBinding implements Unbinder {
  /**
   * Set when binding and cleared by unbind; null means this binding was already released.
   */
  private AidlActivity target;

  @UiThread
  public AidlActivity_ViewBinding(AidlActivity target) {
    // Without an explicit root, views are searched under the activity window's decor view, so the
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AidlActivity_ViewBinding(AidlActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class, and the quoted
    // field name appears in that error message.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.aidl = Utils.findRequiredViewAsType(source, R.id.aidl, "field 'aidl'", Switch.class);
    target.dianmian = Utils.findRequiredViewAsType(source, R.id.dianmian, "field 'dianmian'", TextView.class);
    target.printTest = Utils.findRequiredViewAsType(source, R.id.print_test, "field 'printTest'", RelativeLayout.class);
    target.textCount = Utils.findRequiredViewAsType(source, R.id.text_count, "field 'textCount'", TextView.class);
    target.printCount = Utils.findRequiredViewAsType(source, R.id.print_count, "field 'printCount'", RelativeLayout.class);
    target.voice = Utils.findRequiredViewAsType(source, R.id.switch_voice, "field 'voice'", Switch.class);
    target.linSetting = Utils.findRequiredViewAsType(source, R.id.lin_setting, "field 'linSetting'", LinearLayout.class);
    target.textMould = Utils.findRequiredViewAsType(source, R.id.text_mould, "field 'textMould'", TextView.class);
    target.printMould = Utils.findRequiredViewAsType(source, R.id.print_mould, "field 'printMould'", RelativeLayout.class);
    target.switchLunchBox = Utils.findRequiredViewAsType(source, R.id.switch_lunch_box, "field 'switchLunchBox'", Switch.class);
    target.switchPic = Utils.findRequiredViewAsType(source, R.id.switch_pic, "field 'switchPic'", Switch.class);
    target.textPic = Utils.findRequiredViewAsType(source, R.id.text_pic, "field 'textPic'", TextView.class);
    target.printPic = Utils.findRequiredViewAsType(source, R.id.print_pic, "field 'printPic'", RelativeLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AidlActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding stops referring to the activity.
    this.target = null;

    target.back = null;
    target.aidl = null;
    target.dianmian = null;
    target.printTest = null;
    target.textCount = null;
    target.printCount = null;
    target.voice = null;
    target.linSetting = null;
    target.textMould = null;
    target.printMould = null;
    target.switchLunchBox = null;
    target.switchPic = null;
    target.textPic = null;
    target.printPic = null;
    target.title = null;
  }
}
