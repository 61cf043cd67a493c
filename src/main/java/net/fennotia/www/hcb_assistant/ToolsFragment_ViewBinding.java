/*
 * Binds the views of ToolsFragment's layout to its five fields and later releases them. The
 * constructor finds each view by id in the given root and casts it to the field's type: a refresh
 * layout, a frame layout, a list, a title and a back image. unbind runs once, detaching the
 * fragment and nulling those fields.
 */
package net.fennotia.www.hcb_assistant;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

public class ToolsFragment_ViewBinding implements Unbinder {
  private ToolsFragment target;

  @UiThread
  public ToolsFragment_ViewBinding(ToolsFragment target, View source) {
    this.target = target;

    // Each lookup fails if the id is absent from source or the view has another type. The quoted
    // text names the field in that error.
    target.toolsRefresh = Utils.findRequiredViewAsType(source, R.id.tools_refresh, "field 'toolsRefresh'", BGARefreshLayout.class);
    target.grayLayout = Utils.findRequiredViewAsType(source, R.id.gray_layout, "field 'grayLayout'", FrameLayout.class);
    target.rvShow = Utils.findRequiredViewAsType(source, R.id.rv_show, "field 'rvShow'", RecyclerView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ToolsFragment target = this.target;
    // unbind is one-shot. A second call throws, because target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind the fragment's view fields are all null.
    target.toolsRefresh = null;
    target.grayLayout = null;
    target.rvShow = null;
    target.title = null;
    target.back = null;
  }
}
