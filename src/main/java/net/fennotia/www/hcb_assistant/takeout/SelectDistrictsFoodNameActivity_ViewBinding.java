/*
 * Copies three views from the activity's view tree into the activity's fields by resource id: the
 * back image, the title text and the list view. unbind later clears those fields, and it may run
 * only once. The one-argument constructor looks the views up under the window's decor view.
 */
package net.fennotia.www.hcb_assistant.takeout;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.fennotia.www.hcb_assistant.R;

public class SelectDistrictsFoodNameActivity_ViewBinding implements Unbinder {
  private SelectDistrictsFoodNameActivity target;

  @UiThread
  public SelectDistrictsFoodNameActivity_ViewBinding(SelectDistrictsFoodNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectDistrictsFoodNameActivity_ViewBinding(SelectDistrictsFoodNameActivity target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, and the message names
    // the field.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectDistrictsFoodNameActivity target = this.target;
    // A second unbind throws because the first one nulled target. The local copy still lets the
    // first call clear the fields after that.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.listview = null;
  }
}
