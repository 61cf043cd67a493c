/*
 * Lets the user turn on Bluetooth receipt printing for a shop, pick a printer and keep printing
 * incoming orders while the connection holds. Turning the feature on first asks the server
 * (bt_printer), then makes sure Bluetooth is on and location permission is granted (setBluetooth,
 * requestPermisstion), then shows a picker dialog of bonded and discovered devices. A picked entry
 * is connected either through BlePrinterManager or through HomeActivity.binder. On success,
 * runnable is posted on the shared HomeActivity.handler1 and calls getOrders_bt_v2 every
 * print_count × 5000 ms, handing each result to NewBluetoothPrintMould. The static ISCONNECT and
 * activePoll, together with SharedPreferences keys such as bluetooth_type, print_count, isVoice
 * and switch_pic, carry this state between screens and between instances of this activity.
 */
package net.fennotia.www.hcb_assistant.takeout.bluetooth;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import printer.sdk.callback.ConnectCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Set;

import net.fennotia.www.hcb_assistant.BaseActivity;
import net.fennotia.www.hcb_assistant.CustomTemplateWebview;
import net.fennotia.www.hcb_assistant.HomeActivity;
import net.fennotia.www.hcb_assistant.LoginActivity;
import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.ble.BlePrinterManager;
import net.fennotia.www.hcb_assistant.ble.model.BleRssiDevice;
import net.fennotia.www.hcb_assistant.ble.utils.BleConnState;
import net.fennotia.www.hcb_assistant.ble.utils.BleMessageListener;
import net.fennotia.www.hcb_assistant.ble.utils.ButtonUtils;
import net.fennotia.www.hcb_assistant.common.Contant;
import net.fennotia.www.hcb_assistant.common.Logger;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.service.MusicService;
import net.fennotia.www.hcb_assistant.view.onPermissionListener;
import net.fennotia.www.hcb_assistant.ylqm.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 蓝牙打印机列表
 */
