/*
 * Connects TakeOutTeamActivity's view fields to the views of its layout under ButterKnife's
 * Unbinder contract. The constructor finds each id under a root view, casts it to the field's type
 * and writes it straight into the activity's fields. unbind clears the same fields and the stored
 * target. The activity must have its content view set before binding, and unbind may succeed only
 * once.
 */
package net.fennotia.www.hcb_assistant.takeout;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.fennotia.www.hcb_assistant.R;

public class TakeOutTeamActivity_ViewBinding implements Unbinder {
  /**
   * Set while the bindings are live; null afterwards marks them as cleared.
   */
  private TakeOutTeamActivity target;

  /**
   * Binding touches views, so it must run on the main thread.
   */
  @UiThread
  public TakeOutTeamActivity_ViewBinding(TakeOutTeamActivity target) {
    // Uses the window's decor view as the search root, so setContentView must already have run or
    // the first required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source can be any view that contains every id below, not only the window's decor view.
   */
  @UiThread
  public TakeOutTeamActivity_ViewBinding(TakeOutTeamActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view is not of the given class;
    // the quoted text names the field in that error.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // Types: 25 RelativeLayout rows, 8 Switch, 6 TextView, and one each of ImageView, RecyclerView
    // and LinearLayout, so changing a widget's class in the layout means changing the class here
    // too.
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.switchAutomatic = Utils.findRequiredViewAsType(source, R.id.switch_automatic, "field 'switchAutomatic'", Switch.class);
    target.printerWifi = Utils.findRequiredViewAsType(source, R.id.printer_wifi, "field 'printerWifi'", RelativeLayout.class);
    target.printerBlue = Utils.findRequiredViewAsType(source, R.id.printer_blue, "field 'printerBlue'", RelativeLayout.class);
    target.printerAidl = Utils.findRequiredViewAsType(source, R.id.printer_aidl, "field 'printerAidl'", RelativeLayout.class);
    target.linManager = Utils.findRequiredViewAsType(source, R.id.lin_manager, "field 'linManager'", LinearLayout.class);
    target.textShopName = Utils.findRequiredViewAsType(source, R.id.text_shop_name, "field 'textShopName'", TextView.class);
    target.updateShopName = Utils.findRequiredViewAsType(source, R.id.update_shop_name, "field 'updateShopName'", RelativeLayout.class);
    target.dishessort = Utils.findRequiredViewAsType(source, R.id.dishessort, "field 'dishessort'", RelativeLayout.class);
    target.costmanager = Utils.findRequiredViewAsType(source, R.id.costmanager, "field 'costmanager'", RelativeLayout.class);
    target.districtsFood = Utils.findRequiredViewAsType(source, R.id.districts_food, "field 'districtsFood'", RelativeLayout.class);
    target.buyPrint = Utils.findRequiredViewAsType(source, R.id.buy_print, "field 'buyPrint'", RelativeLayout.class);
    target.dianpuAd = Utils.findRequiredViewAsType(source, R.id.dianpu_ad, "field 'dianpuAd'", RelativeLayout.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
    target.exit = Utils.findRequiredViewAsType(source, R.id.exit, "field 'exit'", TextView.class);
    target.setAdmin = Utils.findRequiredViewAsType(source, R.id.set_admin, "field 'setAdmin'", RelativeLayout.class);
    target.districtsFoodName = Utils.findRequiredViewAsType(source, R.id.districts_food_name, "field 'districtsFoodName'", RelativeLayout.class);
    target.ReeassuranceCard = Utils.findRequiredViewAsType(source, R.id.reeassurance_card, "field 'ReeassuranceCard'", RelativeLayout.class);
    // From here on several field names differ from their ids (CustomTemplate uses
    // custom_template_RL, lifting_efficiency uses lifting_efficiency_relative), so a renamed
    // layout id changes the R.id reference, not the field.
    target.CustomTemplate = Utils.findRequiredViewAsType(source, R.id.custom_template_RL, "field 'CustomTemplate'", RelativeLayout.class);
    target.lifting_efficiency = Utils.findRequiredViewAsType(source, R.id.lifting_efficiency_relative, "field 'lifting_efficiency'", RelativeLayout.class);
    target.identifyTheMeal = Utils.findRequiredViewAsType(source, R.id.identify_the_meal_relative, "field 'identifyTheMeal'", RelativeLayout.class);
    target.identifyTheMealStatus = Utils.findRequiredViewAsType(source, R.id.identify_the_meal_status, "field 'identifyTheMealStatus'", TextView.class);
    target.identifyTheMealMinutes = Utils.findRequiredViewAsType(source, R.id.identify_the_meal_minutes, "field 'identifyTheMealMinutes'", TextView.class);
    target.bad_review_warning_relativelayout = Utils.findRequiredViewAsType(source, R.id.bad_review_warning_relativelayout, "field 'bad_review_warning_relativelayout'", RelativeLayout.class);
    target.relpy_relativelayout = Utils.findRequiredViewAsType(source, R.id.relpy_relativelayout, "field 'relpy_relativelayout'", RelativeLayout.class);
    target.store_assistant_manager_relativelayout = Utils.findRequiredViewAsType(source, R.id.store_assistant_manager_relativelayout, "field 'store_assistant_manager_relativelayout'", RelativeLayout.class);
    target.robot_relativelayout = Utils.findRequiredViewAsType(source, R.id.robot_relativelayout, "field 'robot_relativelayout'", RelativeLayout.class);
    target.marketing_relativelayout = Utils.findRequiredViewAsType(source, R.id.marketing_relativelayout, "field 'marketing_relativelayout'", RelativeLayout.class);
    // meals_fee_hide binds to switch_meals_fee_hide; the three print_* fields below use ids
    // without their _relativelayout suffix.
    target.meals_fee_hide = Utils.findRequiredViewAsType(source, R.id.switch_meals_fee_hide, "field 'meals_fee_hide'", Switch.class);
    target.print_notification_relativelayout = Utils.findRequiredViewAsType(source, R.id.print_notification, "field 'print_notification_relativelayout'", RelativeLayout.class);
    target.print_evaluate_appeal_relativelayout = Utils.findRequiredViewAsType(source, R.id.print_evaluate_appeal, "field 'print_evaluate_appeal_relativelayout'", RelativeLayout.class);
    target.print_delay_setting_relativelayout = Utils.findRequiredViewAsType(source, R.id.print_delay_setting, "field 'print_delay_setting_relativelayout'", RelativeLayout.class);
    target.switch_AutoPrint = Utils.findRequiredViewAsType(source, R.id.switch_autoprint, "field 'switch_AutoPrint'", Switch.class);
    target.switch_reminder_ele = Utils.findRequiredViewAsType(source, R.id.switch_reminder_ele, "field 'switch_reminder_ele'", Switch.class);
    target.switch_refund_success_ele = Utils.findRequiredViewAsType(source, R.id.switch_refund_success_ele, "field 'switch_refund_success_ele'", Switch.class);
    target.switch_drawback_mt = Utils.findRequiredViewAsType(source, R.id.switch_drawback_mt, "field 'switch_drawback_mt'", Switch.class);
    target.switch_chargeback_mt = Utils.findRequiredViewAsType(source, R.id.switch_chargeback_mt, "field 'switch_chargeback_mt'", Switch.class);
    // build_new_shop_relative binds to build_new_shop, and accept_orders below to
    // switch_accept_orders.
    target.build_new_shop_relative = Utils.findRequiredViewAsType(source, R.id.build_new_shop, "field 'build_new_shop_relative'", RelativeLayout.class);
    target.print_reminder_setting_relativelayout = Utils.findRequiredViewAsType(source, R.id.print_reminder_setting, "field 'print_reminder_setting_relativelayout'", RelativeLayout.class);
    // Last of 42 lookups; each has a matching null assignment in unbind, kept in the same order so
    // the two lists can be checked line by line.
    target.accept_orders = Utils.findRequiredViewAsType(source, R.id.switch_accept_orders, "field 'accept_orders'", Switch.class);
  }

  /**
   * An override must call this so the fields are still released.
   */
  @Override
  @CallSuper
  public void unbind() {
    // target is read into a local and then cleared, so a second call sees null and throws.
    TakeOutTeamActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first means this binding no longer holds the activity.
    this.target = null;

    // Nulling the fields lets the views, and the layout behind them, be collected even if the
    // activity object lives on.
    target.back = null;
    target.title = null;
    target.recycler = null;
    target.switchAutomatic = null;
    target.printerWifi = null;
    target.printerBlue = null;
    target.printerAidl = null;
    target.linManager = null;
    target.textShopName = null;
    target.updateShopName = null;
    target.dishessort = null;
    target.costmanager = null;
    target.districtsFood = null;
    target.buyPrint = null;
    target.dianpuAd = null;
    target.text = null;
    target.exit = null;
    target.setAdmin = null;
    target.districtsFoodName = null;
    target.ReeassuranceCard = null;
    target.CustomTemplate = null;
    target.lifting_efficiency = null;
    target.identifyTheMeal = null;
    target.identifyTheMealStatus = null;
    target.identifyTheMealMinutes = null;
    target.bad_review_warning_relativelayout = null;
    target.relpy_relativelayout = null;
    target.store_assistant_manager_relativelayout = null;
    target.robot_relativelayout = null;
    target.marketing_relativelayout = null;
    target.meals_fee_hide = null;
    target.print_notification_relativelayout = null;
    target.print_evaluate_appeal_relativelayout = null;
    target.print_delay_setting_relativelayout = null;
    target.switch_AutoPrint = null;
    target.switch_reminder_ele = null;
    target.switch_refund_success_ele = null;
    target.switch_drawback_mt = null;
    target.switch_chargeback_mt = null;
    target.build_new_shop_relative = null;
    target.print_reminder_setting_relativelayout = null;
    // Any field added to the constructor needs a line here too, or it keeps its view after unbind.
    target.accept_orders = null;
  }
}
