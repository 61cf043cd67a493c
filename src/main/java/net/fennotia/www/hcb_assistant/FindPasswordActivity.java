/*
 * Runs a password-reset screen in three server round trips. sendCode checks the phone number
 * format, posts it, and on status 1 starts a 60-second countdown on handler before the send button
 * can be used again. checkCode sends the typed code with a GET; on status 1 it compares the two
 * new-password fields and calls findPassword, which posts the new password and closes the screen
 * on status 1. Each request carries a Unix-seconds timestamp t and the skey that Common.getSKey
 * builds from it.
 */
package net.fennotia.www.hcb_assistant;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import net.fennotia.www.hcb_assistant.common.Common;
import net.fennotia.www.hcb_assistant.common.Contant;
import net.fennotia.www.hcb_assistant.common.GetMD5Code;
import net.fennotia.www.hcb_assistant.datas.ProfileData;
import net.fennotia.www.hcb_assistant.ylqm.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FindPasswordActivity extends BaseActivity implements View.OnClickListener{
    private TextView title;
    private EditText forget_password_user_phone_number,import_new_password_again,import_new_password,import_identifying_code;
    private TextView send_identifying_code,confirm;
    private ImageView back;
    /**
     * One dialog is shared by all three requests: each request creates a new one and its callback
     * dismisses whichever is current.
     */
    private ProgressDialog loadingDlg = null;
    /**
     * Drives the resend countdown and also acts as an alive flag: every network callback returns
     * early once onDestroy has set it to null.
     */
    Handler handler = new Handler();
    /**
     * Seconds left before the send button is enabled again; it counts down from 60 and is set back
     * to 60 after reaching 0.
     */
    private int sec = 60;
    /**
     * phoneNumber is captured in sendCode and reused by checkCode and findPassword; password is
     * read only after the server accepts the code.
     */
    private String password,phoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_password);
        init();
        initEvent();
    }

    /**
     * 提交完成后校验短信验证码是否正确，确认更改密码
     */
    private void checkCode() {
        // Only emptiness is checked here; whether the code is right is decided by the server.
        if (import_identifying_code.getText().toString().isEmpty()) {
            ToastUtils.showShort("请输入短信验证码");
            return;
        }
        loadingDlg = new ProgressDialog(this);
        loadingDlg.setMessage("正在验证...");
        loadingDlg.setCancelable(false);
        loadingDlg.show();

        // 验证短信服务器前获取当前系统时间戳
        String t = String.valueOf(System.currentTimeMillis() / 1000);
        String skey = Common.getSKey(t);
        RequestParams params = new RequestParams(Contant.checkCode_url);
        params.addQueryStringParameter("skey", skey);
        params.addQueryStringParameter("t", t);
        // This is the number stored by the last sendCode call that passed the format check, not
        // the phone field's current text.
        params.addQueryStringParameter("phone", phoneNumber);
        params.addQueryStringParameter("code", import_identifying_code.getText().toString());
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (handler == null) return;
                loadingDlg.dismiss();
                JSONObject object = null;
                try {
                    // The body must be JSON with message and status; a missing key or a non-JSON
                    // body throws JSONException and ends in the generic failure toast.
                    object = new JSONObject(result);
                    String message = object.getString("message");

                    // The two password fields are compared only after the server accepts the code,
                    // so on a mismatch the next confirm sends the code to the server again.
                    if (object.getInt("status") == 1) {
                        password = import_new_password.getText().toString();
                        String new_password_again = import_new_password_again.getText().toString();
                        if (password.equals(new_password_again)) {
                            // findPassword opens its own dialog; the verification dialog was
                            // already dismissed above.
                            findPassword();
                        } else {
                            ToastUtils.showShort("两次输入的密码不正确");
                        }
                    } else {
                        ToastUtils.showShort(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShort("验证失败，请稍后重试");
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network or server error only dismisses the dialog and asks the user to check
                // the connection; nothing is retried.
                if (handler == null) return;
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
     * 验证完身份开始修改密码
     */
    private void findPassword() {
        // Length is counted after trimming, so "  abc  " (3 characters) is rejected, while the
        // untrimmed password is what gets sent.
        if (password.trim().length() < 6) {
            ToastUtils.showShort("密码不能少于6位,请重新输入密码");
            return;
        }
        loadingDlg = new ProgressDialog(this);
        loadingDlg.setMessage("正在设置...");
        loadingDlg.setCancelable(false);
        loadingDlg.show();

        String t = String.valueOf(System.currentTimeMillis() / 1000);
        String skey = Common.getSKey(t);
        RequestParams params = new RequestParams(Contant.resetPWD);
        params.addBodyParameter("skey", skey);
        params.addBodyParameter("t", t);
        // Only this request trims the phone number; sendCode and checkCode send it as typed.
        params.addBodyParameter("phone", phoneNumber.trim());
        // The password goes out as the value returned by GetMD5Code.encrypt, applied to the
        // untrimmed text.
        params.addBodyParameter("password", GetMD5Code.encrypt(password));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (handler == null) return;
                loadingDlg.dismiss();
                Gson gson = new Gson();
                // Only status and message of ProfileData are used: status 1 shows the message and
                // closes the screen; any other status shows the message and stays.
                ProfileData profileData = gson.fromJson(result, ProfileData.class);
                if (profileData.getStatus() == 1) {
                    ToastUtils.showShort(profileData.getMessage());
                    finish();
                } else {
                    ToastUtils.showShort(profileData.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (handler == null) return;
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

    private void init() {
        title = findViewById(R.id.title);
        send_identifying_code = findViewById(R.id.send_identifying_code);
        confirm = findViewById(R.id.confirm);
        back = findViewById(R.id.back);
        forget_password_user_phone_number = findViewById(R.id.forget_password_user_phone_number);
        import_new_password = findViewById(R.id.import_new_password);
        import_new_password_again = findViewById(R.id.import_new_password_again);
        import_identifying_code = findViewById(R.id.import_identifying_code);
        title.setText("找回密码");
    }

    private void initEvent() {
        send_identifying_code.setOnClickListener(this);
        confirm.setOnClickListener(this);
        back.setOnClickListener(this);
    }


    /**
     * 发送短信验证码
     */
    private void sendCode() {
        if (forget_password_user_phone_number.getText().toString().isEmpty()) {
            ToastUtils.showShort("请先输入手机号码");
            return;
        }

        // Accepts only 11-character input starting with 1; a 10-character entry or one starting
        // with 2 gets the toast below. Other characters are not checked.
        if (forget_password_user_phone_number.getText().toString().startsWith("1") &&
                forget_password_user_phone_number.getText().toString().length() == 11) {
            loadingDlg = new ProgressDialog(this);
            loadingDlg.setMessage("正在发送...");
            loadingDlg.setCancelable(false);
            loadingDlg.show();
            String t = String.valueOf(System.currentTimeMillis() / 1000);
            String skey = Common.getSKey(t);
            // Stored before the request is sent, so the later steps use the number the code went
            // to.
            phoneNumber = forget_password_user_phone_number.getText().toString();
            RequestParams params = new RequestParams(Contant.sendCode_url);
            params.addBodyParameter("phone", phoneNumber);
            params.addBodyParameter("skey", skey);
            params.addBodyParameter("t", t);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    if (handler == null) return;
                    loadingDlg.dismiss();
                    JSONObject object = null;
                    try {
                        object = new JSONObject(result);
                        if (object.getInt("status") == 1) {
                            ToastUtils.showShort(object.getString("message"));
                            // The button stays disabled until the countdown ends; the first tick
                            // runs one second after this.
                            send_identifying_code.setEnabled(false);
                            handler.postDelayed(timer, 1000);
                        } else {
                            ToastUtils.showShort(object.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.showShort("发送失败，请稍后重试");
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    if (handler == null) return;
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
        } else {
            ToastUtils.showShort("请输入正确的手机号码");
        }

    }

    /**
     * 发送验证码倒计时
     */
    Runnable timer = new Runnable() {
        @Override
        public void run() {
            // Each tick lowers sec and reposts itself after one second, so starting from 60 the
            // button shows 59 down to 0. The tick after 0 sets sec back to 60 and restores the
            // button's text and enabled state.
            if (sec > 0) {
                sec--;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        send_identifying_code.setText(sec + "秒后重发");
                    }
                });

                handler.postDelayed(this, 1000);
            } else {
                sec = 60;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        send_identifying_code.setText(R.string.send_identifying_code);
                        send_identifying_code.setEnabled(true);
                    }
                });
            }
        }
    };
    @Override
    public void onClick(View view) {
        // Confirm always goes through checkCode; findPassword is reached only after the code is
        // accepted.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.send_identifying_code:
                sendCode();
                break;
            case R.id.confirm:
                checkCode();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loadingDlg = null;
        // 停止倒计时，避免其在 handler 置空后继续运行
        handler.removeCallbacks(timer);
        // From here on, any pending network callback sees null and returns without touching the
        // dialog or the views.
        handler = null;
    }
}
