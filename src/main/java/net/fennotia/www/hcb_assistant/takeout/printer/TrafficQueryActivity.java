/*
 * Lets the user look up the used and remaining traffic of a 13-character data card, and start a
 * top-up payment for it. onCreate binds the views and builds a progress dialog that cannot be
 * cancelled. It then wires the clicks and, if an earlier successful query saved a card number,
 * fills that number in and queries it at once. The query request and the order request both post
 * the stored token to endpoints from Contant, and their callbacks dismiss the shared dialog and
 * branch on the status field. Once a payment has started, isPay makes onResume query again so the
 * figures refresh when the user comes back.
 */
package net.fennotia.www.hcb_assistant.takeout.printer;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.fennotia.www.hcb_assistant.BaseActivity;
import net.fennotia.www.hcb_assistant.LoginActivity;
import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.common.Contant;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.setting.utils.DecimalUtils;
import net.fennotia.www.hcb_assistant.setting.utils.TimeUtils;
import net.fennotia.www.hcb_assistant.setting.utils.WXPayUtils;
import net.fennotia.www.hcb_assistant.view.ClearEditText;
import net.fennotia.www.hcb_assistant.ylqm.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class TrafficQueryActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.back)
    ImageView back;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.used)
    TextView textUsed;

    @BindView(R.id.surplus)
    TextView textSurplus;

    @BindView(R.id.card_detail)
    LinearLayout cardDetail;

    @BindView(R.id.btn_query)
    Button btnQuery;

    @BindView(R.id.card_number)
    ClearEditText cardNumber;

    @BindView(R.id.btn_payment)
    Button btnPayment;

    @BindView(R.id.exprie_time)
    TextView exprieTime;

    private ProgressDialog loadingDlg;

    private void init() {

        title.setText("流量卡查询");
        // Both requests reuse this one dialog: each caller sets the message and shows it, and
        // every success and error callback dismisses it, while a cancel does not.
        loadingDlg = new ProgressDialog(this);
        loadingDlg.setCancelable(false);
    }

    private void initEvent() {

        back.setOnClickListener(this);
        btnQuery.setOnClickListener(this);
        btnPayment.setOnClickListener(this);

        // The number is saved only when a query answers with status 1, so this automatic query
        // runs only for a card that has answered successfully before.
        if (!SharePreferenceUtil.getData(x.app(), "card_number", "").equals("")) {
            loadingDlg.setMessage("正在查询...");
            loadingDlg.show();
            cardNumber.setText(SharePreferenceUtil.getData(x.app(), "card_number", ""));
            getchaxun_zhongyi(SharePreferenceUtil.getData(x.app(), "card_number", ""));
        }
    }

    /**
     * Set once an order reply has been passed to WXPayUtils.weCharPay, and cleared by any
     * successful query response. onResume reads it to decide whether to refresh.
     */
    private boolean isPay = false;

    //微信充值接口
    private void reservation_order() {

        RequestParams params = new RequestParams(Contant.reservation_order);
        params.addBodyParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        // These fixed values go with every order. The card number comes from the input field,
        // which onClick has already checked is 13 characters long.
        params.addBodyParameter("pid", "5");
        params.addBodyParameter("method_payment", "1");
        params.addBodyParameter("wlnumber", cardNumber.getText().toString());

        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {
                loadingDlg.dismiss();
                try {

                    JSONObject object = new JSONObject(s);
                    // Status 1 carries the payment data object, and isPay is set only after
                    // weCharPay returns. Status -1 shows the server message and opens
                    // LoginActivity, and any other status shows a generic failure toast.
                    if (object.getInt("status") == 1) {
                        WXPayUtils.weCharPay(TrafficQueryActivity.this, object.getJSONObject("data"));
                        isPay = true;
                    } else if (object.getInt("status") == -1) {

                        ToastUtils.showShort(object.getString("message"));
                        startActivity(new Intent(TrafficQueryActivity.this, LoginActivity.class));
                    } else {
                        ToastUtils.showShort("获取失败");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

                loadingDlg.dismiss();

                Log.e("reservation_order", String.valueOf(throwable.getMessage()));

                ToastUtils.showShort("请检查网络连接状态");

            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Posts the card number and the stored token, then shows the figures through initData. The
     * calls from onClick and initEvent show the dialog before calling this.
     */
    public void getchaxun_zhongyi(final String car_number) {

        RequestParams params = new RequestParams(Contant.getchaxun_zhongyi);
        // 添加参数
        params.addBodyParameter("cardno", car_number);
        params.addBodyParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));

        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {

                Log.e("getchaxun_zhongyi", s);

                loadingDlg.dismiss();

                // Cleared before parsing, on any response body. A network error leaves it set, so
                // the next onResume tries again.
                isPay = false;

                try {

                    JSONObject object = new JSONObject(s);
                    if (object.getInt("status") == 1) {
                        // Only a status 1 answer saves the number for the next launch.
                        SharePreferenceUtil.setData(x.app(), "card_number", car_number);
                        JSONObject data = object.getJSONObject("data");
                        // used and surplus are read as whole KB counts for kbToMbToGb. exprie_time
                        // is an integer, passed as text to TimeUtils.timesThree.
                        initData(1, data.getInt("used"), data.getInt("surplus"), data.getInt("exprie_time"));
                    } else if (object.getInt("status") == 2) {
                        // Status 2 shows the detail panel with zero figures and changes the
                        // payment button to the activation prompt. exprieTime keeps whatever text
                        // it had before.
                        initData(2, 0, 0, 0);
                    } else if (object.getInt("status") == -1) {

                        ToastUtils.showShort(object.getString("message"));
                        startActivity(new Intent(TrafficQueryActivity.this, LoginActivity.class));
                    } else {

                        ToastUtils.showShort("查询失败");
                    }

                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {

                loadingDlg.dismiss();
                ToastUtils.showShort("请检查网络连接");
            }

            @Override
            public void onCancelled(CancelledException e) {
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Shows the detail panel in both modes. When install is 1 the button is labelled for a top-up
     * and the expiry line is filled; any other value labels the button for activation.
     */
    public void initData(int install, int used_, int surplus_, int exprie_time_) {

        cardDetail.setVisibility(View.VISIBLE);

        String used = kbToMbToGb(used_);

        String surplus = kbToMbToGb(surplus_);

        textUsed.setText(used);
        textSurplus.setText(surplus);

        if (install == 1) {

            btnPayment.setText("充值");

            exprieTime.setText("到期时间：" + TimeUtils.timesThree(exprie_time_ + ""));

        } else {

            btnPayment.setText("流量卡未激活,点此激活！");
        }
    }

    /**
     * Divides by 1024 at most twice, and only while the value is strictly above 1024. For example,
     * 3145728 becomes 3072 MB and then 3 GB, and 1500 becomes about 1.46 MB, while 1024 itself
     * stays in KB. The number is formatted by DecimalUtils.getTwoDecimal and the unit is appended.
     */
    public String kbToMbToGb(double kb) {

        String unit[] = {"MB", "GB"};
        String s = "KB";
        for (int i = 0; i < 2; i++) {
            if (kb > 1024) {
                kb = kb / 1024;
                s = unit[i];
            }
        }

        return DecimalUtils.getTwoDecimal(kb) + s;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.back:

                finish();
                break;
            case R.id.btn_query:

                // Both buttons require exactly 13 characters. An empty field and a wrong length
                // show the same toast.
                if (cardNumber.getText().toString().equals("")) {

                    ToastUtils.showShort("请输入正确的卡号");
                } else if (cardNumber.getText().toString().length() != 13) {

                    ToastUtils.showShort("请输入正确的卡号");

                } else {

                    loadingDlg.setMessage("正在查询...");
                    loadingDlg.show();
                    getchaxun_zhongyi(cardNumber.getText().toString());
                }
                break;
            case R.id.btn_payment:

                if (cardNumber.getText().toString().equals("")) {

                    ToastUtils.showShort("请输入正确的卡号");
                } else if (cardNumber.getText().toString().length() != 13) {

                    ToastUtils.showShort("请输入正确的卡号");

                } else {

                    loadingDlg.setMessage("正在加载...");
                    loadingDlg.show();
                    reservation_order();
                }
                break;
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // setContentView must come before binding. init must run before initEvent, because
        // initEvent may show loadingDlg straight away.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_traffic_query);
        ButterKnife.bind(this);
        init();
        initEvent();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshes only after a payment has started. No dialog is shown here, and the card must
        // still pass the same 13-character check as the buttons.
        if (isPay && !cardNumber.getText().toString().equals("")
                && cardNumber.getText().toString().length() == 13)
            getchaxun_zhongyi(cardNumber.getText().toString());
    }
}
