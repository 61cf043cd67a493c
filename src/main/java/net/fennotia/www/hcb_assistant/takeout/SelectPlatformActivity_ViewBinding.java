/*
 * Copies the activity's eleven annotated views from its view tree into its fields by resource id:
 * back, title, the four platform rows, their four tick images and the refresh layout. unbind
 * clears them again. The activity's field names must match exactly the assignments made here.
 */
package net.fennotia.www.hcb_assistant.takeout;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import net.fennotia.www.hcb_assistant.R;

public class SelectPlatformActivity_ViewBinding implements Unbinder {
  private SelectPlatformActivity target;

  @UiThread
  public SelectPlatformActivity_ViewBinding(SelectPlatformActivity target) {
    // Lookups start from the window's decor view, so they work once setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectPlatformActivity_ViewBinding(SelectPlatformActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // The four row and four tick lookups pair up by platform, ele with select_ele and so on. The
    // activity relies on this pairing when it ticks a row.
    target.ele = Utils.findRequiredViewAsType(source, R.id.ele, "field 'ele'", RelativeLayout.class);
    target.meituan = Utils.findRequiredViewAsType(source, R.id.meituan, "field 'meituan'", RelativeLayout.class);
    target.baidu = Utils.findRequiredViewAsType(source, R.id.baidu, "field 'baidu'", RelativeLayout.class);
    target.jd = Utils.findRequiredViewAsType(source, R.id.jd, "field 'jd'", RelativeLayout.class);
    target.selectEle = Utils.findRequiredViewAsType(source, R.id.select_ele, "field 'selectEle'", ImageView.class);
    target.selectMeituan = Utils.findRequiredViewAsType(source, R.id.select_meituan, "field 'selectMeituan'", ImageView.class);
    target.selectBaidu = Utils.findRequiredViewAsType(source, R.id.select_baidu, "field 'selectBaidu'", ImageView.class);
    target.selectJd = Utils.findRequiredViewAsType(source, R.id.select_jd, "field 'selectJd'", ImageView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mRefreshLayout, "field 'mRefreshLayout'", BGARefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectPlatformActivity target = this.target;
    // A second unbind throws, because target was already set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field stops the activity from holding views after unbind.
    target.back = null;
    target.title = null;
    target.ele = null;
    target.meituan = null;
    target.baidu = null;
    target.jd = null;
    target.selectEle = null;
    target.selectMeituan = null;
    target.selectBaidu = null;
    target.selectJd = null;
    target.mRefreshLayout = null;
  }
}
