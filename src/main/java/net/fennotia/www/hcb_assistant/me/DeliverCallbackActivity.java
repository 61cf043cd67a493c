/*
 * Lets the user turn a per-shop deliver callback on or off with a switch, keeping the chosen shop
 * id and name in shared preferences under delivercallback_id and delivercallback_name. Turning the
 * switch on first needs notification permission. It then loads the shop list through shop_name()
 * if that list is still empty, and the shop picked in pvOptions goes to app_DeliverCallback with
 * type "on". Turning the switch off sends the stored id with "off". Network errors and refused
 * replies (other than status -1) put the switch back where it was. init() must run before any
 * pick, since it creates loadingDlg and loads the stored id that the picker's dismiss listener
 * reads.
 */
package net.fennotia.www.hcb_assistant.me;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.a_2;
import com.bigkoo.pickerview.d.b_2;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import net.fennotia.www.hcb_assistant.LoginActivity;
import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.common.Contant;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.datas.ShopNameData;
import net.fennotia.www.hcb_assistant.setting.utils.NotificationUtils;
import net.fennotia.www.hcb_assistant.ylqm.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class DeliverCallbackActivity extends AppCompatActivity implements View.OnClickListener{

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.switch_delivercallback)
    Switch switchDelivercallback;
    @BindView(R.id.call_delivercallback)
    RelativeLayout callDelivercallback;
    @BindView(R.id.dianmian)
    TextView dianmian;
    @BindView(R.id.re_dianmian)
    RelativeLayout reDianmian;

    /**
     * 店面名称
     */
    private List<String> dianmians = new ArrayList<>();
    /**
     * 店面信息
     */
    private List<ShopNameData.DataBean> dataBeanList = new ArrayList<>();
    /**
     * 选择店面
     */
    private a_2 pvOptions;

    /**
     * Created in init() as non-cancelable. It is shown before each app_DeliverCallback request and
     * dismissed in that request's success and error callbacks. shop_name() does not use it.
     */
    private ProgressDialog loadingDlg = null;

    /**
     * 店面弹窗
     */
    private void ShowPickerView() {
        // options1 is the picked row. It indexes dataBeanList for the id and dianmians for the
        // name, so both lists must hold the same shops in the same order, which shop_name() keeps
        // by filling both from one response.
        a_2.a_3 builder = new a_2.a_3(this, new a_2.b_2() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //店面选择
                loadingDlg.setMessage("正在开启...");
                loadingDlg.show();
                String a_id = dataBeanList.get(options1).getId();
                String id_name = dianmians.get(options1);
                Log.e("app_DeliverCallback", "delivercallback_id=" + a_id + ",delivercallback_name=" + id_name);

                // The switch is not touched here; the reply to app_DeliverCallback checks it on
                // success or reverts it on a refused reply or error.
                app_DeliverCallback(a_id, id_name, "on");
            }
        });
        builder.Q("店面选择");
        builder.M(Color.BLACK);
        builder.P(Color.BLACK);
        builder.L(20);
        builder.N(false);
        pvOptions = builder.J();
        pvOptions.B(dianmians);
        // When the picker closes and no shop has been saved (delivercallback_id is ""), the switch
        // the user just turned on is unchecked; once a shop is stored, closing leaves the switch
        // alone.
        pvOptions.t(new b_2() {
            //dismiss 关闭
            @Override
            public void onDismiss(Object o) {
                if (delivercallback_id.equals("")) {
                    switchDelivercallback.setChecked(false);
                }
            }
        });
    }

    /**
     * 初始化
     */
    private void init() {
        loadingDlg = new ProgressDialog(this);
        // 点击Dialog外部，Dialog不会消失
        loadingDlg.setCancelable(false);
        // Both default to "", meaning no shop is stored, so delivercallback_id is never null after
        // this and the equals check in the dismiss listener is safe to call.
        delivercallback_id = SharePreferenceUtil.getData(x.app(), "delivercallback_id", "");
        delivercallback_name = SharePreferenceUtil.getData(x.app(), "delivercallback_name", "");

        // A stored shop restores the on state without a server call: its name is shown, its row is
        // visible and the switch is checked.
        if (!delivercallback_id.equals("")) {
            dianmian.setText(delivercallback_name);
            reDianmian.setVisibility(View.VISIBLE);
            switchDelivercallback.setChecked(true);
        }
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        back.setOnClickListener(this);//返回
        // A click listener rather than a checked-change listener means the setChecked calls made
        // elsewhere in this class do not re-enter onClick.
        switchDelivercallback.setOnClickListener(this);
    }

    private String delivercallback_id;
    private String delivercallback_name;

    /**
     * 开启/关闭 送货回调
     */
    public void app_DeliverCallback(String shop_id, String shop_nema, String type) {

        // Only token, user_shop_id and type are sent; shop_nema is used locally, stored only after
        // an "on" success.
        RequestParams requestParams = new RequestParams(Contant.app_DeliverCallback);
        requestParams.addBodyParameter("token", SharePreferenceUtil.getData(this, "token", ""));
        requestParams.addBodyParameter("user_shop_id", shop_id);
        requestParams.addBodyParameter("type", type);
        x.http().post(requestParams, new Callback.CommonCallback<java.lang.String>() {
            @Override
            public void onSuccess(java.lang.String result) {
                Log.e("app_DeliverCallback", result);
                loadingDlg.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Status 1 means the change took effect. "on" stores the shop in preferences
                    // and fields and shows its row; "off" clears them to "" and hides the row.
                    if (jsonObject.getInt("status") == 1) {
                        switch (type) {
                            case "on":
                                SharePreferenceUtil.setData(x.app(), "delivercallback_id", shop_id);
                                SharePreferenceUtil.setData(x.app(), "delivercallback_name", shop_nema);
                                reDianmian.setVisibility(View.VISIBLE);
                                // The picker's dismiss unchecked the switch before this reply came.
                                switchDelivercallback.setChecked(true);
                                delivercallback_id = shop_id;
                                delivercallback_name = shop_nema;
                                break;
                            case "off":
                                SharePreferenceUtil.setData(x.app(), "delivercallback_id", "");
                                SharePreferenceUtil.setData(x.app(), "delivercallback_name", "");
                                reDianmian.setVisibility(View.GONE);
                                delivercallback_id = "";
                                delivercallback_name = "";
                                break;
                        }
                        // Runs after either case, so the label shows the new shop name, or becomes
                        // empty after "off".
                        dianmian.setText(delivercallback_name);
                    } else if (jsonObject.getInt("status") == -1) {
                        startActivity(new Intent(DeliverCallbackActivity.this, LoginActivity.class));
                        ToastUtils.showShort(jsonObject.getString("message"));
                    } else {
                        // Any other status reverts the switch: a refused "on" unchecks it and a
                        // refused "off" checks it again.
                        switch (type) {
                            case "on":
                                switchDelivercallback.setChecked(false);
                                break;
                            case "off":
                                switchDelivercallback.setChecked(true);
                                break;
                        }
                    }

                } catch (JSONException e) {
                    // A reply that is not valid JSON is only logged; loadingDlg is already
                    // dismissed, but the switch keeps the user's last position.
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loadingDlg.dismiss();
                // Same revert as a refused reply, written as one boolean: type "off" gives true,
                // so the switch goes back on, and "on" gives false.
                switchDelivercallback.setChecked(type.equals("off"));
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
            case R.id.switch_delivercallback:
                // isChecked() already holds the new state after the tap, so true means the user is
                // turning the callback on.
                if (switchDelivercallback.isChecked()) {
                    if (NotificationUtils.isNotificationEnabled(this)) {
                        //网络获取店面信息
                        if (dianmians.size() > 0) {
                            // dianmians is filled only by shop_name(), so a non-empty list means
                            // the shops were already loaded and no request is needed.
                            pvOptions.v();
                        } else {
                            shop_name();
                        }
                    } else {
                        new AlertDialog.Builder(this).setTitle("温馨提示")
                                .setCancelable(false)
                                .setMessage("开启此功能需开启通知权限！")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        NotificationUtils.goToSet(DeliverCallbackActivity.this);
                                    }
                                }).show();
                        // Runs as soon as the dialog is shown, not when it is closed, so the
                        // switch is off whether or not the user opens the settings and must be
                        // tapped again afterwards.
                        switchDelivercallback.setChecked(false);
                    }
                } else {
                    // Turning off uses the stored shop id; the reply or error of
                    // app_DeliverCallback decides whether the switch stays off.
                    loadingDlg.setMessage("正在关闭...");
                    loadingDlg.show();
                    Log.e("app_DeliverCallback", "delivercallback_id=" + delivercallback_id + ",delivercallback_name=" + delivercallback_name);
                    app_DeliverCallback(delivercallback_id, delivercallback_name, "off");
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deliver_callback);
        // Binding must come before init(), which reads and sets the bound views. ShowPickerView()
        // follows init() so loadingDlg exists before any pick, and initEvent() is last so no tap
        // arrives before both are ready.
        ButterKnife.bind(this);
        init();
        ShowPickerView();
        initEvent();
    }

    /**
     * 查询商家店面信息
     */
    public void shop_name() {

        // The token goes as a query parameter on a GET here, unlike the POST body used by
        // app_DeliverCallback.
        RequestParams requestParams = new RequestParams(Contant.shop_name);
        requestParams.addQueryStringParameter("token", SharePreferenceUtil.getData(this, "token", ""));
        x.http().get(requestParams, new Callback.CommonCallback<java.lang.String>() {
            @Override
            public void onSuccess(java.lang.String result) {
                Log.e("shop_name", result);
                ShopNameData shopNameData = new Gson().fromJson(result, ShopNameData.class);

                if (shopNameData.getStatus() == 1) {

                    // Only a non-empty list is kept. dataBeanList is replaced by the server list
                    // and each shop_name is appended to dianmians in the same order, so index i in
                    // both refers to one shop.
                    if (shopNameData.getData().size() > 0) {

                        dataBeanList = shopNameData.getData();

                        for (int i = 0; i < shopNameData.getData().size(); i++) {
                            dianmians.add(shopNameData.getData().get(i).getShop_name());
                        }
                        pvOptions.v();
                    }
                } else if (shopNameData.getStatus() == -1) {
                    Toast.makeText(DeliverCallbackActivity.this, shopNameData.getMessage(), Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(DeliverCallbackActivity.this, LoginActivity.class));
                } else {
                    Toast.makeText(DeliverCallbackActivity.this, shopNameData.getMessage(), Toast.LENGTH_SHORT).show();
                }
                // Covers every case where no shops were loaded (status -1, another status, or an
                // empty list), so the switch the user turned on goes back off.
                if (dianmians.isEmpty()) {
                    switchDelivercallback.setChecked(false);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request also unchecks the switch, since no shop can be picked.
                switchDelivercallback.setChecked(false);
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
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
