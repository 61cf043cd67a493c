/*
 * Fills the four view fields of DeliveryFragment from the inflated layout by id when
 * ButterKnife.bind runs in onCreateView, and sets them back to null on unbind.
 */
package net.fennotia.www.hcb_assistant;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DeliveryFragment_ViewBinding implements Unbinder {
  private DeliveryFragment target;

  @UiThread
  public DeliveryFragment_ViewBinding(DeliveryFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, naming the
    // field in the message.
    target.webView = Utils.findRequiredViewAsType(source, R.id.invite_webview, "field 'webView'", WebView.class);
    target.titletext = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titletext'", TextView.class);
    target.tvnull = Utils.findRequiredViewAsType(source, R.id.tv_null, "field 'tvnull'", TextView.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.select_shopname_relative, "field 'relativeLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeliveryFragment target = this.target;
    // A second unbind throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.titletext = null;
    target.tvnull = null;
    target.relativeLayout = null;
  }
}
