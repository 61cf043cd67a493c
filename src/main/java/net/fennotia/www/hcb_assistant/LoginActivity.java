/*
 * Runs the login screen, which offers password login and login by SMS or voice code, all sent as
 * xUtils HTTP POSTs. Every request body carries a seconds timestamp t and a key derived from it by
 * Common.getSKey. onCreate binds the views, then init and initEvent register listeners, so every
 * click reaches onClick, which dispatches by view id to userLogin, userLogin_code, sendCodeToReg
 * or to other screens. Sending a code takes two requests: sendCodeToReg checks the number, and
 * only a status-0 answer lets sendCode request the code and start the countdown. The isLogin
 * flags, the shared loadingDlg and the isStart flag kept by the timer callback are the state these
 * paths share; a successful login hands the raw response and the dialog to LoginUtil.
 */
package net.fennotia.www.hcb_assistant;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import net.fennotia.www.hcb_assistant.common.Common;
import net.fennotia.www.hcb_assistant.common.Contant;
import net.fennotia.www.hcb_assistant.common.GetMD5Code;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.datas.ActivityLoginSendCodeData;
import net.fennotia.www.hcb_assistant.datas.SendCodeToRegData;
import net.fennotia.www.hcb_assistant.datas.UserLoginData;
import net.fennotia.www.hcb_assistant.setting.utils.LoginUtil;
import net.fennotia.www.hcb_assistant.setting.utils.SendSmsTimerUtils;
import net.fennotia.www.hcb_assistant.setting.utils.SystemUtil;
import net.fennotia.www.hcb_assistant.view.ClearEditText;
import net.fennotia.www.hcb_assistant.ylqm.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LoginActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.password_login)
    TextView passwordLogin;
    @BindView(R.id.valida_login)
    TextView validaLogin;
    @BindView(R.id.line)
    ImageView line;
    @BindView(R.id.lin_password)
    LinearLayout linPassword;
    @BindView(R.id.lin_valida)
    LinearLayout linValida;
    @BindView(R.id.edt_phone)
    ClearEditText edtPhone;
    @BindView(R.id.edt_password)
    ClearEditText edtPassword;
    @BindView(R.id.password_visibility)
    ImageView passwordVisibility;
    @BindView(R.id.identitying_code)
    ClearEditText identityingCode;
    @BindView(R.id.send_identifying_code)
    TextView sendIdentifyingCode;
    @BindView(R.id.voice_code)
    TextView voiceCode;
    @BindView(R.id.login)
    TextView login;
    @BindView(R.id.login2)
    TextView login2;
    @BindView(R.id.sales_service)
    TextView salesService;
    @BindView(R.id.agree_radiobutton)
    RadioButton radioButton;
    @BindView(R.id.agree_radiobutton1)
    TextView radiobutton1;
    @BindView(R.id.agree_radiobutton2)
    TextView radiobutton2;
    /**
     * The login2 handler always sets isLogin and isLogin2 together, so they stay opposite. isLogin
     * picks which request the login button sends, and isLogin2 picks which way the next login2
     * click switches.
     */
    private boolean isLogin = true;
    private boolean isLogin2 = false;
    /**
     * One non-cancelable progress dialog is reused by sendCode, userLogin and userLogin_code and
     * is handed to LoginUtil on success. Whichever path shows it must dismiss it, which is why
     * each onError below calls dismiss.
     */
    private ProgressDialog loadingDlg = null;
    /**
     * True while the password is shown as plain text; it starts false to match the masking applied
     * at the end of init.
     */
    private boolean visibility = false;

    /**
     * picAnimation reads picWidth (half the screen width) and currentPage (where the indicator
     * line now sits) to know where a slide starts.
     */
    TranslateAnimation animation;
    private int picWidth;
    int currentPage = 0;

    private SendSmsTimerUtils mCountDownTimerUtils;//发送验证定时器工具

    /**
     * Static handle to the live instance, set in init and cleared in onDestroy only if it still
     * points to this instance.
     */
    public static LoginActivity activity;

    /**
     * Returns the current time in milliseconds as a decimal string, unlike t, which is in seconds.
     * At 12345678 ms this gives "12345678", while t would be "12345". userLogin_code sends it as
     * login_key.
     */
    private String getLoginKey() {
        String currentTime = String.valueOf(System.currentTimeMillis());
        return currentTime;
    }

    /**
     * Must run after ButterKnife.bind because it touches the bound views. It creates the dialog
     * and the send-code timer before initEvent registers the listeners that use them, fills the
     * phone field from the value saved under "phone" (empty when nothing is saved), and installs
     * the timer callback.
     */
    private void init() {
        activity = this;

        loadingDlg = new ProgressDialog(this);
        //不能取消
        loadingDlg.setCancelable(false);

        //初始化定时器工具
        mCountDownTimerUtils = new SendSmsTimerUtils(sendIdentifyingCode, 60000, 1000, R.color.text_color_hint, R.color.text_color_hint);

        title.setText("用户登录");
        text.setText("快速注册");
        back.setVisibility(View.GONE);
        // Index 0 highlights the password tab, matching isLogin starting as true.
        setTextViewColor(0);
        // The voice-code listener is registered here rather than in initEvent, but it still lands
        // in onClick.
        voiceCode.setOnClickListener(this);
        voiceCode.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        edtPhone.setText(SharePreferenceUtil.getData(org.xutils.x.app(),"phone",""));

        //定时器回调
        mCountDownTimerUtils.setCallBackSendSmsData(new SendSmsTimerUtils.callBackSendSmsData() {
            @Override
            public void callBack(String str) {
                Log.e("发送验证码按钮", "callBack: " +str);
                // "start" sets isStart and posts an ActivityLoginSendCodeData event carrying "1"
                // on the default EventBus; "finish" clears isStart and posts "0". Any other string
                // is ignored.
                switch (str){
                    case "start":
                        EventBus.getDefault().post(new ActivityLoginSendCodeData("sendCode","1"));
                        isStart = true;
                        break;
                    case "finish":
                        EventBus.getDefault().post(new ActivityLoginSendCodeData("sendCode","0"));
                        isStart = false;
                        break;
                }

            }
        });
        //默认隐藏密码
        edtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());

    }

    private void initEvent() {
        text.setOnClickListener(this);
        salesService.setOnClickListener(this);
        login.setOnClickListener(this);
        passwordVisibility.setOnClickListener(this);
        sendIdentifyingCode.setOnClickListener(this);
        login2.setOnClickListener(this);
        radiobutton1.setOnClickListener(this);
        radiobutton2.setOnClickListener(this);
    }


    /**
     * True between the timer's start and finish callbacks. It is passed as the "isStart" extra
     * when the register link opens UserRegisterActivity.
     */
    private boolean isStart;


    /**
     * Second step of sending a code, called only from sendCodeToReg after a status-0 answer. code
     * is passed through as the request's type: "0" from the send button, "1" from the voice-code
     * link.
     */
    private void sendCode(String mobile, String code){
        loadingDlg.setMessage("正在发送...");
        loadingDlg.show();
        // t and skey must come from this single t value, because skey is derived from it and both
        // travel in the same request.
        String t = String.valueOf((System.currentTimeMillis()/1000));
        String skey = Common.getSKey(t);
        RequestParams params = new RequestParams(Contant.sendCode_url);
        params.addBodyParameter("phone",mobile);
        params.addBodyParameter("type",code);
        params.addBodyParameter("t",t);
        params.addBodyParameter("skey",skey);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Dismissing before parsing closes the dialog even when the body is not valid
                // JSON; a JSONException is only printed.
                loadingDlg.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");
                    // Only status 1 starts the countdown, calling startSend and then start. Any
                    // other status shows the server's message and leaves the button untouched.
                    if (status == 1){
                        mCountDownTimerUtils.startSend();//启动点击
                        mCountDownTimerUtils.start();//启动定时器
                        ToastUtils.showShort("发送成功！！如没收到短信，请试试语音验证码");
                    }else {
                        ToastUtils.showShort(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loadingDlg.dismiss();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    //获取短信验证码
    private void sendCodeToReg(String mobile, String code){
        // The number must be non-empty, start with "1" and be exactly 11 characters. A "1"
        // followed by ten digits passes; a number starting with "2", or one of only ten
        // characters, stops here with a toast.
        if (mobile.isEmpty()){
            ToastUtils.showShort("请先输入手机号码");
            return;
        }else if (!(mobile.startsWith("1") && mobile.length() == 11)){
            ToastUtils.showShort("请输入正确的手机号码");
            return;
        }
        //判断用户是否注册过
        String t = String.valueOf((System.currentTimeMillis()/1000));
        String skey = Common.getSKey(t);
        RequestParams params = new RequestParams(Contant.sendCodeToReg_url);
        params.addBodyParameter("phone",mobile);
        params.addBodyParameter("skey",skey);
        params.addBodyParameter("type",code);
        params.addBodyParameter("t",t);
        //手机型号
        params.addBodyParameter("os","android " + SystemUtil.getSystemVersion() + " " + SystemUtil.getSystemModel());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("登录验证码发送", "onSuccess: " + result);
                Gson gson = new Gson();
                SendCodeToRegData data = gson.fromJson(result,SendCodeToRegData.class);
                // Status 0 continues to sendCode with the same number and type. Any other status
                // offers registration: confirming opens UserRegisterActivity with the number as
                // the "phone" extra, and cancelling only closes the dialog.
                if (data.getStatus() == 0){
                    sendCode(mobile,code);
                }else {
                    new AlertDialog.Builder(LoginActivity.this)
                            .setTitle("提示")
                            .setMessage("此手机号未注册，是否去注册？")
                            .setCancelable(false)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(LoginActivity.this,UserRegisterActivity.class);
                                    intent.putExtra("phone",mobile);
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton("取消",null)
                            .show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loadingDlg.dismiss();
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
     * Checks run in order (empty phone, phone format, empty code), and the first failure shows a
     * toast and sends nothing.
     */
    private void userLogin_code(String phone, String code){
        if (phone.isEmpty()){
            ToastUtils.showShort("请先输入手机号码");
            return;
        }else if (!(phone.startsWith("1") && phone.length() == 11)){
            ToastUtils.showShort("请输入正确的手机号码");
            return;
        }else if (code.isEmpty()){
            ToastUtils.showShort("请输入短信验证码");
            return;
        }
        loadingDlg.setMessage("正在登录...");
        loadingDlg.show();
        String t = String.valueOf((System.currentTimeMillis()/1000));
        String skey = Common.getSKey(t);
        //以当前时间戳作为login_key
        String login_key = getLoginKey();
        RequestParams params = new RequestParams(Contant.userLogin_code);
        params.addBodyParameter("skey",skey);
        params.addBodyParameter("t",t);
        params.addBodyParameter("phone",phone);
        params.addBodyParameter("phone_code",code);
        params.addBodyParameter("login_key",login_key);
        params.addBodyParameter("os","android");
        params.addBodyParameter("os_des",SystemUtil.getSystemVersion() + " "+ SystemUtil.getSystemModel());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("userLogin_code",result);
                // The dialog is dismissed before the result is read. Status 1 passes the raw JSON
                // and the dialog to LoginUtil; any other status shows the server's message in an
                // alert.
                loadingDlg.dismiss();
                Gson gson = new Gson();
                UserLoginData data = gson.fromJson(result,UserLoginData.class);
                if (data.getStatus() == 1) {
                    //保存登录信息，跳转
                    LoginUtil.getInstance().init(LoginActivity.this,result,loadingDlg);
                }else {
                    new AlertDialog.Builder(LoginActivity.this)
                            .setMessage(data.getMessage())
                            .setPositiveButton("确定",null)
                            .show();

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loadingDlg.dismiss();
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
     * setContentView must come before ButterKnife.bind so the views exist, and bind must come
     * before init, initEvent and bitmap, which all use bound fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        init();
        initEvent();
        bitmap();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Sets the indicator line's width to half the screen width, so a 1080-pixel-wide screen gives
     * picWidth = 540. It then calls picAnimation(0, 0), which places the line at page 0 with no
     * visible motion.
     */
    public void bitmap(){
        picWidth = getResources().getDisplayMetrics().widthPixels/2;
        //指示线宽度为屏幕宽度的一半
        ViewGroup.LayoutParams linePrams = line.getLayoutParams();
        linePrams.width = picWidth;
        picAnimation(0,0);
    }


    /**
     * Slides the line from currentPage * picWidth to page * picWidth over time milliseconds, then
     * records page as currentPage so the next slide starts where this one ended. With picWidth
     * 540, going from page 0 to 1 moves it from 0 to 540 px. Without fill-after, the line would
     * jump back to its layout position when the animation ends.
     */
    public void picAnimation(int page, int time){
        animation = new TranslateAnimation((currentPage * picWidth),
                (page * picWidth), 0, 0);

        animation.setDuration(time);
        animation.setFillAfter(true);    //注意不能少
        line.startAnimation(animation);
        currentPage = page;
    }

    /**
     * Resets both tabs to text_color_xx, then highlights index 0 (password) or 1 (code); any other
     * index leaves both unhighlighted.
     */
    public void setTextViewColor(int index){
        passwordLogin.setTextColor(getResources().getColor(R.color.text_color_xx));
        validaLogin.setTextColor(getResources().getColor(R.color.text_color_xx));
        switch (index){
            case 0://密码登录
                passwordLogin.setTextColor(getResources().getColor(R.color.app_text_color));
                break;
            case 1://验证码登录
                validaLogin.setTextColor(getResources().getColor(R.color.app_text_color));
                break;
        }
    }

    /**
     * Opens the home screen in a new task and then ends the process with System.exit(0). Back
     * therefore never returns to an earlier activity, and running requests and the timer stop
     * along with the process.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        System.exit(0);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Registration receives the phone text typed so far and whether a code countdown is
            // running.
            case R.id.text:
                startActivity(new Intent(this,UserRegisterActivity.class)
                        .putExtra("phone",edtPhone.getText().toString())
                        .putExtra("isStart",isStart)
                );
                break;
            case R.id.agree_radiobutton1:
                startActivity(new Intent(this, PrivacyPolicyActivity.class));
                break;
            case R.id.agree_radiobutton2:
                startActivity(new Intent(this, PrivacyPolicyActivity2.class));
                break;
            case R.id.voice_code:
                // The voice-code link asks for type "1", while the send button below asks for "0".
                sendCodeToReg(edtPhone.getText().toString(),"1");
                break;
            case R.id.login:
                // The agreement radio button must be checked; otherwise a toast is shown and no
                // request is sent.
                if (radioButton.isChecked()){
                    if (isLogin) {
                        userLogin(edtPhone.getText().toString(), edtPassword.getText().toString());
                    }else {
                        userLogin_code(edtPhone.getText().toString(),identityingCode.getText().toString());
                    }
                }else {
                    ToastUtils.showShort("请点击同意协议！！！");
                }
                break;
            case R.id.login2:
                // In code mode this returns to password mode, showing the password layout and tab;
                // otherwise it shows the code layout and tab. Both flags and the label of login2
                // change together.
                if (isLogin2){
                    login2.setText("验证码登录");
                    linPassword.setVisibility(View.VISIBLE);
                    linValida.setVisibility(View.GONE);
                    validaLogin.setVisibility(View.GONE);
                    passwordLogin.setVisibility(View.VISIBLE);
                    setTextViewColor(0);
                    isLogin2 = false;
                    isLogin = true;
                }else {
                    validaLogin.setVisibility(View.VISIBLE);
                    passwordLogin.setVisibility(View.GONE);
                    linPassword.setVisibility(View.GONE);
                    linValida.setVisibility(View.VISIBLE);
                    login2.setText("返回密码登录");
                    setTextViewColor(1);
                    isLogin2 = true;
                    isLogin = false;
                }
                break;
            case R.id.send_identifying_code:
                sendCodeToReg(edtPhone.getText().toString(),"0");

                break;
            case R.id.sales_service:
                OnlineServiceActivity.startActivity(this);
                break;
            case R.id.password_visibility:
                // Flips between masked input (PasswordTransformationMethod) and plain text
                // (HideReturnsTransformationMethod), swapping the eye icon to match.
                if (visibility){
                    visibility = false;
                    passwordVisibility.setImageResource(R.drawable.password_hide);
                    edtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }else {
                    visibility = true;
                    passwordVisibility.setImageResource(R.drawable.password_show);
                    edtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;
        }
    }

    /**
     * Checks the password field for emptiness first, then requires the phone to be non-empty and
     * 11 characters; unlike the code paths, the leading "1" is not checked. The emptiness test
     * reads edtPassword directly, but the MD5 is computed from pwd. onClick passes that same field
     * text as pwd, so the two agree.
     */
    public void userLogin(String mobile, String pwd) {
        String phone = mobile;
        String password = edtPassword.getText().toString();

        if(password.equals("")) {
            AlertDialog.Builder dlg = new AlertDialog.Builder(this);
            dlg.setMessage("密码不能为空！！");
            dlg.setPositiveButton("确定", null);
            dlg.show();
            return;
        }
        if(phone.equals("") || phone.length() != 11) {
            AlertDialog.Builder dlg = new AlertDialog.Builder(this);
            dlg.setMessage("手机号输入错误");
            dlg.setPositiveButton("确定", null);
            dlg.show();
            return;
        }
        loadingDlg.setMessage("正在登录...");
        loadingDlg.show();
        // Only the GetMD5Code result of pwd is sent, in the "password" parameter.
        String passwordMd5 = GetMD5Code.encrypt(pwd);
        String currentTime = String.valueOf(System.currentTimeMillis()/1000);
        String mySKey = Common.getSKey(currentTime);
        RequestParams params = new RequestParams(Contant.userLogin_url);
        params.addBodyParameter("skey",mySKey);
        params.addBodyParameter("t",currentTime);
        params.addBodyParameter("phone",phone);
        params.addBodyParameter("password",passwordMd5);
        params.addBodyParameter("os","android");
        params.addBodyParameter("os_des",SystemUtil.getSystemVersion() + " "+ SystemUtil.getSystemModel());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                loadingDlg.dismiss();
                Log.e("userLogin222222",result);
                Gson gson = new GsonBuilder().serializeNulls().create();
                UserLoginData data = gson.fromJson(result,UserLoginData.class);
                Log.e("参数，", "onSuccess: " + data.getStatus() );
                // Status 1 hands off to LoginUtil, -1 offers registration prefilled with mobile,
                // and any other status shows the server's message.
                if (data.getStatus() == 1) {
                    //保存登录信息，跳转
                    LoginUtil.getInstance().init(LoginActivity.this,result,loadingDlg);
                }else if (data.getStatus() == -1){
                        new AlertDialog.Builder(LoginActivity.this)
                                .setMessage("该手机号未注册，是否前往注册？")
                                .setPositiveButton("去注册", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        startActivity(new Intent(LoginActivity.this,UserRegisterActivity.class)
                                                .putExtra("phone",mobile));
                                    }
                                })
                                .setNegativeButton("取消",null)
                                .show();
                }else {
                    AlertDialog.Builder dlg = new AlertDialog.Builder(LoginActivity.this);
                    dlg.setMessage(data.getMessage());
                    dlg.setPositiveButton("确定", null);
                    dlg.show();

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // String.valueOf turns a null exception message into the text "null" before
                // logging.
                Log.e("userLogin",String.valueOf(ex.getMessage()));
                loadingDlg.dismiss();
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
     * Cancels and drops the send-code timer; the null check keeps a repeated call harmless.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCountDownTimerUtils != null) {
            mCountDownTimerUtils.cancel();
            mCountDownTimerUtils = null;
        }
        // The static handle is cleared only while it still points here, so a newer instance's
        // handle is left alone.
        if (activity == this) {
            activity = null;
        }
    }
}
