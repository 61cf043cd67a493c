/*
 * Binds SalesServiceActivity's back and title fields to views by id and clears them on unbind. The
 * one-argument constructor searches the window's decor view, and unbind can succeed only once.
 */
package net.fennotia.www.hcb_assistant.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.fennotia.www.hcb_assistant.R;

public class SalesServiceActivity_ViewBinding implements Unbinder {
  private SalesServiceActivity target;

  @UiThread
  public SalesServiceActivity_ViewBinding(SalesServiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SalesServiceActivity_ViewBinding(SalesServiceActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SalesServiceActivity target = this.target;
    // Clearing target first makes a repeated unbind throw instead of nulling the fields a second
    // time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
  }
}
