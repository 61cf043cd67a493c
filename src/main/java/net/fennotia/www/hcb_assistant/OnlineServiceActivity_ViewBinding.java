/*
 * Fills the online-service screen's eight view fields from its layout and clears them again on
 * unbind, using the same required-lookup pattern as the fragment binding.
 */
package net.fennotia.www.hcb_assistant;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class OnlineServiceActivity_ViewBinding implements Unbinder {
  private OnlineServiceActivity target;

  /**
   * Uses the activity window's decor view as the search root, so it works only after
   * setContentView has placed the layout there.
   */
  @UiThread
  public OnlineServiceActivity_ViewBinding(OnlineServiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * An id missing from source, or a view of the wrong class, makes the lookup throw, with the
   * field named by its quoted description.
   */
  @UiThread
  public OnlineServiceActivity_ViewBinding(OnlineServiceActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.tv_phone_1 = Utils.findRequiredViewAsType(source, R.id.tv_phone_1, "field 'tv_phone_1'", TextView.class);
    target.tv_phone_2 = Utils.findRequiredViewAsType(source, R.id.tv_phone_2, "field 'tv_phone_2'", TextView.class);
    target.tv_phone_3 = Utils.findRequiredViewAsType(source, R.id.tv_phone_3, "field 'tv_phone_3'", TextView.class);
    target.tv_phone_4 = Utils.findRequiredViewAsType(source, R.id.tv_phone_4, "field 'tv_phone_4'", TextView.class);
    target.tv_phone_5 = Utils.findRequiredViewAsType(source, R.id.tv_phone_5, "field 'tv_phone_5'", TextView.class);
    target.tv_phone_6 = Utils.findRequiredViewAsType(source, R.id.tv_phone_6, "field 'tv_phone_6'", TextView.class);
  }

  /**
   * A second call throws IllegalStateException, because the first call nulled the target. After
   * this method runs, all eight fields are null.
   */
  @Override
  @CallSuper
  public void unbind() {
    OnlineServiceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.tv_phone_1 = null;
    target.tv_phone_2 = null;
    target.tv_phone_3 = null;
    target.tv_phone_4 = null;
    target.tv_phone_5 = null;
    target.tv_phone_6 = null;
  }
}
