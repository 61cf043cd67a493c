/*
 * Binds the back ImageView, the permission WebView and the title TextView of a
 * TakeOutUnOAuthActivity by id, using either the window's decor view or a given root view. unbind
 * then clears those fields and may run only once.
 */
package net.fennotia.www.hcb_assistant.takeout;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.fennotia.www.hcb_assistant.R;

public class TakeOutUnOAuthActivity_ViewBinding implements Unbinder {
  private TakeOutUnOAuthActivity target;

  @UiThread
  public TakeOutUnOAuthActivity_ViewBinding(TakeOutUnOAuthActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TakeOutUnOAuthActivity_ViewBinding(TakeOutUnOAuthActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.permission = Utils.findRequiredViewAsType(source, R.id.permission, "field 'permission'", WebView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TakeOutUnOAuthActivity target = this.target;
    // A second unbind fails here because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.permission = null;
    target.title = null;
  }
}
