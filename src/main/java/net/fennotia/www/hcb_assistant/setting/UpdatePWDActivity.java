/*
 * A form that checks its three fields on the device and only then posts the change. onClick
 * validates in this order: old password present, new password at least six characters, both new
 * entries equal. The first rule that fails shows its toast, and nothing is sent. pwdAuth disables
 * the confirm button for the length of the request, and onFinished enables it again.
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
import net.fennotia.www.hcb_assistant.common.GetMD5Code;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.ylqm.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Change password (MeFragment's pwd_auth row): the old password and the new one twice; both are
 * sent as MD5, like every password the app sends (User/pwd_auth).
 */
public class UpdatePWDActivity extends BaseActivity implements View.OnClickListener {

    private EditText oldPwd;
    private EditText newPwd;
    private EditText newPwdAgain;
    private Button confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_pwd);
        ImageView back = findViewById(R.id.back);
        TextView title = findViewById(R.id.title);
        oldPwd = findViewById(R.id.old_password);
        newPwd = findViewById(R.id.new_password);
        newPwdAgain = findViewById(R.id.new_password_again);
        confirm = findViewById(R.id.update_pwd_confirm);
        title.setText("修改密码");
        back.setOnClickListener(this);
        confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.update_pwd_confirm:
                String oldText = oldPwd.getText().toString();
                String newText = newPwd.getText().toString();
                if (oldText.isEmpty()) {
                    ToastUtils.showShort("请输入原密码");
                } else if (newText.trim().length() < 6) {
                    ToastUtils.showShort("新密码不能少于6位");
                } else if (!newText.equals(newPwdAgain.getText().toString())) {
                    ToastUtils.showShort("两次输入的新密码不一致");
                } else {
                    pwdAuth(oldText, newText);
                }
                break;
            default:
                break;
        }
    }

    private void pwdAuth(String oldText, String newText) {
        // Disabled before sending so a second tap cannot start a second request while this one
        // runs.
        confirm.setEnabled(false);
        RequestParams params = new RequestParams(Contant.pwd_auth);
        // Sent as POST body fields, not in the query string.
        params.addBodyParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        // Only the MD5 hashes of the old and the new password go into the request.
        params.addBodyParameter("old_password", GetMD5Code.encrypt(oldText));
        params.addBodyParameter("password", GetMD5Code.encrypt(newText));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int status = json.getInt("status");
                    // The server's message is toasted for every status, success included.
                    ToastUtils.showShort(json.getString("message"));
                    if (status == 1) {
                        // Success closes the form, and -1 opens the login screen. Any other status
                        // keeps the form open so the user can try again.
                        finish();
                    } else if (status == -1) {
                        startActivity(new Intent(UpdatePWDActivity.this, LoginActivity.class));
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
                // onFinished runs after success, error or cancel, so the button is enabled again
                // in every case.
                confirm.setEnabled(true);
            }
        });
    }
}
