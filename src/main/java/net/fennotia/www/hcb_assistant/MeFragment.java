/*
 * Drives the user's account screen. It binds views with ButterKnife, reads the stored token and
 * user id from SharePreferenceUtil, and talks to the server through xUtils GET and POST calls
 * whose callbacks update the bound views. onCreateView binds the views, wires the click listeners,
 * asks the server whether a newer build exists and registers with EventBus. onResume shows the
 * cached nickname and QR image, then fetches fresh user info. Clicks either open other activities
 * or start a request such as a nickname edit, a shop picker for the traffic-card lookup, or
 * logout, and a cropped head image arrives as an EventBus event and is uploaded.
 */
package net.fennotia.www.hcb_assistant;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.d_2;
import cn.jpush.android.api.h_2;

import com.bigkoo.pickerview.a_2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import net.fennotia.www.hcb_assistant.common.AppUpdate;
import net.fennotia.www.hcb_assistant.common.Contant;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.datas.AppUserData;
import net.fennotia.www.hcb_assistant.datas.ProfileData;
import net.fennotia.www.hcb_assistant.datas.ShopNameData;
import net.fennotia.www.hcb_assistant.eventbus.UpLoadImageEventBus;
import net.fennotia.www.hcb_assistant.me.AboutCount;
import net.fennotia.www.hcb_assistant.me.LeaderUserIncomeListActivity;
import net.fennotia.www.hcb_assistant.me.WarningActivity;
import net.fennotia.www.hcb_assistant.setting.AboutMeActivity;
import net.fennotia.www.hcb_assistant.setting.ApplyTrialMachineActivity;
import net.fennotia.www.hcb_assistant.setting.SalesServiceActivity_webview;
import net.fennotia.www.hcb_assistant.setting.UpdatePWDActivity;
import net.fennotia.www.hcb_assistant.setting.utils.SystemUtil;
import net.fennotia.www.hcb_assistant.takeout.CommonWebViewActivity;
import net.fennotia.www.hcb_assistant.takeout.bluetooth.BlueToothUtil;
import net.fennotia.www.hcb_assistant.takeout.message.FeedBackActivity;
import net.fennotia.www.hcb_assistant.takeout.message.FeedBackListActivity;
import net.fennotia.www.hcb_assistant.view.DragView;
import net.fennotia.www.hcb_assistant.ylqm.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Handles clicks on all the bound rows itself through onClick; only floatingView gets a separate
 * listener.
 */
public class MeFragment extends Fragment implements View.OnClickListener {
    private View view;
    /**
     * Shop names in the same order as dataBeanList, so a chosen row index maps back to a shop id.
     * shop_name clears this list before each request.
     */
    private List<String> dianmians = new ArrayList<String>();
    /**
     * Shared by every request in this class that shows progress: created in init, made
     * non-cancelable so back cannot dismiss it mid-request, and dismissed in the callbacks.
     */
    private ProgressDialog loadingDlg;

    private a_2 pvOptions;
    /**
     * SharedPreferences key under which getUserInfo stores the server balance. This class writes
     * it but never reads it back.
     */
    public static final String BALANCE = "balance";

    private List<ShopNameData.DataBean> dataBeanList = new ArrayList<>();
    /**
     * Index of the last shop chosen in the picker. It starts at 0 and is handed to pvOptions each
     * time the picker is rebuilt.
     */
    int selected_options = 0;

    /**
     * These fields are injected by ButterKnife.bind in onCreateView and are null before that call,
     * so no method here may touch them earlier.
     */
    @BindView(R.id.version)
    TextView version;
    @BindView(R.id.nickname)
    TextView nickname;
    @BindView(R.id.profile)
    ImageView profile;
    @BindView(R.id.me_image)
    ImageView meImage;
    @BindView(R.id.sales_service)
    LinearLayout salesService;
    @BindView(R.id.logoff)
    Button logoff;
    @BindView(R.id.call_monitor)
    LinearLayout callMonitor;
    @BindView(R.id.warning_message)
    RelativeLayout warning_message;
    @BindView(R.id.pwd_auth)
    RelativeLayout pwdAuth;
    @BindView(R.id.traffic_query)
    LinearLayout trafficQuery;
    @BindView(R.id.about_me)
    RelativeLayout aboutMe;
    @BindView(R.id.version_download)
    RelativeLayout versionDownload;
    @BindView(R.id.version_text)
    TextView versionText;
    @BindView(R.id.exit)
    RelativeLayout exit;
    @BindView(R.id.floating_view)
    DragView floatingView;
    @BindView(R.id.feedbook_list)
    RelativeLayout feedbookList;
    @BindView(R.id.privacy_policy_entrance)
    RelativeLayout privacy_policy_entrance;
    @BindView(R.id.leader_layout)
    RelativeLayout leader_layout;
    @BindView(R.id.leader_line)
    View leader_line;
    @BindView(R.id.tv_share)
    TextView tv_share;

