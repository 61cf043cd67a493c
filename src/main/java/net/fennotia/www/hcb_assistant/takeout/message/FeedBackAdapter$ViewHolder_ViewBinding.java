/*
 * Fills the title, creation-time and reply-state text views of a FeedBackAdapter row holder from
 * its inflated row, and clears them again on unbind. A second unbind throws IllegalStateException
 * because target is already null.
 */
package net.fennotia.www.hcb_assistant.takeout.message;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.fennotia.www.hcb_assistant.R;

public class FeedBackAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FeedBackAdapter.ViewHolder target;

  @UiThread
  public FeedBackAdapter$ViewHolder_ViewBinding(FeedBackAdapter.ViewHolder target, View source) {
    this.target = target;

    // Lookups throw when the row layout lacks one of these ids or holds something other than a
    // TextView under it.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.createTime = Utils.findRequiredViewAsType(source, R.id.create_time, "field 'createTime'", TextView.class);
    target.isReply = Utils.findRequiredViewAsType(source, R.id.is_reply, "field 'isReply'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedBackAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.createTime = null;
    target.isReply = null;
  }
}
