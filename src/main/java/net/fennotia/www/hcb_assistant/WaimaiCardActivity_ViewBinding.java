/*
 * Connects WaimaiCardActivity's annotated view fields to views found under a root view. The
 * one-argument constructor uses the activity's window decor view as that root. unbind nulls the
 * same six fields and may be called only once.
 */
package net.fennotia.www.hcb_assistant;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class WaimaiCardActivity_ViewBinding implements Unbinder {
  private WaimaiCardActivity target;

  @UiThread
  public WaimaiCardActivity_ViewBinding(WaimaiCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WaimaiCardActivity_ViewBinding(WaimaiCardActivity target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field name in its message if the id is missing under
    // source or the view is not of the given class.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.print_input = Utils.findRequiredViewAsType(source, R.id.edit_print_input, "field 'print_input'", EditText.class);
    target.buttonCard = Utils.findRequiredViewAsType(source, R.id.button_card, "field 'buttonCard'", Button.class);
    target.switch_safecard = Utils.findRequiredViewAsType(source, R.id.switch_safecard, "field 'switch_safecard'", Switch.class);
    target.Linearlayout_safecard = Utils.findRequiredViewAsType(source, R.id.LinearLayout_safecard, "field 'Linearlayout_safecard'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WaimaiCardActivity target = this.target;
    // A null target means unbind has already run, so a second call fails here before any field is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.print_input = null;
    target.buttonCard = null;
    target.switch_safecard = null;
    target.Linearlayout_safecard = null;
  }
}
