/*
 * Connects a FeedBackDetailsActivity to its layout. The constructor finds the eight views the
 * activity marks with @BindView under a root view and stores them in its fields, and unbind clears
 * them again. ButterKnife.bind(this) in onCreate is what reaches this class, so the fields are set
 * only after setContentView.
 */
package net.fennotia.www.hcb_assistant.takeout.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.view.MyGridView;

public class FeedBackDetailsActivity_ViewBinding implements Unbinder {
  private FeedBackDetailsActivity target;

  @UiThread
  public FeedBackDetailsActivity_ViewBinding(FeedBackDetailsActivity target) {
    // Searches from the window's decor view, which holds the layout set in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedBackDetailsActivity_ViewBinding(FeedBackDetailsActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    // The grid must be a MyGridView, while idRecorderAnim is taken as a plain View; a missing id
    // or a wrong type throws here.
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", MyGridView.class);
    target.replyContent = Utils.findRequiredViewAsType(source, R.id.reply_content, "field 'replyContent'", TextView.class);
    target.idRecorderAnim = Utils.findRequiredView(source, R.id.id_recorder_anim, "field 'idRecorderAnim'");
    target.idRecorder = Utils.findRequiredViewAsType(source, R.id.id_recorder, "field 'idRecorder'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.linGrid = Utils.findRequiredViewAsType(source, R.id.lin_grid, "field 'linGrid'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedBackDetailsActivity target = this.target;
    // Calling unbind twice throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.description = null;
    target.gridView = null;
    target.replyContent = null;
    target.idRecorderAnim = null;
    target.idRecorder = null;
    target.title = null;
    target.linGrid = null;
  }
}
