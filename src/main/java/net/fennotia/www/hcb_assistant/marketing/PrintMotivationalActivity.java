/*
 * Lets the user pick a shop, view and change that shop's fun-sentence printing settings, and start
 * buying or renewing the feature. onResume takes the shop id from the launching intent; when there
 * is none, it fetches the shop list and lets the user choose one. Either path ends in a GET of the
 * current settings, whose data object initData writes into the views and into
 * sayings_have_permission. Switch clicks and the font-size sheet each send a POST that changes one
 * named setting, and the payment button posts an order and passes the reply to
 * WXPayUtils.weCharPay. Every reply handler treats status 1 as success and -1 as a reason to open
 * LoginActivity.
 */
package net.fennotia.www.hcb_assistant.marketing;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baoyz.actionsheet.ActionSheet;
import com.bigkoo.pickerview.a_2;
import com.bigkoo.pickerview.d.b_2;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import net.fennotia.www.hcb_assistant.BaseActivity;
import net.fennotia.www.hcb_assistant.LoginActivity;
import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.common.Contant;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.datas.ShopNameData;
import net.fennotia.www.hcb_assistant.setting.utils.TimeUtils;
import net.fennotia.www.hcb_assistant.setting.utils.WXPayUtils;
import net.fennotia.www.hcb_assistant.ylqm.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 *打印趣味句子的设置
 */
