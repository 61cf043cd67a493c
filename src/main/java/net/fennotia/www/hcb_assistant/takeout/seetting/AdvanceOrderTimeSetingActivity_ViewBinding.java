/*
 * Binds the five view fields of AdvanceOrderTimeSetingActivity by id and releases them on unbind.
 * The one-argument constructor searches the window's decor view, so the content view must already
 * be set.
 */
package net.fennotia.www.hcb_assistant.takeout.seetting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.contrarywind.view.WheelView;

import net.fennotia.www.hcb_assistant.R;

public class AdvanceOrderTimeSetingActivity_ViewBinding implements Unbinder {
  private AdvanceOrderTimeSetingActivity target;

  @UiThread
  public AdvanceOrderTimeSetingActivity_ViewBinding(AdvanceOrderTimeSetingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AdvanceOrderTimeSetingActivity_ViewBinding(AdvanceOrderTimeSetingActivity target,
      View source) {
    this.target = target;

    // A missing id, or a view of another class, throws at once with the field name in the message.
    target.switch_advanceorder_meituan = Utils.findRequiredViewAsType(source, R.id.switch_advanceorder_meituan, "field 'switch_advanceorder_meituan'", Switch.class);
    target.advanceTime_linearLayout = Utils.findRequiredViewAsType(source, R.id.advanceTime_linearLayout, "field 'advanceTime_linearLayout'", LinearLayout.class);
    target.advancewheelview = Utils.findRequiredViewAsType(source, R.id.advancewheelview, "field 'advancewheelview'", WheelView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdvanceOrderTimeSetingActivity target = this.target;
    // A second unbind throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the activity stops referencing its views.
    target.switch_advanceorder_meituan = null;
    target.advanceTime_linearLayout = null;
    target.advancewheelview = null;
    target.back = null;
    target.title = null;
  }
}
