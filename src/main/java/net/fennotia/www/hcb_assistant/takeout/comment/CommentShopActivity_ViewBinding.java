/*
 * Connects the six view fields of CommentShopActivity to views looked up by id, and clears them
 * again on unbind.
 */
package net.fennotia.www.hcb_assistant.takeout.comment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import net.fennotia.www.hcb_assistant.R;

public class CommentShopActivity_ViewBinding implements Unbinder {
  private CommentShopActivity target;

  @UiThread
  public CommentShopActivity_ViewBinding(CommentShopActivity target) {
    // With no explicit root, views are searched under the activity window's decor view, so
    // setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentShopActivity_ViewBinding(CommentShopActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view has another type, so
    // the layout must define all six ids.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mRefreshLayout, "field 'mRefreshLayout'", BGARefreshLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.template = Utils.findRequiredViewAsType(source, R.id.template, "field 'template'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentShopActivity target = this.target;
    // A second unbind is rejected because the first call has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.lv = null;
    target.mRefreshLayout = null;
    target.title = null;
    target.text = null;
    target.template = null;
  }
}
