/*
 * Assigns eight of EfficiencyFragment's view fields by looking up each id in the given root view
 * and checking its type, and unbind() sets the same fields back to null.
 */
package net.fennotia.www.hcb_assistant;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class EfficiencyFragment_ViewBinding implements Unbinder {
  private EfficiencyFragment target;

  @UiThread
  public EfficiencyFragment_ViewBinding(EfficiencyFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, and the
    // quoted field name appears in that message.
    target.CurrentScore = Utils.findRequiredViewAsType(source, R.id.current_score, "field 'CurrentScore'", TextView.class);
    target.ExpectedScore = Utils.findRequiredViewAsType(source, R.id.expected_score, "field 'ExpectedScore'", TextView.class);
    target.starsfeeTextview = Utils.findRequiredViewAsType(source, R.id.starsfeeTextview, "field 'starsfeeTextview'", TextView.class);
    target.saler_phone_textview = Utils.findRequiredViewAsType(source, R.id.saler_phone, "field 'saler_phone_textview'", TextView.class);
    // titletext and relativeLayout are not bound here, because initEvent finds them itself.
    target.steps_info = Utils.findRequiredViewAsType(source, R.id.steps_info, "field 'steps_info'", TextView.class);
    target.payment = Utils.findRequiredViewAsType(source, R.id.pament_button1, "field 'payment'", Button.class);
    target.compulatefee = Utils.findRequiredViewAsType(source, R.id.compulatefee, "field 'compulatefee'", TextView.class);
    target.NumberOfGoodReputation = Utils.findRequiredViewAsType(source, R.id.number_of_goodreputation, "field 'NumberOfGoodReputation'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EfficiencyFragment target = this.target;
    // target is cleared on the first call, so a second unbind() fails here instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.CurrentScore = null;
    target.ExpectedScore = null;
    target.starsfeeTextview = null;
    target.saler_phone_textview = null;
    target.steps_info = null;
    target.payment = null;
    target.compulatefee = null;
    target.NumberOfGoodReputation = null;
  }
}
