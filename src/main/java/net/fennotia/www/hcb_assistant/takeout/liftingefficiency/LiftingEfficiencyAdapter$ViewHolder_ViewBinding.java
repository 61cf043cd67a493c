/*
 * Binds the row holder's three view fields to views in a row layout, and clears them again on
 * unbind. The constructor looks up each required view by id and casts it to its field's type.
 * unbind sets the three fields to null, as well as the stored target, so the holder no longer
 * refers to the row's views.
 */
package net.fennotia.www.hcb_assistant.takeout.liftingefficiency;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.fennotia.www.hcb_assistant.R;

public class LiftingEfficiencyAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LiftingEfficiencyAdapter.ViewHolder target;

  @UiThread
  public LiftingEfficiencyAdapter$ViewHolder_ViewBinding(LiftingEfficiencyAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivUpdateCost = Utils.findRequiredViewAsType(source, R.id.iv_update_cost, "field 'ivUpdateCost'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.emptytv = Utils.findRequiredViewAsType(source, R.id.tv_emptey, "field 'emptytv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiftingEfficiencyAdapter.ViewHolder target = this.target;
    // A null target means unbind already ran, so a second call fails here with
    // IllegalStateException. The target is cleared before the fields for this reason.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivUpdateCost = null;
    target.name = null;
    target.emptytv = null;
  }
}
