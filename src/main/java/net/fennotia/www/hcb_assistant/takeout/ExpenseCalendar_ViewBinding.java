/*
 * Fills the back, title, recyclerView and swipeRefreshLayout fields of an ExpenseCalendar from a
 * root view by id, and sets them to null again on unbind. The one-argument constructor takes the
 * decor view of the activity's window as the root. Each lookup is required, so a missing view or a
 * wrong type fails when binding rather than later.
 */
package net.fennotia.www.hcb_assistant.takeout;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.fennotia.www.hcb_assistant.R;

public class ExpenseCalendar_ViewBinding implements Unbinder {
  private ExpenseCalendar target;

  @UiThread
  public ExpenseCalendar_ViewBinding(ExpenseCalendar target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExpenseCalendar_ViewBinding(ExpenseCalendar target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // The field is named recyclerView but the view id is billlist_recyclerview; renaming either
    // one means changing this line as well.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.billlist_recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.billlist_swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpenseCalendar target = this.target;
    // unbind can run only once, and a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
