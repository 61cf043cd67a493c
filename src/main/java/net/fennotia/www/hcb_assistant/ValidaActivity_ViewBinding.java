/*
 * Looks up ValidaActivity's seven views by id and stores them in the activity's fields. unbind
 * clears them again. The one-argument constructor searches the window's decor view, and the
 * two-argument one searches any root the caller passes. findRequiredViewAsType throws when an id
 * is missing or the view has another type, and names the field in the message.
 */
package net.fennotia.www.hcb_assistant;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import net.fennotia.www.hcb_assistant.view.ClearEditText;

/**
 * Binds ValidaActivity's views (written by hand in the form of the generated bindings).
 */
public class ValidaActivity_ViewBinding implements Unbinder {
  private ValidaActivity target;

  @UiThread
  public ValidaActivity_ViewBinding(ValidaActivity target) {
    // The decor view is the root of the whole window, so every view set by setContentView can be
    // found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ValidaActivity_ViewBinding(ValidaActivity target, View source) {
    this.target = target;

    target.userLoginBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'userLoginBack'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.salesService = Utils.findRequiredViewAsType(source, R.id.sales_service, "field 'salesService'", TextView.class);
    target.etNumber = Utils.findRequiredViewAsType(source, R.id.et_number, "field 'etNumber'", ClearEditText.class);
    target.etValida = Utils.findRequiredViewAsType(source, R.id.et_valida, "field 'etValida'", ClearEditText.class);
    target.tvValida = Utils.findRequiredViewAsType(source, R.id.tv_valida, "field 'tvValida'", TextView.class);
    target.validaLogin = Utils.findRequiredViewAsType(source, R.id.valida_login, "field 'validaLogin'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ValidaActivity target = this.target;
    // target is nulled on the first unbind, so a second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binding no longer holds on
    // to the activity.
    this.target = null;

    target.userLoginBack = null;
    target.title = null;
    target.salesService = null;
    target.etNumber = null;
    target.etValida = null;
    target.tvValida = null;
    target.validaLogin = null;
  }
}
