/*
 * Shows a shop's safe-card screen. onCreate reads the shop id and name from the launching Intent
 * and binds the views, then init wires the clicks and asks the server for the current on/off
 * state. The switch and a panel that is visible only when the state is on are kept in step with
 * server replies. Tapping the switch posts the new state, and the card button posts a print
 * request for the shop while a non-cancelable progress dialog covers the screen. All three
 * requests use the shop_id field and the stored token, so shop_id must be set before init runs.
 */
package net.fennotia.www.hcb_assistant;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.fennotia.www.hcb_assistant.common.Contant;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class WaimaiCardActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.edit_print_input)
    EditText print_input;
    @BindView(R.id.button_card)
    Button buttonCard;
    @BindView(R.id.switch_safecard)
    Switch switch_safecard;
    @BindView(R.id.LinearLayout_safecard)
    LinearLayout Linearlayout_safecard;
    /**
     * Created once in init and reused for every print request. onDestroy sets it to null only if
     * it is still showing at that point.
     */
    ProgressDialog progressDialog = null;
    /**
     * shop_id and shop_name come from the "safecard_shop_id" and "safecard_shop_name" extras and
     * are null if the launcher did not supply them.
     */
    String shop_id;
    String shop_name;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waimaicard);
        // Binding must come before init, because init dereferences back, title, buttonCard and
        // switch_safecard.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        shop_id = intent.getStringExtra("safecard_shop_id");
        shop_name = intent.getStringExtra("safecard_shop_name");
        init();
    }

    /**
     * The state request starts before the dialog is built. That order works because enableSafeCard
     * never touches progressDialog. The title is limited to 10 ems on one line and is cut with a
     * trailing ellipsis.
     */
    private void init() {
        back.setOnClickListener(this);
        title.setMaxEms(10);
        title.setSingleLine(true);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setText("外卖安心卡");
        buttonCard.setOnClickListener(this);
        enableSafeCard();
        switch_safecard.setOnClickListener(this);
        progressDialog = new ProgressDialog(WaimaiCardActivity.this);
        progressDialog.setCancelable(false);
    }

    /**
     * Sends a GET to the enable endpoint with the shop id and token as query parameters. Only a
     * reply with status 1 changes the UI: a current value of "on" checks the switch and shows the
     * panel, and any other value unchecks it and hides the panel. Any other status, a network
     * error or malformed JSON leaves the switch and panel as they were.
     */
    private void enableSafeCard() {
        RequestParams requestParams = new RequestParams(Contant.SAFECARD_ENABLE);
        requestParams.addQueryStringParameter("user_shop_id", shop_id);
        requestParams.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("安心卡状态获取", "onSuccess: " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");
                    if (status == 1) {
                        if (jsonObject.getString("current").equals("on")) {
                            switch_safecard.setChecked(true);
                            Linearlayout_safecard.setVisibility(View.VISIBLE);
                        } else {
                            switch_safecard.setChecked(false);
                            Linearlayout_safecard.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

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
     * Shows the dialog, then posts the shop id, shop name, a fixed count of "5" and the token. A
     * reply with status 1 swaps the dialog message and starts runnable, which closes the dialog
     * about three seconds later. Any other reply, malformed JSON or onError closes it at once.
     */
    private void getSafeCard() {
        progressDialog.setMessage("正在加载...");
        progressDialog.show();
        RequestParams requestParams = new RequestParams(Contant.SAFE_CARD);
        requestParams.addBodyParameter("user_shop_id", shop_id);
        requestParams.addBodyParameter("user_shop_name", shop_name);
        requestParams.addBodyParameter("count", "5");
        requestParams.addBodyParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("index_getSafeCard", "onSuccess: " + result);
                try {
                    if (new JSONObject(result).getInt("status") == 1) {
                        progressDialog.setMessage("打印成功...");
                        new Thread(runnable).start();
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                progressDialog.dismiss();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                progressDialog.dismiss();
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_card:
                getSafeCard();
                break;
            case R.id.back:
                finish();
                break;
            case R.id.switch_safecard:
                // Switch toggles its own checked state before the click listener runs, so
                // isChecked already holds the state the user chose. That state is sent as "on" or
                // "off".
                String message = switch_safecard.isChecked() ? "on" : "off";
                setSafeCard(message);

        }
    }

    /**
     * Posts the requested state to the same endpoint enableSafeCard reads, this time as body
     * parameters. On status 1 the switch and panel are set to match s. On any other status
     * nothing here changes, so the switch keeps the position the tap gave it and the panel keeps
     * its old visibility. A network error puts the switch back to the state before the tap.
     */
    private void setSafeCard(final String s) {
        RequestParams requestParams = new RequestParams(Contant.SAFECARD_ENABLE);
        requestParams.addBodyParameter("user_shop_id", shop_id);
        requestParams.addBodyParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        requestParams.addBodyParameter("status", s);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("安心卡设置结果获取", "onSuccess: " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");
                    // getString throws JSONException when "message" is absent, so the status check
                    // below is skipped in that case even if status is 1.
                    String message = jsonObject.getString("message");
                    if (status == 1) {
                        switch (s) {

                            case "on":
                                switch_safecard.setChecked(true);
                                Linearlayout_safecard.setVisibility(View.VISIBLE);
                                break;
                            case "off":
                                switch_safecard.setChecked(false);
                                Linearlayout_safecard.setVisibility(View.GONE);
                                break;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                switch_safecard.setChecked(!"on".equals(s));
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
     * Sleeps 3000 ms on the thread started by getSafeCard's success callback, so the success
     * message stays on screen before the dialog closes. An interrupt only cuts the wait short, and
     * the dialog is still dismissed.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            ProgressDialog dialog = progressDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a dialog that is still showing so it does not outlive the activity's window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }
}
