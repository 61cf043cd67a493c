/*
 * Hosts the app's main screen, where a RadioGroup switches between five fragments that share one
 * content container; each fragment is created and added the first time its tab is picked, then
 * hidden or shown in a single transaction. onCreate registers with EventBus and runs initAll.
 * initAll binds PosprinterService (its binder lands in the static binder field), starts the socket
 * client and fires HTTP requests for app status, update check and low-balance shops. Each onStart
 * asks the server for printer settings and either starts PrintAidlService or connects one
 * Bluetooth printer, whose connection then drives an order poll every print_count × 5 seconds
 * through handler1 and runnable. Static fields expose this instance, its tab buttons and the
 * printer binder to other classes, and onDestroy clears most of them and releases the bindings.
 */
package net.fennotia.www.hcb_assistant;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.jaeger.library.StatusBarUtil;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import net.fennotia.www.hcb_assistant.ble.BlePrinterManager;
import net.fennotia.www.hcb_assistant.ble.model.BleRssiDevice;
import net.fennotia.www.hcb_assistant.ble.utils.BleConnState;
import net.fennotia.www.hcb_assistant.ble.utils.BleMessageListener;
import net.fennotia.www.hcb_assistant.ble.utils.ButtonUtils;
import net.fennotia.www.hcb_assistant.common.AppUpdate;
import net.fennotia.www.hcb_assistant.common.Contant;
import net.fennotia.www.hcb_assistant.common.Logger;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.datas.AppStatusData;
import net.fennotia.www.hcb_assistant.datas.CallInfo;
import net.fennotia.www.hcb_assistant.datas.ShopNameData;
import net.fennotia.www.hcb_assistant.eventbus.BindStoreEventBus;
import net.fennotia.www.hcb_assistant.eventbus.UpLoadImageEventBus;
import net.fennotia.www.hcb_assistant.permissionUtil.ZbPermission;
import net.fennotia.www.hcb_assistant.service.MusicService;
import net.fennotia.www.hcb_assistant.service.OrdersPhoneService;
import net.fennotia.www.hcb_assistant.service.PrintAidlService;
import net.fennotia.www.hcb_assistant.service.PrintDataService;
import net.fennotia.www.hcb_assistant.service.ServiceUtil;
import net.fennotia.www.hcb_assistant.setting.AddDeviceActivity;
import net.fennotia.www.hcb_assistant.setting.DeviceClientHelper;
import net.fennotia.www.hcb_assistant.setting.utils.FileUtil;
import net.fennotia.www.hcb_assistant.setting.utils.TimeUtils;
import net.fennotia.www.hcb_assistant.takeout.adapter.NeedRechargeListAdapter;
import net.fennotia.www.hcb_assistant.takeout.bluetooth.NewBluetoothActivity;
import net.fennotia.www.hcb_assistant.takeout.bluetooth.NewBluetoothPrintMould;
import net.fennotia.www.hcb_assistant.takeout.listener.CommonCallback;
import net.fennotia.www.hcb_assistant.takeout.printer.AddPrinterListActivity;
import net.fennotia.www.hcb_assistant.utils.SystemUtils;
import net.fennotia.www.hcb_assistant.ylqm.util.FaceConversionUtil;
import net.fennotia.www.hcb_assistant.ylqm.util.ToastUtils;
import net.posprinter.service.PosprinterService;

import newuser.sdk.api.core.AppLogNewUser;
import newuser.sdk.api.core.NewUserConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

import printer.sdk.api.PrinterBinder;
import printer.sdk.api.TaskCallback;

import tourguide.tourguide.Overlay;
import tourguide.tourguide.ToolTip;
import tourguide.tourguide.TourGuide;

/**
 * 首页Activity，通过RadioGroup切换各个Fragment
 */
public class HomeActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, DemoHelper.AppIdsUpdater {
    /**
     * Used by init and onCheckedChanged for every tab transaction; onDestroy sets it to null
     * together with the fragment fields.
     */
    private FragmentManager fm = getSupportFragmentManager();
    /**
     * Created in init as a non-cancelable dialog and kept static so other screens can show or hide
     * it while this activity exists.
     */
    public static ProgressDialog loadingDlg;//全局
    private RadioGroup radio_group;
    /**
     * Static so that the static initGuide can anchor its tooltip to rb_order; init fills them, and
     * setTextState and the recharge dialog read them.
     */
    private static RadioButton rb_me, rb_order, rb_tools, rb_service, rb_efficiency;
    /**
     * Each fragment field stays null until its tab is first picked, except toolsFragment, which
     * init creates; onCheckedChanged and hideFragment treat null as "not added yet".
     */
    private ToolsFragment toolsFragment;//工具栏fragment
    private MeFragment meFragment;//个人中心fragment
    private RelatedFragment relatedFragment;//关联门店
    private DeliveryFragment deliveryFragment;//效率排行
    private OrderFragment orderFragment;//订单
    //蓝牙连接用的
    public static PrinterBinder binder;
    /**
     * Assigned in onCreate before initAll and cleared in onDestroy; checkUpdate, deleteCall,
     * initGuide, startCamera and setPicToView all pass it as their context.
     */
    public static HomeActivity activity;
    PrintDataService mservice;
    private PopupWindow mPopupWindow;
    private BroadcastReceiver broadcastReceiver1 = null;
    private int VersionCode = 0;
    private int getVersionCode;
    /**
     * Shop id from the bt_printer response; getOrders_bt_v2 sends it as user_shop_id on every
     * poll, so it must be set before polling begins.
     */
    private String bt_shop_id;
    /**
     * Created by initGuide; when the order tab is picked and this is non-null, f is called on it.
     */
    private static TourGuide mTourGuideHandler;
    private View gray_layout;
    private ImageView imageView;
    /**
     * True only while the rb_service tab is the checked one; onCheckedChanged rewrites it on every
     * tab change.
     */
    public static boolean isVisibleRelated = false;  //Fragment显示状态  现在是没有显示
    /**
     * Static, so it survives activity recreation. It counts bt_printer_many responses that listed
     * at least one shop, and while it is zero PrintAidlService is started without first checking
     * whether it runs.
     */
    public static int homeStartCount = 0;
    /**
     * Read from preferences (default 1) on each successful printer connection; it sets the poll
     * delay in runnable, e.g. 3 gives 3 × 1000 × 5 = 15000 ms.
     */
    int print_count;
    private String PRIVACY = "privacy";

