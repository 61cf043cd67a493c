/*
 * Connects the view fields of IndexAdapter.ViewHolder to the views of one inflated row, and later
 * releases them. The constructor looks up each field's id under the given source view and casts
 * the result to the field's type. unbind then sets target and every field back to null.
 * ButterKnife.bind in the ViewHolder constructor creates this binding, so the lookups happen once
 * per holder, and unbind can succeed only once per instance.
 */
package net.fennotia.www.hcb_assistant.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.fennotia.www.hcb_assistant.R;

public class IndexAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled. It becomes null after unbind, which is how a second unbind
   * call is detected.
   */
  private IndexAdapter.ViewHolder target;

  @UiThread
  public IndexAdapter$ViewHolder_ViewBinding(IndexAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup is required: ButterKnife's Utils throws if the id is absent under source or the
    // view is not of the given class. The quoted field name goes into that error message.
    target.ivRefresh = Utils.findRequiredViewAsType(source, R.id.iv_Refresh, "field 'ivRefresh'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.manager = Utils.findRequiredViewAsType(source, R.id.manager, "field 'manager'", TextView.class);
    target.addPrinter = Utils.findRequiredViewAsType(source, R.id.add_printer, "field 'addPrinter'", TextView.class);
    target.relativeLayout_ele = Utils.findRequiredViewAsType(source, R.id.re_ele, "field 'relativeLayout_ele'", RelativeLayout.class);
    target.relativeLayout_meituan = Utils.findRequiredViewAsType(source, R.id.re_meituan, "field 'relativeLayout_meituan'", RelativeLayout.class);
    target.relativeLayout_dy = Utils.findRequiredViewAsType(source, R.id.re_dy, "field 'relativeLayout_dy'", RelativeLayout.class);
    target.ele = Utils.findRequiredViewAsType(source, R.id.ele, "field 'ele'", ImageView.class);
    target.eleCount = Utils.findRequiredViewAsType(source, R.id.ele_count, "field 'eleCount'", TextView.class);
    target.meituan = Utils.findRequiredViewAsType(source, R.id.meituan, "field 'meituan'", ImageView.class);
    target.meituanCount = Utils.findRequiredViewAsType(source, R.id.meituan_count, "field 'meituanCount'", TextView.class);
    target.tv_ele = Utils.findRequiredViewAsType(source, R.id.tv_ele, "field 'tv_ele'", TextView.class);
    target.tv_meituan = Utils.findRequiredViewAsType(source, R.id.tv_meituan, "field 'tv_meituan'", TextView.class);
    target.tv_dy = Utils.findRequiredViewAsType(source, R.id.tv_dy, "field 'tv_dy'", TextView.class);
    target.dy = Utils.findRequiredViewAsType(source, R.id.dy, "field 'dy'", ImageView.class);
    target.dyCount = Utils.findRequiredViewAsType(source, R.id.dy_count, "field 'dyCount'", TextView.class);
    target.tv_jd = Utils.findRequiredViewAsType(source, R.id.tv_jd, "field 'tv_jd'", TextView.class);
    target.jd = Utils.findRequiredViewAsType(source, R.id.jd, "field 'jd'", ImageView.class);
    target.jdCount = Utils.findRequiredViewAsType(source, R.id.jd_count, "field 'jdCount'", TextView.class);
    target.orderCount = Utils.findRequiredViewAsType(source, R.id.order_count, "field 'orderCount'", TextView.class);
    // This RecyclerView is the per-shop grid that IndexAdapter fills with a ChildAdapter on every
    // bind.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.table_recyclerview, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndexAdapter.ViewHolder target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so this binding no longer keeps the holder
    // reachable even while the fields are being nulled.
    this.target = null;

    target.ivRefresh = null;
    target.title = null;
    target.manager = null;
    target.addPrinter = null;
    target.relativeLayout_ele = null;
    target.relativeLayout_meituan = null;
    target.relativeLayout_dy = null;
    target.ele = null;
    target.eleCount = null;
    target.meituan = null;
    target.meituanCount = null;
    target.tv_ele = null;
    target.tv_meituan = null;
    target.tv_dy = null;
    target.dy = null;
    target.dyCount = null;
    target.tv_jd = null;
    target.jd = null;
    target.jdCount = null;
    target.orderCount = null;
    target.recyclerView = null;
  }
}
