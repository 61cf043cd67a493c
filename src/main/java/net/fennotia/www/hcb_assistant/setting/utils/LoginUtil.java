/*
 * Finishes a login from the server's response body. init stores the caller's activity and progress
 * dialog and builds phoneData from the body. It then either shows the registration-agreement
 * dialog or goes straight to appinit. appinit writes the session to preferences and calls
 * app_OrderCallback, whose success handler saves the monitored shop, starts the services,
 * relaunches the app and posts a refresh event. Accepting the agreement goes through
 * get_register_agreement, which reaches appinit only on status 1. Every method reads the
 * singleton's shared mActivity, loadingDlg and phoneData, so init must run before any other call.
 */
package net.fennotia.www.hcb_assistant.setting.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.jpush.android.api.d_2;
import cn.jpush.android.api.h_2;

import com.google.gson.Gson;

import java.util.HashSet;
import java.util.Set;

import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.common.Contant;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.datas.UserLoginData;
import net.fennotia.www.hcb_assistant.eventbus.IndexRefreshEventBus;
import net.fennotia.www.hcb_assistant.service.CallAddressService;
import net.fennotia.www.hcb_assistant.service.OrdersPhoneService;
import net.fennotia.www.hcb_assistant.takeout.bluetooth.BlueToothUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LoginUtil {
    /**
     * Single instance, created eagerly. Its fields hold the activity, dialog and login data of the
     * most recent init call, so a second init replaces them for any request still in flight.
     */
    private static LoginUtil loginUtil = new LoginUtil();
    private Activity mActivity;
    /**
     * Login data from the last init. The agreement dialog and get_register_agreement read its
     * token from here, not from preferences.
     */
    private UserLoginData phoneData;
    /**
     * Supplied by init. appinit shows it and the request callbacks dismiss it, so it has to be set
     * before appinit or any request callback runs.
     */
    private ProgressDialog loadingDlg = null;
    private AlertDialog agreementDialog = null;

    public static LoginUtil getInstance() {
        return loginUtil;
    }

    /**
     * Asks the server which shop the deliver callback is bound to. On status 1 it saves the shop's
     * id and name and starts CallAddressService; otherwise it clears both keys so no earlier shop
     * is kept.
     */
    public void app_DeliverCallback() {
        RequestParams params = new RequestParams(Contant.app_DeliverCallback);
        // The token is read from preferences, so it is whatever appinit last stored; before any
        // login the empty default is sent.
        params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject userJson = new JSONObject(result);
                    // Any status other than 1 clears the keys. A missing status, data or field
                    // throws JSONException, which is only printed and leaves the stored values as
                    // they were.
                    if (userJson.getInt("status") == 1) {
                        JSONObject data = userJson.getJSONObject("data");
                        final String user_shop_id = data.getString("user_shop_id");
                        String shop_name = data.getString("shop_name");
                        SharePreferenceUtil.setData(x.app(), "delivercallback_id", user_shop_id);
                        SharePreferenceUtil.setData(x.app(), "delivercallback_name", shop_name);

                        Intent mintent = new Intent(mActivity, CallAddressService.class);
                        mActivity.startService(mintent);
                    } else {
                        SharePreferenceUtil.setData(x.app(), "delivercallback_id", "");
                        SharePreferenceUtil.setData(x.app(), "delivercallback_name", "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onCancelled(CancelledException cex) {
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure only dismisses the dialog; the stored deliver-callback keys
                // keep their previous values.
                loadingDlg.dismiss();
            }

            @Override
            public void onFinished() {
            }

        });
    }

    /**
     * Same request pattern as app_DeliverCallback, but for order monitoring. On status 1 it stores
     * the monitor shop and starts CallAddressService and OrdersPhoneService. In both status
     * branches it then relaunches the app and posts a refresh event.
     */
    public void app_OrderCallback() {
        RequestParams params = new RequestParams(Contant.app_OrderCallback);
        params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("订单推送开关", "onSuccess: " + result);
                try {
                    JSONObject userJson = new JSONObject(result);
                    if (userJson.getInt("status") == 1) {
                        JSONObject data = userJson.getJSONObject("data");
                        final String user_shop_id = data.getString("user_shop_id");
                        String shop_name = data.getString("shop_name");
                        SharePreferenceUtil.setData(x.app(), "monitor_id", user_shop_id);
                        SharePreferenceUtil.setData(x.app(), "monitor_name", shop_name);
                        Intent mintent = new Intent(mActivity, CallAddressService.class);
                        mActivity.startService(mintent);
                        //启动电话监听
                        Intent intent = new Intent(mActivity, OrdersPhoneService.class);
                        // The shop id travels with the intent under the key "user_shop_id", as
                        // well as being saved in preferences.
                        intent.putExtra("user_shop_id", user_shop_id);
                        mActivity.startService(intent);
                    } else {
                        SharePreferenceUtil.setData(x.app(), "monitor_id", "");
                        SharePreferenceUtil.setData(x.app(), "monitor_name", "");
                    }
                    // Runs for both status branches, so a login that parses relaunches the app
                    // even when no shop is monitored. restartApp has already dismissed loadingDlg
                    // before the next line dismisses it again.
                    restartApp();
                    loadingDlg.dismiss();
                    // Posts an IndexRefreshEventBus carrying "clickposition", after
                    // the relaunch has been requested.
                    EventBus.getDefault().post(new IndexRefreshEventBus("clickposition"));
                    mActivity = null;
                    loadingDlg = null;
                } catch (JSONException e) {
                    e.printStackTrace();
                    loadingDlg.dismiss();
                }

            }

            @Override
            public void onCancelled(CancelledException cex) {
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failure here skips the restart. The dialog closes and the user stays on the
                // current screen, with the login preferences appinit already wrote left in place.
                loadingDlg.dismiss();
            }

            @Override
            public void onFinished() {
            }

        });
    }

    /**
     * Shows the dialog and passes the token and a one-element tag set to d_2. It then overwrites
     * the stored session with this user's data and ends in app_OrderCallback. The d_2 results only
     * reach the log, so the preference writes and the request never wait on them.
     */
    public void appinit(UserLoginData data) {
        loadingDlg.setMessage("正在初始化...");
        loadingDlg.show();
        // The session token itself is used as the alias value.
        String mAlias = data.getData().getToken();
        Log.e("JPushInterface", "" + data.getData().toString());
        //别名
        d_2.s(mActivity, mAlias, new h_2() {
            @Override
            public void gotResult(int code, String msg, Set<String> tags) {
                // Code 0 and code 6002 each get their own log line, and any other code gets the
                // generic one. Nothing is retried.
                switch (code) {
                    case 0:
                        Log.e("JPushInterface", "Set tag and alias success");
                        break;
                    case 6002:
                        Log.e("JPushInterface", "Failed to set alias and tags due to timeout. Try again after 60s.");
                        break;
                    default:
                        Log.e("JPushInterface", "Failed with errorCode = " + code);

                }
            }
        });

        //标签
        Set<String> mTags = new HashSet<>();
        mTags.add("android");
        d_2.w(mActivity, mTags, new h_2() {
            @Override
            public void gotResult(int code, String msg, Set<String> tags) {

            }
        });
        // userPhone and phone hold the same value. The token must be saved before
        // app_OrderCallback, which reads it back from preferences for its query.
        SharePreferenceUtil.setData(x.app(), "userPhone", data.getData().getPhone());
        SharePreferenceUtil.setData(x.app(), "isLogin", true);
        SharePreferenceUtil.setData(x.app(), "token", data.getData().getToken());
        SharePreferenceUtil.setData(x.app(), "id", data.getData().getId());
        SharePreferenceUtil.setData(x.app(), "points", data.getData().getPoints());
        SharePreferenceUtil.setData(x.app(), "phone", data.getData().getPhone());
        SharePreferenceUtil.setData(x.app(), "nickname", data.getData().getNickname());
        // Stores the full image address, built by putting Contant.IMG in front of headimg.
        SharePreferenceUtil.setData(x.app(), "url", Contant.IMG + data.getData().getHeadimg());
        // A new login resets print_count to 1, clears the default Bluetooth device address and
        // name, and turns voice on. Settings from a previous account therefore do not carry over.
        SharePreferenceUtil.setData(x.app(), "print_count", 1);
        BlueToothUtil.setDefaultBluetoothDeviceAddress("");
        BlueToothUtil.setDefaultBluetoothDeviceName("");
        // After the session is written, app_OrderCallback runs, and its success path relaunches
        // the app.
        SharePreferenceUtil.setData(x.app(), "isVoice", true);
        /**
         * 开启启动配送地址监听
         */
        app_OrderCallback();
    }

    /**
     * Called when the agreement is accepted; it POSTs the token with status "1". If the server
     * answers status 1, the flow continues into appinit with the stored phoneData. Otherwise the
     * server's message appears in an alert and the agreement dialog stays open, so the user can
     * press commit again.
     */
    public void get_register_agreement() {
        RequestParams params = new RequestParams(Contant.get_register_agreement);
        params.addBodyParameter("token", phoneData.getData().getToken());
        params.addBodyParameter("status", "1");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getInt("status") == 1) {
                        if (agreementDialog != null) agreementDialog.dismiss();
                        agreementDialog = null;
                        appinit(phoneData);
                    } else {
                        new AlertDialog.Builder(mActivity).setMessage(json.getString("message")).setPositiveButton("确定", null).show();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failure only dismisses the dialog; appinit is not reached.
                loadingDlg.dismiss();
            }

            @Override
            public void onFinished() {
            }

        });
    }


    /**
     * Entry point after a login request. It stores the activity and dialog that every later step
     * uses, builds phoneData from the JSON body and branches on register_agreement. Only the exact
     * string "0" shows the agreement dialog; any other value, such as "1", goes straight to
     * appinit.
     */
    public void init(Activity mActivity, String body, ProgressDialog loadingDlg) {
        this.mActivity = mActivity;
        this.loadingDlg = loadingDlg;
        Gson mGson = new Gson();
        phoneData = mGson.fromJson(body, UserLoginData.class);
        Log.e("userLogin", "init: phoneData.getData().getRegister_agreement()=" + phoneData.getData().getRegister_agreement());
        if (phoneData.getData().getRegister_agreement().equals("0")) {
            register_agreement_dialog();
        } else {
            appinit(phoneData);
        }

    }

    /**
     * Builds a dialog around a WebView that shows the agreement page for this token. commit calls
     * get_register_agreement and cancel leaves the app; neither button dismisses the dialog
     * itself.
     */
    public void register_agreement_dialog() {
        LayoutInflater factory2 = LayoutInflater.from(mActivity);
        final View dialog = factory2.inflate(R.layout.register_agreement, null);
        WebView webview = dialog.findViewById(R.id.webview);
        TextView commit = dialog.findViewById(R.id.commit);
        TextView cancel = dialog.findViewById(R.id.cancel);

        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(false);
        settings.setAllowFileAccess(false);
        webview.loadUrl(Contant.register_agreement + "?token=" + phoneData.getData().getToken());
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                get_register_agreement();

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On any API level above 7, the user is sent to the home screen and the process
                // then ends with System.exit(0), so no later code in this flow runs.
                // restartPackage is reached only on API 7 and below.
                if (Build.VERSION.SDK_INT > 7) {
                    Intent i = new Intent(Intent.ACTION_MAIN);
                    i.addCategory(Intent.CATEGORY_HOME);//添加跳转到主界面的Category
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mActivity.startActivity(i);
                    //杀死当前进程
                    System.exit(0);
                } else {
                    ActivityManager activityMgr = (ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE);
                    activityMgr.restartPackage(mActivity.getPackageName());
                }
            }
        });


        // The dialog is built with the builder's default settings, so it stays cancelable and can
        // also be closed without either button.
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);

        builder.setView(dialog);
        AlertDialog alertDialog = builder.create();
        agreementDialog = alertDialog;
        alertDialog.show();

    }

    /**
     * Dismisses the dialog and starts this package's launch activity with FLAG_ACTIVITY_CLEAR_TOP,
     * so any activities above an existing instance in the task are cleared. It then finishes
     * mActivity, which must therefore still be the activity from init.
     */
    public void restartApp() {
        loadingDlg.dismiss();
        Intent intent = mActivity.getPackageManager().getLaunchIntentForPackage("net.fennotia.www.hcb_assistant");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mActivity.startActivity(intent);
        mActivity.finish();
    }

}
