/*
 * Lets a user view and edit a shop's printed advertising slogan, along with two switches: one
 * turns the slogan on, the other chooses separate printing. On creation it takes the shop name
 * from a static field of TakeOutTeamActivity, then getPrintAds loads the slogan and switch states
 * for user_shop_id into the form. Switch clicks only update the enable and separately string
 * fields; nothing is sent until the commit view is tapped, when isUser posts the slogan and both
 * flags through postPrintAds. Tapping the shop name fetches the user's shops in shop_name and
 * shows them in a picker; picking one swaps user_shop_id and reloads that shop's settings. Every
 * request carries the token stored in shared preferences, and a status of -1 sends the user to
 * LoginActivity.
 */
package net.fennotia.www.hcb_assistant.marketing;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import net.fennotia.www.hcb_assistant.BaseActivity;
import net.fennotia.www.hcb_assistant.LoginActivity;
import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.common.Contant;
import net.fennotia.www.hcb_assistant.common.Logger;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.datas.ShopNameData;
import net.fennotia.www.hcb_assistant.takeout.TakeOutTeamActivity;
import net.fennotia.www.hcb_assistant.ylqm.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PrintAdvertisingActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.user_shop_name)
    TextView userShopName;
    @BindView(R.id.switch_advertising)
    Switch switchAdvertising;
    @BindView(R.id.slogan_content)
    EditText sloganContent;
    @BindView(R.id.commit_settings)
    TextView payment;
    @BindView(R.id.create)
    LinearLayout create;
    @BindView(R.id.switch_single_print)
    Switch switch_single_print;
    @BindView(R.id.switch_advertising_tips)
    TextView switch_advertising_tips;
    @BindView(R.id.textview_single_print_tips)
    TextView textview_single_print_tips;
    private OptionsPickerView pvOptions;
    private List<String> dianmians = new ArrayList<>();
    private List<ShopNameData.DataBean> dataBeanList = new ArrayList<>();
    /**
     * Starts from the shared Contant.USER_SHOP_ID and is replaced by the picker; an empty string
     * means no shop is bound, which both isUser and the picker's dismiss handler check.
     */
    private String user_shop_id = Contant.USER_SHOP_ID;
    private String shop_name = "";
    private ProgressDialog loadingDlg = null;
    /**
     * These hold the exact strings sent in the POST body. getPrintAds overwrites them from the
     * server and the switch clicks rewrite them, so the submitted values follow whichever happened
     * last.
     */
    String enable = "2";//1开启 2关闭
    String separately = "0";//1单独打印 其余为不单独打印

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN pans the window instead of resizing it when the keyboard opens over the
        // slogan field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_print_advertising);
        // Must run after setContentView and before init, because init writes to the bound title
        // and shop-name views.
        ButterKnife.bind(this);
        // The label shows whatever shop name that other screen last stored in its static field; it
        // is not derived from user_shop_id.
        shop_name = TakeOutTeamActivity.shop_name;
        init();
        initEvent();
    }

    /**
     * Builds a fresh picker over dianmians on each call. The selected index options1 is used to
     * read dataBeanList, so both lists must be filled in the same order, as shop_name does.
     */
    private void ShowPickerView() {// 弹出选择器
        //条件选择器初始化
        OptionsPickerView.Builder builder = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // Switches the screen to the picked shop and reloads its saved slogan and flags,
                // which replaces any unsaved edits in the form.
                user_shop_id = dataBeanList.get(options1).getId();
                userShopName.setText(dataBeanList.get(options1).getShop_name());
                getPrintAds();
            }
        });
        builder.Q("店面选择")
                .M(Color.BLACK)
                .P(Color.BLACK)
                .L(20)
                .N(false);
        pvOptions = builder.build();
        pvOptions.setPicker(dianmians);
        pvOptions.v();
        pvOptions.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
                // If the picker closes while no shop id is set, there is nothing to configure, so
                // the activity finishes; when an id is already set, dismissing just keeps the
                // current shop.
                if (user_shop_id.equals(""))
                    finish();
            }
        });
    }

    private void init() {
        title.setText("店铺广告语");
        loadingDlg = new ProgressDialog(this);
        loadingDlg.setCancelable(false);
        userShopName.setText(shop_name);
        getPrintAds();
    }

    private void initEvent() {
        back.setOnClickListener(this);
        switchAdvertising.setOnClickListener(this);
        switch_single_print.setOnClickListener(this);
        userShopName.setOnClickListener(this);
        payment.setOnClickListener(this);
    }

    /**
     * With an empty shop id it shows a non-cancelable notice asking the user to bind a shop and
     * sends nothing; otherwise it posts the current form.
     */
    public void isUser() {
        if (user_shop_id.equals("")) {
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("您未绑定店铺，无法为店铺开启打印，请先去绑定店铺！")
                    .setCancelable(false)
                    .setPositiveButton("确定", null).show();
        } else {
            postPrintAds();
        }
    }

    //获取打印广告语
    private void getPrintAds() {
        // Uses the same endpoint as postPrintAds, but reads with GET and query parameters instead
        // of writing with a POST body.
        RequestParams params = new RequestParams(Contant.setPrintAds);
        params.addQueryStringParameter("user_shop_id", user_shop_id);
        params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShort("出错了！！");
            }

            @Override
            public void onSuccess(String result) {
                Log.e("获取广告语", "onSuccess: " + result);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    // Status 1 carries data with slogan_content, enable and separately. A missing
                    // key throws JSONException, which is only printed, so the form stays as it
                    // was.
                    if (jsonObject.getInt("status") == 1) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        String slogan_content = data.getString("slogan_content");
                        enable = data.getString("enable");
                        separately = data.getString("separately");
                        sloganContent.setText(slogan_content);
                        // Any value other than "1" shows the switch off, while enable keeps the
                        // server's raw string for the next POST.
                        if (enable.equals("1")) {//1开启 2关闭
                            switchAdvertising.setChecked(true);
                        } else {
                            switchAdvertising.setChecked(false);
                        }
                        if (separately.equals("1")) {
                            switch_single_print.setChecked(true);
                        } else {
                            switch_single_print.setChecked(false);
                        }
                    } else if (jsonObject.getInt("status") == -1) { //未登录
                        ToastUtils.showShort(jsonObject.getString("message") );
                        // The login screen opens on top of this activity, which stays on the
                        // stack; onResume does not reload the settings when the user comes back.
                        Intent intent=new Intent(PrintAdvertisingActivity.this,LoginActivity.class);
                        startActivity(intent);
                    } else {
                        ToastUtils.showShort(jsonObject.getString("message") );
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });

    }

    //提交打印广告语
    private void postPrintAds() {
        RequestParams params = new RequestParams(Contant.setPrintAds);
        // The slogan is sent exactly as typed, not trimmed; onClick only checks that the trimmed
        // text is non-empty.
        params.addBodyParameter("slogan_content", sloganContent.getText().toString());
        params.addBodyParameter("enable", enable);
        params.addBodyParameter("separately", separately);
        params.addBodyParameter("user_shop_id", user_shop_id);
        params.addBodyParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShort("请检查网络连接状态");
            }

            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("status") == 1) {
                        // On success only the server message is shown; the form is not refreshed
                        // from the response.
                        ToastUtils.showShort(jsonObject.getString("message") );
                    } else if (jsonObject.getInt("status") == -1) { //未登录
                        ToastUtils.showShort(jsonObject.getString("message") );
                        Intent intent=new Intent(PrintAdvertisingActivity.this,LoginActivity.class);
                        startActivity(intent);
                    } else {
                        ToastUtils.showShort(jsonObject.getString("message") );
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });

    }

    /**
     * Loads the user's shop list and opens the picker. dianmians is cleared first, so repeated
     * taps do not append duplicate names.
     */
    private void shop_name() {
        RequestParams params = new RequestParams(Contant.shop_name);
        params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShort("请检查网络连接状态");
            }

            @Override
            public void onSuccess(String result) {
                dianmians.clear();
                Logger.e("shop_name", result);
                Gson gson = new Gson();
                ShopNameData data = gson.fromJson(result, ShopNameData.class);
                String message = data.getMessage();
                if (data.getStatus() == 1) {
                    if (data.getData().size() > 0) {
                        // dataBeanList is replaced only when at least one shop comes back, so an
                        // empty list leaves the earlier beans in place and shows no picker.
                        dataBeanList = data.getData();
                        for (int i = 0; i < data.getData().size(); i++) {
                            dianmians.add(data.getData().get(i).getShop_name());
                        }
                        ShowPickerView();
                    }
                } else if (data.getStatus() == -1) {
                    ToastUtils.showShort(message);
                    Intent intent=new Intent(PrintAdvertisingActivity.this,LoginActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtils.showShort(message);
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    @Override
    public void onClick(View v) {
        // Shared by the five views registered in initEvent.
        switch (v.getId()) {
            case R.id.switch_advertising:
                // By the time the click arrives the Switch has already toggled, so isChecked
                // reports the new state. For example, tapping an off switch sets enable to "1".
                // This changes only the value to be submitted, not the server.
                if (switchAdvertising.isChecked()) {
                    enable = "1";//1开启 其余为不开启
                } else {
                    enable = "2";//1开启 其余为不开启
                }
                break;
            case R.id.user_shop_name:
                shop_name();
                break;
            case R.id.commit_settings:
                // Blank or whitespace-only slogans are rejected with a toast before the
                // shop-binding check runs.
                if (!sloganContent.getText().toString().trim().equals(""))
                    isUser();
                else
                    ToastUtils.showShort("打印内容不能为空");
                break;
            case R.id.back:
                finish();
                break;
            case R.id.switch_single_print:
                // separately uses "1" and "0", whereas enable uses "1" and "2".
                if (switch_single_print.isChecked()) {
                    separately = "1";
                } else {
                    separately = "0";//1开启 其余为不开启
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows the advertising switch as on, with its tip text and colour; closePayment below does
     * the reverse.
     */
    private void openPayment() {
        switch_advertising_tips.setText("已开启");
        switch_advertising_tips.setTextColor(getResources().getColor(R.color.maincolordark));
        switchAdvertising.setChecked(true);
    }

    private void closePayment() {
        switch_advertising_tips.setText("已关闭");
        switch_advertising_tips.setTextColor(getResources().getColor(R.color.order_text_colorx));
        switchAdvertising.setChecked(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
