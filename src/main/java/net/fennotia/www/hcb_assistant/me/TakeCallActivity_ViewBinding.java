/*
 * Assigns TakeCallActivity's five annotated view fields from a root view and clears them in
 * unbind. ButterKnife.bind(activity) uses the decor view as that root.
 */
package net.fennotia.www.hcb_assistant.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.view.MyListView;

public class TakeCallActivity_ViewBinding implements Unbinder {
  private TakeCallActivity target;

  @UiThread
  public TakeCallActivity_ViewBinding(TakeCallActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TakeCallActivity_ViewBinding(TakeCallActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is missing or the
    // view has another type.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.ele = Utils.findRequiredViewAsType(source, R.id.ele, "field 'ele'", MyListView.class);
    target.meituan = Utils.findRequiredViewAsType(source, R.id.meituan, "field 'meituan'", MyListView.class);
    target.baidu = Utils.findRequiredViewAsType(source, R.id.baidu, "field 'baidu'", MyListView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TakeCallActivity target = this.target;
    // The first unbind cleared target, so a second call is rejected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.ele = null;
    target.meituan = null;
    target.baidu = null;
    target.title = null;
  }
}
