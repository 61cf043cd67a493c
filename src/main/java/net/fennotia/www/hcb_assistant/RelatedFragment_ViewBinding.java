/*
 * Binds the views of RelatedFragment's layout to its fields and later releases them. The
 * constructor looks up each view by id in the given root, casts it to the field's type and assigns
 * it. unbind may run only once: it detaches the fragment and sets every bound field back to null.
 */
package net.fennotia.www.hcb_assistant;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.fennotia.www.hcb_assistant.view.DragView;

public class RelatedFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment whose fields were filled. It is null once unbind has run, and unbind uses
   * that to detect a second call.
   */
  private RelatedFragment target;

  @UiThread
  public RelatedFragment_ViewBinding(RelatedFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing from source or the view is of another
    // type. The quoted name identifies the field in that error. Note that the title field is
    // filled from title_text.
    target.title = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'title'", TextView.class);
    target.imageView10 = Utils.findRequiredViewAsType(source, R.id.imageView10, "field 'imageView10'", ImageView.class);
    target.floatingView = Utils.findRequiredViewAsType(source, R.id.floating_view, "field 'floatingView'", DragView.class);
    target.balance_of_account = Utils.findRequiredViewAsType(source, R.id.balance_of_account, "field 'balance_of_account'", TextView.class);
    // Several ids differ from their field names, such as payment_list here and saler_phone_input
    // further down. Changing an id means changing it in both this line and the layout.
    target.pamentListRecyclerview = Utils.findRequiredViewAsType(source, R.id.payment_list, "field 'pamentListRecyclerview'", RecyclerView.class);
    target.pamentButton = Utils.findRequiredViewAsType(source, R.id.pament_button, "field 'pamentButton'", Button.class);
    target.recyclerView1 = Utils.findRequiredViewAsType(source, R.id.recyclerview1, "field 'recyclerView1'", RecyclerView.class);
    target.saler_phone_input_edittext = Utils.findRequiredViewAsType(source, R.id.saler_phone_input, "field 'saler_phone_input_edittext'", EditText.class);
    target.saler_phone_current_textview = Utils.findRequiredViewAsType(source, R.id.current_saler_phone, "field 'saler_phone_current_textview'", TextView.class);
    target.saler_phone_current_linearlayout = Utils.findRequiredViewAsType(source, R.id.current_saler_phone_linearlayout, "field 'saler_phone_current_linearlayout'", LinearLayout.class);
    target.tips_discount_linearlayout = Utils.findRequiredViewAsType(source, R.id.tips_discount, "field 'tips_discount_linearlayout'", LinearLayout.class);
    target.expenseCalendar = Utils.findRequiredViewAsType(source, R.id.expense_calendar, "field 'expenseCalendar'", TextView.class);
    target.expire_createtime = Utils.findRequiredViewAsType(source, R.id.expire_createtime, "field 'expire_createtime'", TextView.class);
    target.mark_ercode_pament_button = Utils.findRequiredViewAsType(source, R.id.mark_ercode_pament_button, "field 'mark_ercode_pament_button'", Button.class);
    target.layoutLeader = Utils.findRequiredViewAsType(source, R.id.layout_leader, "field 'layoutLeader'", LinearLayout.class);
    target.leaderQian = Utils.findRequiredViewAsType(source, R.id.leader_qian, "field 'leaderQian'", TextView.class);
    target.leaderContent = Utils.findRequiredViewAsType(source, R.id.leader_content, "field 'leaderContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RelatedFragment target = this.target;
    // A second call throws IllegalStateException rather than quietly succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a repeat call is caught by the check above.
    this.target = null;

    // After this point all seventeen fields are null, and fragment code that reads them will see
    // null.
    target.title = null;
    target.imageView10 = null;
    target.floatingView = null;
    target.balance_of_account = null;
    target.pamentListRecyclerview = null;
    target.pamentButton = null;
    target.recyclerView1 = null;
    target.saler_phone_input_edittext = null;
    target.saler_phone_current_textview = null;
    target.saler_phone_current_linearlayout = null;
    target.tips_discount_linearlayout = null;
    target.expenseCalendar = null;
    target.expire_createtime = null;
    target.mark_ercode_pament_button = null;
    target.layoutLeader = null;
    target.leaderQian = null;
    target.leaderContent = null;
  }
}