public  class PrintMotivationalActivity extends BaseActivity implements View.OnClickListener, ActionSheet.d_2 {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.user_shop_name)
    TextView userShopName;
    @BindView(R.id.switch_motivational)
    Switch switchMotivational;
    @BindView(R.id.printer_size)
    RelativeLayout printerSize;
    @BindView(R.id.create)
    LinearLayout create;
    @BindView(R.id.text_size)
    TextView textSize;
    @BindView(R.id.payment)
    TextView payment;
    @BindView(R.id.exprie_time)
    TextView exprieTime;
    @BindView(R.id.lin_exprie_time)
    RelativeLayout linExprieTime;
    @BindView(R.id.description)
    TextView description;
    @BindView(R.id.abstract_text)
    TextView abstractText;
    @BindView(R.id.switch_motivational_tips)
    TextView switch_motivational_tips;
    private a_2 pvOptions;
    /**
     * Shop names offered for selection. Index i here matches index i in dataBeanList because
     * shop_name fills both from the same response in the same order, and onOptionsSelect relies on
     * that.
     */
    private List<String> dianmians = new ArrayList<>();
    private List<ShopNameData.DataBean> dataBeanList = new ArrayList<>();
    /**
     * An empty string means no shop has been chosen yet. onResume, isUser and the dismiss listener
     * all test for it, and every request sends it as user_shop_id.
     */
    private String user_shop_id = "";
    /**
     * Created in init and shown only while sayings_enable_status(name, isuse) waits for its reply.
     */
    private ProgressDialog loadingDlg = null;
    /**
     * 是否已经开通权限
     */
    private String sayings_have_permission = "";
    /**
     * Called only from shop_name, after dianmians and dataBeanList have been filled. Choosing
     * entry options1 stores that shop's id and name and then loads its settings.
     */
    private void ShowPickerView() {// 弹出条件选择器
        a_2.a_3 builder = new a_2.a_3(this, new a_2.b_2() {// 选择店面后加载其状态
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // The selected index points into dianmians, so the same index picks the matching
                // shop from dataBeanList.
                user_shop_id = dataBeanList.get(options1).getId();
                userShopName.setText(dataBeanList.get(options1).getShop_name());
                sayings_enable_status();
            }
        });
        builder.Q("店面选择");
        builder.M(Color.BLACK);
        builder.P(Color.BLACK);
        builder.L(20);
        builder.N(false);
        pvOptions = builder.J();
        pvOptions.B(dianmians);
        pvOptions.v();
        pvOptions.t(new b_2() {
            @Override
            public void onDismiss(Object o) {
                // An empty id means no shop was picked, and nothing on this screen works without
                // one, so the activity closes.
                if (user_shop_id.equals("")) {

                    finish();
                }
            }
        });
    }
    /**
     * 初始化数据
     */
    private void init() {
        title.setText("趣味句子");

        loadingDlg = new ProgressDialog(this);
        // Non-cancelable, so the user cannot touch the screen while a setting change is in flight.
        loadingDlg.setCancelable(false); //设置对话框以外不可操作

    }

    /**
     * 初始化点击事件
     */
    private void initEvent() {
        back.setOnClickListener(this);
        // Both listeners are needed. The click listener sends the change request. The
        // checked-change listener only refreshes the tip text, so it also runs when code calls
        // setChecked to revert a change or to load the stored state.
        switchMotivational.setOnClickListener(this);
        // 开关状态改变时更新提示文字
        switchMotivational.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // buttonView.isChecked() equals isChecked here, so the tip always shows the
                // switch's current state.
                if (buttonView.isChecked()){
                    switch_motivational_tips.setText("已开启");
                    switch_motivational_tips.setTextColor(getResources().getColor(R.color.maincolordark));
                }else {
                    switch_motivational_tips.setText("已关闭");
                    switch_motivational_tips.setTextColor(getResources().getColor(R.color.order_text_colorx));
                }
            }
        });
        printerSize.setOnClickListener(this);
        payment.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.switch_motivational:
                // 先判断是否已经购买该功能



                if (sayings_have_permission.equals("0")) {
                    new AlertDialog.Builder(PrintMotivationalActivity.this).setTitle("提示")
                            .setMessage("您未开启此功能无法开启打印，请点击下面的开启按钮开启").setCancelable(false)
                            .setPositiveButton("知道了", null).show();

                    switchMotivational.setChecked(false);
                }else {
                    // isChecked is already the new state: on sends "1" and off sends "2". The POST
                    // callback moves the switch back if the server refuses.
                    if (switchMotivational.isChecked()) {
                        sayings_enable_status("sayings_enable", "1");
                    }else {
                        sayings_enable_status("sayings_enable", "2");
                    }
                }
                break;
            case R.id.printer_size:
                // 更改字体大小

                ActionSheet.f_2 actionSheetDialog = ActionSheet.e(this, getSupportFragmentManager());
                actionSheetDialog.b("取消");
                // Items are listed as 大 then 小, so onOtherButtonClick receives index 0 for large
                // and 1 for small.
                actionSheetDialog.e("大", "小");
                actionSheetDialog.c(true);
                actionSheetDialog.d(this);
                actionSheetDialog.g();
                break;
            case R.id.payment:
                //开通或续费该功能
                isUser();
                break;
        }
    }
    /**
     * Ordering requires a shop. With an empty user_shop_id this only shows a dialog; otherwise
     * reservation_order posts the order for that shop.
     */
    public void isUser(){
        if (user_shop_id.equals("")) {
            new AlertDialog.Builder(PrintMotivationalActivity.this).setTitle("提示")
                    .setMessage("您未绑定店铺，无法为店铺开启打印，请先去绑定店铺！").setCancelable(false).setPositiveButton("确定", null).show();
        }else {
            reservation_order();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_printer_motivational);
        // Binding must come after setContentView and before init and initEvent, which use the
        // bound views. Loading data waits until onResume.
        ButterKnife.bind(this);
        init();
        initEvent();
    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        switch (index) {
            case 0:
                sayings_enable_status("sayings_font_size", "2");
                break;

            case 1:
                sayings_enable_status("sayings_font_size", "1");
                break;
        }
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {


    }

    @Override
    protected void onPause() {
        super.onPause();


    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen, so the settings are re-read each time. A
        // user_shop_id in the intent extras replaces the current one. If there is no id from
        // either source, the shop list is fetched and the user picks a shop instead.
        super.onResume();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            if (bundle.containsKey("user_shop_id")){
                user_shop_id = bundle.getString("user_shop_id");

            }
        }

        if (user_shop_id.equals("")){
            shop_name();

        }else {
            sayings_enable_status();
        }

    }

    /**
     * 获取状态
     */
    public void sayings_enable_status() {
        // Reads the settings with a GET on the same endpoint that the POST overload writes to,
        // sending the token (default "") and the shop id as query parameters. Status 1 passes the
        // data object to initData. Status -1 shows the message and opens LoginActivity without
        // finishing this screen. Any other status only shows the message. A JSONException from
        // parsing is caught and printed.
        RequestParams params = new RequestParams(Contant.sayings_enable_status);
        params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        params.addQueryStringParameter("user_shop_id",user_shop_id);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("获取趣味句子的状态", "onSuccess: " + result );
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("status") == 1) {
                        initData(jsonObject.getJSONObject("data"));

                    } else if (jsonObject.getInt("status") == -1){
                        ToastUtils.showShort(jsonObject.getString("message"));
                        startActivity(new Intent(PrintMotivationalActivity.this,LoginActivity.class));
                    }else    {
                        ToastUtils.showShort(jsonObject.getString("message"));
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

    /**
     * 修改设置项
     */
    public void sayings_enable_status(final String name, final String isuse) {
        // Sends one setting, name=isuse, in a POST body together with the token and shop id.
        // Callers pass "sayings_enable" with "1" or "2" for on or off, and "sayings_font_size"
        // with "2" or "1" for large or small.
        loadingDlg.setMessage("正在修改...");
        loadingDlg.show();
        RequestParams params = new RequestParams(Contant.sayings_enable_status);
        params.addBodyParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        params.addBodyParameter("user_shop_id", user_shop_id);
        params.addBodyParameter(name, isuse);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                loadingDlg.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("status") == 1) {
                        ToastUtils.showShort("修改成功");
                        // On success only the font-size label needs updating, because the switch
                        // already shows its new state.
                        if (name.equals("sayings_font_size")) {
                            if (isuse.equals("2")) {
                                textSize.setText("大");
                            }else {
                                textSize.setText("小");
                            }
                        }
                    } else if (jsonObject.getInt("status") == -1){
                        ToastUtils.showShort(jsonObject.getString("message"));
                        startActivity(new Intent(PrintMotivationalActivity.this,LoginActivity.class));
                    }else    {
                        ToastUtils.showShort("修改失败");
                        // On refusal the switch is moved back: a failed "1" (turning on) resets it
                        // to off, and a failed "2" resets it to on. The font-size label was never
                        // changed, so it needs no undo.
                        if (name.equals("sayings_enable")) {
                            if (isuse.equals("1")) {
                                switchMotivational.setChecked(false);
                            }else {
                                switchMotivational.setChecked(true);
                            }
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The dialog is non-cancelable, so it must also be dismissed here or the screen
                // would stay blocked.
                loadingDlg.dismiss();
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

    /**
     * Fills the screen from the status data. The create section becomes visible only here, so it
     * stays hidden until a status 1 reply arrives. A missing key throws JSONException, which the
     * caller catches.
     */
    public void initData( JSONObject jsonObject) throws JSONException {
        create.setVisibility(View.VISIBLE);
        String sayings_font_size = jsonObject.getString("sayings_font_size");
        description.setText(jsonObject.getString("description"));
        abstractText.setText(jsonObject.getString("abstract") );
        if (sayings_font_size.equals("1")) {
            textSize.setText("小");
        }else {
            textSize.setText("大");
        }
        sayings_have_permission = jsonObject.getString("sayings_have_permission");
        // The switch, expiry row and button text change only when the value is "1". For any other
        // value the switch keeps its current state and payment keeps its current text.
        if (sayings_have_permission.equals("1")) {
            // 已经开启状态
            payment.setText("续费");
            linExprieTime.setVisibility(View.VISIBLE);
            // exprie_time is converted by TimeUtils.timesTwo before display.
            exprieTime.setText(TimeUtils.timesTwo(jsonObject.getString("exprie_time")));
            if (jsonObject.getString("sayings_enable").equals("1")) {
                // setChecked fires the checked-change listener, which updates the tip, but not
                // onClick, so loading the state sends no request.
                switchMotivational.setChecked(true);
            }else {
                switchMotivational.setChecked(false);
            }

        }

    }

    /**
     * 查询店铺数据
     */
    private void shop_name() {
        // Fetches the user's shops with a GET and parses the reply with Gson. Status 1 with at
        // least one shop fills the lists and opens ShowPickerView; status 1 with an empty list
        // does nothing further. Status -1 opens LoginActivity. Any other status requests the
        // settings with user_shop_id still empty.
        RequestParams params = new RequestParams(Contant.shop_name);
        params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                Gson gson = new Gson();
                ShopNameData  shopNameData = gson.fromJson(result, ShopNameData.class);
                if (shopNameData.getStatus() == 1) {
                    if (shopNameData.getData().size() > 0) {
                        dataBeanList = shopNameData.getData();
                        // Cleared first, so a repeated call from a later onResume while no shop is
                        // chosen does not append duplicate names.
                        dianmians.clear();
                        for (int i = 0; i < shopNameData.getData().size(); i++) {
                            dianmians.add(shopNameData.getData().get(i).getShop_name());
                        }

                        ShowPickerView();
                    }
                } else if (shopNameData.getStatus() == -1){
                    ToastUtils.showShort(shopNameData.getMessage());
                    startActivity(new Intent(PrintMotivationalActivity.this,LoginActivity.class));
                }else    {
                    sayings_enable_status();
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

    /**
     * 预定订单
     */
    private void reservation_order() {
        // Posts an order for the current shop with the fixed fields pid "6" and method_payment
        // "1". On status 1 the reply's data object goes to WXPayUtils.weCharPay to start payment.
        // Its only caller, isUser, checks first that user_shop_id is set.
        RequestParams params = new RequestParams(Contant.reservation_order);
        params.addBodyParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        params.addBodyParameter("pid","6");
        params.addBodyParameter("user_shop_id",user_shop_id);
        params.addBodyParameter("method_payment","1");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("status") == 1) {

                        JSONObject data = jsonObject.getJSONObject("data");
                        // 调用微信支付
                        WXPayUtils.weCharPay(PrintMotivationalActivity.this, data);

                    }   else if (jsonObject.getInt("status") == -1){
                        ToastUtils.showShort(jsonObject.getString("message"));
                        startActivity(new Intent(PrintMotivationalActivity.this,LoginActivity.class));
                    }else  {
                        ToastUtils.showShort("获取失败");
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
