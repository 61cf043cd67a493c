/*
 * The submit button checks three fields in order before apply posts them with the stored token to
 * the trial-machine URL. The button is disabled while the request runs and turned back on in
 * onFinished. Status 1 closes the screen, -1 opens login, and any other status only shows the
 * server's message.
 */
package net.fennotia.www.hcb_assistant.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import net.fennotia.www.hcb_assistant.BaseActivity;
import net.fennotia.www.hcb_assistant.LoginActivity;
import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.common.Contant;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.ylqm.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Apply for a trial printer (MeFragment's warning_message row): contact name, phone and delivery
 * address are sent to App/trialMachine; the server's message says how the application went.
 */
public class ApplyTrialMachineActivity extends BaseActivity implements View.OnClickListener {

    private EditText name;
    private EditText phone;
    private EditText address;
    private Button submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_trial_machine);
        ImageView back = findViewById(R.id.back);
        TextView title = findViewById(R.id.title);
        name = findViewById(R.id.trial_name);
        phone = findViewById(R.id.trial_phone);
        address = findViewById(R.id.trial_address);
        submit = findViewById(R.id.trial_submit);
        title.setText("申请试用打印机");
        // Prefilled from the stored "phone" preference, or left empty if none is stored. The user
        // may edit it.
        phone.setText(SharePreferenceUtil.getData(x.app(), "phone", ""));
        back.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.trial_submit:
                // Each field is trimmed, so whitespace-only input counts as blank. The checks run
                // as contact, then phone, then address, and only the first blank field is
                // reported.
                if (name.getText().toString().trim().isEmpty()) {
                    ToastUtils.showShort("请输入联系人");
                } else if (phone.getText().toString().trim().isEmpty()) {
                    ToastUtils.showShort("请输入联系电话");
                } else if (address.getText().toString().trim().isEmpty()) {
                    ToastUtils.showShort("请输入收货地址");
                } else {
                    apply();
                }
                break;
            default:
                break;
        }
    }

    private void apply() {
        // Disabled before posting so another tap cannot start a second request. onFinished, which
        // xUtils calls after success or error, turns it back on.
        submit.setEnabled(false);
        RequestParams params = new RequestParams(Contant.trialMachine);
        params.addBodyParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        params.addBodyParameter("name", name.getText().toString().trim());
        params.addBodyParameter("phone", phone.getText().toString().trim());
        params.addBodyParameter("address", address.getText().toString().trim());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int status = json.getInt("status");
                    ToastUtils.showShort(json.getString("message"));
                    // Only status 1 leaves the screen. On other statuses the form keeps its
                    // values, so the user can correct them and submit again.
                    if (status == 1) {
                        finish();
                    } else if (status == -1) {
                        startActivity(new Intent(ApplyTrialMachineActivity.this, LoginActivity.class));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure keeps the screen and the entered values. The button comes back
                // in onFinished.
                ToastUtils.showShort("请检查网络连接状态");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                submit.setEnabled(true);
            }
        });
    }
}
