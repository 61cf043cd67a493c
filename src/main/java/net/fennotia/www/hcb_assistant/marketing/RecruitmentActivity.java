/*
 * Lets a user fill in a job advertisement, pay for it through a WeChat order, and print it as
 * slips on a Bluetooth printer. onCreate binds the views, wires the listeners and asks the server
 * whether the feature is enabled. Tapping open swaps the instructions for the input form. Commit
 * requires a connected printer and a complete form; it then copies the fields into recruitmentData
 * and posts an order. A successful order sets the shared-preference flag "recruitment" to "1" and
 * starts payment, and the next onResume consumes that flag to send recruitmentData and the copy
 * count to the printer, behind a dialog that the print callback closes.
 */
package net.fennotia.www.hcb_assistant.marketing;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.fennotia.www.hcb_assistant.BaseActivity;
import net.fennotia.www.hcb_assistant.LoginActivity;
import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.common.Contant;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.setting.utils.WXPayUtils;
import net.fennotia.www.hcb_assistant.ylqm.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RecruitmentActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.open)
    TextView open;
    @BindView(R.id.instructions)
    LinearLayout instructions;
    @BindView(R.id.re_input)
    RelativeLayout reInput;
    @BindView(R.id.position)
    EditText position;
    @BindView(R.id.tube)
    Spinner tube;
    @BindView(R.id.vacation)
    EditText vacation;
    @BindView(R.id.salary)
    EditText salary;
    @BindView(R.id.bonus)
    EditText bonus;
    @BindView(R.id.probation_salary)
    EditText probationSalary;
    @BindView(R.id.probation_period)
    EditText probationPeriod;
    @BindView(R.id.age)
    EditText age;
    @BindView(R.id.sex)
    Spinner sex;
    @BindView(R.id.shop_name)
    EditText shopName;
    @BindView(R.id.shop_address)
    EditText shopAddress;
    @BindView(R.id.contact_name)
    EditText contactName;
    @BindView(R.id.contact_phone)
    EditText contactPhone;
    @BindView(R.id.commission)
    EditText commission;
    @BindView(R.id.printing_quantity)
    EditText printingQuantity;
    @BindView(R.id.commit)
    TextView commit;
    @BindView(R.id.main_layout)
    RelativeLayout mainLayout;
    /**
     * Current choice of the tube spinner. It keeps this default until the spinner's listener
     * overwrites it with the recruitment_spinner entry at the selected index, and commit copies it
     * into recruitmentData.
     */
    private String tubeString = "管吃管住";
    /**
     * Current choice of the sex spinner, kept the same way from the recruitment_sex_spinner array.
     */
    private String sexString = "限女士";
    /**
     * One instance, refilled on each valid commit and handed to the printer in onResume after the
     * order succeeds.
     */
    private RecruitmentData recruitmentData = new RecruitmentData();
    /**
     * Non-cancelable progress dialog for printing; in this class only the print callback dismisses
     * it.
     */
    private ProgressDialog loadingDlg = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);        //键盘弹出时平移布局
        setContentView(R.layout.activity_recruitment);
        ButterKnife.bind(this);
        // init creates loadingDlg, which both the print callback registered in initEvent and
        // onResume use.
        init();
        initEvent();
        // The form container stays as the layout defines it until this request reports the feature
        // as enabled.
        getPackageData();
    }

    private void init() {
        title.setText("招聘启事");
        loadingDlg = new ProgressDialog(this);
        loadingDlg.setCancelable(false);
    }

    private void initEvent() {
        back.setOnClickListener(this);
        open.setOnClickListener(this);
        commit.setOnClickListener(this);
        // Closes the dialog opened in onResume whenever the printer reports back; the boolean is
        // not inspected, so success and failure both dismiss it.
        BlueToothPrintUtils.getInstance().setOnPrintCallBack(new BlueToothPrintUtils.OnPrintCallBack() {
            @Override
            public void OnPrintCallBack(boolean b) {
                loadingDlg.dismiss();
            }
        });

        tube.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The selected index is looked up in recruitment_spinner, so the spinner's entries
                // must come from the same array; for example, index 1 stores that array's second
                // string.
                tubeString = getResources().getStringArray(R.array.recruitment_spinner)[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        sex.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same index lookup as above, against recruitment_sex_spinner.
                sexString = getResources().getStringArray(R.array.recruitment_sex_spinner)[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Returns true only when every required text field still has content after trimming; for
     * example, a position of "  " counts as empty. bonus and commission are not checked, so they
     * may be left empty, and the two spinner values always have their defaults.
     */
    public boolean checkContent() {

        if (!position.getText().toString().trim().equals("")
                && !vacation.getText().toString().trim().equals("")
                && !salary.getText().toString().trim().equals("")
                && !probationSalary.getText().toString().trim().equals("")
                && !probationPeriod.getText().toString().trim().equals("")
                && !age.getText().toString().trim().equals("")
                && !shopName.getText().toString().trim().equals("")
                && !shopAddress.getText().toString().trim().equals("")
                && !contactName.getText().toString().trim().equals("")
                && !contactPhone.getText().toString().trim().equals("")
                && !printingQuantity.getText().toString().trim().equals(""))

            return true;

        return false;
    }

    /**
     * 查询此功能是否开放，开放时显示主界面
     */
    public void getPackageData() {
        // Product id "11" is the same one reservation_order buys, so the availability check and
        // the order refer to one product.
        RequestParams params = new RequestParams(Contant.getPackageData);
        params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        params.addQueryStringParameter("pid", "11");
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                JSONObject json = null;
                try {
                    json = new JSONObject(result);
                    // status 1 with data.enable equal to "1" is the only path that reveals
                    // mainLayout; any other enable value shows a toast and leaves the form as it
                    // was.
                    if (json.getInt("status") == 1) {
                        JSONObject object = json.getJSONObject("data");
                        if (object.getString("enable").equals("1")) {
                            mainLayout.setVisibility(View.VISIBLE);
                        } else {
                            ToastUtils.showShort("此功能暂未开放");
                        }
                    } else if (json.getInt("status") == -1) {
                        ToastUtils.showShort(json.getString("message"));
                        startActivity(new Intent(RecruitmentActivity.this, LoginActivity.class));
                    } else {
                        ToastUtils.showShort(json.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShort("请检查网络连接状态");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            // Switches from the instructions panel to the input form; nothing in this class brings
            // the instructions back.
            case R.id.open:
                instructions.setVisibility(View.GONE);
                reInput.setVisibility(View.VISIBLE);
                break;
            case R.id.commit:
                // The printer connection is checked first, so an order is placed only while a
                // printer is connected; otherwise the dialog below offers SelectBlueToothActivity
                // instead.
                if (BlueToothPrintUtils.getInstance().isConnecttion()) {
                    if (checkContent()) {
                        if (printingQuantity.getText().toString().trim().equals("")) {
                            ToastUtils.showShort("请正确填写打印份数！");
                            return;
                        }

                        // The copy count is read as an int. For example, "3" proceeds, while "0"
                        // or "-1" gets the toast and no order is placed.
                        if (Integer.parseInt(printingQuantity.getText().toString().trim()) <= 0) {
                            ToastUtils.showShort("请正确填写打印份数！");
                            return;
                        }
                        // The form values are captured before ordering, and onResume later prints
                        // them. The exception is the copy count, which onResume reads again from
                        // printingQuantity.
                        recruitmentData.setPosition(position.getText().toString().trim());
                        recruitmentData.setTube(tubeString);
                        recruitmentData.setVacataion(vacation.getText().toString().trim());
                        recruitmentData.setSalary(salary.getText().toString().trim());
                        recruitmentData.setBonus(bonus.getText().toString().trim() + "");
                        recruitmentData.setProbation_salary(probationSalary.getText().toString().trim());
                        recruitmentData.setProbation_period(probationPeriod.getText().toString().trim());
                        recruitmentData.setAge(age.getText().toString().trim());
                        recruitmentData.setSex(sexString);
                        recruitmentData.setShop_name(shopName.getText().toString().trim());
                        recruitmentData.setShop_address(shopAddress.getText().toString().trim());
                        recruitmentData.setContact_name(contactName.getText().toString().trim());
                        recruitmentData.setContact_phone(contactPhone.getText().toString().trim());
                        recruitmentData.setCommission(commission.getText().toString().trim());

                        // The order request is asynchronous. Printing starts only after its
                        // success handler sets the flag and the activity resumes.
                        reservation_order();
                    } else {
                        ToastUtils.showShort("请先完善招聘内容！");
                    }
                } else {
                    // Cancelling changes nothing. Confirming opens the printer picker, and nothing
                    // in this class resumes the commit afterwards, so the user taps commit again.
                    new AlertDialog.Builder(this)
                            .setTitle("温馨提示")
                            .setMessage("打印小条需要连接蓝牙打印机，是否去连接打印机？")
                            .setCancelable(false)
                            .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startActivity(new Intent(RecruitmentActivity.this, SelectBlueToothActivity.class));
                                }
                            })
                            .setNegativeButton("取消", null)
                            .show();
                }

                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the shared printer connection when this screen is destroyed.
        BlueToothPrintUtils.getInstance().disconnect();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The "recruitment" flag written by reservation_order's success handler hands control from
        // ordering to printing. Returning from the payment screen resumes this activity, and the
        // flag is reset to "0" before printing so that a later resume does not print the same
        // order again.
        if (SharePreferenceUtil.getData(x.app(), "recruitment", "0").equals("1")) {
            SharePreferenceUtil.setData(x.app(), "recruitment", "0");
            loadingDlg.setMessage("正在打印...");
            loadingDlg.show();
            BlueToothPrintUtils.getInstance().setRecruitmentData(recruitmentData);
            // The count is parsed from the field's current text, which commit already accepted as
            // a positive int; for example, "2" asks for two copies.
            BlueToothPrintUtils.getInstance().setCount(Integer.parseInt(printingQuantity.getText().toString().trim()));
            BlueToothPrintUtils.getInstance().printRecruitment();
        }
    }

    /**
     * Holder of the advertisement text that is passed to BlueToothPrintUtils. As a non-static
     * inner class, each instance keeps a reference to the activity.
     */
    public class RecruitmentData {
        private String contact_name;//招聘联系人
        private String tube;//吃住条件
        private String vacataion;//休假天数
        private String salary;//工资
        private String shop_address;//工作地点
        private String contact_phone;//联系电话
        private String bonus;//补贴
        private String probation_period;//试用期
        private String position;//职位
        private String age;//年龄要求
        private String sex;//性别要求
        private String shop_name;//门店名称
        private String probation_salary;//试用期工资
        private String commission;//提成

        public String getContact_name() {
            return contact_name;
        }

        public String getTube() {
            return tube;
        }

        public String getVacataion() {
            return vacataion;
        }

        public String getSalary() {
            return salary;
        }

        public String getShop_address() {
            return shop_address;
        }

        public String getContact_phone() {
            return contact_phone;
        }

        public String getBonus() {
            return bonus;
        }

        public String getProbation_period() {
            return probation_period;
        }

        public String getPosition() {
            return position;
        }

        public String getAge() {
            return age;
        }

        public String getSex() {
            return sex;
        }

        public String getShop_name() {
            return shop_name;
        }

        public String getProbation_salary() {
            return probation_salary;
        }

        public String getCommission() {
            return commission;
        }

        public void setContact_name(String contact_name) {
            this.contact_name = contact_name;
        }

        public void setTube(String tube) {
            this.tube = tube;
        }

        public void setVacataion(String vacataion) {
            this.vacataion = vacataion;
        }

        public void setSalary(String salary) {
            this.salary = salary;
        }

        public void setShop_address(String shop_address) {
            this.shop_address = shop_address;
        }

        public void setContact_phone(String contact_phone) {
            this.contact_phone = contact_phone;
        }

        public void setBonus(String bonus) {
            this.bonus = bonus;
        }

        public void setProbation_period(String probation_period) {
            this.probation_period = probation_period;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setShop_name(String shop_name) {
            this.shop_name = shop_name;
        }

        public void setProbation_salary(String probation_salary) {
            this.probation_salary = probation_salary;
        }

        public void setCommission(String commission) {
            this.commission = commission;
        }
    }

    /** 	提交订单
     * token
     method_payment	支付方式 1微信
     pid 商品id
     number 购买数量*/
    public void reservation_order() {
        RequestParams params = new RequestParams(Contant.reservation_order);
        params.addBodyParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        // The payment method value matches the WXPayUtils call made on success.
        params.addBodyParameter("method_payment", "1");
        params.addBodyParameter("pid", "11");
        // The order quantity and the later print count both come from this one field.
        params.addBodyParameter("number", printingQuantity.getText().toString().trim());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject json = null;
                try {
                    json = new JSONObject(result);
                    if (json.getInt("status") == 1) {
                        // The flag has to be written before payment starts, because payment leaves
                        // this screen and onResume checks the flag on return.
                        SharePreferenceUtil.setData(x.app(),"recruitment","1");
                        // The reply's data object is handed to WXPayUtils as the payment request.
                        WXPayUtils.weCharPay(RecruitmentActivity.this,json.getJSONObject("data"));
                    } else if (json.getInt("status") == -1) {
                        ToastUtils.showShort(json.getString("message"));
                        startActivity(new Intent(RecruitmentActivity.this, LoginActivity.class));
                    } else {
                        ToastUtils.showShort(json.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShort("请检查网络连接状态");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
