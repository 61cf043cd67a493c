/*
 * Looks up the web view, back image and title text by id under a root view and stores them in the
 * target's fields; unbind nulls them again.
 */
package net.fennotia.www.hcb_assistant;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Binds and unbinds the butter knife injected views of {@link CustomTemplateWebview}.
 */
public class CustomTemplateWebview_ViewBinding implements Unbinder {

    private CustomTemplateWebview target;

    @UiThread
    public CustomTemplateWebview_ViewBinding(CustomTemplateWebview target){
        // With no root given, the lookup searches the window's decor view, so it reaches every
        // view of the activity.
        this(target,target.getWindow().getDecorView());
    }

    @UiThread
    public CustomTemplateWebview_ViewBinding(CustomTemplateWebview target, View source){
        this.target = target;

        // Each lookup throws if the id is absent or of another type; the quoted field name is used
        // in that error message.
        target.webView = Utils.findRequiredViewAsType(source, R.id.full_web_webview,"field 'webView'",WebView.class);
        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'",ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind(){
        CustomTemplateWebview target = this.target;
        // A second unbind throws, because the target reference is cleared on the first call.
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
        target.back = null;
        target.title = null;
    }
}
