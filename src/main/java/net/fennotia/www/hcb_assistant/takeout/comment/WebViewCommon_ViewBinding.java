/*
 * Binds the back button and title of WebViewCommon to views by id and nulls them on unbind. A
 * missing or wrongly typed view throws during binding.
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

public class WebViewCommon_ViewBinding implements Unbinder {
  private WebViewCommon target;

  @UiThread
  public WebViewCommon_ViewBinding(WebViewCommon target) {
    // Uses the window's decor view as the root, so binding must come after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebViewCommon_ViewBinding(WebViewCommon target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewCommon target = this.target;
    // Calling unbind a second time throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
  }
}
