/*
 * Walks the user through re-provisioning a takeout receipt printer over the printer's own Wi-Fi
 * hotspot, then registers its ID with the app's server. A reset tap reads the current ID from the
 * printer's setup page, sends the full configuration with that ID, and asks the printer to
 * restart. A background thread then waits for the phone to leave the hotspot before posting the ID
 * to the server. Steps hand off through the handler's message codes, and printer_id, printerMode
 * and the shared progress dialog carry state between them, so the calls only work in that order.
 */
package net.fennotia.www.hcb_assistant.takeout.printer;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.baoyz.actionsheet.ActionSheet;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import java.util.ArrayList;

import net.fennotia.www.hcb_assistant.BaseActivity;
import net.fennotia.www.hcb_assistant.LoginActivity;
import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.common.Contant;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.setting.utils.EncodeUtils;
import net.fennotia.www.hcb_assistant.setting.utils.TimeUtils;
import net.fennotia.www.hcb_assistant.ylqm.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PrinterResetActivity extends BaseActivity implements ActionSheet.d_2 {

    private TextView title;
    private ProgressDialog loadingDlg = null;
    private WifiManager wifiManager;//获取wifi信息的管理者
    private Button btnReset;// 初始化打印机按钮
    private ImageView back;
    /**
     * Read from the printer in getPrinterID, possibly replaced in addPrinterGET, then sent both to
     * the printer and to the server; it must be set before new_printer runs.
     */
    private String printer_id = "";
    /**
     * Printer type code sent as the M parameter: "2" for a Wi-Fi printer, "3" for a SIM printer,
     * as picked in the action sheet.
     */
    private String printerMode = "2";
    // 登记打印机失败的次数
    private int newPrinterTries = 0;

    //按消息类型执行后续操作
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Message codes: 0 restarts the printer after configuration, 1 registers the printer
            // with the server, 2 opens the system Wi-Fi settings, and 3 asks the user to leave the
            // printer hotspot. Messages sent from the polling thread are handled here on the main
            // thread, which is needed because every case touches dialogs or starts activities.
            switch (msg.what) {
                case 0:
                    addPrinterPOST();
                    break;
                case 1:
                    new_printer();
                    break;
                case 2:
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    startActivity(intent);
                    break;
                case 3:
                    toastWifi();
            }

        }
    };

    /**
     * Shows a modal alert with the given text and one confirm button that only closes it; back and
     * outside taps do not dismiss it.
     */
    private void ToastSuccess(String distance) {
        new AlertDialog.Builder(PrinterResetActivity.this).
                setTitle("提示")
                .setMessage(distance)
                .setCancelable(false)
                .setPositiveButton("确定", null)
                .show();

    }


    /**
     * WifiManager reports a readable SSID wrapped in double quotes, so callers compare against the
     * quoted hotspot name. This runs on both the main thread and the polling thread.
     */
    private String getConnectWifiSsid() {
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        Log.d("wifiInfo", wifiInfo.toString());
        Log.d("SSID", wifiInfo.getSSID());


        return wifiInfo.getSSID();
    }



    //初始化打印机请求GET
    public void addPrinterGET() {

        // An empty ID, or one containing LT, is replaced by a new ID built from the current time.
        // It is then prefixed with W in Wi-Fi mode or G in SIM mode unless that letter is already
        // present; any other mode keeps the bare time-based ID.
        if (printer_id.equals("") || printer_id.contains("LT")) {
            printer_id = TimeUtils.dataOne(TimeUtils.getCurrentTime_Today());
            switch (printerMode) {
                case "2":
                    if (!printer_id.contains("W"))
                        printer_id = "W" + printer_id;
                    break;

                case "3":
                    if (!printer_id.contains("G"))
                        printer_id = "G" + printer_id;
                    break;

                default:
                    ;

            }
        }
        Log.e("printer_id", printer_id);


        // Sends every setting as query parameters to the printer's setup page; ID carries
        // printer_id and M the printer type, so both must be final before this request is built.
        RequestParams requestParams = new RequestParams(Contant.printer("http://192.168.4.1/SETMAIN.html"));//IP4.1
        requestParams.addQueryStringParameter("APN", "CMNET");//  移动网络-接入点
        requestParams.addQueryStringParameter("IP", "print-service.example");//   移动网络-服务器IP或域名
        requestParams.addQueryStringParameter("PORT", "80");//   移动网络-服务器端口
        requestParams.addQueryStringParameter("DNS1", "");//   移动网络-DNS1
        requestParams.addQueryStringParameter("DNS2", "");// 移动网络-DNS2
        requestParams.addQueryStringParameter("ID", printer_id);//   打印机ID
        requestParams.addQueryStringParameter("SS", EncodeUtils.urlDecode("hcb"));// WIFI-SSID
        requestParams.addQueryStringParameter("PA", EncodeUtils.urlDecode("YOUR_WIFI_PASSWORD"));//   WIFI-PWD
        requestParams.addQueryStringParameter("S", "1");//   WIFI-DHCP
        requestParams.addQueryStringParameter("F", "1");   //   启用过滤器
        requestParams.addQueryStringParameter("M", printerMode); //   打印模式（2wifi打印机，3SIM打印机）
        requestParams.addQueryStringParameter("T", "2");//   测试模式
        requestParams.addQueryStringParameter("ORD", EncodeUtils.urlDecode("/index.php/API/P/getOrders"));// 主服务器地址(/index.php/API/P/getOrders)
        requestParams.addQueryStringParameter("CAL", EncodeUtils.urlDecode("/index.php/API/P/callback"));//   主服务器回调地址（/index.php/API/P/callback）
        requestParams.addQueryStringParameter("TIE", "10");// 默认回调时间

        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The dialog opened in getPrinterID closes here, and the restart step is posted
                // through the handler 300 ms later instead of being called directly.
                loadingDlg.dismiss();

                Message message = new Message();
                message.what = 0;
                handler.sendMessageDelayed(message,300);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loadingDlg.dismiss();
                ToastUtils.showShort("初始化失败，请检查手机是否连接上打印机wifi");

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }


    //重启打印机请求POST
    public void addPrinterPOST() {
        // Asks the printer to restart with the settings just sent.
        loadingDlg.setMessage("正在重启打印机...");
        loadingDlg.show();

        RequestParams requestParams = new RequestParams(Contant.printer("http://192.168.4.1/SETREST.html"));

        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // After the restart the phone is expected to drop off the printer hotspot, so the
                // dialog is shown again and polling begins.
                loadingDlg.dismiss();
                Log.e("addPrinterSETREST", result);
                ToastUtils.showShort("重启成功");
                loadingDlg.setMessage("正在初始化打印机...");
                loadingDlg.show();
                isNETWork();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loadingDlg.dismiss();
                Log.e("addPrinterSETREST", String.valueOf(ex.getMessage()));
                // 请求报错同样按重启成功处理
                ToastUtils.showShort("重启成功");
                loadingDlg.setMessage("正在初始化打印机...");
                loadingDlg.show();
                isNETWork();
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
     * Binds the title, progress dialog, Wi-Fi manager and both buttons. It must run before any
     * other method, because they all use loadingDlg or wifiManager.
     */
    public void init() {

        title = findViewById(R.id.title);
        title.setText("初始化打印机");
        loadingDlg = new ProgressDialog(PrinterResetActivity.this);
        loadingDlg.setCancelable(false);
        // 获取wifi管理者，用于读取当前连接的SSID
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        // 初始化打印机按钮
        btnReset = findViewById(R.id.btn_reset);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });

        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no type chosen the picker opens again. Otherwise the reset only goes ahead
                // while the phone is joined to the GPRS_PRINT hotspot; if it is not, Wi-Fi
                // settings open 300 ms after the toast.
                if (printerMode.equals("")) {
                    initSheet();
                } else {
                    if (getConnectWifiSsid().equals("\"GPRS_PRINT\"")) {
                        getPrinterID();
                    } else {
                        ToastUtils.showShort("未连接打印机wifi");


                        Message message = new Message();
                        message.what = 2;
                        handler.sendMessageDelayed(message,300);

                    }
                }

            }
        });

    }


    //弹出框选择打印机类型
    public void initSheet() {
        // The picker reports back through this activity's ActionSheet callbacks:
        // onOtherButtonClick for a choice and onDismiss for a cancel.
        ActionSheet.f_2 builder = ActionSheet.e(PrinterResetActivity.this, getSupportFragmentManager());
        builder.b("取消初始化");
        builder.e("WIFI打印机", "SIM打印机");
        builder.c(true);
        builder.d(this);
        builder.g();
    }


    /**
     * Polls the connected SSID once a second on a new thread. Leaving the printer hotspot posts
     * message 1 with a 3-second delay and ends the thread. Still being on the hotspot at the tenth
     * check, about ten seconds in, posts message 3 and ends it. An interrupt ends the thread
     * without posting anything.
     */
    public void isNETWork() {
        new Thread(
                new Runnable() {

                    @Override
                    public void run() {

                        int i = 0;
                        while (true) {
                            i++;
                            try {
                                Thread.sleep(1000);
                                Log.e("PrinterResetActivity", "isNETWork");


                                if (getConnectWifiSsid().equals("\"GPRS_PRINT\"")) {
                                    // Example: on checks 1 through 9 on the hotspot nothing is
                                    // sent and the loop sleeps again; at check 10 the warning
                                    // dialog is requested.
                                    if (i >= 10) {
                                        {
                                            Message message = new Message();
                                            message.what = 3;
                                            handler.sendMessage(message);
                                            break;
                                        }

                                    }
                                } else {
                                    Log.e("PrinterResetActivity",    "sendMessageDelayed");
                                    Message message = new Message();
                                    message.what = 1;
                                    handler.sendMessageDelayed(message, 3 * 1000);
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





    //更新打印机
    public void new_printer() {
        // Registers printer_id with the server together with the stored login token. It runs only
        // after polling sees the phone off the printer hotspot.
        RequestParams requestParams = new RequestParams(Contant.new_printer);
        requestParams.addBodyParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        requestParams.addBodyParameter("printer_id", printer_id);

        x.http().post(requestParams, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                loadingDlg.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    // Status 1 shows the server message and closes the screen. Status -1 shows the
                    // message and opens login. Any other status is also reported as a successful
                    // reset. Unparseable JSON is logged and reported with a toast, and the dialog is
                    // already dismissed.
                    if (jsonObject.getInt("status") == 1) {
                        ToastUtils.showShort(jsonObject.getString("message"));
                        finish();

                    } else if (jsonObject.getInt("status") == -1) {
                        ToastUtils.showShort(jsonObject.getString("message"));
                        startActivity(new Intent(PrinterResetActivity.this, LoginActivity.class));
                    } else {
                        ToastSuccess("打印机重置成功");
                    }

                } catch (JSONException e) {

                    e.printStackTrace();
                    ToastUtils.showShort("初始化失败，请重试");
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                // A failed request re-enters polling. Polling posts message 1 again once the phone
                // is off the printer's Wi-Fi, so the request is made up to three times with the
                // loading dialog still shown; after the third failure the dialog closes.
                if (++newPrinterTries < 3) {
                    isNETWork();
                } else {
                    // Resetting the counter lets a later attempt start again with three tries.
                    newPrinterTries = 0;
                    loadingDlg.dismiss();
                    ToastUtils.showShort("初始化失败，请重试");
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_printer_reset);


        //初始化
        init();
        //初始化弹出框
        initSheet();
    }


    //打印机设置
    public void getPrinterID() {
        // Loads the printer's setup page and takes the value of one of its input fields as the
        // current printer ID, then goes on to addPrinterGET with the dialog still showing. A
        // failure closes the dialog and suggests checking the hotspot connection.
        loadingDlg.setMessage("正在设置打印机...");

        loadingDlg.show();


        RequestParams requestParams = new RequestParams(Contant.printer("http://192.168.4.1/SETMAIN.html"));//IP4.1

        x.http().get(requestParams, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                ArrayList elements = Jsoup.parse(result).select("input");

                // The inputs are indexed in page order, so 5 selects the sixth input on the page.
                printer_id = ((Element) elements.get(5)).val();

                addPrinterGET();


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                loadingDlg.dismiss();
                ToastUtils.showShort("初始化失败，请检查手机是否连接上打印机wifi");

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });


    }


    //ActionSheet选择回调
    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // Index 0 selects Wi-Fi mode ("2") and index 1 SIM mode ("3"); any other index keeps the
        // current mode.
        switch (index) {
            case 0:
                printerMode = "2";
                break;
            case 1:
                printerMode = "3";
                break;
            default:
                break;
        }
    }

    //ActionSheet取消回调
    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
        // Only a cancel closes the screen; a dismissal after choosing a type keeps it open.
        if (isCancel) {
            this.finish();
        }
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
     * Reached when polling gives up with the phone still on the printer hotspot. Both buttons
     * reshow the progress dialog and restart polling, and the first button also opens Wi-Fi
     * settings. Polling keeps running in the background while the user switches networks.
     */
    public void toastWifi() {
        loadingDlg.dismiss();
        new AlertDialog.Builder(PrinterResetActivity.this)
                .setTitle("提示")
                .setMessage("请断开与打印机热点的连接，并前往设置中连接")
                .setCancelable(false)
                .setPositiveButton("前往", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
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
}
