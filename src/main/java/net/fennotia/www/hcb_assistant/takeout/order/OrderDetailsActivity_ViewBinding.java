/*
 * A ButterKnife binding that finds each view of OrderDetailsActivity's layout and assigns it to
 * the matching activity field, and unbind clears those fields again. The one-argument constructor
 * searches from the window's decor view, and the two-argument constructor accepts any root view.
 */
package net.fennotia.www.hcb_assistant.takeout.order;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.view.MyStickyListHeadersListView;

public class OrderDetailsActivity_ViewBinding implements Unbinder {
  private OrderDetailsActivity target;

  @UiThread
  public OrderDetailsActivity_ViewBinding(OrderDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailsActivity_ViewBinding(OrderDetailsActivity target, View source) {
    // The target is kept so that unbind can clear the same fields later.
    this.target = target;

    // Each lookup fails at bind time, instead of leaving a null field, if the id is missing or the
    // view is not of the stated class.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.linOrderDetails = Utils.findRequiredViewAsType(source, R.id.lin_order_details, "field 'linOrderDetails'", LinearLayout.class);
    target.reprintOrder = Utils.findRequiredViewAsType(source, R.id.reprint_order, "field 'reprintOrder'", ImageView.class);
    target.consignee = Utils.findRequiredViewAsType(source, R.id.consignee, "field 'consignee'", TextView.class);
    target.phonelist = Utils.findRequiredViewAsType(source, R.id.phonelist, "field 'phonelist'", TextView.class);
    target.deliverypoiaddress = Utils.findRequiredViewAsType(source, R.id.deliverypoiaddress, "field 'deliverypoiaddress'", TextView.class);
    target.createdat = Utils.findRequiredViewAsType(source, R.id.createdat, "field 'createdat'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.itemListView = Utils.findRequiredViewAsType(source, R.id.itemListView, "field 'itemListView'", MyStickyListHeadersListView.class);
    target.totalprice = Utils.findRequiredViewAsType(source, R.id.totalprice, "field 'totalprice'", TextView.class);
    target.income = Utils.findRequiredViewAsType(source, R.id.income, "field 'income'", TextView.class);
    target.ivPhonelist = Utils.findRequiredViewAsType(source, R.id.iv_phonelist, "field 'ivPhonelist'", ImageView.class);
    target.ivDeliverphone = Utils.findRequiredViewAsType(source, R.id.iv_deliverphone, "field 'ivDeliverphone'", ImageView.class);
    target.mark = Utils.findRequiredViewAsType(source, R.id.mark, "field 'mark'", TextView.class);
    // The field names differ from their ids here: addMark comes from R.id.text and orderTitle from
    // R.id.title, so renaming a layout id means editing these lines as well.
    target.addMark = Utils.findRequiredViewAsType(source, R.id.text, "field 'addMark'", TextView.class);
    target.cost = Utils.findRequiredViewAsType(source, R.id.cost, "field 'cost'", TextView.class);
    target.grossProfit = Utils.findRequiredViewAsType(source, R.id.gross_profit, "field 'grossProfit'", TextView.class);
    target.orderTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'orderTitle'", TextView.class);
    target.costDetails = Utils.findRequiredViewAsType(source, R.id.cost_details, "field 'costDetails'", ImageView.class);
    target.invoiceTitle = Utils.findRequiredViewAsType(source, R.id.invoice_title, "field 'invoiceTitle'", TextView.class);
  }

  /**
   * Clears every field bound in the constructor, so the activity holds no view references after
   * unbinding.
   */
  @Override
  @CallSuper
  public void unbind() {
    OrderDetailsActivity target = this.target;
    // A second unbind call throws, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.linOrderDetails = null;
    target.reprintOrder = null;
    target.consignee = null;
    target.phonelist = null;
    target.deliverypoiaddress = null;
    target.createdat = null;
    target.description = null;
    target.itemListView = null;
    target.totalprice = null;
    target.income = null;
    target.ivPhonelist = null;
    target.ivDeliverphone = null;
    target.mark = null;
    target.addMark = null;
    target.cost = null;
    target.grossProfit = null;
    target.orderTitle = null;
    target.costDetails = null;
    target.invoiceTitle = null;
  }
}
