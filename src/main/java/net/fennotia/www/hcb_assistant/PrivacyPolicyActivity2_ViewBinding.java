/*
 * Binds the back and titlebar views of PrivacyPolicyActivity2 by id, and nulls them in unbind(),
 * which throws if it is called twice. The one-argument constructor searches the window's decor
 * view, so the content layout must already be set.
 */
package net.fennotia.www.hcb_assistant;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PrivacyPolicyActivity2_ViewBinding implements Unbinder {
  private PrivacyPolicyActivity2 target;

  @UiThread
  public PrivacyPolicyActivity2_ViewBinding(PrivacyPolicyActivity2 target) {
    this(target, target.getWindow().getDecorView());
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacyPolicyActivity2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.titlebar = null;
  }

  @UiThread
  public PrivacyPolicyActivity2_ViewBinding(PrivacyPolicyActivity2 target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    // The view with id title is stored in the field titlebar.
    target.titlebar = Utils.findRequiredViewAsType(source, R.id.title, "field 'titlebar'", TextView.class);
  }
}
