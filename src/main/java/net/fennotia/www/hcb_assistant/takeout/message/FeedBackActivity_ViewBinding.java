/*
 * Connects a FeedBackActivity to its layout. The constructor looks up twelve required views under
 * a root view and stores them in the activity's fields, and unbind later drops those references
 * again. The view fields are therefore only filled between construction and unbind.
 */
package net.fennotia.www.hcb_assistant.takeout.message;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.audiorecordbutton.AudioRecorderButton;

public class FeedBackActivity_ViewBinding implements Unbinder {
  private FeedBackActivity target;

  @UiThread
  public FeedBackActivity_ViewBinding(FeedBackActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's content can
    // be found. The content view must already be set, or none of the ids exist yet.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedBackActivity_ViewBinding(FeedBackActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the requested class. A layout
    // missing any of these ids therefore fails here rather than at first use.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    // The editConnectConfirm field is filled from the view whose id is text, not from an id
    // matching its name.
    target.editConnectConfirm = Utils.findRequiredViewAsType(source, R.id.text, "field 'editConnectConfirm'", TextView.class);
    target.edtFeedback = Utils.findRequiredViewAsType(source, R.id.edt_feedback, "field 'edtFeedback'", EditText.class);
    target.gridview = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridview'", GridView.class);
    target.idRecorderButton = Utils.findRequiredViewAsType(source, R.id.id_recorder_button, "field 'idRecorderButton'", AudioRecorderButton.class);
    // idRecorderAnim is stored as a plain View, so no type check applies to it.
    target.idRecorderAnim = Utils.findRequiredView(source, R.id.id_recorder_anim, "field 'idRecorderAnim'");
    target.idRecorder = Utils.findRequiredViewAsType(source, R.id.id_recorder, "field 'idRecorder'", LinearLayout.class);
    target.common = Utils.findRequiredViewAsType(source, R.id.common, "field 'common'", TextView.class);
    target.salesService = Utils.findRequiredViewAsType(source, R.id.sales_service, "field 'salesService'", TextView.class);
    target.textReplace = Utils.findRequiredViewAsType(source, R.id.text_replace, "field 'textReplace'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.limit = Utils.findRequiredViewAsType(source, R.id.limit, "field 'limit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedBackActivity target = this.target;
    // A second unbind throws instead of passing silently, because target is cleared on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field releases the old views while the activity object itself can live on.
    target.back = null;
    target.editConnectConfirm = null;
    target.edtFeedback = null;
    target.gridview = null;
    target.idRecorderButton = null;
    target.idRecorderAnim = null;
    target.idRecorder = null;
    target.common = null;
    target.salesService = null;
    target.textReplace = null;
    target.title = null;
    target.limit = null;
  }
}
