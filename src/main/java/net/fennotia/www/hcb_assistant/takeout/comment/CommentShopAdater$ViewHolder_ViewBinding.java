/*
 * Fills the seven row fields of CommentShopAdater.ViewHolder from views found under a row's root
 * view, and clears them on unbind.
 */
package net.fennotia.www.hcb_assistant.takeout.comment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.fennotia.www.hcb_assistant.R;

public class CommentShopAdater$ViewHolder_ViewBinding implements Unbinder {
  private CommentShopAdater.ViewHolder target;

  /**
   * Takes the row view explicitly, because a holder has no window of its own. The ButterKnife.bind
   * call in the holder constructor supplies the freshly inflated row.
   */
  @UiThread
  public CommentShopAdater$ViewHolder_ViewBinding(CommentShopAdater.ViewHolder target,
      View source) {
    this.target = target;

    // Every id must be present in the row layout with the expected view type, or this throws while
    // the row is being created.
    target.shopIcon = Utils.findRequiredViewAsType(source, R.id.shop_icon, "field 'shopIcon'", ImageView.class);
    target.shopName = Utils.findRequiredViewAsType(source, R.id.shop_name, "field 'shopName'", TextView.class);
    target.scoreGood = Utils.findRequiredViewAsType(source, R.id.good, "field 'scoreGood'", TextView.class);
    target.scoreMedium = Utils.findRequiredViewAsType(source, R.id.medium, "field 'scoreMedium'", TextView.class);
    target.scorePoor = Utils.findRequiredViewAsType(source, R.id.poor, "field 'scorePoor'", TextView.class);
    target.notReply = Utils.findRequiredViewAsType(source, R.id.notReply, "field 'notReply'", TextView.class);
    target.replySuccessAll = Utils.findRequiredViewAsType(source, R.id.reply_success_all, "field 'replySuccessAll'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentShopAdater.ViewHolder target = this.target;
    // Unbinding twice throws, because the first call nulls target before it clears the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shopIcon = null;
    target.shopName = null;
    target.scoreGood = null;
    target.scoreMedium = null;
    target.scorePoor = null;
    target.notReply = null;
    target.replySuccessAll = null;
  }
}
