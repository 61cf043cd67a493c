/*
 * Fills the twelve view fields of a CommentAdapter row holder from one inflated comment_item row,
 * and nulls them in unbind. ButterKnife.bind in the holder's constructor finds this class by its
 * name, so the holder and this binding class must stay in step. Every lookup is required: if the
 * layout lacks one of these ids, or the view has a different type, binding throws and names the
 * field. The layout and these fields must therefore change together.
 */
package net.fennotia.www.hcb_assistant.takeout.comment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.fennotia.www.hcb_assistant.R;

public class CommentAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CommentAdapter.ViewHolder target;

  @UiThread
  public CommentAdapter$ViewHolder_ViewBinding(CommentAdapter.ViewHolder target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", TextView.class);
    target.commentPlatform = Utils.findRequiredViewAsType(source, R.id.comment_platform, "field 'commentPlatform'", TextView.class);
    target.createTime = Utils.findRequiredViewAsType(source, R.id.create_time, "field 'createTime'", TextView.class);
    target.score = Utils.findRequiredViewAsType(source, R.id.score, "field 'score'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.replyContent = Utils.findRequiredViewAsType(source, R.id.reply_content, "field 'replyContent'", TextView.class);
    // Three RelativeLayouts, the reply button, the template button and the input panel, which the
    // adapter shows or hides for each row.
    target.reReply = Utils.findRequiredViewAsType(source, R.id.re_reply, "field 'reReply'", RelativeLayout.class);
    target.reModel = Utils.findRequiredViewAsType(source, R.id.re_model, "field 'reModel'", RelativeLayout.class);
    // The input box whose text the reply button sends, and which the activity fills from a chosen
    // template.
    target.editContent = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'editContent'", EditText.class);
    target.reply = Utils.findRequiredViewAsType(source, R.id.reply, "field 'reply'", TextView.class);
    target.linComment = Utils.findRequiredViewAsType(source, R.id.lin_comment, "field 'linComment'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentAdapter.ViewHolder target = this.target;
    // Clearing target on the first call makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.username = null;
    target.commentPlatform = null;
    target.createTime = null;
    target.score = null;
    target.content = null;
    target.replyContent = null;
    target.reReply = null;
    target.reModel = null;
    target.editContent = null;
    target.reply = null;
    target.linComment = null;
  }
}
