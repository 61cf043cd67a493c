/*
 * ButterKnife binding for TurnoverStatisticsActivity. It looks up the back, title, lv and
 * mRefreshLayout views by id, assigns them to the activity's fields, and unbind clears those
 * fields again.
 */
package net.fennotia.www.hcb_assistant.takeout;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import net.fennotia.www.hcb_assistant.R;

public class TurnoverStatisticsActivity_ViewBinding implements Unbinder {
  private TurnoverStatisticsActivity target;

  @UiThread
  public TurnoverStatisticsActivity_ViewBinding(TurnoverStatisticsActivity target) {
    // Without an explicit source view, lookups search the activity window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TurnoverStatisticsActivity_ViewBinding(TurnoverStatisticsActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mRefreshLayout, "field 'mRefreshLayout'", BGARefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TurnoverStatisticsActivity target = this.target;
    // A second unbind fails at once, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.title = null;
    target.lv = null;
    target.mRefreshLayout = null;
  }
}