    /**
     * Static connection passed both to bindService in initAll and to unbindService in onDestroy.
     * Disconnection only logs, so binder keeps its last reference until the next connect.
     */
    public static ServiceConnection blueconn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder = (PrinterBinder) service;
            Log.e("binder", "connected");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e("disbinder", "disconnected");
        }
    };

    @Override
    protected void setStatusBar() {
        StatusBarUtil.g(this, null);
    }

    /**
     * activity must be assigned before initAll, because checkUpdate hands that static field to
     * AppUpdate; registering with EventBus first lets onBindStore receive events posted while the
     * initial requests are in flight.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        EventBus.getDefault().register(this);
        activity = this;
        initAll();
    }

    //    回退拦截不再退出
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        AppLog.u(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppLog.v(this);
        Log.e("homeactivity", "onResume: ");
    }

    /**
     * Callback of the DemoHelper.AppIdsUpdater interface that initReceiver registers. The new-user
     * SDK and AppLog are initialized only here, after device ids are available, both with channel
     * "100"; the single-letter setters on gwameConfig run before AppLog.init consumes the config.
     */
    @Override
    public void onIdsValid(String deviceId) {
        NewUserConfig.Builder config = NewUserConfig.Builder.newBuilder(this);
        config.setAppId("YOUR_NEWUSER_APP_ID");
        config.setPackageName("net.fennotia.www.hcb_assistant");
        config.setChannel("100");
        config.setDebug(false);
        AppLogNewUser.init(config.build());
// 构造InitConfig，必传参数
        InitConfig gwameConfig = new InitConfig(
                "YOUR_APPLOG_APP_ID",//应用的唯一标识
                "100" //当前包的渠道信息
        );
        gwameConfig.Y(0);
        gwameConfig.W(true);
        gwameConfig.U(false);
        gwameConfig.V(true);
        AppLog.init(this, gwameConfig);
    }

    /**
     * Runs on every start, not just the first, so printer settings are fetched again each time the
     * screen returns. MyXUtils.isAidl() chooses between the multi-shop service path
     * (bt_printer_many) and the single Bluetooth printer path (bt_printer).
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (MyXUtils.isAidl()) {
            bt_printer_many();
        } else {
            bt_printer();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    /**
     * Refreshes the token only when returning from the stopped state, not on the first start,
     * where the stored token is used as is.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        RefreashToken();
    }

    /**
     * Releases everything initAll and the printer paths set up: EventBus registration, socket
     * client, pending poll, receiver, popup, the PosprinterService binding and the BLE listener
     * and connection.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        Logger.e("HomeActivity", "onDestroy");
        uninitSocket();
        // handler1 is static and outlives this instance, so the queued runnable is removed here;
        // otherwise it could keep calling getOrders_bt_v2 through a destroyed activity.
        handler1.removeCallbacks(runnable);
        if (broadcastReceiver1 != null) {
            unregisterReceiver(broadcastReceiver1);
        }
        meFragment = null;
        toolsFragment = null;
        relatedFragment = null;
        fm = null;
        activity = null;
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
        // Pairs with the bindService call in initAll; the static binder field is not cleared and
        // still holds the old reference afterwards.
        unbindService(blueconn);
        BlePrinterManager.getInstance().unRegisterConnCallback(connCallback);
        BlePrinterManager.getInstance().disconnect();
    }

    /**
     * The order matters: the service bind starts first, giving the binder time to connect before
     * onStart's bt_printer response; init must run before initEvent, which attaches the listener
     * to the radio_group that init looks up.
     */
    private void initAll() {
        bindService(new Intent(this, PosprinterService.class), blueconn, BIND_AUTO_CREATE);
        ImmersionBar.with(this).init();
        initReceiver();
        init();
        initEvent();
        checkUpdate();
        initSocket();
        initAppStatus();//获取客服回应开关
        requestNeedRechargeMessage();
    }

    /**
     * 检查后台应用的响应状态
     */
    private void initAppStatus() {
        // Sends only the device type; on status 1 the feedback_click value from the response is
        // stored under Contant.FEEDBACK_CLICK, any other status changes nothing, and a network
        // error shows a toast.
        RequestParams params = new RequestParams(Contant.app_Status);
        params.addQueryStringParameter("device_type", "android");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showShort("请检查网络连接状态");
                Log.e("checkupdate_url", String.valueOf(ex.getMessage()));
            }

            @Override
            public void onSuccess(String result) {
                Log.e("app_Status", result);
                Gson gson = new Gson();
                AppStatusData appStatusData = gson.fromJson(result, AppStatusData.class);
                if (appStatusData.getStatus() == 1) {
                    SharePreferenceUtil.setData(x.app(), Contant.FEEDBACK_CLICK, appStatusData.getFeedback_click());//客服回应开关
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 初始化表情数据、推送及设备标识
     */
    public void initReceiver() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 初始化表情
                FaceConversionUtil.getInstace().getFileText(MyXUtils.getInstance());
            }
        }).start();
        JPushInterface.n(this);
        // This activity is passed as the DemoHelper.AppIdsUpdater, so its onIdsValid receives the
        // device id.
        DemoHelper demoHelper = new DemoHelper(this);
        demoHelper.getDeviceIds(this);
    }

    /**
     * View视图初始化
     */
    private void init() {
        loadingDlg = new ProgressDialog(this);
        loadingDlg.setCancelable(false);
        SharePreferenceUtil.setData(x.app(), "isLogin", false);
        radio_group = findViewById(R.id.radio_group);
        rb_me = findViewById(R.id.rb_me);
        rb_order = findViewById(R.id.rb_order);
        rb_tools = findViewById(R.id.rb_tools);
        rb_service = findViewById(R.id.rb_service);
        rb_efficiency = findViewById(R.id.rb_efficiency);
        gray_layout = findViewById(R.id.gray_layout);
        toolsFragment = new ToolsFragment();
        fm.beginTransaction().add(R.id.content, toolsFragment, "toolsFragment").commit();
        // Each of the three reads uses the same default, so a missing key counts as the default
        // template; any of the three listed template names is reset to the default, and any other
        // stored value is kept.
        if (SharePreferenceUtil.getData(x.app(), "print_mould", "好外卖软件默认版").equals("淘宝闪购版") ||
                SharePreferenceUtil.getData(x.app(), "print_mould", "好外卖软件默认版").equals("美团版") ||
                SharePreferenceUtil.getData(x.app(), "print_mould", "好外卖软件默认版").equals("百度版")) {//将闪购退回到默认版
            SharePreferenceUtil.setData(x.app(), "print_mould", "好外卖软件默认版");
        }
    }

    private void initEvent() {
        radio_group.setOnCheckedChangeListener(this);
    }

    /**
     * Hides every fragment that exists, then either adds the chosen one (first pick) or shows it,
     * and commits once, so exactly one fragment is visible afterwards. An id matching no case
     * leaves all fragments hidden. setTextState runs after the commit to recolor the tab labels.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        FragmentTransaction ft = fm.beginTransaction();
        hideFragment(ft);
        if (checkedId == R.id.rb_service) {
            isVisibleRelated = true;  //此时Fragment 也显示了
        } else {
            isVisibleRelated = false;
        }
        switch (checkedId) {
            case R.id.rb_tools:
                if (toolsFragment == null) {
                    toolsFragment = new ToolsFragment();
                    ft.add(R.id.content, toolsFragment, "toolsFragment");
                } else {
                    ft.show(toolsFragment);
                }
                break;
            case R.id.rb_order:
                if (mTourGuideHandler != null) {
                    //如果在展示关闭
                    mTourGuideHandler.f();
                }
                if (orderFragment == null) {
                    orderFragment = new OrderFragment();
                    ft.add(R.id.content, orderFragment, "orderFragment");
                } else {
                    ft.show(orderFragment);
                }
                break;
            case R.id.rb_efficiency:
                if (deliveryFragment == null) {
                    deliveryFragment = new DeliveryFragment();
                    ft.add(R.id.content, deliveryFragment, "deliveryFragment");
                } else {
                    ft.show(deliveryFragment);
                }

                break;
            case R.id.rb_service:

                if (relatedFragment == null) {
                    relatedFragment = new RelatedFragment();
                    ft.add(R.id.content, relatedFragment, "relatedFragment");
                } else {
                    ft.show(relatedFragment);
                }
                break;
            case R.id.rb_me:
                if (meFragment == null) {
                    meFragment = new MeFragment();
                    ft.add(R.id.content, meFragment, "mefragment");
                } else {
                    ft.show(meFragment);
                }
                break;
        }


        ft.commit();
        setTextState();//部分图形切换
    }

    /**
     * 隐藏Fragment
     *
     * @param fragmentTransaction
     */
    public void hideFragment(FragmentTransaction fragmentTransaction) {
        if (toolsFragment != null) {
            fragmentTransaction.hide(toolsFragment);
        }
        if (orderFragment != null) {
            fragmentTransaction.hide(orderFragment);
        }
        if (deliveryFragment != null) {
            fragmentTransaction.hide(deliveryFragment);
        }
        if (relatedFragment != null) {
            fragmentTransaction.hide(relatedFragment);
        }
        if (meFragment != null) {
            fragmentTransaction.hide(meFragment);
        }
    }

    /**
     * 检查版本更新
     */
    private void checkUpdate() {
        new AppUpdate(activity).checkUpdateForAndroid(new AppUpdate.OnResult() {
            @Override
            public void onLatestVersion() {
                Logger.e("checkUpdate", "onLatestVersion");
                deleteCall();//删除昨天的通讯记录
                String monitor_id = SharePreferenceUtil.getData(x.app(), "monitor_id", "");
                if (!monitor_id.equals("")) {
                    // The class name string has to match OrdersPhoneService's real name, or the
                    // check always fails and the service is started again on every launch.
                    if (!ServiceUtil.isServiceWork(getApplicationContext(), "net.fennotia.www.hcb_assistant.service.OrdersPhoneService")) {
                        Intent intentPhone = new Intent(HomeActivity.this, OrdersPhoneService.class);
                        intentPhone.putExtra("user_shop_id", monitor_id);
                        startService(intentPhone);
                    }
                }
            }

            @Override
            public void onNewVersion() {
                Logger.e("checkUpdate", "checkUpdate");
            }

            @Override
            public void onError() {
                Logger.e("checkUpdate", "onError");
            }

            @Override
            public void onDownloading(long current, long total) {
                Logger.e("checkUpdate", "onDownloading:current=" + current + ",total=" + total);
            }

            @Override
            public void onDownLoaCompleted() {
                Logger.e("checkUpdate", "onDownLoaCompleted");
            }
        });
    }

    /**
     * Starts the socket client only when a user id is stored, passing it as an int and the saved
     * server address; a non-numeric id makes Integer.parseInt throw. Bugly is set up whether or
     * not the socket client starts.
     */
    private void initSocket() {
        String id = SharePreferenceUtil.getData(x.app(), "id", "");
        String tv_ip = SharePreferenceUtil.getData(x.app(), "tv_ip", "");
        if (!id.isEmpty()) {
            DeviceClientHelper.getInstance().init(Integer.parseInt(id), this);
            DeviceClientHelper.getInstance().setServerIpAddress(tv_ip);
        }
        // 初始化Bugly
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);
        CrashReport.putUserData(this, "AppVersion", "3.9.6.22");
    }

    private void uninitSocket() {//结束Socket客户端
        DeviceClientHelper.getInstance().uninit();
    }

    /**
     * Posts the shop id, token, user id and serial number, then shows the server's message
     * whatever the status value is; network errors are silent and a malformed body is only logged.
     */
    private void requestBindOrderNumber(String user_shop_id, String serial_number) {
        RequestParams params = new RequestParams(Contant.userSerialNumber);
        params.addBodyParameter("user_shop_id", user_shop_id);
        params.addBodyParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        params.addBodyParameter("user_id", SharePreferenceUtil.getData(x.app(), "id", ""));
        params.addBodyParameter("serial_number", serial_number);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    jsonObject.getInt("status");
                    ToastUtils.showShort(jsonObject.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Despite its name this shows a long Toast, and it is what the printer connect and disconnect
     * paths use for their messages.
     */
    private void showSnackbar(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Opens the add-device screen with request code 5; onActivityResult only branches on codes 1
     * and 2.
     */
    public void add_device() {
        Intent i = new Intent(this, AddDeviceActivity.class);//添加设备页面
        startActivityForResult(i, 5);
    }

    /**
     * finish() removes this screen, so Back from the login page does not return to it.
     */
    public void againLogin() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    /**
     * 获取蓝牙打印设置并连接蓝牙打印机
     */
    public void bt_printer() {
        RequestParams params = new RequestParams(Contant.bt_printer);
        params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                SharePreferenceUtil.setData(x.app(), "print_shops", "");
            }

            @Override
            public void onSuccess(String result) {
                Log.e("bt_printer", result);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");
                    if (status == 1) {
                        bt_shop_id = jsonObject.getString("id");
                        if (SharePreferenceUtil.getData(x.app(), "bluetooth_type", true)) {
                            String print_mac = SharePreferenceUtil.getData(getApplicationContext(), "print_mac", "");
                            String print_name = SharePreferenceUtil.getData(getApplicationContext(), "print_name", "");
                            if (!NewBluetoothActivity.ISCONNECT) {
                                if (!print_mac.equals("")) {
                                    // The same saved name also routes the BLE connect, whose state
                                    // changes arrive in connCallback rather than in a
                                    // TaskCallback.
                                    if (BlePrinterManager.getIsBle(print_name)) {
                                        BlePrinterManager.getInstance().connect(print_name, print_mac, connCallback);
                                    } else {
                                        // Uses the static binder from blueconn, so
                                        // PosprinterService must be bound by now.
                                        binder.connectBluetooth(print_mac, new TaskCallback() {//              连接会执行这里的方法
                                            @Override
                                            public void OnFailed() {
                                                // On failure the pending poll is dropped and the
                                                // connected flag is cleared before MusicService is
                                                // started with type 6, the same value the BLE
                                                // failure branch sends.
                                                handler1.removeCallbacks(runnable);
                                                NewBluetoothActivity.ISCONNECT = false;
                                                Intent intent = new Intent(HomeActivity.this, MusicService.class);
                                                intent.putExtra("type", 6);
                                                startService(intent);
                                                showSnackbar("蓝牙打印已断开,需要重新连接蓝牙打印机");
//                                连接失败
                                            }

                                            @Override
                                            public void OnSucceed() {
                                                NewBluetoothActivity.ISCONNECT = true;
                                                showSnackbar(getString(R.string.con_success));
                                                // The interval is read fresh on each connect, so a
                                                // changed "print_count" takes effect at the next
                                                // connection, e.g. 2 gives a first poll after 10000
                                                // ms.
                                                print_count = SharePreferenceUtil.getData(x.app(), "print_count", 1);
                                                // Removing before posting keeps at most one poll
                                                // pending, even when connect succeeds several times.
                                                handler1.removeCallbacks(runnable);
                                                handler1.postDelayed(runnable, print_count * 1000 * 5);
                                                NewBluetoothPrintMould.printOk(HomeActivity.this);
//                        连接成功
                                                Intent intent = new Intent(HomeActivity.this, MusicService.class);
                                                intent.putExtra("type", 5);
                                                startService(intent);
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    } else {
                        SharePreferenceUtil.setData(x.app(), "print_shops", "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * BLE counterpart of the TaskCallback in bt_printer, with the same state updates and poll
     * scheduling. The confirmation print, sound and toast are skipped whenever
     * ButtonUtils.isFastDoubleClick() reports true, but the flag and the poll schedule are always
     * updated. States other than CONNECTED and CONNFAILURE are ignored.
     */
    private BleMessageListener connCallback = new BleMessageListener() {
        @Override
        public void setConnectionStatus(BleRssiDevice device, BleConnState state) {
            if (state == BleConnState.CONNECTED) {
                NewBluetoothActivity.ISCONNECT = true;
                showSnackbar(getString(R.string.con_success));
                print_count = SharePreferenceUtil.getData(x.app(), "print_count", 1);
                handler1.removeCallbacks(runnable);
                handler1.postDelayed(runnable, print_count * 1000 * 5);
                if (!ButtonUtils.isFastDoubleClick()) {//防止点击过快
                    NewBluetoothPrintMould.printOk(HomeActivity.this);
//                        连接成功
                    Intent intent = new Intent(HomeActivity.this, MusicService.class);
                    intent.putExtra("type", 5);
                    startService(intent);
                }
            } else if (state == BleConnState.CONNFAILURE) {
                handler1.removeCallbacks(runnable);
                NewBluetoothActivity.ISCONNECT = false;
                if (!ButtonUtils.isFastDoubleClick()) {//防止点击过快
                    Intent intent = new Intent(HomeActivity.this, MusicService.class);
                    intent.putExtra("type", 6);
                    startService(intent);
                    showSnackbar("蓝牙打印已断开,需要重新连接蓝牙打印机");
                }
            }
        }
    };

    /**
     * Multi-shop path: it collects every "id" from "data" and saves the list under "print_shops",
     * even when it is empty. With at least one id, the first successful call starts
     * PrintAidlService outright; later calls start it again only if it is not running.
     * homeStartCount increases only when the list is non-empty. A non-1 status or a network error
     * clears "print_shops".
     */
    public void bt_printer_many() {
        RequestParams params = new RequestParams(Contant.bt_printer_many);
        params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                SharePreferenceUtil.setData(x.app(), "print_shops", "");
            }

            @Override
            public void onSuccess(String result) {
                Logger.e("bt_printer_many", result);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");
                    if (status == 1) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        List<String> list_data = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            list_data.add(object.getString("id"));
                        }
                        SharePreferenceUtil.setList(x.app(), "print_shops", list_data);
                        if (list_data.size() > 0) {
                            if (homeStartCount <= 0) {
//                            还没开过服务不管是不是活跃直接开启
                                Intent intent = new Intent(HomeActivity.this, PrintAidlService.class);
                                startService(intent);
                            } else {
//                                开过服务了
                                if (!ServiceUtil.isServiceWork(getApplicationContext(), "net.fennotia.www.hcb_assistant.service.PrintAidlService")) {
//                                    如果服务没有活跃也重新开启
                                    Intent intent = new Intent(HomeActivity.this, PrintAidlService.class);
                                    startService(intent);
                                }
                            }
                            homeStartCount++;
                        }
                    } else {
                        SharePreferenceUtil.setData(x.app(), "print_shops", "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * Timestamp for the elapsed-time logs in the onBindStore, shop_name and requestJsonMessage
     * chain; each step overwrites it.
     */
    long start;
    /**
     * 蓝牙连接时每隔 print_count*5 秒循环执行run方法
     */
    public static Handler handler1 = new Handler();
    /**
     * While the printer flag stays true, it fetches orders and requeues itself with the current
     * print_count delay. Once the flag is false it stops rescheduling, and only a new successful
     * connect restarts the loop.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {

            if (NewBluetoothActivity.ISCONNECT) {
                getOrders_bt_v2();
                handler1.postDelayed(runnable, print_count * 1000 * 5);
            } else {
                Logger.e("PrintDataService", "蓝牙连接已断开");
            }

        }
    };

    /**
     * Runs on the main thread for each BindStoreEventBus; bus.name is matched against shop names
     * and bus.type against logistics platforms in shop_name.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindStore(BindStoreEventBus bus) {
        Log.e("HomeActivity", "Bind Store");
        start = System.currentTimeMillis();
        shop_name(bus.name, bus.type);
    }

    /**
     * Fetches the user's shops and scans for the first one whose shop_name equals the given value
     * and whose logistics types include the given platform. It then requests that shop's printer
     * list and returns at once, so later matches are ignored. A non-1 status, an empty list or no
     * match does nothing.
     */
    private void shop_name(String user_shop_id, String type) {
        RequestParams params = new RequestParams(Contant.shop_name);
        params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        x.http().get(params, new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("shop_name", result);
                Gson gson = new Gson();
                ShopNameData shopNameData = gson.fromJson(result, ShopNameData.class);
                if (shopNameData.getStatus() == 1) {
                    Log.d("HomeActivity", "1请求耗时=" + (System.currentTimeMillis() - start));
                    if (shopNameData.getData().size() > 0) {
                        for (ShopNameData.DataBean data : shopNameData.getData()) {
                            if (data.getShop_name().equals(user_shop_id)) {
                                for (ShopNameData.Logistics_typeBean bean : data.getLogistics_type()) {
                                    if (bean.getPlatform().equals(type)) {
                                        start = System.currentTimeMillis();
                                        requestJsonMessage(data.getId());
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    //请求网络获取门店的打印机列表
    private void requestJsonMessage(String user_shop_id) {
        RequestParams params = new RequestParams(Contant.getUserPrinterList);
        params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        params.addQueryStringParameter("user_shop_id", user_shop_id);
        x.http().get(params, new CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");
                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                    if (status == 1) {
                        if (jsonArray.length() == 0) {
                            Contant.USER_SHOP_ID = user_shop_id;
                            startActivity(new Intent(HomeActivity.this, AddPrinterListActivity.class));
                            Log.d("HomeActivity", "2请求耗时=" + (System.currentTimeMillis() - start));
                            return;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Called from runnable on each poll tick with the stored user id and bt_shop_id. The
     * response's data.statusOrder picks the receipt: 1 prints the "order" array and plays the
     * sound when "isVoice" is on (default true); 2 and 3 print "cancel"; 4 prints "announcement";
     * 5 prints "update"; any other value prints nothing.
     */
    public void getOrders_bt_v2() {
        RequestParams params = new RequestParams(Contant.getOrders_bt_v2);
        params.addQueryStringParameter("user_id", SharePreferenceUtil.getData(x.app(), "id", ""));
        params.addQueryStringParameter("user_shop_id", bt_shop_id);
        x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("出错啦", "onError: " + ex.getMessage());
            }

            @Override
            public void onSuccess(String result) {
                Log.e("首页getOrders_bt_v2", result);
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(result);
                // getInteger returns an Integer, so a response without "status" (or later without
                // "statusOrder") throws when it is unboxed to int.
                int status = jsonObject.getInteger("status");
                jsonObject.getString("message");
                if (status == 1) {
                    com.alibaba.fastjson.JSONObject infoObject = jsonObject.getJSONObject("data");
                    int statusOrder = infoObject.getInteger("statusOrder");
                    switch (statusOrder) {
                        case 3:
                        case 2:
//                        订单取消走取消订单小票
                            com.alibaba.fastjson.JSONObject cancelorder = infoObject.getJSONObject("cancel");
                            NewBluetoothPrintMould.printer(getApplicationContext(), cancelorder, statusOrder);
                            break;
                        case 1:
                            com.alibaba.fastjson.JSONArray orderObject = infoObject.getJSONArray("order");
                            NewBluetoothPrintMould.printer(getApplicationContext(), orderObject);
//                    播放蓝牙回调
                            if (SharePreferenceUtil.getData(x.app(), "isVoice", true)) {
                                NewBluetoothPrintMould.printmusic(getApplicationContext());
                            }
                            break;
                        case 4:
                            com.alibaba.fastjson.JSONObject NoticeOrder = infoObject.getJSONObject("announcement");
                            NewBluetoothPrintMould.printer(getApplicationContext(), NoticeOrder, statusOrder);
                            break;
                        case 5:
//                        更新订单通知
                            com.alibaba.fastjson.JSONObject UpdateObject = infoObject.getJSONObject("update");
                            NewBluetoothPrintMould.printer(getApplicationContext(), UpdateObject, statusOrder);
                            break;
                    }


                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //    删除昨天的通讯记录
    public void deleteCall() {
        try {
            DBHelper.getInstance(getApplicationContext()).delete(CallInfo.class, WhereBuilder.b("date", "=", TimeUtils.getYesterDay()));
            List<CallInfo> callInfoList = DBHelper.getInstance(activity).findAll(CallInfo.class);
            Logger.e("callinfo", "本地通讯录数量=" + (callInfoList == null ? 0 : callInfoList.size()));
            Logger.e("callinfo", new Gson().toJson(callInfoList));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * radioGroup显示页面文字颜色变化
     */
    public void setTextState() {
        if (rb_tools.isChecked()) {
            rb_tools.setTextColor(getResources().getColor(R.color.app_text_color));
        } else {
            rb_tools.setTextColor(getResources().getColor(R.color.app));
        }
        if (rb_order.isChecked()) {
            rb_order.setTextColor(getResources().getColor(R.color.app_text_color));
        } else {
            rb_order.setTextColor(getResources().getColor(R.color.app));
        }

        if (rb_efficiency.isChecked()) {
            rb_efficiency.setTextColor(getResources().getColor(R.color.app_text_color));
        } else {
            rb_efficiency.setTextColor(getResources().getColor(R.color.app));
        }
        if (rb_service.isChecked()) {
            rb_service.setTextColor(getResources().getColor(R.color.app_text_color));
        } else {
            rb_service.setTextColor(getResources().getColor(R.color.app));
        }
        if (rb_me.isChecked()) {
            rb_me.setTextColor(getResources().getColor(R.color.app_text_color));
        } else {
            rb_me.setTextColor(getResources().getColor(R.color.app));
        }
    }


    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            mPopupWindow.dismiss();
            view.getId();
        }
    };



    private boolean isCheckPrivacy = false;
    /**
     * Rebuilt on each requestNeedRechargeMessage call and handed to the dialog's adapter. Each
     * Bundle carries id, shop_name, balance and the formatted expire_time.
     */
    List<Bundle> NeedRechargeList = new ArrayList<Bundle>();
    /**
     * Lists shops that need recharging. On status 1 with a non-empty "data" array it fills
     * NeedRechargeList and opens the dialog; an empty array shows nothing; any other status shows
     * the server message as a toast. Network errors are silent.
     */
    private void requestNeedRechargeMessage() {
        NeedRechargeList.clear();
        RequestParams params = new RequestParams(Contant.indexNeedRechargeList);
        params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onSuccess(String result) {
                Log.e("余额不足数据显示", "onSuccess: " + result);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    int status = jsonObject.getInt("status");
                    String message = jsonObject.getString("message");
                    if (status == 1) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                Bundle bundle = new Bundle();
                                bundle.putString("id", object.getString("id"));
                                bundle.putString("shop_name", object.getString("shop_name"));
                                bundle.putString("balance", object.getString("balance"));
                                bundle.putString("expire_time", TimeUtils.timesTwo(object.getString("expire_time")));
                                NeedRechargeList.add(bundle);
                            }
                            NeedRechargeListDialog();
                        }
                    } else if (status == -1) {
                        ToastUtils.showShort(message);
                    } else {
                        ToastUtils.showShort(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * show() comes before setContentView because AlertDialog installs its own layout when first
     * shown, and the later setContentView replaces it with the custom list. Tapping a shop or the
     * close button dismisses the dialog, and setCancelable(false) keeps outside taps and Back from
     * closing it.
     */
    private void  NeedRechargeListDialog(){
        AlertDialog dialog = new AlertDialog.Builder(this,R.style.TopAnimation).create();
        dialog.setCancelable(false);
        dialog.show();
        NeedRechargeListAdapter adapter = new NeedRechargeListAdapter(this,NeedRechargeList,R.layout.needrechargelist_item);
        adapter.setOnClickListener(new NeedRechargeListAdapter.OnClickListener() {
            @Override
            public void onClick(String user_shop_id,String shop_name) {
                // setChecked fires onCheckedChanged synchronously, which creates relatedFragment
                // if needed, so it is non-null by the next line. If rb_service was already
                // checked, no event fires, but the fragment already exists then.
                rb_service.setChecked(true);
                relatedFragment.user_shop_id = user_shop_id;
                relatedFragment.user_shop_name = shop_name;
                ImmersionBar.destroy(HomeActivity.this,dialog);
                dialog.dismiss();
            }
        });
        View inflate = LayoutInflater.from(this).inflate(R.layout.needrecharge_adapter, null);
        final RecyclerView needrecharge_number =inflate.findViewById(R.id.needrecharge_number_recyclerview);
        Button btn_knows =inflate.findViewById(R.id.iknow_close);
        btn_knows.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImmersionBar.destroy(HomeActivity.this,dialog);
                dialog.dismiss();
            }
        });
        needrecharge_number.setLayoutManager(new LinearLayoutManager(this));
        needrecharge_number.setAdapter(adapter);
        dialog.setContentView(inflate);
        // 获取Dialog所在的窗体
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            // Clearing these flags lets the custom layout take focus and interact with the input
            // method; the soft-input mode set next keeps the keyboard closed when the dialog
            // opens.
            dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
        dialogWindow.setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        Integer[] widthAndHeight = SystemUtils.getWidthAndHeight(getWindow());
        if (dialog != null) {
            dialogWindow.setGravity(Gravity.CENTER);
            dialogWindow.setWindowAnimations(R.style.TopAnimation);
            // 宽度铺满，高度为屏幕高度的三分之一
            dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, widthAndHeight[1] / 3);
        }
    }

    /**
     * Does nothing when no view has focus, because the input method needs a window token to hide
     * from.
     */
    public void hideSoftKeyBoard() {
        // 隐藏软键盘
        View view = getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (view != null && imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    /**
     * On status 1 the new token from data.token replaces the stored one, so later requests use it;
     * on status -1 LoginActivity is opened without finishing this screen. Errors and other
     * statuses change nothing.
     */
    private void RefreashToken(){
            RequestParams params = new RequestParams(Contant.refreshToken);
            params.addQueryStringParameter("token",SharePreferenceUtil.getData(x.app(), "token", ""));
            x.http().get(params, new org.xutils.common.Callback.CommonCallback<String>() {
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onSuccess(String result) {

                    Log.e("新的token", "onSuccess");
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(result);
                        int status = jsonObject.getInt("status");
                        //返回-1时需要重新登录
                        if (status == 1) {
                            String token = jsonObject.getJSONObject("data").getString("token");
                            SharePreferenceUtil.setData(x.app(), "token", token);
                        } else if (status == -1) {
//                            需要重新登录
                            startActivity(new Intent(HomeActivity.this,LoginActivity.class));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }

    /**
     * Static, but it uses the static activity and rb_order, so it only works after onCreate and
     * init have run. The tooltip enters by sliding up from 200 pixels below over 1000 ms with a
     * bounce, and setFillAfter keeps it at its final place. The resulting guide is kept in
     * mTourGuideHandler so that picking the order tab can act on it.
     */
    public static void initGuide() {
        Animation enterAnimation = new TranslateAnimation(0, 0, 200, 0);
        enterAnimation.setDuration(1000);
        enterAnimation.setFillAfter(true);
        enterAnimation.setInterpolator(new BounceInterpolator());
        ToolTip toolTip = new ToolTip()

                .c("订单入口转移了呦...")

                .g(Color.parseColor("#bdc3c7"))

                .b(Color.parseColor("#e74c3c"))

                .setShadow(true)

                .e(Gravity.TOP)

                .d(enterAnimation);
        Overlay mOverlay = new Overlay()

                .b(Color.parseColor("#80000000"))

                .a(true)

                .setStyle(Overlay.Style.Rectangle);
        mTourGuideHandler = TourGuide.init(activity)

                .with(TourGuide.Technique.Click)

                .setToolTip(toolTip)

                .setOverlay(mOverlay)

                .o(rb_order);
    }
    /**
     * 裁剪图片的请求码
     */
    private static final int REQUESTCODE_CUTTING = 2;

    /**
     * 拉起相机
     */
    public void startCamera() {
        ZbPermission.with(HomeActivity.activity)
                .addRequestCode(1)
                .permissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                .setContent("拍摄照片和录制视频权限使用说明：需要获取拍照和录制视频权限，用于拍照、录制视频、发送视频等场景使用。")

                .request(new ZbPermission.ZbPermissionCallback() {
                    @Override
                    public void permissionSuccess(int requestCode) {
                        //权限申请成功回调
                        Intent intent = new Intent(HomeActivity.this, MultiImageSelectorActivity.class);
                        // 是否显示拍摄图片
                        // 设置数量
                        int MAX_IMAGE_SIZE = 1;
                        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
                        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, MAX_IMAGE_SIZE);
                        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_SINGLE);
                        //默认选择图片,回传的值是StringArrayList类型
                        startActivityForResult(intent, 1);
                    }

                    @Override
                    public void permissionFail(int requestCode) {
                        ToastUtils.showShort("用户关闭权限申请");
                    }
                });
    }

    /**
     * Only RESULT_OK is handled. Code 1 turns the picked path into a content URI and starts the
     * crop; code 2 saves the cropped bitmap. The FileProvider authority is the package name plus
     * ".provider" and must match the provider declared for the app.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // The selector runs in single mode, so only the first path is used; an empty or
                // missing list would throw here.
                List<String> path = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                File imgFile = new File((String) path.get(0));
                Uri contentUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", imgFile);
                startPhotoZoom(contentUri);
            }
            Log.e("获取手机型号", "onActivityResult: "+SystemUtils.getDeviceBrand()+"手机信号"+SystemUtils.getSystemModel() );
            if (requestCode == REQUESTCODE_CUTTING) {
                Log.e("获取照片", "onActivityResult: 3"+data);
                // This is a case-sensitive substring test on the brand string: brands containing a
                // lowercase "mi" skip saving the crop, and all other brands save it when data is
                // non-null.
                if (!SystemUtils.getDeviceBrand().contains("mi")) {
                    if (data != null) {
                        setPicToView(data);
                    }
                }
            }
        }

    }
    /**
     * Requests a square 1:1 crop scaled to 300×300 JPEG, returned as the "data" bitmap that
     * setPicToView saves; the cropper is also given a new file named by the current time in
     * milliseconds.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // The image is a FileProvider content URI, so the crop activity needs these grants to read
        // it and write back to it.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtil.getFilePath2(System.currentTimeMillis() + ".jpg"));
        startActivityForResult(intent, REQUESTCODE_CUTTING);
    }

    /**
     * 保存裁剪的图片
     *
     * @param picdata
     */
    private void setPicToView(Intent picdata) {

        Bundle extras = picdata.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");

            String saveFile = FileUtil.saveFile(activity, System.currentTimeMillis() + ".jpg", photo);
            EventBus.getDefault().post(new UpLoadImageEventBus(saveFile));
        }
    }
}
