/*
 * Fills the back, title and recyclerview fields of LeaderUserIncomeListActivity from its layout
 * and clears them again on unbind; binding runs once, at construction, and unbinding may run only
 * once.
 */
package net.fennotia.www.hcb_assistant.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.fennotia.www.hcb_assistant.R;

public class LeaderUserIncomeListActivity_ViewBinding implements Unbinder {
  private LeaderUserIncomeListActivity target;

  @UiThread
  public LeaderUserIncomeListActivity_ViewBinding(LeaderUserIncomeListActivity target) {
    // With no root given, the window's decor view is searched, so the activity's content view must
    // already be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LeaderUserIncomeListActivity_ViewBinding(LeaderUserIncomeListActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent or the view has another type.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LeaderUserIncomeListActivity target = this.target;
    // A second unbind throws because the target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.recyclerview = null;
  }
}
