/*
 * Fills the seven view fields of a DistrictsFoodAdapter.ViewHolder from its row view and clears
 * them on unbind. Each lookup is by resource ID under the given source view, and the found view is
 * checked against the field's type; a missing or mistyped view raises an error naming the field.
 */
package net.fennotia.www.hcb_assistant.takeout.cost;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.fennotia.www.hcb_assistant.R;

public class DistrictsFoodAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DistrictsFoodAdapter.ViewHolder target;

  @UiThread
  public DistrictsFoodAdapter$ViewHolder_ViewBinding(DistrictsFoodAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The holder's constructor calls ButterKnife.bind(this, view), which reaches this constructor
    // with the inflated row as source, so these fields are set before onCreateViewHolder returns
    // the holder.
    target.manager = Utils.findRequiredViewAsType(source, R.id.manager, "field 'manager'", ImageView.class);
    target.partition = Utils.findRequiredViewAsType(source, R.id.partition, "field 'partition'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.gray_layout = Utils.findRequiredViewAsType(source, R.id.gray_layout, "field 'gray_layout'", RelativeLayout.class);
    target.linearLayout_partition = Utils.findRequiredViewAsType(source, R.id.linearLayout_partition, "field 'linearLayout_partition'", LinearLayout.class);
    target.linearLayout_partition_2 = Utils.findRequiredViewAsType(source, R.id.linearLayout_partition_2, "field 'linearLayout_partition_2'", LinearLayout.class);
    target.partition_2 = Utils.findRequiredViewAsType(source, R.id.partition_2, "field 'partition_2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DistrictsFoodAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second unbind throws at the check above instead of running
    // again.
    this.target = null;

    target.manager = null;
    target.partition = null;
    target.name = null;
    target.gray_layout = null;
    target.linearLayout_partition = null;
    target.linearLayout_partition_2 = null;
    target.partition_2 = null;
  }
}