    /**
     * Must run only after shop_name has filled dianmians and dataBeanList, because the selection
     * callback uses its row index directly on dataBeanList. The callback formats the
     * traffic_query_url string resource with the chosen shop id and the stored token and opens the
     * result in CommonWebViewActivity.
     */
    private void ShowPickerView() {// 弹出选择器
        a_2.a_3 pickerBuilder= new a_2.a_3(getContext(),new a_2.b_2() {
        @Override
        public void onOptionsSelect(int options1, int option2, int options3, View v) {
            // dianmians was built from dataBeanList in the same order, so choosing the third name
            // gives options1 = 2 and the id of dataBeanList.get(2).
            String shop_id = dataBeanList.get(options1).getId();
            // Remembered so the next picker opened in this fragment is handed the same index.
            selected_options = options1;
            String token = SharePreferenceUtil.getData(x.app(), "token", "");
            String url = getString(R.string.traffic_query_url, shop_id, token);
            CommonWebViewActivity.startActivity(getActivity(), "流量卡查询", url);

        }
    });

        pickerBuilder.Q("店面选择");//标题
        pickerBuilder.M(Color.BLACK);
        pickerBuilder.P(Color.BLACK);
        pickerBuilder.L(20);
        pickerBuilder.O("下一步");
        pickerBuilder.K("取消");
        pickerBuilder.N(false);

        pvOptions = pickerBuilder.J();
        pvOptions.D(selected_options);
        pvOptions.B(dianmians);
        pvOptions.v();
    }

    /**
     * Runs AppUpdate's check-and-download flow. Every callback result is only logged, so this
     * method changes no view itself.
     */
    private void checkUpdate() {
        new AppUpdate(getActivity()).checkUpdateForAndroid(new AppUpdate.OnResult() {
            @Override
            public void onNewVersion() {
                Log.e("checkUpdate", "onNewVersion");
            }

            @Override
            public void onLatestVersion() {
                Log.e("checkUpdate", "onLatestVersion");
            }

            @Override
            public void onError() {
                Log.e("checkUpdate", "onError");
            }

            @Override
            public void onDownLoaCompleted() {
                Log.e("checkUpdate", "onDownLoaCompleted");
            }

            @Override
            public void onDownloading(long current, long total) {
                Log.e("checkUpdate", "onDownloading:current=" + current + ",total=" + total);
            }
        });
    }