public class NewBluetoothActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The order of these entries must match the order of the array passed to requestPermissions,
     * because onRequestPermissionsResult looks up entry i for the result at index i.
     */
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION",

    };
    /**
     * Request code for the system Bluetooth settings screen; its result sends control back to
     * setBluetooth so the Bluetooth state is checked again.
     */
    private static final int NOT_NOTICE = 0x02;

    /**
     * The shop id and name come from the intent extras, or from the server in bt_printer(). They
     * are sent with the enable request, the template request and each order poll.
     */
    private String bt_shop_id = "";
    private String bt_shop_name = "";
    /**
     * Sent to the template web view in IntentWebView; set only from the "bt_printer_id" extra.
     */
    private String printer_id = "";
    ProgressBar progressBar;
    /**
     * mac and name hold the device picked in the dialog. They are split out of the list entry and
     * then stored by ConnectBt as print_mac and print_name.
     */
    String mac;
    int pos;
    private BluetoothAdapter bluetoothAdapter = BluetoothAdapter
            .getDefaultAdapter();
    /**
     * adapter1 is backed by deviceList_bonded and adapter2 by deviceList_found, so changing a list
     * and calling notifyDataSetChanged refreshes its ListView.
     */
    private ArrayAdapter<String> adapter1, adapter2;
    private ArrayList<String> deviceList_bonded = new ArrayList<String>();
    private ArrayList<String> deviceList_found = new ArrayList<String>();
    private ListView lv1, lv2;
    private Button btn_scan;
    private LinearLayout LLlayout;
    AlertDialog dialog;
    private View dialogView;
    /**
     * Static, so it is shared by every instance and read by the poll runnable. The runnable stops
     * posting itself again once this becomes false.
     */
    public static boolean ISCONNECT = false;
    public static String DISCONNECT = "com.posconsend.net.disconnetct";
    String name = "";
    /**
     * Copied from the print_count preference at each successful connect; the poll delay is this
     * value × 5000 ms.
     */
    int print_count;


    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;

    /**
     * Mirrors the bluetooth_type preference. A successful connect sets it to true; a failure or a
     * manual switch-off sets it to false.
     */
    @BindView(R.id.bluetooth)
    Switch switch_bluetooth;
    @BindView(R.id.bt_status)
    TextView TV_bt_status;
    @BindView(R.id.bt_name)
    TextView TV_bt_name;
    @BindView(R.id.RE_status)
    RelativeLayout RE_status;
    @BindView(R.id.lin_setting)
    LinearLayout linearLayout;

    @BindView(R.id.switch_voice)
    Switch switch_voice;
    @BindView(R.id.text_count)
    TextView TV_text_count;
    @BindView(R.id.text_pic)
    TextView TV_text_pic;
    @BindView(R.id.text_mould)
    TextView TV_text_moudle;
    @BindView(R.id.switch_pic)
    Switch switch_pic;
    @BindView(R.id.switch_lunch_box)
    Switch switch_lunch_box;

    @BindView(R.id.bluetooth_printmodel_diy)
    RelativeLayout relativeLayout_printmodel_diy;

    //测试打印
    @BindView(R.id.print_test)
    RelativeLayout RE_print_test;
    //打印联数
    @BindView(R.id.print_count)
    RelativeLayout RE_print_count;
    //打印模版
    @BindView(R.id.print_mould)
    RelativeLayout RE_print_moudle;
    //图片模版
    @BindView(R.id.print_pic)
    RelativeLayout RE_print_pic;
    /**
     * Shown and LL_all_Bluetooth hidden while a connection attempt is running; every connect
     * outcome reverses both.
     */
    @BindView(R.id.wait_linearlayout)
    LinearLayout wait_linearlayout;
    @BindView(R.id.wait_progressbar)
    ProgressBar wait_progressbar;

    //所有蓝牙设置选项的整体布局
    @BindView(R.id.LL_bluetooth)
    LinearLayout LL_all_Bluetooth;

    /**
     * The receiver registered here must stay registered until onDestroy unregisters it, because
     * showblueboothlist hands its list and adapter to that same receiver object.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_blue_tooth);
        ButterKnife.bind(this);
        bt_shop_id = getIntent().getStringExtra("bt_shop_id");
        bt_shop_name = getIntent().getStringExtra("bt_shop_name");
        printer_id = getIntent().getStringExtra("bt_printer_id");
        // Missing extras become "", so later equals("") checks and request parameters never see
        // null.
        bt_shop_id = bt_shop_id == null ? "" : bt_shop_id;
        bt_shop_name = bt_shop_name == null ? "" : bt_shop_name;
        printer_id = printer_id == null ? "" : printer_id;

        // 注册receiver
        IntentFilter intent = new IntentFilter();
        intent.setPriority(Integer.MAX_VALUE);
        intent.addAction(BluetoothDevice.ACTION_FOUND);
        intent.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        this.registerReceiver(myDevice, intent);
        // initView can start network requests, so the receiver is registered before it runs, in
        // case the flow reaches device discovery.
        initView();

    }

    //注册框小票纸张张数是否需要修改的弹出框
    private void updatePaperCount() {
        // The default of 1 matches initView and the connect callbacks. A new value only changes
        // the poll delay at the next successful connect, because print_count is copied from the
        // preference there.
        int count = SharePreferenceUtil.getData(x.app(), "print_count", 1);
        View view = LayoutInflater.from(NewBluetoothActivity.this).inflate(R.layout.dialoglayout4, null);
        final EditText edtInput = view.findViewById(R.id.edtInput);
        edtInput.setHint("当前份数：" + count);
        AlertDialog.Builder builder = new AlertDialog.Builder(NewBluetoothActivity.this);
        builder.setView(view);
        builder.setTitle("请输入小票份数").setPositiveButton("修改", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int newCount;
                try {
                    newCount = Integer.parseInt(edtInput.getText().toString());
                } catch (NumberFormatException e) {
                    // 输入不是数字时保持原份数
                    return;
                }
                if (newCount < 1) {
                    return;
                }
                // Any parsed integer of 1 or more is stored, and it also sets
                // the poll interval in 5000 ms steps. For example, "3" shows "3份" and polls every
                // 15000 ms.
                TV_text_count.setText(edtInput.getText().toString() + "份");
                SharePreferenceUtil.setData(x.app(), "print_count", newCount);
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    /**
     * Restores the switches from preferences and wires every clickable row to onClick. If the
     * bluetooth_type preference is on, it starts the enable flow at once. With a shop id from the
     * intent it posts enable "on"; without one it calls bt_printer(), which fetches the shop
     * first.
     */
    private void initView() {
        back.setOnClickListener(this);
        title.setText("蓝牙打印机设置");
        TV_text_count.setText(SharePreferenceUtil.getData(x.app(), "print_count", 1) + "份");
        switch_voice.setChecked(SharePreferenceUtil.getData(x.app(), "isVoice", true));
        switch_lunch_box.setChecked(SharePreferenceUtil.getData(x.app(), "lunch_box", true));
        switch_bluetooth.setChecked(SharePreferenceUtil.getData(x.app(), "bluetooth_type", true));

        relativeLayout_printmodel_diy.setOnClickListener(this);
        RE_print_test.setOnClickListener(this);
        RE_print_count.setOnClickListener(this);
        switch_voice.setOnClickListener(this);
        switch_pic.setOnClickListener(this);
        switch_bluetooth.setOnClickListener(this);
        RE_print_moudle.setOnClickListener(this);
        RE_print_pic.setOnClickListener(this);
        switch_lunch_box.setOnClickListener(this);

        if (SharePreferenceUtil.getData(x.app(), "bluetooth_type", true)) {
            if (!bt_shop_id.equals("")) {
                ISCONNECT = false;
                bt_printer("on", bt_shop_id, bt_shop_name);
            } else {
                bt_printer();
            }
        } else {
            cancelBluetooth();

        }
        // An empty switch_pic value means the picture option is off; onClick writes the label
        // string when it is switched on and "" when it is switched off.
        if (SharePreferenceUtil.getData(NewBluetoothActivity.this, "switch_pic", "").equals("")) {
            switch_pic.setChecked(false);
            RE_print_pic.setVisibility(View.GONE);
        } else {
            switch_pic.setChecked(true);
            RE_print_pic.setVisibility(View.VISIBLE);
            TV_text_pic.setText(SharePreferenceUtil.getData(NewBluetoothActivity.this, "switch_pic", ""));
        }

    }

    /**
     * Ends in showblueboothlist only when both location permissions are already granted. Otherwise
     * it shows an explanation dialog and, if that reports status 1, makes the system request with
     * code 111, whose result arrives in onRequestPermissionsResult.
     */
    private void requestPermisstion() {
        int sdkInt = Build.VERSION.SDK_INT;
        // On API 28 and above this only warns when the GPS provider is off; the flow goes on
        // either way.
        if (sdkInt >= 28) {
            LocationManager locationManager = (LocationManager)
                    this.getSystemService(this.LOCATION_SERVICE);
            boolean isOpen =
                    locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (!isOpen) {
                Toast.makeText(this, "请先开启GPS或者位置信息！", Toast.LENGTH_SHORT).show();
            }
        }
        if (sdkInt <= 28) {
            Log.e("requestPermisstion", "sdk < 28 Q");
            // checkSelfPermission returns 0 (PERMISSION_GRANTED) when held, so a nonzero result
            // for either permission means it still has to be asked for.
            if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != 0 || ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
                int requestCode = 111;
                final String[] strings = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",};
                showPermissionPromptDialog("定位权限使用说明：获取定位权限用于搜索附近蓝牙设备。", new onPermissionListener() {
                    @Override
                    public void onPermissionReturn(int status) {
                        if (status == 1) {
                            ActivityCompat.requestPermissions(NewBluetoothActivity.this, strings, requestCode);
                        }
                    }
                });
            } else {
                showblueboothlist();
            }
        } else {
            if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != 0 || ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
                int requestCode = 111;

                final String[] strings = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",};
                showPermissionPromptDialog("定位权限使用说明：获取定位权限用于搜索附近蓝牙设备。", new onPermissionListener() {
                    @Override
                    public void onPermissionReturn(int status) {
                        if (status == 1) {
                            ActivityCompat.requestPermissions(NewBluetoothActivity.this, strings, requestCode);
                        }
                    }
                });
            } else {
                showblueboothlist();
            }
        }
    }

    /**
     * Handles only request code 111. At the first denied entry it either sends the user to the app
     * settings screen (code 3, handled in onActivityResult) or asks again, then stops checking.
     * The device list opens only when every result was granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        int isAllGranted = 1;

        if (requestCode == 111) {
            for (int i = 0; i < permissions.length; i++) {
                // shouldShowRequestPermissionRationale returns false once the user has chosen not
                // to be asked again. Because the system will no longer show the prompt, the app
                // details settings page is opened instead.
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    //拒绝
                    isAllGranted = 0;
                    //已经禁止提示
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, PERMISSIONS_STORAGE[i])) {
                        Log.e("禁止", "禁止且不在提示");
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivityForResult(intent, 3);

                    } else {
                        Log.e("禁止2", "仅使用期间允许");
                        // Starts the whole check again, including the explanation dialog, until
                        // the user grants or blocks the permission.
                        requestPermisstion();
                    }
                    break;
                }
            }
            // Reached with isAllGranted still 1 only if the loop found no denied result.
            if (isAllGranted != 0) {
                showblueboothlist();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void showSnackbar(String name) {
        // Duration 1 is Toast.LENGTH_LONG.
        Toast.makeText(this, name, 1).show();
    }

    /**
     * Rebuilds deviceList_bonded from the adapter's bonded devices, as "name\naddress" entries,
     * followed by the BLE printer names from BlePrinterManager, then refreshes the first list.
     */
    private void findAvalibleDevice() {
        Set<BluetoothDevice> device = bluetoothAdapter.getBondedDevices();
        ArrayList<String> bleList = BlePrinterManager.getInstance().getBleList();
        deviceList_bonded.clear();
        if (bluetoothAdapter != null && bluetoothAdapter.isDiscovering()) {
            adapter1.notifyDataSetChanged();
        }

        // A placeholder line is added only when both sources are empty. If every bonded device has
        // a null name and there are no BLE names, the list stays empty.
        if (device.size() <= 0 && bleList.size() <= 0) {
            deviceList_bonded.add("No can be matched to use bluetooth");
            adapter1.notifyDataSetChanged();
        } else {

            for (BluetoothDevice bt : device) {
                // Devices without a name are left out, so each listed entry has the name part that
                // the click handlers cut out.
                if (bt.getName() == null) {
                    continue;
                } else {
                    deviceList_bonded.add(bt.getName() + "\n" + bt.getAddress());
                }
            }
            for (String name : bleList) {
                deviceList_bonded.add(name);
            }
            adapter1.notifyDataSetChanged();
        }
    }

    /**
     * Created with the activity, so it can be registered in onCreate before the dialog hands it
     * lv2, adapter2 and deviceList_found.
     */
    private DeviceReceiver myDevice = new DeviceReceiver();



    /**
     * Connection result for BLE printers; it mirrors the classic OnSucceed/OnFailed in ConnectBt.
     * The one difference: the test print and sound on success, and the sound and notice on
     * failure, are skipped when ButtonUtils.isFastDoubleClick reports a quick repeat.
     */
    private BleMessageListener connCallback = new BleMessageListener() {
        @Override
        public void setConnectionStatus(BleRssiDevice bleRssiDevice, BleConnState connectionStatus) {
            if (connectionStatus == BleConnState.CONNECTED) {
                wait_linearlayout.setVisibility(View.GONE);
                LL_all_Bluetooth.setVisibility(View.VISIBLE);
                showBluetooth(name, "已连接");
                SharePreferenceUtil.setData(x.app(), "bluetooth_type", true);
                ISCONNECT = true;
                showSnackbar(getString(R.string.con_success));
                printTemplate();
                print_count = SharePreferenceUtil.getData(x.app(), "print_count", 1);
                // activePoll, which is static, holds the poll runnable of the instance that last
                // connected. Removing it first stops a poll left on the shared handler by an
                // earlier instance, so only one poll loop runs. Example: open, connect, leave,
                // reopen, connect; the first instance's runnable is dropped here.
                if (activePoll != null) {
                    HomeActivity.handler1.removeCallbacks(activePoll);
                }
                activePoll = runnable;
                HomeActivity.handler1.removeCallbacks(runnable);
                // With print_count 2, the first poll runs 10000 ms after the connect, and each run
                // posts the next one with the same delay.
                HomeActivity.handler1.postDelayed(runnable, print_count * 5000);
                if (!ButtonUtils.isFastDoubleClick()) {
                    NewBluetoothPrintMould.printOk(NewBluetoothActivity.this);
                    Intent intent = new Intent(NewBluetoothActivity.this, MusicService.class);
                    intent.putExtra("type", 5);
                    startService(intent);
                }
            } else if (connectionStatus == BleConnState.CONNFAILURE) {
                wait_linearlayout.setVisibility(View.GONE);
                LL_all_Bluetooth.setVisibility(View.VISIBLE);
                cancelBluetooth();
                HomeActivity.handler1.removeCallbacks(runnable);
                ISCONNECT = false;
                SharePreferenceUtil.setData(x.app(), "bluetooth_type", false);
                showSnackbar(getString(R.string.con_failed));
                if (!ButtonUtils.isFastDoubleClick()) {
                    Intent intent = new Intent(NewBluetoothActivity.this, MusicService.class);
                    intent.putExtra("type", 6);
                    startService(intent);
                    showSnackbar("蓝牙打印已断开,需要手动打开蓝牙，请重启蓝牙打印机");
                }
                // The activity closes on failure, so the user reopens it to try again.
                finish();
            }

        }
    };

    // 连接蓝牙
    private void ConnectBt() {
        // Both values are saved before mac is checked, so an empty choice is stored as well. Names
        // that BlePrinterManager.getIsBle accepts go to the BLE manager with connCallback; all
        // other names go to the classic binder with an inline callback.
        SharePreferenceUtil.setData(getApplicationContext(), "print_mac", mac);
        SharePreferenceUtil.setData(getApplicationContext(), "print_name", name);
        if (mac != null && !mac.equals("")) {

            //打印机连接设备为BLE设备时，使用新蓝牙库的连接方式
            if (BlePrinterManager.getIsBle(name)) {
                BlePrinterManager.getInstance().connect(name, mac, connCallback);
            } else {
                // OnSucceed and OnFailed run the same steps as the CONNECTED and CONNFAILURE
                // branches of connCallback, but without the fast double click guard.
                HomeActivity.binder.connectBluetooth(this.mac, new ConnectCallback() {
                    @Override
                    public void OnSucceed() {
                        wait_linearlayout.setVisibility(View.GONE);
                        LL_all_Bluetooth.setVisibility(View.VISIBLE);
                        showBluetooth(name, "已连接");
                        SharePreferenceUtil.setData(x.app(), "bluetooth_type", true);
                        ISCONNECT = true;
                        showSnackbar(getString(R.string.con_success));
                        printTemplate();
                        print_count = SharePreferenceUtil.getData(x.app(), "print_count", 1);
                        if (activePoll != null) {
                            HomeActivity.handler1.removeCallbacks(activePoll);
                        }
                        activePoll = runnable;
                        HomeActivity.handler1.removeCallbacks(runnable);
                        HomeActivity.handler1.postDelayed(runnable, print_count * 5000);
                        NewBluetoothPrintMould.printOk(NewBluetoothActivity.this);
                        Intent intent = new Intent(NewBluetoothActivity.this, MusicService.class);
                        intent.putExtra("type", 5);
                        startService(intent);
                    }

                    @Override
                    public void OnFailed() {
                        wait_linearlayout.setVisibility(View.GONE);
                        LL_all_Bluetooth.setVisibility(View.VISIBLE);
                        cancelBluetooth();
                        HomeActivity.handler1.removeCallbacks(runnable);
                        ISCONNECT = false;
                        SharePreferenceUtil.setData(x.app(), "bluetooth_type", false);
                        showSnackbar(getString(R.string.con_failed));
                        Intent intent = new Intent(NewBluetoothActivity.this, MusicService.class);
                        intent.putExtra("type", 6);
                        startService(intent);
                        // finish() runs before the last toast; a Toast built with this context is
                        // still shown after the activity finishes.
                        finish();
                        showSnackbar("蓝牙打印已断开,需要手动打开蓝牙，请重启蓝牙打印机");
                    }
                });
            }
        } else {
            // Reached when no device was picked; the screen closes after the notice.
            showSnackbar(getString(R.string.bleselect));
            finish();
        }
    }

    /**
     * Shows the connected printer's row and the settings block, and turns the switch on to match.
     */
    private void showBluetooth(String TV_name, String TV_status) {
        switch_bluetooth.setChecked(true);
        RE_status.setVisibility(View.VISIBLE);
        TV_bt_name.setText(TV_name);
        TV_bt_status.setText(TV_status);
        linearLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the status row and the settings block and turns the switch off. It changes the UI
     * only; preferences and polling are handled by the caller.
     */
    private void cancelBluetooth() {
        switch_bluetooth.setChecked(false);
        RE_status.setVisibility(View.GONE);
        linearLayout.setVisibility(View.GONE);
    }

    /**
     * Each row or switch either updates a preference, calls a server setting, or opens another
     * screen. For switches, the click arrives after the toggle has flipped, so isChecked() already
     * gives the new state.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
//           自定义模版设置
            case R.id.bluetooth_printmodel_diy:
                IntentWebView("https://printer.example/API/App/printTpl_V2", "cdw");
                break;
            //注册框，开启蓝牙打印
            case R.id.bluetooth:
                // Switching off does all the teardown here: the preference, the UI, the poll,
                // ISCONNECT and the BLE link. Switching on runs the same server enable flow that
                // initView uses.
                if (!switch_bluetooth.isChecked()) {
                    SharePreferenceUtil.setData(x.app(), "bluetooth_type", false);
                    cancelBluetooth();
                    HomeActivity.handler1.removeCallbacks(runnable);
                    ISCONNECT = false;
                    // Only the BLE manager is told to disconnect here; a classic connection only
                    // loses its poll, because ISCONNECT goes false and the runnable is removed.
                    BlePrinterManager.getInstance().disconnect();
                    Intent intentt = new Intent(this, MusicService.class);
                    intentt.putExtra("type", 6);
                    startService(intentt);
                    showSnackbar("蓝牙打印已断开,需要手动打开蓝牙，请重启蓝牙打印机");
                } else {
                    if (!bt_shop_id.equals("")) {
                        ISCONNECT = false;
                        bt_printer("on", bt_shop_id, bt_shop_name);
                    } else bt_printer();
                }
                break;
            //语音提醒
            case R.id.switch_voice:
                if (!switch_voice.isChecked()) {
                    SharePreferenceUtil.setData(x.app(), "isVoice", false);
                } else {
                    SharePreferenceUtil.setData(x.app(), "isVoice", true);
                }
                break;
            //餐盒费
            case R.id.switch_lunch_box:
                if (!switch_lunch_box.isChecked()) {
                    SharePreferenceUtil.setData(x.app(), "lunch_box", false);
                    // The lunch box choice is kept on the device and also sent to the server as
                    // open_box_fee "0" or "1" for the current shop.
                    printerItem(bt_shop_id, "open_box_fee", "0");
                } else {
                    SharePreferenceUtil.setData(x.app(), "lunch_box", true);
                    printerItem(bt_shop_id, "open_box_fee", "1");
                }
                break;
            case R.id.switch_pic:
                if (!switch_pic.isChecked()) {
                    // Storing "" marks the picture option as off, matching the check in initView.
                    SharePreferenceUtil.setData(x.app(), "switch_pic", "");
                    RE_print_pic.setVisibility(View.GONE);
                } else {
                    SharePreferenceUtil.setData(x.app(), "switch_pic", "小猪佩奇和乔治");
                    TV_text_pic.setText("小猪佩奇和乔治");
                    RE_print_pic.setVisibility(View.VISIBLE);
                }
                break;
            //小票份数
            case R.id.print_count:
                updatePaperCount();
                break;
            case R.id.print_pic:
                intent = new Intent(this, SelectPicActivity.class);
                startActivity(intent);
                break;
            //打印测试
            case R.id.print_test:
                // getBaseContext() is used as the context for the test print.
                NewBluetoothPrintMould.printMouldTest(getBaseContext());
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Must run after showblueboothlist has created btn_scan, LLlayout, lv1, lv2 and dialog, since
     * every listener uses those fields.
     */
    private void setDlistener() {
        btn_scan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The scan button only reveals the second section; discovery itself was already
                // started when the dialog opened.
                LLlayout.setVisibility(View.VISIBLE);
            }
        });

        lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {

                try {
                    // Discovery is stopped before connecting, so the scan does not keep running
                    // once a device has been chosen.
                    if (bluetoothAdapter != null
                            && bluetoothAdapter.isDiscovering()) {
                        bluetoothAdapter.cancelDiscovery();// 找到设备停止扫描
                    }

                    String s = deviceList_bonded.get(arg2);
                    // Entries end with a 17-character MAC after a newline. For
                    // "Printer\n00:11:22:33:44:55" (length 25), mac is substring(8), the last 17
                    // characters, and name is substring(0, 7) = "Printer". Any failure is caught
                    // and logged below.
                    mac = s.substring(s.length() - 17);
                    name = s.substring(0, s.length() - 18);
                    // The dialog is non-cancelable, so closing it is left to this code, the item
                    // handlers and the close button.
                    if (dialog.isShowing()) {
                        dialog.cancel();// 关闭对话框
                    }
                    //连接蓝牙
                    connetBle();

                    Log.e("TAG", "mac=" + mac);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                try {
                    if (bluetoothAdapter != null
                            && bluetoothAdapter.isDiscovering()) {
                        bluetoothAdapter.cancelDiscovery();//找到蓝牙设备停止扫描
                    }
                    // deviceList_found is filled outside this class; its entries are split on the
                    // same rule, name, newline, then 17-character MAC.
                    String s = deviceList_found.get(arg2);
                    mac = s.substring(s.length() - 17);
                    name = s.substring(0, s.length() - 18);
                    if (dialog.isShowing()) {
                        dialog.cancel();// 关闭对话框
                    }
                    Log.e("TAG", "mac=" + mac);
                    //选择蓝牙连接
                    connetBle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    //连接蓝牙和UI显示
    private void connetBle() {
        // Swaps the settings area for the wait indicator before the asynchronous connect; every
        // success or failure callback swaps them back.
        wait_linearlayout.setVisibility(View.VISIBLE);
        LL_all_Bluetooth.setVisibility(View.GONE);
        ConnectBt();
    }


    private void showblueboothlist() {
        //蓝牙设备搜寻对话框
        dialogView = LayoutInflater.from(this).inflate(R.layout.printer_list,
                null);
        // The adapters wrap the member lists directly, so later clear/add calls followed by
        // notifyDataSetChanged show up in the lists.
        adapter1 = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, deviceList_bonded);
        lv1 = (ListView) dialogView.findViewById(R.id.listView1);
        btn_scan = (Button) dialogView.findViewById(R.id.btn_scan);
        LLlayout = (LinearLayout) dialogView.findViewById(R.id.ll1);
        lv2 = (ListView) dialogView.findViewById(R.id.listView2);
        Button btn_close = (Button) dialogView.findViewById(R.id.btn_close);
        adapter2 = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, deviceList_found);
        lv1.setAdapter(adapter1);
        lv2.setAdapter(adapter2);
        // Each call inflates a fresh view and creates a new dialog, then replaces the list views,
        // adapters and listeners held in the fields.
        dialog = new AlertDialog.Builder(this).setTitle("正在搜索蓝牙")
                .setView(dialogView).create();
        dialog.show();
        // With both outside touches and Back blocked, the dialog closes only through btn_close or
        // by picking a device.
        dialog.setCanceledOnTouchOutside(false);//点击外部不可取消
        dialog.setCancelable(false);
        // Hands the found-device list, its view and its adapter to the receiver registered in
        // onCreate.
        myDevice.setListView(lv2);
        myDevice.setAdapter(adapter2);
        myDevice.setDeviceList_found(deviceList_found);
        // Discovery is started only if it is not already running.
        if (!bluetoothAdapter.isDiscovering()) {
            Log.e("开始搜索蓝牙", "showblueboothlist: ");
            bluetoothAdapter.startDiscovery();//开始扫描
        }
        // Closing stops any running discovery before dismissing the dialog.
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bluetoothAdapter != null
                        && bluetoothAdapter.isDiscovering()) {
                    bluetoothAdapter.cancelDiscovery();
                }
                if (dialog.isShowing()) {
                    dialog.cancel();// 关闭对话框
                }
            }
        });

        // Listeners are set before findAvalibleDevice fills the bonded list.
        setDlistener();
        findAvalibleDevice();

    }

    /**
     * Stops discovery, and unregisters the receiver and the BLE callback. The poll runnable is not
     * removed here: it stays on HomeActivity.handler1 and keeps polling for as long as ISCONNECT
     * is true.
     */
    @Override
    protected void onDestroy() {
        if (bluetoothAdapter.isDiscovering()) {// 关闭蓝牙设备检测
            bluetoothAdapter.cancelDiscovery();
        }
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(myDevice);// 注销receiver
        super.onDestroy();
        BlePrinterManager.getInstance().unRegisterConnCallback(connCallback);
    }

    /**
     * Entry point after the server has accepted the enable request. If the adapter is already on
     * it goes straight to the permission check; otherwise it asks the system to enable Bluetooth
     * with request code 1.
     */
    public void setBluetooth() {
        //蓝牙是否开启,开启则连接,未开启则打开
        if (bluetoothAdapter.isEnabled()) {
            requestPermisstion();
        } else {
            Intent open = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(open, 1);
        }
    }

    /**
     * Routes results back into the enable flow. Code 1 is the enable prompt: -1 (RESULT_OK) goes
     * on to the permission check, and 0 (RESULT_CANCELED) opens Bluetooth settings with
     * NOT_NOTICE. Code 3 comes back from the app details page.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == -1) {
            requestPermisstion();
        } else if (requestCode == 1 && resultCode == 0) {
            // FLAG_ACTIVITY_NEW_TASK is set on the settings intent, which is started with
            // startActivityForResult.
            Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivityForResult(intent, NOT_NOTICE);
        } else if (requestCode == NOT_NOTICE) {
            // Back from Bluetooth settings, the adapter state is checked again, so the user is
            // asked to enable it again until it is on.
            setBluetooth();
        } else if (requestCode == 3) {
            // Back from the app details page, the permission check runs again, so a permission
            // granted there leads on to the device list.
            requestPermisstion();
        }
    }

    //蓝牙连接期间定时拉取待打印的订单
    private static Runnable activePoll;

    /**
     * Each run while ISCONNECT is true polls once and posts itself again, print_count × 5000 ms
     * later. The next post does not wait for the HTTP response. When ISCONNECT is false, it logs
     * and does not post again, which ends the loop.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (ISCONNECT == true) {
                Log.e("连接成功", "run: ");
                getOrders_bt_v2();
                HomeActivity.handler1.postDelayed(this, print_count * 5000);
            } else {
                Logger.e("PrintDataService", "蓝牙连接已断开");
            }
        }
    };

    /**
     * GET request carrying the stored user id and bt_shop_id. On status 1, data.statusOrder picks
     * the payload: 1 prints the order array and may play a sound, 2 and 3 print the cancel object,
     * 4 the announcement, 5 the update. Any other value does nothing.
     */
    public void getOrders_bt_v2() {
        RequestParams params = new RequestParams(Contant.getOrders_bt_v2);
        params.addQueryStringParameter("user_id", SharePreferenceUtil.getData(x.app(), "id", ""));
        params.addQueryStringParameter("user_shop_id", bt_shop_id);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("getOrders_bt_v2", result);
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(result);
                int status = jsonObject.getInteger("status");
                String message = jsonObject.getString("message");
                if (status == 1) {
                    com.alibaba.fastjson.JSONObject data = jsonObject.getJSONObject("data");
                    int Order_status = data.getInteger("statusOrder");
                    switch (Order_status) {
                        case 1:
                            JSONArray order_array = data.getJSONArray("order");
                            NewBluetoothPrintMould.printer(getApplicationContext(), order_array);
                            // The sound plays only for new orders (case 1) and only while the
                            // isVoice preference, which switch_voice controls, is on.
                            if (SharePreferenceUtil.getData(x.app(), "isVoice", true)) {
                                NewBluetoothPrintMould.printmusic(getApplicationContext());
                            }
                            break;
                        // Cases 2 and 3 both read "cancel"; the status code is passed on so the
                        // print template can tell them apart.
                        case 2:
                            com.alibaba.fastjson.JSONObject cancel_data_array = data.getJSONObject("cancel");
                            NewBluetoothPrintMould.printer(getApplicationContext(), cancel_data_array, Order_status);
                            break;
                        case 3:
                            com.alibaba.fastjson.JSONObject cancel_data_array2 = data.getJSONObject("cancel");
                            NewBluetoothPrintMould.printer(getApplicationContext(), cancel_data_array2, Order_status);
                            break;
                        case 4:
                            com.alibaba.fastjson.JSONObject announcement = data.getJSONObject("announcement");
                            NewBluetoothPrintMould.printer(getApplicationContext(), announcement, Order_status);
                            break;
                        case 5:
                            com.alibaba.fastjson.JSONObject update = data.getJSONObject("update");
                            NewBluetoothPrintMould.printer(getApplicationContext(), update, Order_status);
                            break;
                    }

                } else if (status == 0 && message.equals("disabled")) {
                    // A "disabled" reply shuts printing down in the same way as a connect failure,
                    // but keeps the activity open and plays no sound.
                    wait_linearlayout.setVisibility(View.GONE);
                    LL_all_Bluetooth.setVisibility(View.VISIBLE);
                    cancelBluetooth();
                    HomeActivity.handler1.removeCallbacks(runnable);
                    ISCONNECT = false;
                    SharePreferenceUtil.setData(x.app(), "bluetooth_type", false);
                }
            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                // A network error reschedules the pending run, so polling carries on with the
                // next round while still connected.
                HomeActivity.handler1.removeCallbacks(runnable);
                // The poll is posted again only by the instance whose runnable is the current
                // activePoll and only while still connected, so an older instance cannot start a
                // second loop.
                if (ISCONNECT && activePoll == runnable) {
                    HomeActivity.handler1.postDelayed(runnable, print_count * 5000);
                }
                Log.e("出错啦", "onError: " + e.getMessage());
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
     * POST with the token, shop id, enable flag and nickname. Status 1 moves on to setBluetooth,
     * -1 shows the message and opens the login screen, and any other status only shows the
     * message. A reply that is not JSON is only logged.
     */
    public void bt_printer(String enable, String shop_id, String shop_name) {
        RequestParams params = new RequestParams(Contant.bt_printer);
        params.addBodyParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        params.addBodyParameter("user_shop_id", shop_id);
        params.addBodyParameter("enable", enable);
        params.addBodyParameter("nickname", SharePreferenceUtil.getData(x.app(), "nickname", ""));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("蓝牙打印开关", "onSuccess: " + result);
                try {
                    JSONObject object = new JSONObject(result);
                    // getInt throws JSONException if the field is missing or not a number, which
                    // the catch below logs.
                    if (object.getInt("status") == 1) {
                        setBluetooth();

                    } else if (object.getInt("status") == -1) {
                        ToastUtils.showShort(object.getString("message"));
                        // This activity stays open under the login screen.
                        startActivity(new Intent(NewBluetoothActivity.this, LoginActivity.class));
                    } else {
                        ToastUtils.showShort(object.getString("message"));
                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {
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
     * GET version used when no shop id came with the intent. It asks the server for the shop of
     * the current token, and on status 1 stores id and shop_name for later requests and polling.
     */
    public void bt_printer() {
        RequestParams params = new RequestParams(Contant.bt_printer);
        params.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("BlueToothActivity", result);
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getInt("status") == 1) {
                        // These values replace the fields, so later polls, template requests and
                        // switch toggles use the shop returned by the server.
                        bt_shop_id = object.getString("id");
                        bt_shop_name = object.getString("shop_name");
                        // When a connection already exists, the settings block is shown instead of
                        // starting the Bluetooth and permission flow again.
                        if (!ISCONNECT) {
                            setBluetooth();
                        } else {
                            showSnackbar("蓝牙已连接,现在就可以打印啦");
                            linearLayout.setVisibility(View.VISIBLE);
                        }
                    } else if (object.getInt("status") == -1) {
                        ToastUtils.showShort(object.getString("message"));
                        startActivity(new Intent(NewBluetoothActivity.this, LoginActivity.class));
                    } else {
                        ToastUtils.showShort(object.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {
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
     * POST of a single printer setting, name and value, for a shop; onClick uses it for
     * open_box_fee.
     */
    public void printerItem(String shop_id, String name, String value) {
        RequestParams params = new RequestParams(Contant.printerItem);
        params.addBodyParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        params.addBodyParameter("shop_id", shop_id);
        params.addBodyParameter("name", name);
        params.addBodyParameter("value", value);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getInt("status") == 1) {
                        // The only case listed does nothing, so on status 1 the result is the
                        // message toast below.
                        switch (name) {
                            case "open_platform_logo":
                                break;
                        }
                    } else if (object.getInt("status") == -1) {

                        startActivity(new Intent(NewBluetoothActivity.this, LoginActivity.class));
                    }
                    // The server message is shown for every status, including after the login
                    // screen has been started for -1.
                    ToastUtils.showShort(object.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {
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
     * Called after each successful connect. It posts print_template "10" for bt_shop_id, and when
     * the server accepts it labels the template row.
     */
    public void printTemplate() {

        RequestParams params = new RequestParams(Contant.printTemplate);
        params.addBodyParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        params.addBodyParameter("user_shop_id", bt_shop_id);
        // "10" is the value this screen sends when it selects the template that it then labels
        // "自定义模版".
        params.addBodyParameter("print_template", "10");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getInt("status") == 1) {
                        TV_text_moudle.setText("自定义模版");
                    } else if (object.getInt("status") == -1) {
                        startActivity(new Intent(NewBluetoothActivity.this, LoginActivity.class));
                    }
                    ToastUtils.showShort(object.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {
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

    private String readJson() {
        String str = "";
        String str1 = "";
        InputStream in = null;
        try {
            in = getResources().getAssets().open("bluetooth.json");
            InputStreamReader reader = new InputStreamReader(in, "GBK");
            BufferedReader bf = new BufferedReader(reader);
            while ((str = bf.readLine()) != null) {
                str1 += str;
                return str1;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return str1;
    }

    /**
     * Opens the template web view, passing the printer id from the launching intent together with
     * the page url and brand.
     */
    private void IntentWebView(String url, String brand) {
        Intent intent = new Intent(NewBluetoothActivity.this, CustomTemplateWebview.class);
        intent.putExtra("printer_id", printer_id);
        intent.putExtra("url", url);
        intent.putExtra("brand", brand);
        startActivity(intent);
    }

}
