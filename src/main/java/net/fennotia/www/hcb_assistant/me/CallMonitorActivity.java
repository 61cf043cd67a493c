/*
 * Controls the incoming-call reminder. When the switch is turned on, it asks for the phone-state
 * permission and loads the user's shops if they are not loaded yet. The user then picks a shop,
 * which is registered with the server, and OrdersPhoneService is started. Turning the switch off
 * unregisters the shop and stops the service. The chosen shop id and name are kept in shared
 * preferences and in the monitor_id and monitor_name fields, which init reads back so the switch
 * opens in its saved state. A click flips the switch at once, and the request callbacks flip it
 * back when a request fails.
 */
package net.fennotia.www.hcb_assistant.me;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import net.fennotia.www.hcb_assistant.permissionUtil.ZbPermission;
import net.fennotia.www.hcb_assistant.service.OrdersPhoneService;
import net.fennotia.www.hcb_assistant.ylqm.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CallMonitorActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.switch_monitor)
    Switch switchMonitor;
    @BindView(R.id.dianmian)
    TextView dianmian;
    @BindView(R.id.re_dianmian)
    RelativeLayout reDianmian;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;

    /**
     * Created in init and shared by the on and off requests; the caller sets its message before
     * app_OrderCallback shows it, and since it can't be cancelled only the request callbacks close
     * it.
     */
    private ProgressDialog loadingDlg = null;
    /**
     * Holds shop names in the same order as dataBeanList and is the list given to the picker;
     * shop_name fills it once, after which a granted permission reuses it instead of fetching
     * again.
     */
    private List<String> dianmians = new ArrayList<>();
    private List<ShopNameData.DataBean> dataBeanList = new ArrayList<>();

    private a_2 pvOptions;

    /**
     * Built once in onCreate, before any shop names are loaded, and given the dianmians list;
     * choosing an entry sends the switch-on request for that shop.
     */
    private void ShowPickerView() {// 构建店面选择器
        a_2.a_3 builder = new
                a_2.a_3(this,
                new a_2.b_2() {
                    @Override
                    public void onOptionsSelect(int
                                                        options1, int option2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        String monitor_name = dianmians.get(options1);
                        Log.e("app_OrderCallback", "monitor_name=" + monitor_name);
                        String monitor_id = "";
                        // The id is found by matching the name in dataBeanList rather than by
                        // index; with duplicate names the first match wins, and with no match
                        // monitor_id stays "" and is still sent.
                        for (int i = 0; i < dataBeanList.size(); i++) {
                            if (dataBeanList.get(i).getShop_name().equals(monitor_name)) {
                                monitor_id = dataBeanList.get(i).getId();
                                break;
                            }
                        }
                        Log.e("app_OrderCallback", "monitor_id=" + monitor_id);
                        loadingDlg.setMessage("正在开启...");
                        app_OrderCallback(monitor_id,monitor_name, "on");
                    }
                });
        builder.Q("店面选择");//标题
        builder.M(Color.BLACK);
        builder.P(Color.BLACK);
        builder.L(20);
        builder.N(false);
        pvOptions = builder.J();
        pvOptions.B(dianmians);
        pvOptions.t(new b_2() {
            @Override
            public void onDismiss(Object o) {
                // This monitor_id is the field, not the local in onOptionsSelect, so it stays
                // empty until a switch-on request succeeds; closing the picker with no active shop
                // turns the switch off.
                if (monitor_id.equals("")) {
                    switchMonitor.setChecked(false);
                }
            }
        });
    }

    private void init() {
        title.setText("来电提醒设置");

        loadingDlg = new ProgressDialog(this);
        loadingDlg.setCancelable(false);


        // A saved non-empty name means monitoring was left on, so the shop row is shown and the
        // switch starts checked.
        monitor_name = SharePreferenceUtil.getData(x.app(), "monitor_name", "");
        monitor_id = SharePreferenceUtil.getData(x.app(), "monitor_id", "");
        if (!monitor_name.equals("")) {
            dianmian.setText(monitor_name);
            reDianmian.setVisibility(View.VISIBLE);
            switchMonitor.setChecked(true);
        }
    }

    private void initEvent() {
        back.setOnClickListener(this);
        switchMonitor.setOnClickListener(this);
        reDianmian.setOnClickListener(this);
    }

    private String monitor_name;
    private String monitor_id;

    /**
     * Posts the stored token, the shop id and type, which must be "on" or "off"; any other value
     * skips both the state update and the switch rollback. onSuccess and onError both dismiss
     * loadingDlg.
     */
    public void app_OrderCallback(final String monitor_id, final String monitor_name, final String type) {
        loadingDlg.show();
        RequestParams requestParams = new RequestParams(Contant.app_OrderCallback);
        requestParams.addBodyParameter("token", SharePreferenceUtil.getData(CallMonitorActivity.this, "token", ""));
        requestParams.addBodyParameter("user_shop_id", monitor_id);
        requestParams.addBodyParameter("type", type);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                loadingDlg.dismiss();
                Log.e("app_OrderCallback", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("status") == 1) {
                        switch (type) {
                            case "on":
                                // The shop is saved to preferences so init restores it on the next
                                // launch; the fields below go through CallMonitorActivity.this
                                // because the parameters shadow them.
                                SharePreferenceUtil.setData(x.app(), "monitor_id", monitor_id);
                                SharePreferenceUtil.setData(x.app(), "monitor_name", monitor_name);
                                reDianmian.setVisibility(View.VISIBLE);
                                // The picker's dismiss unchecked the switch before this reply came.
                                switchMonitor.setChecked(true);
                                CallMonitorActivity.this.monitor_id = monitor_id;
                                CallMonitorActivity.this.monitor_name = monitor_name;
                                Intent intent = new Intent(CallMonitorActivity.this, OrdersPhoneService.class);
                                intent.putExtra("user_shop_id", CallMonitorActivity.this.monitor_id);
                                startService(intent);
                                AlertDialog.Builder builder = new AlertDialog.Builder(CallMonitorActivity.this);
                                builder.setTitle("温馨提示").setCancelable(false).setMessage("开启此功能需到设置->应用，找到好外卖软件->权限->悬浮窗权限，开启悬浮窗权限，个别拥有手机内置安全管家的用户，需到管家->软件管理->悬浮窗管理，为好外卖软件开启悬浮窗权限。否则此功能将不可用！").setPositiveButton("确定", null).show();
                                break;
                            case "off":
                                // Empty strings here are what init reads as "off" on the next
                                // launch.
                                SharePreferenceUtil.setData(x.app(), "monitor_id", "");
                                SharePreferenceUtil.setData(x.app(), "monitor_name", "");
                                reDianmian.setVisibility(View.GONE);
                                CallMonitorActivity.this.monitor_id = "";
                                CallMonitorActivity.this.monitor_name = "";
                                stopService(new Intent(CallMonitorActivity.this, OrdersPhoneService.class));
                                break;
                        }
                        dianmian.setText(CallMonitorActivity.this.monitor_name);
                    } else if (jsonObject.getInt("status") == -1) {
                        startActivity(new Intent(CallMonitorActivity.this, LoginActivity.class));
                        ToastUtils.showShort(jsonObject.getString("message"));
                    } else {
                        // Any other status undoes the user's toggle: a failed "on" unchecks the
                        // switch, a failed "off" checks it again.
                        switch (type) {
                            case "on":
                                switchMonitor.setChecked(false);
                                break;
                            case "off":
                                switchMonitor.setChecked(true);
                                break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                switch (type) {
                    case "on":
                        switchMonitor.setChecked(false);
                        break;
                    case "off":
                        switchMonitor.setChecked(true);
                        break;
                }
                loadingDlg.dismiss();
                ToastUtils.showShort("请检查网络连接状态");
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
        switch (v.getId()) {
            case R.id.switch_monitor:
                // isChecked already shows the new state when the click arrives, so checked means
                // turning on; that needs the permission and a shop choice first, while turning off
                // goes straight to the server with the stored shop.
                if (switchMonitor.isChecked()) {
                    permission();
                } else {
                    loadingDlg.setMessage("正在关闭...");
                    app_OrderCallback(monitor_id,monitor_name, "off");
                }
                break;
            case R.id.back:
                finish();
                break;
            case R.id.re_dianmian:
                startActivity(new Intent(this, TakeCallActivity.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_monitor);
        ButterKnife.bind(this);
        init();
        // Must run after init, which creates loadingDlg for the selection callback, and before
        // initEvent lets a click reach permission().
        ShowPickerView();
        initEvent();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Asks for READ_PHONE_STATE under request code 1; on grant the loaded shop list is reused if
     * it has entries, otherwise it is fetched, and a denial turns the switch off.
     */
    public void permission() {
        ZbPermission.with(this)
                .addRequestCode(1)
                .permissions(Manifest.permission.READ_PHONE_STATE)
                .setContent("读取手机状态和身份权限使用说明：允许应用程序访问设备的手机功能。有此权限的应用程序可确定此手机的号码和序列号，是否正在通话，以及对方的号码等。")//简单的权限说明
                .request(new ZbPermission.ZbPermissionCallback() {
                    @Override
                    public void permissionSuccess(int requestCode) {
                        if (dianmians.size() > 0) {
                            pvOptions.v();
                        } else {
                            shop_name();
                        }
                    }

                    @Override
                    public void permissionFail(int requestCode) {
                        ToastUtils.showShort("用户关闭权限申请");
                        switchMonitor.setChecked(false);
                    }
                });

    }

    /**
     * Sends the token as a query parameter. With status 1 and at least one shop, the list replaces
     * dataBeanList and its names are appended to dianmians before pvOptions.v() is called. An
     * empty list unchecks the switch, status -1 shows the message and opens login, and any other
     * status only shows the message.
     */
    public void shop_name() {
        RequestParams requestParams = new RequestParams(Contant.shop_name);
        requestParams.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("shop_name", result);
                ShopNameData shopNameData = new Gson().fromJson(result, ShopNameData.class);
                if (shopNameData.getStatus() == 1) {
                    if (shopNameData.getData().size() > 0) {
                        dataBeanList = shopNameData.getData();
                        for (int i = 0; i < shopNameData.getData().size(); i++) {
                            dianmians.add(shopNameData.getData().get(i).getShop_name());
                        }
                        pvOptions.v();
                    } else {
                        switchMonitor.setChecked(false);
                    }
                } else if (shopNameData.getStatus() == -1) {
                    ToastUtils.showShort(shopNameData.getMessage());
                    startActivity(new Intent(CallMonitorActivity.this, LoginActivity.class));
                } else {
                    ToastUtils.showShort(shopNameData.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // With no shops loaded none can be picked, so the switch goes back off.
                switchMonitor.setChecked(false);
                ToastUtils.showShort("请检查网络连接状态");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
