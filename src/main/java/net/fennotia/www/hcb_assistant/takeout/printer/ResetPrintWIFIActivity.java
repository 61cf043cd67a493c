/*
 * Guides the user through moving a takeout printer onto a new WiFi network. While the phone is
 * joined to the printer's own hotspot, it reads the printer id from the printer's setup page,
 * submits the entered SSID, password and fixed server settings, and then asks the printer to
 * restart. A background thread waits for the phone to leave the hotspot, after which a first test
 * print is requested from the backend. A successful test print starts a 120-second countdown that
 * polls the backend every tenth second to see whether the printer is online. The shared handler
 * drives each step by message code, and the requestAgain flag and the mNunber counter decide
 * between success and failure.
 */
package net.fennotia.www.hcb_assistant.takeout.printer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.afollestad.materialdialogs.MaterialDialog;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.fennotia.www.hcb_assistant.BaseActivity;
import net.fennotia.www.hcb_assistant.LoginActivity;
import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.common.Contant;
import net.fennotia.www.hcb_assistant.common.Logger;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.permissionUtil.ZbPermission;
import net.fennotia.www.hcb_assistant.setting.utils.EncodeUtils;
import net.fennotia.www.hcb_assistant.setting.utils.TimeUtils;
import net.fennotia.www.hcb_assistant.view.DropEditText;
import net.fennotia.www.hcb_assistant.ylqm.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ResetPrintWIFIActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Drop-down field whose choices come from the SSIDs in the last WiFi scan.
     */
    private DropEditText wifi_name;
    private ImageView back;
    private EditText wifi_password;
    private static String TAG = "MainActivity";
    private Button add_print;
    private Timer mTimer;
    private TextView title;
    private WifiManager wifiManager;
    private MyBackTimeTask mMyBackTimeTask;
    /**
     * Seconds left in the online countdown; showDialog sets it to 120 and each timer tick
     * subtracts one.
     */
    private int mNunber;
    private MaterialDialog mMaterialLoadingDialog;
    /**
     * Single non-cancelable spinner reused for every step, with its message changed before each
     * show.
     */
    private ProgressDialog loadingDlg = null;
    private MaterialDialog.Builder mMaterialBuild;
    /**
     * Id sent to both the printer and the backend. It starts from the intent extra and is replaced
     * by the value read from the printer's setup page.
     */
    private String printer_id = "";
    /**
     * Only closeLoadingDialog reads these, to log how long the countdown dialog stayed open.
     */
    private long mShowLoadingTime = 0, mCloseLoadingTime = 0;
    /**
     * Set by getPrinterOnline when the backend answers status 1; the next countdown tick then ends
     * with success.
     */
    private boolean requestAgain = false;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    addPrinterPOST();
                    break;

                case 1:
                    print_test();
                    break;
                case 2:
                    Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                    startActivity(intent);
                    break;

                case 3:
                    // The spinner may still be showing from the test print step, so every tick
                    // dismisses it.
                    loadingDlg.dismiss();
                    if (mNunber != 0 && !requestAgain) {
                        // With mNunber starting at 120, the ticks at 110, 100, … 10 poll the
                        // backend, twelve polls in all.
                        if (mNunber % 10 == 0) {
                            //开始请求数据
                            Logger.e("请求数据：","mNunber-->"+mNunber);
                            getPrinterOnline();
                        }
                        mMaterialLoadingDialog.o("打印机正在连接服务器，请稍后，大概需要：" + mNunber + "秒");
                    }else{
                        // A tick queued before the timer was cancelled finds mMyBackTimeTask null
                        // and skips this block, so the result dialog or toast appears only once.
                        if (null != mMyBackTimeTask) {
                            dismissLoadingDialog();
                            if(requestAgain){
                                ToastUtils.showShort("重设成功");
                                finish();
                            }else{
                                new AlertDialog.Builder(ResetPrintWIFIActivity.this)
                                        .setTitle("提示")
                                        .setMessage("重设失败")
                                        .setCancelable(false)
                                        .setPositiveButton("确定",null)
                                        .show();
                            }
                        }
                        if (null != mMyBackTimeTask){
                            mTimer.cancel();
                            mTimer = null;
                            mMyBackTimeTask.cancel();
                            mMyBackTimeTask = null;
                        }
                    }
                    break;
                case 4:
                    toastWifi();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_print_wifi);
        init();
        initEvent();
        // Asks for location permission; the SSID list is filled only once it is granted.
        startLocation();
    }

    /**
     * First step after the hotspot check. It fetches the printer's setup page and passes the id
     * found there on to addPrinterGET.
     */
    public void getPrinterID() {
        loadingDlg.setMessage("正在绑定...");
        loadingDlg.show();
        RequestParams params = new RequestParams(Contant.printer("http://192.168.4.1/SETMAIN.html"));

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.e("addPrinterSETMAIN",result);
                // Takes the value of the sixth input element (index 5) on the page as the printer
                // id.
                ArrayList<Element> elements = Jsoup.parse(result).select("input");
                Element element5 = elements.get(5);
                printer_id = element5.val();
                addPrinterGET();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loadingDlg.dismiss();
                ToastUtils.showShort("绑定失败，请检查手机是否连接上打印机wifi");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }


    public void addPrinterGET(){
        String wifi_names = wifi_name.getText().toString();
        String wifi_pass = wifi_password.getText().toString();
        String time = TimeUtils.dataOne(TimeUtils.getCurrentTime_Today());

        // Fallback id: the stored user id followed by the formatted current time.
        if(printer_id.equals("")){
            printer_id = SharePreferenceUtil.getData(x.app(), "id","")+time;
        }

        // Input is checked only after the setup page has been read, so each rejection must dismiss
        // the spinner itself.
        if (wifi_names.equals("")){
            loadingDlg.dismiss();
            ToastUtils.showShort("请输入WiFi名称");
        }else if (wifi_pass.equals("")){
            loadingDlg.dismiss();
            ToastUtils.showShort("请输入WiFi密码");
        }else {
            Logger.e("printer_id",printer_id);
            RequestParams params = new RequestParams(Contant.printer("http://192.168.4.1/SETMAIN.html"));
            // Fixed server and mode settings; only ID, SS and PA change from one request to the
            // next.
            params.addQueryStringParameter("APN", "CMNET");
            params.addQueryStringParameter("IP","printer-server.example");
            params.addQueryStringParameter("PORT","80");
            params.addQueryStringParameter("DNS1","");
            params.addQueryStringParameter("DNS2","");
            params.addQueryStringParameter("ID",printer_id);
            params.addQueryStringParameter("SS", wifi_names);
            params.addQueryStringParameter("PA", wifi_pass);
            params.addQueryStringParameter("S","1");
            params.addQueryStringParameter("F","1");
            params.addQueryStringParameter("M","2");
            params.addQueryStringParameter("T","2");
            params.addQueryStringParameter("ORD",EncodeUtils.urlDecode("/index.php/API/P/getOrders"));
            params.addQueryStringParameter("CAL",EncodeUtils.urlDecode("/index.php/API/P/callback"));
            params.addQueryStringParameter("TIE", "10");

            x.http().get(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    loadingDlg.dismiss();
                    Message msg = new Message();
                    msg.what = 0;
                    // Code 0 runs addPrinterPOST, which restarts the printer with the new
                    // settings.
                    handler.sendMessageDelayed(msg, 300);

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    loadingDlg.dismiss();
                    ToastUtils.showShort("绑定失败，请检查手机是否连接上打印机wifi");
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }

    }

    /**
     * Both callbacks show the same toast and go on to isNETWork, so the flow continues whether or
     * not the restart request gets a reply.
     */
    public void addPrinterPOST(){
        loadingDlg.setMessage("正在重启...");
        loadingDlg.show();
        RequestParams params = new RequestParams(Contant.printer("http://192.168.4.1/SETREST.html"));

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                loadingDlg.dismiss();
                Logger.i("addPrinterSETREST", result+"addPrinterPOST");
                ToastUtils.showShort("重启成功");
                loadingDlg.setMessage("正在重设打印机...");
                loadingDlg.show();
                isNETWork();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loadingDlg.dismiss();
                ToastUtils.showShort("重启成功");
                loadingDlg.setMessage("正在重设打印机...");
                loadingDlg.show();
                isNETWork();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    public void getWifiList(){
        // Reads the cached results of the last scan without starting a new one; with no results
        // the field stays unchanged.
        List<ScanResult> scanResults = wifiManager.getScanResults();
        if (scanResults.size() > 0){
            String[] arr = new String[scanResults.size()];
            for (int i = 0;i < scanResults.size();i++){
                arr[i] = scanResults.get(i).SSID;
            }
            wifi_name.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, arr));
            // Preselects the first scanned SSID; empty or duplicate SSIDs stay in the list as
            // returned.
            wifi_name.setText(arr[0]);
        }
    }


    public void init(){
        title = (TextView) findViewById(R.id.title);
        title.setText("重设WIFI");
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Null when the extra is absent; getPrinterID overwrites it before it is used.
        printer_id = getIntent().getStringExtra("shop_printer_id");

        back = (ImageView)this.findViewById(R.id.back);
        wifi_name = (DropEditText) this.findViewById(R.id.wifi_name);
        wifi_password = (EditText) this.findViewById(R.id.wifi_password);
        add_print = (Button)this.findViewById(R.id.add_print);
        loadingDlg = new ProgressDialog(this);
        loadingDlg.setCancelable(false);
    }

    public void initEvent(){
        back.setOnClickListener(this);
        add_print.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.add_print:
                // getSSID wraps a UTF-8 network name in double quotes, so the comparison includes
                // the quotes.
                if(getConnectWifiSsid().equals("\"GPRS_PRINT\"")){
                    getPrinterID();
                }else{
                    ToastUtils.showShort("未连接打印机wifi");
                    Message msg = new Message();
                    msg.what = 2;
                    // Code 2 opens the system WiFi settings 300 ms later so the user can join the
                    // printer hotspot.
                    handler.sendMessageDelayed(msg,300);
                }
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
        // Stops the countdown and drops queued tick messages so no tick touches dialogs after the
        // activity is gone.
        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
        }
        if (null != mMyBackTimeTask) {
            mMyBackTimeTask.cancel();
            mMyBackTimeTask = null;
        }
        handler.removeMessages(3);
        super.onDestroy();
    }

    //第一次打印
    public void print_test(){
        // Status 1 starts the countdown, -1 sends the user to the login screen, and any other
        // status ends the flow. A network error restarts isNETWork, which calls this method again
        // once the phone is off the hotspot.
        RequestParams params = new RequestParams(Contant.print_test_first);
        params.addQueryStringParameter("printer_id",printer_id);
        params.addQueryStringParameter("token",SharePreferenceUtil.getData(x.app(), "token",""));

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jo = new JSONObject(result);
                    if (jo.getInt("status") == 1){
                        // The spinner stays up here until the first countdown tick dismisses it.
                        showDialog();
                        ToastUtils.showShort(jo.getString("message"));
                    }else if(jo.getInt("status") == -1) {
                        ToastUtils.showShort(jo.getString("message"));
                        startActivity(new Intent(ResetPrintWIFIActivity.this, LoginActivity.class));
                    }else {
                        loadingDlg.dismiss();
                        ToastUtils.showShort(jo.getString("message"));
                    }
                } catch (JSONException e) {
                    loadingDlg.dismiss();
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                isNETWork();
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

    //判断是否已离开打印机热点
    public void isNETWork() {

        // Polls on a worker thread because each check sleeps for a second.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int j = 0;
                while (true) {
                    j++;
                    try {
                        Thread.sleep(1000);
                        Logger.e("ResetPrintWIFIActivity", "isNETWork");
                        // While the phone stays on the hotspot, checks 1 to 9 do nothing and the
                        // 10th, about 10 seconds in, posts code 4.
                        if (getConnectWifiSsid().equals("\"GPRS_PRINT\"")) {
                            if (j >= 10){
                                Message msg = new Message();
                                msg.what = 4;
                                handler.sendMessage(msg);
                                break;
                            }
                        } else {
                            Logger.e("ResetPrintWIFIActivity", "sendMessageDelayed");
                            Message msg = new Message();
                            msg.what = 1;
                            // Waits 3 seconds before the test print so the phone has time to join
                            // another network.
                            handler.sendMessageDelayed(msg, 3000);
                            break;
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                }
            }
        }).start();


    }

    //获取当前wifi名字
    private String getConnectWifiSsid() {
        // Called from both the main thread and the isNETWork worker thread.
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        Logger.d("wifiInfo", wifiInfo.toString());
        Logger.d("SSID", wifiInfo.getSSID());
        return wifiInfo.getSSID();
    }

    /**
     * The reply only sets requestAgain; the countdown tick acts on it.
     */
    public void getPrinterOnline(){
        RequestParams params = new RequestParams(Contant.getPrinterOnline);
        params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token",""));
        params.addQueryStringParameter("printer_id",printer_id);

        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                try {
                    JSONObject jo = new JSONObject(result);
                    int status = jo.getInt("status");
                    if(status == 1){
                        requestAgain = true;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Closes the countdown dialog, but the timer keeps ticking and the later ticks
                // still poll.
                dismissLoadingDialog();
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
     * Runs on the Timer thread, so it only changes the counter and hands the UI work to the
     * handler through code 3.
     */
    class MyBackTimeTask extends TimerTask {

        @Override
        public void run() {
            mNunber--;
            handler.sendEmptyMessage(3);
        }
    }

    public void showDialog(){
        // A test print answered after the screen was closed starts no new countdown.
        if (isDestroyed()) {
            return;
        }
        // A new Timer and task replace any previous ones in the fields each time this runs.
        mTimer = new Timer();
        mMyBackTimeTask = new MyBackTimeTask();
        mNunber = 120;
        showLodingDialogMessage("打印机正在连接服务器，请稍后，大概需要：" + mNunber + "秒");
        if (mMyBackTimeTask == null){
            mMyBackTimeTask = new MyBackTimeTask();
        }
        // First tick after one second and then one per second, so the counter reaches 0 after 120
        // ticks.
        mTimer.schedule(mMyBackTimeTask, 1000, 1000);

    }


    /**
     * Both buttons restart the isNETWork wait; the positive one also opens the WiFi settings so
     * the user can leave the hotspot.
     */
    public void toastWifi(){
        loadingDlg.dismiss();
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("请断开与打印机热点的连接，并前往设置中连接")
                .setCancelable(false)
                .setPositiveButton("前往", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                        startActivity(intent);
                        loadingDlg.setMessage("正在初始化打印机...");
                        loadingDlg.show();
                        isNETWork();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        loadingDlg.setMessage("正在初始化打印机...");
                        loadingDlg.show();
                        isNETWork();
                    }
                })
                .show();

    }

    /**
     * 展示MaterialDialog
     */
    public void showLodingDialogMessage(String msg) {
        // 构建
        if (mMaterialBuild == null){
            // The builder is created once and reused, so the settings made here apply to every
            // later dialog.
            mMaterialBuild = new MaterialDialog.Builder(ResetPrintWIFIActivity.this);
            mMaterialBuild.f(true, 0);
            mMaterialBuild.b(false);
            mMaterialBuild.g(false);
        }
        // 设置内容
        mMaterialBuild.d(msg);

        // A new dialog is built on each call and replaces the field, so dismissLoadingDialog
        // closes only the latest one.
        mMaterialLoadingDialog = mMaterialBuild.a();
        mShowLoadingTime = System.currentTimeMillis();
        // A failure to show is logged rather than thrown, so the countdown keeps running without
        // its dialog.
        try {
            mMaterialLoadingDialog.show();
        }catch (Exception e){
            e.printStackTrace();
            Logger.e(TAG,"mMaterialLoadingDialog e:" + e);
        }
    }

    /**
     * 获取定位权限
     */
    public void startLocation(){
        // Scan results that fill the SSID list need location permission on recent Android
        // versions.
        ZbPermission.with(this)
                .addRequestCode(1)
                .permissions(
                        Manifest.permission.ACCESS_COARSE_LOCATION
                )
                .setContent("定位权限使用说明：获取定位权限用于搜索附WIFI使用。")
                .request(new ZbPermission.ZbPermissionCallback() {
                    @Override
                    public void permissionSuccess(int requestCode) {
                        getWifiList();
                    }

                    @Override
                    public void permissionFail(int requestCode) {
                        ToastUtils.showShort("用户关闭权限申请");
                    }
                });
    }

    private void dismissLoadingDialog(){
        if (null != mMaterialLoadingDialog && mMaterialLoadingDialog.isShowing()){
            mMaterialLoadingDialog.dismiss();
        }
    }

    /**
     * Dismisses the countdown dialog and logs how many milliseconds it stayed open, measured from
     * mShowLoadingTime.
     */
    private void closeLoadingDialog() {
        dismissLoadingDialog();
        mCloseLoadingTime = System.currentTimeMillis();
        Logger.e(TAG,"时间差:" + (mCloseLoadingTime - mShowLoadingTime));
    }
}
