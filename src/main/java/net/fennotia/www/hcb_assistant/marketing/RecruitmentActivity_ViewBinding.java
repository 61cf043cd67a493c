/*
 * Connects each view field of RecruitmentActivity to its view in the layout and later clears those
 * references. The one-argument constructor searches the activity's decor view; the two-argument
 * one searches any given root and fills every field in one pass. unbind releases the target and
 * nulls every field, and it can succeed only once.
 */
package net.fennotia.www.hcb_assistant.marketing;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.fennotia.www.hcb_assistant.R;

public class RecruitmentActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private RecruitmentActivity target;

  @UiThread
  public RecruitmentActivity_ViewBinding(RecruitmentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecruitmentActivity_ViewBinding(RecruitmentActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is absent from source or the view
    // is not of the given class. A layout change that drops or retypes any of these ids therefore
    // breaks binding as soon as the activity is created.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.open = Utils.findRequiredViewAsType(source, R.id.open, "field 'open'", TextView.class);
    target.instructions = Utils.findRequiredViewAsType(source, R.id.instructions, "field 'instructions'", LinearLayout.class);
    target.reInput = Utils.findRequiredViewAsType(source, R.id.re_input, "field 'reInput'", RelativeLayout.class);
    target.position = Utils.findRequiredViewAsType(source, R.id.position, "field 'position'", EditText.class);
    target.tube = Utils.findRequiredViewAsType(source, R.id.tube, "field 'tube'", Spinner.class);
    target.vacation = Utils.findRequiredViewAsType(source, R.id.vacation, "field 'vacation'", EditText.class);
    target.salary = Utils.findRequiredViewAsType(source, R.id.salary, "field 'salary'", EditText.class);
    target.bonus = Utils.findRequiredViewAsType(source, R.id.bonus, "field 'bonus'", EditText.class);
    target.probationSalary = Utils.findRequiredViewAsType(source, R.id.probation_salary, "field 'probationSalary'", EditText.class);
    target.probationPeriod = Utils.findRequiredViewAsType(source, R.id.probation_period, "field 'probationPeriod'", EditText.class);
    target.age = Utils.findRequiredViewAsType(source, R.id.age, "field 'age'", EditText.class);
    target.sex = Utils.findRequiredViewAsType(source, R.id.sex, "field 'sex'", Spinner.class);
    target.shopName = Utils.findRequiredViewAsType(source, R.id.shop_name, "field 'shopName'", EditText.class);
    target.shopAddress = Utils.findRequiredViewAsType(source, R.id.shop_address, "field 'shopAddress'", EditText.class);
    target.contactName = Utils.findRequiredViewAsType(source, R.id.contact_name, "field 'contactName'", EditText.class);
    target.contactPhone = Utils.findRequiredViewAsType(source, R.id.contact_phone, "field 'contactPhone'", EditText.class);
    target.commission = Utils.findRequiredViewAsType(source, R.id.commission, "field 'commission'", EditText.class);
    target.printingQuantity = Utils.findRequiredViewAsType(source, R.id.printing_quantity, "field 'printingQuantity'", EditText.class);
    target.commit = Utils.findRequiredViewAsType(source, R.id.commit, "field 'commit'", TextView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecruitmentActivity target = this.target;
    // Clearing target first makes any further unbind call throw here instead of repeating the
    // work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the activity's view fields are null and must not be used.
    target.back = null;
    target.title = null;
    target.open = null;
    target.instructions = null;
    target.reInput = null;
    target.position = null;
    target.tube = null;
    target.vacation = null;
    target.salary = null;
    target.bonus = null;
    target.probationSalary = null;
    target.probationPeriod = null;
    target.age = null;
    target.sex = null;
    target.shopName = null;
    target.shopAddress = null;
    target.contactName = null;
    target.contactPhone = null;
    target.commission = null;
    target.printingQuantity = null;
    target.commit = null;
    target.mainLayout = null;
  }
}
