/*
 * Binds the five view fields of PrintNotificationActivity by id and clears them on unbind. The
 * one-argument constructor uses the window's decor view as the search root.
 */
package net.fennotia.www.hcb_assistant.takeout.seetting;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;

import net.fennotia.www.hcb_assistant.R;

public class PrintNotificationActivity_ViewBinding implements Unbinder {
  private PrintNotificationActivity target;

  @UiThread
  public PrintNotificationActivity_ViewBinding(PrintNotificationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrintNotificationActivity_ViewBinding(PrintNotificationActivity target, View source) {
    this.target = target;

    // Each required lookup throws with the field name if the id is missing or the class differs,
    // including the TextInputEditText check for content.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.notification_title = Utils.findRequiredViewAsType(source, R.id.notification_title, "field 'notification_title'", TextView.class);
    target.printCommit = Utils.findRequiredViewAsType(source, R.id.print_notification_commit, "field 'printCommit'", Button.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.print_notification_content, "field 'content'", TextInputEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrintNotificationActivity target = this.target;
    // target is cleared first, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's hold on its views.
    target.back = null;
    target.title = null;
    target.notification_title = null;
    target.printCommit = null;
    target.content = null;
  }
}
