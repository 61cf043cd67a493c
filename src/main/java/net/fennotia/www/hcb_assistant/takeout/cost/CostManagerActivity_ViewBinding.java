/*
 * Binds the five @BindView fields of CostManagerActivity to their views by id, as
 * ButterKnife.bind(this) in onCreate asks for, and clears them again in unbind.
 */
package net.fennotia.www.hcb_assistant.takeout.cost;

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

public class CostManagerActivity_ViewBinding implements Unbinder {

  /**
   * Holds the activity until unbind; null marks that the bindings are already cleared.
   */
  private CostManagerActivity target;

  @UiThread
  public CostManagerActivity_ViewBinding(CostManagerActivity target) {
    // Uses the window's decor view as the root, so the ids are looked up across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CostManagerActivity_ViewBinding(CostManagerActivity target, View source) {
    this.target = target;

    // Each lookup requires a view with that id and type; the quoted field name identifies which
    // binding failed.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
    // The message field is bound to R.id.text, which onClick handles.
    target.message = Utils.findRequiredViewAsType(source, R.id.text, "field 'message'", TextView.class);
    target.searchFood = Utils.findRequiredViewAsType(source, R.id.search_food, "field 'searchFood'", SearchEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CostManagerActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's bound view fields are null and must not be used.
    target.back = null;
    target.title = null;
    target.lv = null;
    target.message = null;
    target.searchFood = null;
  }
}
