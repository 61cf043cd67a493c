/*
 * Looks up the views of a TurnoverAnalysisActivity in a view tree, stores each one into a field of
 * that activity, and later sets all of those fields back to null. A caller builds one binding per
 * activity, which fills every field at once, and keeps the returned Unbinder. It calls unbind
 * exactly once when the views are no longer needed. The two-argument constructor does all the
 * lookups. The one-argument form only chooses the window's decor view as the root to search.
 */
package net.fennotia.www.hcb_assistant.takeout;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.fennotia.www.hcb_assistant.R;

/**
 * The activity owns the bound fields, and this object only writes them. Because of that, those
 * fields must be reachable from this package and not private.
 */
public class TurnoverAnalysisActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind, so a null here means the bindings were already
   * released.
   */
  private TurnoverAnalysisActivity target;

  @UiThread
  public TurnoverAnalysisActivity_ViewBinding(TurnoverAnalysisActivity target) {
    // Searches from the decor view, so a lookup can reach any view in the window. The activity's
    // content must already be set, or required lookups below will fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TurnoverAnalysisActivity_ViewBinding(TurnoverAnalysisActivity target, View source) {
    // Kept before any lookup so unbind knows which activity's fields to clear.
    this.target = target;

    // Each call finds the view with the given id under source and casts it to the given class. A
    // missing id or a view of another class throws, and the quoted field text appears in the error
    // to show which binding failed. The lookups are independent, so their order only affects which
    // failure is reported first.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.eleOrder = Utils.findRequiredViewAsType(source, R.id.ele_order, "field 'eleOrder'", TextView.class);
    target.eleMoney = Utils.findRequiredViewAsType(source, R.id.ele_money, "field 'eleMoney'", TextView.class);
    target.eleYMoney = Utils.findRequiredViewAsType(source, R.id.ele_y_money, "field 'eleYMoney'", TextView.class);
    target.eleCost = Utils.findRequiredViewAsType(source, R.id.ele_cost, "field 'eleCost'", TextView.class);
    target.eleYCost = Utils.findRequiredViewAsType(source, R.id.ele_y_cost, "field 'eleYCost'", TextView.class);
    target.eleGrossProfit = Utils.findRequiredViewAsType(source, R.id.ele_gross_profit, "field 'eleGrossProfit'", TextView.class);
    target.eleYGrossProfit = Utils.findRequiredViewAsType(source, R.id.ele_y_gross_profit, "field 'eleYGrossProfit'", TextView.class);
    // Besides the text views, each group is also bound to its enclosing LinearLayout, here ele.
    // The meituan, baidu and jd groups below do the same.
    target.ele = Utils.findRequiredViewAsType(source, R.id.ele, "field 'ele'", LinearLayout.class);
    target.mOrder = Utils.findRequiredViewAsType(source, R.id.m_order, "field 'mOrder'", TextView.class);
    target.mMoney = Utils.findRequiredViewAsType(source, R.id.m_money, "field 'mMoney'", TextView.class);
    target.mYMoney = Utils.findRequiredViewAsType(source, R.id.m_y_money, "field 'mYMoney'", TextView.class);
    target.mCost = Utils.findRequiredViewAsType(source, R.id.m_cost, "field 'mCost'", TextView.class);
    target.mYCost = Utils.findRequiredViewAsType(source, R.id.m_y_cost, "field 'mYCost'", TextView.class);
    target.mGrossProfit = Utils.findRequiredViewAsType(source, R.id.m_gross_profit, "field 'mGrossProfit'", TextView.class);
    target.mYGrossProfit = Utils.findRequiredViewAsType(source, R.id.m_y_gross_profit, "field 'mYGrossProfit'", TextView.class);
    target.meituan = Utils.findRequiredViewAsType(source, R.id.meituan, "field 'meituan'", LinearLayout.class);
    target.bOrder = Utils.findRequiredViewAsType(source, R.id.b_order, "field 'bOrder'", TextView.class);
    target.bMoney = Utils.findRequiredViewAsType(source, R.id.b_money, "field 'bMoney'", TextView.class);
    target.bYMoney = Utils.findRequiredViewAsType(source, R.id.b_y_money, "field 'bYMoney'", TextView.class);
    target.bCost = Utils.findRequiredViewAsType(source, R.id.b_cost, "field 'bCost'", TextView.class);
    target.bYCost = Utils.findRequiredViewAsType(source, R.id.b_y_cost, "field 'bYCost'", TextView.class);
    target.bGrossProfit = Utils.findRequiredViewAsType(source, R.id.b_gross_profit, "field 'bGrossProfit'", TextView.class);
    target.bYGrossProfit = Utils.findRequiredViewAsType(source, R.id.b_y_gross_profit, "field 'bYGrossProfit'", TextView.class);
    target.baidu = Utils.findRequiredViewAsType(source, R.id.baidu, "field 'baidu'", LinearLayout.class);
    // The title and text views and the iv image views that follow sit outside the four per-group
    // blocks. Together with back, they account for all the ImageView fields.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.ivEleMoney = Utils.findRequiredViewAsType(source, R.id.iv_ele_money, "field 'ivEleMoney'", ImageView.class);
    target.ivEleGrossProfit = Utils.findRequiredViewAsType(source, R.id.iv_ele_gross_profit, "field 'ivEleGrossProfit'", ImageView.class);
    target.ivMMoney = Utils.findRequiredViewAsType(source, R.id.iv_m_money, "field 'ivMMoney'", ImageView.class);
    target.ivMGrossProfit = Utils.findRequiredViewAsType(source, R.id.iv_m_gross_profit, "field 'ivMGrossProfit'", ImageView.class);
    target.ivBMoney = Utils.findRequiredViewAsType(source, R.id.iv_b_money, "field 'ivBMoney'", ImageView.class);
    target.ivBGrossProfit = Utils.findRequiredViewAsType(source, R.id.iv_b_gross_profit, "field 'ivBGrossProfit'", ImageView.class);
    target.ivEleCost = Utils.findRequiredViewAsType(source, R.id.iv_ele_cost, "field 'ivEleCost'", ImageView.class);
    target.ivMCost = Utils.findRequiredViewAsType(source, R.id.iv_m_cost, "field 'ivMCost'", ImageView.class);
    target.ivBCost = Utils.findRequiredViewAsType(source, R.id.iv_b_cost, "field 'ivBCost'", ImageView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    // The jd group is bound after the image views of the other groups, with its own images bound
    // beside their matching text views.
    target.jd = Utils.findRequiredViewAsType(source, R.id.jd, "field 'jd'", LinearLayout.class);
    target.jdOrder = Utils.findRequiredViewAsType(source, R.id.jd_order, "field 'jdOrder'", TextView.class);
    target.jdMoney = Utils.findRequiredViewAsType(source, R.id.jd_money, "field 'jdMoney'", TextView.class);
    target.ivJdMoney = Utils.findRequiredViewAsType(source, R.id.iv_jd_money, "field 'ivJdMoney'", ImageView.class);
    target.jdYMoney = Utils.findRequiredViewAsType(source, R.id.jd_y_money, "field 'jdYMoney'", TextView.class);
    target.jdCost = Utils.findRequiredViewAsType(source, R.id.jd_cost, "field 'jdCost'", TextView.class);
    target.ivJdCost = Utils.findRequiredViewAsType(source, R.id.iv_jd_cost, "field 'ivJdCost'", ImageView.class);
    target.jdYCost = Utils.findRequiredViewAsType(source, R.id.jd_y_cost, "field 'jdYCost'", TextView.class);
    target.jdGrossProfit = Utils.findRequiredViewAsType(source, R.id.jd_gross_profit, "field 'jdGrossProfit'", TextView.class);
    target.ivJdGrossProfit = Utils.findRequiredViewAsType(source, R.id.iv_jd_gross_profit, "field 'ivJdGrossProfit'", ImageView.class);
    target.jdYGrossProfit = Utils.findRequiredViewAsType(source, R.id.jd_y_gross_profit, "field 'jdYGrossProfit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied into a local so the field can be cleared first while the fields are still reached
    // through the local.
    TurnoverAnalysisActivity target = this.target;
    // A second unbind, or an unbind after the constructor failed to store a target, throws instead
    // of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to views from the old layout. Any code
    // that reads these fields after unbind gets null.
    target.back = null;
    target.eleOrder = null;
    target.eleMoney = null;
    target.eleYMoney = null;
    target.eleCost = null;
    target.eleYCost = null;
    target.eleGrossProfit = null;
    target.eleYGrossProfit = null;
    target.ele = null;
    target.mOrder = null;
    target.mMoney = null;
    target.mYMoney = null;
    target.mCost = null;
    target.mYCost = null;
    target.mGrossProfit = null;
    target.mYGrossProfit = null;
    target.meituan = null;
    target.bOrder = null;
    target.bMoney = null;
    target.bYMoney = null;
    target.bCost = null;
    target.bYCost = null;
    target.bGrossProfit = null;
    target.bYGrossProfit = null;
    target.baidu = null;
    target.title = null;
    target.ivEleMoney = null;
    target.ivEleGrossProfit = null;
    target.ivMMoney = null;
    target.ivMGrossProfit = null;
    target.ivBMoney = null;
    target.ivBGrossProfit = null;
    target.ivEleCost = null;
    target.ivMCost = null;
    target.ivBCost = null;
    target.text = null;
    target.jd = null;
    target.jdOrder = null;
    target.jdMoney = null;
    target.ivJdMoney = null;
    target.jdYMoney = null;
    target.jdCost = null;
    target.ivJdCost = null;
    target.jdYCost = null;
    target.jdGrossProfit = null;
    target.ivJdGrossProfit = null;
    // The fields cleared here must match the fields assigned in the constructor one for one.
    // Adding a binding in one place without the other leaves a view referenced after unbind, or
    // leaves it unset.
    target.jdYGrossProfit = null;
  }
}
