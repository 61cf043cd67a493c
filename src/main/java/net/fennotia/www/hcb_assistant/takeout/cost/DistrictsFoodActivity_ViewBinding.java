/*
 * Connects the five view fields of DistrictsFoodActivity to views in its layout and later clears
 * them. The two-argument constructor looks each field up by resource ID under a root view and
 * checks it against the field's type, failing with an error that names the field if a view is
 * missing. unbind clears the activity reference first and then every field, so it can run only
 * once per binding.
 */
package net.fennotia.www.hcb_assistant.takeout.cost;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.view.SearchEditText;

public class DistrictsFoodActivity_ViewBinding implements Unbinder {
  private DistrictsFoodActivity target;

  @UiThread
  public DistrictsFoodActivity_ViewBinding(DistrictsFoodActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DistrictsFoodActivity_ViewBinding(DistrictsFoodActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    // The rule field is filled from the view with ID text, not one named rule.
    target.rule = Utils.findRequiredViewAsType(source, R.id.text, "field 'rule'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.searchFood = Utils.findRequiredViewAsType(source, R.id.search_food, "field 'searchFood'", SearchEditText.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DistrictsFoodActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.rule = null;
    target.title = null;
    target.searchFood = null;
    target.recyclerview = null;
  }
}
