/*
 * Fills the four view fields of an EBTakeoutPermisstion from a root view and clears them again on
 * unbind. The one-argument constructor uses the decor view of the activity's window as that root.
 * Each lookup is required and fails if no view has the id or the view has another type.
 */
package net.fennotia.www.hcb_assistant.takeout;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.fennotia.www.hcb_assistant.R;

public class EBTakeoutPermisstion_ViewBinding implements Unbinder {
  private EBTakeoutPermisstion target;

  @UiThread
  public EBTakeoutPermisstion_ViewBinding(EBTakeoutPermisstion target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EBTakeoutPermisstion_ViewBinding(EBTakeoutPermisstion target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.eb_edittext = Utils.findRequiredViewAsType(source, R.id.eb_edittext, "field 'eb_edittext'", EditText.class);
    target.eb_button = Utils.findRequiredViewAsType(source, R.id.eb_button, "field 'eb_button'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EBTakeoutPermisstion target = this.target;
    // A second unbind finds target already null and throws, so the bindings can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding no longer holds the activity.
    this.target = null;

    target.back = null;
    target.title = null;
    target.eb_edittext = null;
    target.eb_button = null;
  }
}
