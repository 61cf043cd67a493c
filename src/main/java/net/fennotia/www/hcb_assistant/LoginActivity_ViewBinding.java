/*
 * Connects LoginActivity's annotated view fields to the views in its layout. The constructor looks
 * up each id under a root view and assigns the view to its field, and unbind sets every field back
 * to null. ButterKnife.bind(this) in LoginActivity.onCreate finds this class by the activity's
 * class name, so the ids, field names and types here must stay in step with the @BindView
 * annotations there.
 */
package net.fennotia.www.hcb_assistant;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.fennotia.www.hcb_assistant.view.ClearEditText;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null afterwards marks the bindings as cleared.
   */
  private LoginActivity target;

  /**
   * Uses the window's decor view as the lookup root, so it only finds the views once
   * setContentView has run, as LoginActivity.onCreate ensures.
   */
  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Utils.findRequiredViewAsType throws IllegalStateException when an id is absent under source or
   * its view is not of the given class. The quoted field text names the field in that message, so
   * dropping or retyping a view in the layout fails here at bind time rather than later.
   */
  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.passwordLogin = Utils.findRequiredViewAsType(source, R.id.password_login, "field 'passwordLogin'", TextView.class);
    target.validaLogin = Utils.findRequiredViewAsType(source, R.id.valida_login, "field 'validaLogin'", TextView.class);
    target.line = Utils.findRequiredViewAsType(source, R.id.line, "field 'line'", ImageView.class);
    target.linPassword = Utils.findRequiredViewAsType(source, R.id.lin_password, "field 'linPassword'", LinearLayout.class);
    target.linValida = Utils.findRequiredViewAsType(source, R.id.lin_valida, "field 'linValida'", LinearLayout.class);
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'edtPhone'", ClearEditText.class);
    target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'edtPassword'", ClearEditText.class);
    target.passwordVisibility = Utils.findRequiredViewAsType(source, R.id.password_visibility, "field 'passwordVisibility'", ImageView.class);
    target.identityingCode = Utils.findRequiredViewAsType(source, R.id.identitying_code, "field 'identityingCode'", ClearEditText.class);
    target.sendIdentifyingCode = Utils.findRequiredViewAsType(source, R.id.send_identifying_code, "field 'sendIdentifyingCode'", TextView.class);
    target.voiceCode = Utils.findRequiredViewAsType(source, R.id.voice_code, "field 'voiceCode'", TextView.class);
    target.login = Utils.findRequiredViewAsType(source, R.id.login, "field 'login'", TextView.class);
    target.login2 = Utils.findRequiredViewAsType(source, R.id.login2, "field 'login2'", TextView.class);
    target.salesService = Utils.findRequiredViewAsType(source, R.id.sales_service, "field 'salesService'", TextView.class);
    target.radioButton = Utils.findRequiredViewAsType(source, R.id.agree_radiobutton, "field 'radioButton'", RadioButton.class);
    target.radiobutton1 = Utils.findRequiredViewAsType(source, R.id.agree_radiobutton1, "field 'radiobutton1'", TextView.class);
    target.radiobutton2 = Utils.findRequiredViewAsType(source, R.id.agree_radiobutton2, "field 'radiobutton2'", TextView.class);
  }

  /**
   * A second call throws because target is already null. After unbinding, LoginActivity's view
   * fields are all null, so any later use of them must not assume they are set.
   */
  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.text = null;
    target.passwordLogin = null;
    target.validaLogin = null;
    target.line = null;
    target.linPassword = null;
    target.linValida = null;
    target.edtPhone = null;
    target.edtPassword = null;
    target.passwordVisibility = null;
    target.identityingCode = null;
    target.sendIdentifyingCode = null;
    target.voiceCode = null;
    target.login = null;
    target.login2 = null;
    target.salesService = null;
    target.radioButton = null;
    target.radiobutton1 = null;
    target.radiobutton2 = null;
  }
}
