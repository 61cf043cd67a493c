/*
 * Binds the chart screen's back button, three day tabs and two pie charts to the activity's
 * fields. The one-argument constructor searches the window's decor view, and the two-argument one
 * searches any given root. Each lookup is by id and fails when the view is missing or of another
 * type, naming the field in the message. unbind nulls the fields and may run only once.
 */
package net.fennotia.www.hcb_assistant.takeout.customer;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.PieChart;

import net.fennotia.www.hcb_assistant.R;

public class CustomerChartActivity_ViewBinding implements Unbinder {
  private CustomerChartActivity target;

  @UiThread
  public CustomerChartActivity_ViewBinding(CustomerChartActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CustomerChartActivity_ViewBinding(CustomerChartActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.tvNew = Utils.findRequiredViewAsType(source, R.id.tv_new, "field 'tvNew'", TextView.class);
    target.tvThirty = Utils.findRequiredViewAsType(source, R.id.tv_thirty, "field 'tvThirty'", TextView.class);
    target.tvNinety = Utils.findRequiredViewAsType(source, R.id.tv_ninety, "field 'tvNinety'", TextView.class);
    target.pieChart1 = Utils.findRequiredViewAsType(source, R.id.pieChart1, "field 'pieChart1'", PieChart.class);
    target.pieChart2 = Utils.findRequiredViewAsType(source, R.id.pieChart2, "field 'pieChart2'", PieChart.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerChartActivity target = this.target;
    // Clearing target first makes any later unbind throw instead of nulling the fields a second
    // time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.tvNew = null;
    target.tvThirty = null;
    target.tvNinety = null;
    target.pieChart1 = null;
    target.pieChart2 = null;
  }
}