    /**
     * Sends the installed versionCode to the server. Only a status of 1 changes the UI, turning
     * versionText into an update prompt in the app text color. Any other status leaves the text
     * alone, and a body that is not JSON or lacks "status" raises a JSONException that is only
     * printed.
     */
    private void checkupdate_url() {
        RequestParams params = new RequestParams(Contant.checkupdate_url);
        params.addQueryStringParameter("client", "android");
        params.addQueryStringParameter("versionCode", String.valueOf(getAppVersionCode()));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    Log.e("checkUpdate", result);
                    int status = new JSONObject(result).getInt("status");
                    if (status == 1) {//status==1需要升级
                        versionText.setText("发现新版本，点击更新");
                        versionText.setTextColor(getResources().getColor(R.color.app_text_color));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShort("请检查网络连接状态");
                // String.valueOf turns a null exception message into the text "null" before it
                // reaches Log.e.
                Log.e("checkupdate_url", String.valueOf(ex.getMessage()));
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
     * Reads the versionCode of this app's own package from PackageManager; checkupdate_url sends
     * it as the versionCode query parameter.
     */
    private int getAppVersionCode() {
        PackageManager pm = getActivity().getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo.versionCode;
    }

    /**
     * Refreshes the header from the server on each onResume. Status 1 with data sets the nickname,
     * picks the leader rows or the share text, and stores the balance. Status -1 toasts and opens
     * LoginActivity, and any other status only toasts the server message.
     */
    private void getUserInfo() {
        RequestParams params = new RequestParams(Contant.getUserInfo);
        String token = SharePreferenceUtil.getData(x.app(), "token", "");
        params.addQueryStringParameter("token", token);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                AppUserData responseData = gson.fromJson(result, AppUserData.class);
                if (responseData.getStatus() == 1) {
                    AppUserData.DataBean dataBean = responseData.getData();
                    if (dataBean != null) {
                        nickname.setText(dataBean.getNickname());
                        String is_leader = dataBean.getIs_leader();
                        // Only the exact string "1" counts as leader. Leaders see leader_layout
                        // and leader_line with tv_share hidden; every other user sees the reverse.
                        boolean leader = is_leader.equals("1");
                        tv_share.setVisibility(leader ? View.GONE : View.VISIBLE);
                        leader_layout.setVisibility(leader ? View.VISIBLE : View.GONE);
                        leader_line.setVisibility(leader ? View.VISIBLE : View.GONE);
                        SharePreferenceUtil.setData(x.app(), BALANCE, dataBean.getBalance());
                    }
                } else if (responseData.getStatus() == -1) {
                    ToastUtils.showShort(responseData.getMessage());
                    // Opens LoginActivity without finishing the host activity, unlike userLogout.
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    ToastUtils.showShort(responseData.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network failure leaves the cached nickname from loginIsTrue on screen.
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
     * Must run after ButterKnife.bind, since every listener is attached to an injected view.
     */
    private void ininEvent() {
        profile.setOnClickListener(this);
        salesService.setOnClickListener(this);
        logoff.setOnClickListener(this);
        callMonitor.setOnClickListener(this);
        warning_message.setOnClickListener(this);
        pwdAuth.setOnClickListener(this);
        trafficQuery.setOnClickListener(this);
        aboutMe.setOnClickListener(this);
        versionDownload.setOnClickListener(this);
        exit.setOnClickListener(this);
        feedbookList.setOnClickListener(this);
        leader_layout.setOnClickListener(this);
        floatingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!floatingView.isDrag()) {
                    startActivity(new Intent(getActivity(), FeedBackActivity.class));
                }
            }
        });
        privacy_policy_entrance.setOnClickListener(this);
    }

    /**
     * Must run after ButterKnife.bind because it writes to the bound version view. It also creates
     * the loadingDlg that later requests reuse.
     */
    private void init() {
        loadingDlg = new ProgressDialog(getActivity());
        loadingDlg.setCancelable(false);
        version.setText(SystemUtil.getVersionName(getActivity()));
    }

    /**
     * Runs before getUserInfo on each resume. It shows the cached nickname at once, with "老王" as
     * the fallback when none is stored, and getUserInfo may replace it later with the server
     * value.
     */
    private void loginIsTrue() {
        String nickname_me = SharePreferenceUtil.getData(x.app(), "nickname", "老王");
        nickname.setText(nickname_me);

        String token = SharePreferenceUtil.getData(x.app(), "token", "");

        String shareUrl = "https://app.example/API/App/getQR?token=" + token;
        // With an empty token no image request is made, so meImage keeps whatever it showed
        // before.
        if (!token.equals(""))
            Glide.with(x.app()).load(shareUrl).into(meImage);
    }

    /**
     * Posts the new nickname as a name/val pair, with name fixed to "nickname", together with the
     * stored id and token. The dialog is dismissed in both the success and the error callback.
     */
    private void profile(String nickname) {
        loadingDlg.setMessage("正在更改...");
        loadingDlg.show();
        RequestParams params = new RequestParams(Contant.profile_url);
        String id = SharePreferenceUtil.getData(x.app(), "id", "");
        params.addBodyParameter("id", id);
        params.addBodyParameter("name", "nickname");
        params.addBodyParameter("val", nickname);
        String token = SharePreferenceUtil.getData(x.app(), "token", "");
        params.addBodyParameter("token", token);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("profile", result);
                loadingDlg.dismiss();
                Gson gson = new Gson();
                ProfileData responseData = gson.fromJson(result, ProfileData.class);
                if (responseData.getStatus() == 1) {
                    // Cached only after the server accepts the change, so loginIsTrue shows it on
                    // later resumes; the view itself was already set in showDialog_Layout.
                    SharePreferenceUtil.setData(x.app(), "nickname", nickname);
                } else if (responseData.getStatus() == -1) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                // Runs for every status, so the server message is shown after success, after -1
                // and after any other code.
                ToastUtils.showShort(responseData.getMessage());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loadingDlg.dismiss();
                ToastUtils.showShort("请检查网络连接状态");
                Log.e("profile", String.valueOf(ex.getMessage()));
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
     * Loads the user's shops and opens the picker only when the list has entries. Clearing
     * dianmians first keeps repeated clicks from appending duplicate names. A status 1 with an
     * empty list shows no picker and only dismisses the dialog.
     */
    private void shop_name() {
        loadingDlg.setMessage("正在加载店铺,请稍后...");
        loadingDlg.show();
        dianmians.clear();
        RequestParams params = new RequestParams(Contant.shop_name);
        String token = SharePreferenceUtil.getData(x.app(), "token", "");
        params.addQueryStringParameter("token", token);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                ShopNameData responseData = gson.fromJson(result, ShopNameData.class);
                if (responseData.getStatus() == 1) {
                    if (responseData.getData().size() > 0) {
                        // dataBeanList is replaced only when data is non-empty, so it matches the
                        // names added to dianmians just below.
                        dataBeanList = responseData.getData();
                        for (int i = 0; i < responseData.getData().size(); i++) {
                            dianmians.add(responseData.getData().get(i).getShop_name());
                        }
                        ShowPickerView();
                    }
                } else if (responseData.getStatus() == -1) {
                    ToastUtils.showShort(responseData.getMessage());
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    ToastUtils.showShort(responseData.getMessage());
                }
                // Reached for every status, so the dialog closes whether or not the picker opened.
                if (loadingDlg.isShowing()) {
                    loadingDlg.dismiss();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (loadingDlg.isShowing()) {
                    loadingDlg.dismiss();
                }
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
     * Shows an edit dialog inflated from dialoglayout. Confirming passes the typed text to profile
     * and writes it to the nickname view at once, before the server answers. An empty field is
     * sent as an empty nickname, and cancelling sends nothing.
     */
    private void showDialog_Layout(final Context context) {
        // 动态加载 布局文件xml.
        View layout = LayoutInflater.from(context).inflate(R.layout.dialoglayout, null);
        final EditText edtInput = (EditText) layout.findViewById(R.id.edtInput);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(layout);
        builder.setTitle("修改个人昵称").setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                profile(edtInput.getText().toString());
                nickname.setText(edtInput.getText());
            }
        });

        builder.setNegativeButton("取消", null);
        builder.show();
    }

    /**
     * Uploads the file at the given local path with the stored id and token. On status 1 the
     * returned relative url is prefixed with Contant.IMG, cached under "url" and drawn into
     * meImage cropped to a circle. On -1 LoginActivity opens, and a non-JSON body is only printed.
     */
    private void upLoadImage(final String url) {
        loadingDlg.setMessage("正在上传...");
        loadingDlg.show();
        File file = new File(url);
        String id = SharePreferenceUtil.getData(x.app(), "id", "");
        RequestParams params = new RequestParams(Contant.uploadHeadImg_url);
        // Multipart form data is what carries the File added under "photo".
        params.setMultipart(true);
        params.addBodyParameter("id", id);
        params.addBodyParameter("photo", file);
        String token = SharePreferenceUtil.getData(x.app(), "token", "");
        params.addBodyParameter("token", token);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("upLoadImage", result);
                loadingDlg.dismiss();
                // Stays null if "message" is missing, and then no message is shown.
                String message = null;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    message = jsonObject.optString("message", null);
                    int status = jsonObject.getInt("status");
                    if (status == 1) {
                        // For example, a returned url of "a.png" is stored and loaded as
                        // Contant.IMG followed by "a.png".
                        String urlhttp = Contant.IMG + jsonObject.getString("url");//主机地址与返回的url拼接，用于显示头像
                        SharePreferenceUtil.setData(x.app(), "url", urlhttp);
                        Glide.with(x.app()).load(urlhttp).apply(RequestOptions.bitmapTransform(new CropCircleTransformation())).into(meImage);
                    } else if (status == -1) {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    }
                    if (message != null) {
                        ToastUtils.showShort(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loadingDlg.dismiss();
                ToastUtils.showShort("请检查网络连接状态");
                Log.e("upLoadImage", String.valueOf(ex.getMessage()));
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
     * Ends the session on the server, and resets local state for any successful response body. It
     * sets print_count back to 1, empties the default Bluetooth device address and name, clears
     * phone and token, opens LoginActivity and finishes the host activity. On a network error the
     * local session stays and only a toast appears.
     */
    private void userLogout() {
        String id = SharePreferenceUtil.getData(x.app(), "id", "");
        RequestParams params = new RequestParams(Contant.userLogout_url);
        params.addBodyParameter("id", id);
        String token = SharePreferenceUtil.getData(x.app(), "token", "");
        params.addBodyParameter("token", token);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                loadingDlg.dismiss();
                //JPUSH
                d_2.s(getActivity().getApplication(), "", new h_2() {
                    @Override
                    public void gotResult(int i, String s, Set<String> set) {

                    }
                });
                SharePreferenceUtil.setData(x.app(), "print_count", 1);
                BlueToothUtil.setDefaultBluetoothDeviceAddress("");
                BlueToothUtil.setDefaultBluetoothDeviceName("");//蓝牙连接状态为空
                SharePreferenceUtil.setData(x.app(), "phone", "");
                // With an empty token, loginIsTrue skips the QR image load.
                SharePreferenceUtil.setData(x.app(), "token", "");
                startActivity(new Intent(getActivity(), LoginActivity.class));
                // Finishing removes the host activity from the back stack, so back from
                // LoginActivity does not return to it.
                getActivity().finish();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loadingDlg.dismiss();
                ToastUtils.showShort("请检查网络连接");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Binding must precede init and ininEvent because both use the injected views.
        view = inflater.inflate(R.layout.ll_me, container, false);
        ButterKnife.bind(this, view);
        init();
        ininEvent();
        checkupdate_url();
        // Registered once per view; onDestroyView unregisters, so rebuilding the view does not
        // register twice.
        EventBus.getDefault().register(this);
        return view;
    }

    /**
     * HomeActivity posts the cropped head image it saved; it is uploaded from here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpLoadImage(UpLoadImageEventBus event) {
        // ThreadMode.MAIN delivers the event on the main thread, so upLoadImage can show
        // loadingDlg and later draw into meImage.
        upLoadImage(event.filePath);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // init creates a new dialog whenever onCreateView runs again.
        loadingDlg = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView, so no event arrives while the views are
        // unbound.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // Targets follow the code, not the ids: logoff opens AboutCount, call_monitor opens
        // WarningActivity and warning_message opens ApplyTrialMachineActivity.
        switch (v.getId()) {
            case R.id.profile://修改个人昵称
                showDialog_Layout(getActivity());
                break;
            case R.id.sales_service:
                SalesServiceActivity_webview.startActivityService(getActivity());
                break;
            case R.id.logoff:
                startActivity(new Intent(getContext(), AboutCount.class));
                break;
            case R.id.call_monitor:
                startActivity(new Intent(getActivity(), WarningActivity.class));
                break;
            case R.id.warning_message:
                startActivity(new Intent(getActivity(), ApplyTrialMachineActivity.class));
                break;
            case R.id.pwd_auth:
                startActivity(new Intent(getActivity(), UpdatePWDActivity.class));
                break;
            case R.id.traffic_query:
                // The picker appears only after the shop request returns a non-empty list.
                shop_name();
                break;
            case R.id.about_me:
                startActivity(new Intent(getActivity(), AboutMeActivity.class));
                break;
            case R.id.version_download:
                //检查更新
                checkUpdate();
                break;
            case R.id.exit:
                //退出登录，有弹窗确认
                AlertDialog.Builder builder2 = new AlertDialog.Builder(getActivity());
                builder2.setTitle("您要退出登录吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The dialog is shown here because userLogout never shows it and
                                // only dismisses it in its callbacks.
                                loadingDlg.setMessage("正在退出...");loadingDlg.show();
                                userLogout();
                            }
                        }).setNegativeButton("取消", null);
                builder2.show();
                break;
            case R.id.feedbook_list:
                //查看反馈帮助
                startActivity(new Intent(getActivity(), FeedBackListActivity.class));
                break;
            case R.id.leader_layout:
                LeaderUserIncomeListActivity.startActivity(getActivity());
                break;
            case R.id.privacy_policy_entrance:
                startActivity(new Intent(getContext(), PrivacyPolicyActivity2.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, so cached values appear first and getUserInfo
        // overwrites them when the server answers.
        loginIsTrue();
        getUserInfo();
    }
}
