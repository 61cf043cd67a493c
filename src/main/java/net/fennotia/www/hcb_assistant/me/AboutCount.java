/*
 * Shows the stored phone and nickname and lets the user cancel the account after a confirmation
 * dialog. The cancel button posts id and token to the logoff endpoint and is disabled until the
 * request finishes. Status 1 clears the stored phone and token. Both 1 and -1 then restart at
 * LoginActivity in a fresh task, and any other status only shows the message.
 */
package net.fennotia.www.hcb_assistant.me;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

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
 * Account page (MeFragment's logoff row): shows the logged-in phone and nickname, and cancels the
 * account (User/logoff) after a confirmation. A cancelled account is logged out here and sent to
 * the login screen.
 */
public class AboutCount extends BaseActivity implements View.OnClickListener {

    private TextView phone;
    /**
     * Kept as a field so the request can disable it and onFinished can enable it again.
     */
    private Button logoff;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_count);
        ImageView back = findViewById(R.id.back);
        TextView title = findViewById(R.id.title);
        TextView nickname = findViewById(R.id.count_nickname);
        phone = findViewById(R.id.count_phone);
        logoff = findViewById(R.id.count_logoff);
        title.setText("账号管理");
        // Both values come from shared preferences and show empty when nothing is stored.
        phone.setText(SharePreferenceUtil.getData(x.app(), "phone", ""));
        nickname.setText(SharePreferenceUtil.getData(x.app(), "nickname", ""));
        back.setOnClickListener(this);
        logoff.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.count_logoff:
                // The request is sent only from the positive button, and the negative button just
                // dismisses the dialog.
                new AlertDialog.Builder(this)
                        .setTitle("注销账号")
                        .setMessage("注销后账号下的店铺、打印机和余额将无法找回，确定注销吗？")
                        .setPositiveButton("确定注销", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                userLogoff();
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
                break;
            default:
                break;
        }
    }

    private void userLogoff() {
        // Disabled for the length of the request so repeated taps cannot send a second logoff.
        logoff.setEnabled(false);
        RequestParams params = new RequestParams(Contant.userLogoff);
        params.addBodyParameter("id", SharePreferenceUtil.getData(x.app(), "id", ""));
        params.addBodyParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    int status = json.getInt("status");
                    // getString throws when message is missing. The catch then skips the
                    // navigation, and the user stays on this page.
                    ToastUtils.showShort(json.getString("message"));
                    if (status == 1 || status == -1) {
                        // Only a successful cancel clears phone and token. With status -1 the
                        // stored values are kept while the user is still sent to login.
                        if (status == 1) {
                            SharePreferenceUtil.setData(x.app(), "phone", "");
                            SharePreferenceUtil.setData(x.app(), "token", "");
                        }
                        Intent intent = new Intent(AboutCount.this, LoginActivity.class);
                        // NEW_TASK with CLEAR_TASK removes every activity of the old task, so back
                        // cannot return to the account screens.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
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
                // Runs after success, error or cancel, so the button is usable again if this
                // screen is still shown.
                logoff.setEnabled(true);
            }
        });
    }
}
