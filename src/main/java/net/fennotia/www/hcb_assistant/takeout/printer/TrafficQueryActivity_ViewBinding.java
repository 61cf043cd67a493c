/*
 * Connects the annotated fields of TrafficQueryActivity to the views in its layout by id, and
 * clears them again on unbind. The one-argument constructor searches the window's decor view, so
 * it only works after setContentView; the two-argument form accepts any root view.
 */
package net.fennotia.www.hcb_assistant.takeout.printer;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.view.ClearEditText;

public class TrafficQueryActivity_ViewBinding implements Unbinder {
  private TrafficQueryActivity target;

  @UiThread
  public TrafficQueryActivity_ViewBinding(TrafficQueryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TrafficQueryActivity_ViewBinding(TrafficQueryActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent or the view has another
    // class. A layout change therefore fails at bind time rather than as a null later on.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.textUsed = Utils.findRequiredViewAsType(source, R.id.used, "field 'textUsed'", TextView.class);
    target.textSurplus = Utils.findRequiredViewAsType(source, R.id.surplus, "field 'textSurplus'", TextView.class);
    target.cardDetail = Utils.findRequiredViewAsType(source, R.id.card_detail, "field 'cardDetail'", LinearLayout.class);
    target.btnQuery = Utils.findRequiredViewAsType(source, R.id.btn_query, "field 'btnQuery'", Button.class);
    target.cardNumber = Utils.findRequiredViewAsType(source, R.id.card_number, "field 'cardNumber'", ClearEditText.class);
    target.btnPayment = Utils.findRequiredViewAsType(source, R.id.btn_payment, "field 'btnPayment'", Button.class);
    target.exprieTime = Utils.findRequiredViewAsType(source, R.id.exprie_time, "field 'exprieTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrafficQueryActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.back = null;
    target.title = null;
    target.textUsed = null;
    target.textSurplus = null;
    target.cardDetail = null;
    target.btnQuery = null;
    target.cardNumber = null;
    target.btnPayment = null;
    target.exprieTime = null;
  }
}
