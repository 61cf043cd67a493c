/*
 * Fills the four view fields of LiftingEfficiencyActivity (search box, list, back button and
 * title) from the layout by id, and clears them again. Each lookup is required and checked against
 * the field's type. unbind drops the target first and then sets every field to null, so calling it
 * a second time throws IllegalStateException.
 */
package net.fennotia.www.hcb_assistant.takeout.liftingefficiency;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.view.SearchEditText;

public class LiftingEfficiencyActivity_ViewBinding implements Unbinder {
  private LiftingEfficiencyActivity target;

  @UiThread
  public LiftingEfficiencyActivity_ViewBinding(LiftingEfficiencyActivity target) {
    // Searches the whole window's decor view, so it must run after setContentView has inflated the
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiftingEfficiencyActivity_ViewBinding(LiftingEfficiencyActivity target, View source) {
    this.target = target;

    target.searchFood = Utils.findRequiredViewAsType(source, R.id.search_food, "field 'searchFood'", SearchEditText.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiftingEfficiencyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchFood = null;
    target.lv = null;
    target.back = null;
    target.title = null;
  }
}
