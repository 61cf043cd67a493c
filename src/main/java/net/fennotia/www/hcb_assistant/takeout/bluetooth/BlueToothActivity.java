/*
 * Lets the user switch Bluetooth receipt printing on or off for a shop on the server, find and
 * bond a printer, and adjust print settings. On create it either posts "on" for the shop id passed
 * in the intent, or asks the server with a GET whether printing is on. A successful reply can
 * start discovery through searchDeviceOrOpenBluetooth, which first asks to enable Bluetooth or for
 * location permission. Bluetooth broadcast callbacks from the base class add found devices to
 * deviceAdapter, start PrintDataService once bonded, and swap the lin_bluetooth device list for
 * the lin_setting panel. bt_shop_id is shared state that later requests and the service rely on.
 */
package net.fennotia.www.hcb_assistant.takeout.bluetooth;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.baoyz.actionsheet.ActionSheet;

import net.fennotia.www.hcb_assistant.LoginActivity;
import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.common.Contant;
import net.fennotia.www.hcb_assistant.common.Logger;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.service.PrintDataService;
import net.fennotia.www.hcb_assistant.view.MyListView;
import net.fennotia.www.hcb_assistant.view.onPermissionListener;
import net.fennotia.www.hcb_assistant.ylqm.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.lang.reflect.Method;

public class BlueToothActivity extends BluetoothBaseActivity implements
        View.OnClickListener, ActionSheet.ActionSheetListener {

    ImageView back;
    TextView title;
    TextView blue_title;
    MyListView listBondDevice;
    BluetoothAdapter mAdapter;

    boolean mBtEnable = true;
    BtDeviceAdapter deviceAdapter;
    /**
     * Marks which action sheet is open. initSheet sets it to 2, and onOtherButtonClick acts only
     * on 2 and then resets it to 0, so a button click with no matching initSheet is ignored.
     */
    int mActionSheet = 0;
    TextView text_count, text_mould, text_pic;
    Switch aSwitch, switch_voice, switch_lunch_box, switch_pic;
    RelativeLayout print_test, print_count, print_mould, print_pic;
    LinearLayout lin_bluetooth, lin_setting;
    TextView bt_name, bt_status;
    /**
     * Created in initView and not cancelable. connectBlue shows it; btBondStatusChange, the
     * polling timeout in isConnected and goPrinterSetting dismiss it.
     */
    private ProgressDialog loadingDlg = null;
    /**
     * An empty value means no shop is known yet. It is filled from the intent or from the GET
     * reply, then sent in printer requests and passed to PrintDataService.
     */
    private String bt_shop_id = "", bt_shop_name = "";
    /**
     * Request codes matched in onActivityResult and onRequestPermissionsResult to tell their
     * replies apart.
     */
    static final int OPEN_BLUETOOTH_REQUEST = 100;
    static final int REQUEST_PERMISSION_ACCESS_LOCATION = 0x0B;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before either request, because the request callbacks write to the
        // views it looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blue_tooth);
        initView();
        Log.e("shop_id++++shopname", "onCreate: " + bt_shop_id + "++++" + bt_shop_name);
        bt_shop_id = getIntent().getStringExtra("bt_shop_id");
        bt_shop_name = getIntent().getStringExtra("bt_shop_name");
        // Missing extras become "", so the equals check below and later request parameters never
        // see null.
        bt_shop_id = bt_shop_id == null ? "" : bt_shop_id;
        bt_shop_name = bt_shop_name == null ? "" : bt_shop_name;
        // A shop id from the caller switches printing on at once. Without one, the server reply
        // supplies the current state together with the id and name.
        if (!bt_shop_id.equals("")) {
            bt_printer("on", bt_shop_id, bt_shop_name);
        } else {
            bt_printer();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // An empty stored "switch_pic" means picture printing is off; any other value is the
        // picture name to show. This is re-read on every resume, so a choice made in
        // SelectPicActivity appears when the user comes back.
        if (SharePreferenceUtil.getData(BlueToothActivity.this, "switch_pic", "").equals("")) {
            switch_pic.setChecked(false);
            print_pic.setVisibility(View.GONE);
        } else {
            switch_pic.setChecked(true);
            print_pic.setVisibility(View.VISIBLE);
            text_pic.setText(SharePreferenceUtil.getData(BlueToothActivity.this, "switch_pic", ""));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * With Bluetooth off, the system enable prompt opens and its answer arrives in
     * onActivityResult under OPEN_BLUETOOTH_REQUEST. With Bluetooth on, the permission check
     * decides whether scanning can start.
     */
    private void searchDeviceOrOpenBluetooth() {
        if (!BtUtil.isOpen(mAdapter)) {
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), OPEN_BLUETOOTH_REQUEST);
        } else {
            requestPermission();
        }
    }

    /**
     * 请求定位权限
     */
    private void requestPermission() {
        // From API 23, location must be granted at runtime before a scan. On older versions the
        // scan starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(BlueToothActivity.this,
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                // An explanation is shown first. The system permission request is made only when
                // the listener returns id 1; any other id leaves without a request or a scan.
                showPermissionPromptDialog("定位权限使用说明：获取定位权限用于搜索附近蓝牙设备。", new onPermissionListener() {
                    @Override
                    public void onPermissionReturn(int id) {
                        if (id==1){
                            ActivityCompat.requestPermissions(BlueToothActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                    REQUEST_PERMISSION_ACCESS_LOCATION);
                        }
                    }
                });
                Log.e("BlueToothActivity", "没有权限，请求权限");
            } else {
                BtUtil.searchDevices(mAdapter);
                Log.e("BlueToothActivity", "已有定位权限");
            }
        } else {
            BtUtil.searchDevices(mAdapter);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Only the location request code is handled here. A scan starts only when the first result
        // is granted; an empty grantResults array falls through to the toast.
        switch (requestCode) {
            case REQUEST_PERMISSION_ACCESS_LOCATION: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e("BlueToothActivity", "开启权限permission granted!");
                    BtUtil.searchDevices(mAdapter);

                } else {
                    Log.e("BlueToothActivity", "没有定位权限，请先开启!");
                    ToastUtils.showShort("您已取消权限，搜索不到蓝牙设备");
                }
            }
            break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the adapter here means a device broadcast that arrives late hits the null check
        // in btFoundDevice and is dropped.
        deviceAdapter = null;
        mAdapter = null;

    }

    @Override
    public void btConnected(Intent intent) {
        super.btConnected(intent);
        Logger.e("BlueToothActivity", "btConnected");
        Logger.e("BlueToothActivity", "3");
        goPrinterSetting();
        new AlertDialog.Builder(BlueToothActivity.this)
                .setTitle("温馨提示")
                .setMessage("蓝牙连接成功，请保持手机一直在这个界面，并保持手机长亮，否则会出现不接单，不打印！")
                .setCancelable(false)
                .setPositiveButton("确认", null).show();

    }

    @Override
    public void btDisConnected(Intent intent) {
        super.btDisConnected(intent);
        Logger.e("BlueToothActivity", "btDisConnected");
        // The failure dialog appears only while the user has printing switched on. Confirming
        // clears the name and status, shows the device list again and restarts the search, or the
        // Bluetooth enable prompt.
        if (aSwitch.isChecked()) {
            new AlertDialog.Builder(BlueToothActivity.this).setTitle("提示")
                    .setMessage("蓝牙打印机连接失败，请确认打印机是否打开！")
                    .setCancelable(false).setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    bt_name.setText("");
                    bt_status.setText("未连接");
                    lin_bluetooth.setVisibility(View.VISIBLE);
                    lin_setting.setVisibility(View.GONE);
                    searchDeviceOrOpenBluetooth();
                }
            }).show();
        }
    }

    @Override
    public void btBondStatusChange(Intent intent) {
        //绑定蓝牙
        loadingDlg.dismiss();
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        switch (device.getBondState()) {
            case BluetoothDevice.BOND_BONDING:
                Logger.e("BlueToothActivity", "正在配对......");
                break;
            case BluetoothDevice.BOND_BONDED:
                Logger.e("BlueToothActivity", "完成配对");
                BlueToothController.init(this);
                // The address comes from the stored default, which connectBlue saved before
                // createBond, so the service connects to the device that was just bonded.
                Intent intent1 = new Intent(this, PrintDataService.class);
                intent1.putExtra("deviceAddress", BlueToothUtil.getDefaultBluethoothDeviceAddress());
                intent1.putExtra("bt_shop_id", bt_shop_id);
                startService(intent1);
                Logger.e("BlueToothActivity", "2");
                goPrinterSetting();

                break;
            case BluetoothDevice.BOND_NONE:
                Logger.e("BlueToothActivity", "取消配对");
                // A cancelled or failed pairing shows the device list again so another printer can
                // be picked. The case then falls into default, which only breaks.
                lin_bluetooth.setVisibility(View.VISIBLE);
                lin_setting.setVisibility(View.GONE);
                ToastUtils.showShort("配对失败");
            default:
                break;
        }
    }

    @Override
    public void btFoundDevice(Intent intent) {
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        // Each discovered device is appended to the list. It is skipped if the extra is missing or
        // the adapter was cleared in onDestroy.
        if (deviceAdapter != null && device != null) {
            deviceAdapter.addDevices(device);
        }
    }

    @Override
    public void btStartDiscovery(Intent intent) {
        // This label and the one in btFinishDiscovery alternate, so blue_title always reflects
        // whether a scan is running.
        blue_title.setText("正在搜索蓝牙设备…");
    }

    @Override
    public void btFinishDiscovery(Intent intent) {
        blue_title.setText("点击搜索蓝牙设备");
    }

    @Override
    public void btStatusChanged(Intent intent) {

    }

    @Override
    public void btPairingRequest(Intent intent) {
    }


    /**
     * The adapter is created only once and reused on later calls, so a repeated "on" reply keeps
     * devices already found. A click on a row passes its position to bondDevice.
     */
    public void initBlueTooth() {
        if (deviceAdapter == null) {
            deviceAdapter = new BtDeviceAdapter(getApplicationContext(), null);
        }
        listBondDevice.setAdapter(deviceAdapter);
        listBondDevice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                bondDevice(position);
            }
        });
    }


    private void updatePaperCount() {
        // The stored count, default 1, is shown only as the hint. For example, with 2 stored the
        // hint reads "当前份数：2" and the field starts empty.
        final int count = SharePreferenceUtil.getData(x.app(), "print_count", 1);
        View dialoglayout = LayoutInflater.from(this).inflate(R.layout.dialoglayout4, null);
        final EditText edtInput = (EditText) dialoglayout.findViewById(R.id.edtInput);
        edtInput.setHint("当前份数：" + count);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialoglayout);
        builder.setTitle("请输入小票份数").setPositiveButton("修改", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // non-numeric or empty input leaves the count unchanged
                int copies;
                try {
                    copies = Integer.parseInt(edtInput.getText().toString());
                } catch (NumberFormatException e) {
                    return;
                }
                // Input "3" sets the label to "3份" and stores 3. Inputs "0" or "-2" parse but are
                // rejected here, leaving the count unchanged.
                if (copies < 1) {
                    return;
                }
                text_count.setText(edtInput.getText().toString() + "份");
                SharePreferenceUtil.setData(x.app(), "print_count", copies);

            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    /**
     * Looks up every view, restores the saved settings with their defaults (1 copy, voice on,
     * lunch box on, default template) and routes every clickable view to onClick.
     */
    public void initView() {
        loadingDlg = new ProgressDialog(this);
        loadingDlg.setCancelable(false);
        title = (TextView) findViewById(R.id.title);
        title.setText("连接蓝牙设备");
        back = (ImageView) findViewById(R.id.back);
        blue_title = (TextView) findViewById(R.id.blue_title);
        listBondDevice = (MyListView) findViewById(R.id.list_bond_device);
        bt_name = (TextView) findViewById(R.id.bt_name);
        bt_status = (TextView) findViewById(R.id.bt_status);
        aSwitch = (Switch) findViewById(R.id.bluetooth);
        switch_voice = (Switch) findViewById(R.id.switch_voice);
        switch_lunch_box = (Switch) findViewById(R.id.switch_lunch_box);
        switch_pic = (Switch) findViewById(R.id.switch_pic);
        lin_bluetooth = (LinearLayout) findViewById(R.id.lin_bluetooth);
        lin_setting = (LinearLayout) findViewById(R.id.lin_setting);
        print_test = (RelativeLayout) findViewById(R.id.print_test);
        print_count = (RelativeLayout) findViewById(R.id.print_count);
        print_mould = (RelativeLayout) findViewById(R.id.print_mould);
        print_pic = (RelativeLayout) findViewById(R.id.print_pic);
        text_count = (TextView) findViewById(R.id.text_count);
        text_mould = (TextView) findViewById(R.id.text_mould);
        text_pic = (TextView) findViewById(R.id.text_pic);
        text_count.setText(SharePreferenceUtil.getData(x.app(), "print_count", 1) + "份");
        switch_voice.setChecked(SharePreferenceUtil.getData(x.app(), "isVoice", true));
        switch_lunch_box.setChecked(SharePreferenceUtil.getData(x.app(), "lunch_box", true));
        text_mould.setText(SharePreferenceUtil.getData(x.app(), "print_mould", "好外卖软件默认版"));
        blue_title.setOnClickListener(this);
        back.setOnClickListener(this);
        aSwitch.setOnClickListener(this);
        switch_voice.setOnClickListener(this);
        switch_pic.setOnClickListener(this);
        print_test.setOnClickListener(this);
        print_count.setOnClickListener(this);
        print_mould.setOnClickListener(this);
        print_pic.setOnClickListener(this);
        switch_lunch_box.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the user enables Bluetooth, only the controller is initialized again; the search
        // starts when blue_title is tapped. Declining closes the activity, because nothing here
        // works without Bluetooth. Other result codes are ignored.
        if (requestCode == OPEN_BLUETOOTH_REQUEST && resultCode == RESULT_OK) {
            BlueToothController.init(this);
        } else if (requestCode == OPEN_BLUETOOTH_REQUEST && resultCode == RESULT_CANCELED) {
            ToastUtils.showShort("您已拒绝使用蓝牙");
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The click has already toggled the switch, so isChecked is the new state sent to the
            // server. The panels change only in the success callback of bt_printer.
            case R.id.bluetooth:
                if (aSwitch.isChecked() == false) {
                    bt_printer("off", bt_shop_id, bt_shop_name);
                } else {
                    bt_printer("on", bt_shop_id, bt_shop_name);
                }
                break;
            case R.id.blue_title:
                searchDeviceOrOpenBluetooth();
                break;
            case R.id.back:
                finish();
                break;
            case R.id.switch_voice:
                // Voice prompting is stored on the device only and is not sent to the server.
                if (!switch_voice.isChecked()) {
                    SharePreferenceUtil.setData(x.app(), "isVoice", false);
                } else {
                    SharePreferenceUtil.setData(x.app(), "isVoice", true);
                }
                break;
            case R.id.print_test:
                PrintDataService.printTest();
                break;
            case R.id.print_count:
                updatePaperCount();
                break;
            case R.id.print_mould:
                initSheet();
                break;
            case R.id.print_pic:
                startActivity(new Intent(BlueToothActivity.this, SelectPicActivity.class));
                break;
            case R.id.switch_lunch_box:
                // Lunch box fees are stored locally and also posted to the server as open_box_fee,
                // "0" for off and "1" for on.
                if (!switch_lunch_box.isChecked()) {
                    SharePreferenceUtil.setData(x.app(), "lunch_box", false);
                    printerItem(bt_shop_id, "open_box_fee", "0");

                } else {
                    SharePreferenceUtil.setData(x.app(), "lunch_box", true);
                    printerItem(bt_shop_id, "open_box_fee", "1");
                }
                break;
            case R.id.switch_pic:
                // Off stores an empty string, which onResume reads as off. On stores a default
                // picture name and shows the print_pic row, whose click opens SelectPicActivity to
                // change it.
                if (!switch_pic.isChecked()) {
                    SharePreferenceUtil.setData(x.app(), "switch_pic", "");
                    print_pic.setVisibility(View.GONE);
                } else {
                    SharePreferenceUtil.setData(x.app(), "switch_pic", "小猪佩奇和乔治");
                    text_pic.setText("小猪佩奇和乔治");
                    print_pic.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onOtherButtonClick(ActionSheet panel, int number) {
        if (mActionSheet == 2) {
            switch (number) {
                case 0:
                    text_mould.setText("好外卖软件默认版");
                    SharePreferenceUtil.setData(getApplicationContext(), "print_mould", "好外卖软件默认版");
                    break;
                case 1:
                    text_mould.setText("好外卖软件开发版");
                    SharePreferenceUtil.setData(getApplicationContext(), "print_mould", "好外卖软件开发版");
                    break;
                case 2:
                    text_mould.setText("好外卖软件精简版");
                    SharePreferenceUtil.setData(getApplicationContext(), "print_mould", "好外卖软件精简版");
                    break;
                case 3:
                    text_mould.setText("外卖利润助手标签版");
                    SharePreferenceUtil.setData(getApplicationContext(), "print_mould", "外卖利润助手标签版");
                    break;
            }
        }

        // The reset runs after every button click, so a later click reaches the switch only after
        // a new initSheet call.
        mActionSheet = 0;
    }

    @Override
    public void onDismiss(ActionSheet panel, boolean isCancel) {

    }

    public void initSheet() {
        // The flag is set before showing the sheet so that the listener can tell this sheet's
        // clicks apart.
        mActionSheet = 2;
        ActionSheet.Builder fragment = ActionSheet.createBuilder(
                this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("好外卖软件默认版", "好外卖软件开发版", "好外卖软件精简版")
                .setCancelableOnTouchOutside(true)
                .setListener(BlueToothActivity.this);
        fragment.show();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // The controller is initialized each time the activity becomes visible; onStop is its
        // counterpart and stops discovery.
        BlueToothController.init(this);
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Discovery is cancelled whenever the activity leaves the screen, so the scan does not go
        // on in the background.
        BtUtil.cancelDiscovery(mAdapter);
    }


    /**
     * Posts the token, shop id, "on" or "off", and the nickname. If the server accepts, the panels
     * follow the new state. Status -1 shows the message and opens LoginActivity; any other status
     * only shows the message, and a network error shows a connection toast.
     */
    public void bt_printer(String str, String shop_id, final String bt_shop_name) {
        RequestParams requestParams = new RequestParams(Contant.bt_printer);
        requestParams.addBodyParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        requestParams.addBodyParameter("user_shop_id", shop_id);
        requestParams.addBodyParameter("enable", str);
        requestParams.addBodyParameter("nickname", SharePreferenceUtil.getData(x.app(), "nickname", ""));
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("蓝牙打印开关", "onSuccess: " + result);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("status") == 1) {
                        // blueDatainit runs for every accepted reply, before the branch on str, so
                        // "on" and "off" both pass through it.
                        BlueToothUtil.blueDatainit(BlueToothActivity.this);
                        switch (str) {
                            case "on":
                                lin_bluetooth.setVisibility(View.VISIBLE);
                                aSwitch.setChecked(true);
                                initBlueTooth();
                                searchDeviceOrOpenBluetooth();
                                break;
                            case "off":
                                bt_name.setText("");
                                bt_status.setText("未连接");
                                // Turning printing off hides both panels, clears the default
                                // device address and stops the print service, so a later "on"
                                // starts again from device selection.
                                lin_bluetooth.setVisibility(View.GONE);
                                lin_setting.setVisibility(View.GONE);
                                BlueToothUtil.setDefaultBluetoothDeviceAddress("");
                                Intent intent = new Intent(BlueToothActivity.this, PrintDataService.class);
                                stopService(intent);
                                break;
                        }

                    } else if (jsonObject.getInt("status") == -1) {
                        ToastUtils.showShort(jsonObject.getString("message"));
                        startActivity(new Intent(BlueToothActivity.this, LoginActivity.class));
                    } else {
                        ToastUtils.showShort(jsonObject.getString("message"));
                    }

                } catch (JSONException e1) {
                    e1.printStackTrace();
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
            }
        });
    }

    /**
     * pos is the clicked row. The method returns quietly if the adapter is gone or the row has no
     * device, and otherwise asks for confirmation with the device name, or "未知设备" if it has none.
     */
    void bondDevice(int pos) {
        if (deviceAdapter == null) {
            return;
        }
        final BluetoothDevice device = deviceAdapter.getItem(pos);
        if (device == null) {
            return;
        }
        new AlertDialog.Builder(this).setTitle("绑定"
                + getPrinterName(device.getName()) + "?")
                .setMessage("点击确认绑定蓝牙设备")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        connectBlue(device);
                    }
                })
                .create().show();
    }

    /**
     * The order matters. Discovery stops first, then the address and name are saved as the default
     * that the BOND_BONDED handler and goPrinterSetting read, and only then is the service started
     * or bonding begun. The polling starts last.
     */
    public void connectBlue(BluetoothDevice device) {
        loadingDlg.setMessage("正在连接...");
        loadingDlg.show();
        try {
            BtUtil.cancelDiscovery(mAdapter);
            BlueToothUtil.setDefaultBluetoothDeviceAddress(device.getAddress());
            BlueToothUtil.setDefaultBluetoothDeviceName(device.getName());
            if (deviceAdapter != null) {
                deviceAdapter.setConnectedDeviceAddress(device.getAddress());
            }
            // An already bonded device sends no bond-state broadcast, so the service is started
            // here directly rather than in btBondStatusChange.
            if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                BlueToothController.init(this);
                Intent intent = new Intent(this, PrintDataService.class);
                intent.putExtra("deviceAddress", device.getAddress());
                intent.putExtra("bt_shop_id", bt_shop_id);
                startService(intent);
            } else {
                // createBond is called by reflection, and its outcome comes back through
                // btBondStatusChange.
                Method m = BluetoothDevice.class.getMethod("createBond");
                m.invoke(device);
            }
            isConnected();

        } catch (Exception ex) {
            ex.printStackTrace();
            // Any exception along the way clears the saved address and name, so no half-set device
            // remains as the default.
            BlueToothUtil.setDefaultBluetoothDeviceAddress("");
            BlueToothUtil.setDefaultBluetoothDeviceName("");
            ToastUtils.showShort("蓝牙绑定失败,请重试");
        }
    }

    public void isConnected() {
        // Polls BlueToothUtil.ISCONNECTED once a second, up to 20 checks, on a background thread.
        // If it turns true at the third check, after about 3 s, goPrinterSetting runs and the loop
        // ends. If it is still false at i == 19, the failure toast and dismiss run on the UI
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < 20; i++) {
                    try {
                        Thread.sleep(1000);
                        if (BlueToothUtil.ISCONNECTED) {
                            Logger.e("BlueToothActivity", "1");
                            goPrinterSetting();
                            break;
                        } else if (i == 19) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showShort("连接失败！");
                                    loadingDlg.dismiss();
                                }
                            });
                        }

                    } catch (InterruptedException e) {
                        // An interrupt skips only the current wait and the loop carries on, so an
                        // interrupt does not end the polling early.
                        e.printStackTrace();
                    }

                }
            }
        }).start();
    }


    /**
     * Returns the saved default printer name, or "未知设备" when it is null or empty.
     */
    private String getPrinterName() {
        String printerName = BlueToothUtil.getDefaultBluetoothDeviceName();
        if (TextUtils.isEmpty(printerName)) {
            printerName = "未知设备";
        }
        return printerName;
    }

    /**
     * Same fallback for a given name; TextUtils.isEmpty treats null and "" alike.
     */
    private String getPrinterName(String name) {
        if (TextUtils.isEmpty(name)) {
            name = "未知设备";
        }
        return name;
    }

    /**
     * Posts to the UI thread because the polling thread calls it as well. It may run several times
     * for one connection, from the poll, the bond broadcast and btConnected, and each call sets
     * the same state.
     */
    private void goPrinterSetting() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.e("BlueToothActivity", "连接成功");
                loadingDlg.dismiss();
                lin_bluetooth.setVisibility(View.GONE);
                lin_setting.setVisibility(View.VISIBLE);
                bt_name.setText(BlueToothUtil.getDefaultBluetoothDeviceName());
                bt_status.setText("已连接");
            }
        });
    }



    /**
     * Posts one named printer option with its value for the shop. Status -1 opens LoginActivity.
     * The server message is shown for every reply that parses, including success.
     */
    public void printerItem(String shop_id, final String name, String value) {
        RequestParams requestParams = new RequestParams(Contant.printerItem);
        requestParams.addBodyParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        requestParams.addBodyParameter("shop_id", shop_id);
        requestParams.addBodyParameter("name", name);
        requestParams.addBodyParameter("value", value);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("status") == 1) {
                        switch (name) {
                            case "open_platform_logo":
                                break;
                        }
                    } else if (jsonObject.getInt("status") == -1) {
                        startActivity(new Intent(BlueToothActivity.this, LoginActivity.class));
                    }
                    ToastUtils.showShort(jsonObject.getString("message"));
                } catch (JSONException e1) {
                    e1.printStackTrace();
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
            }
        });
    }


    /**
     * Asks the server, with only the token, whether printing is on. Status 1 checks the switch and
     * takes the shop id and name from the reply. Both panels are hidden first, then exactly one is
     * shown: the settings panel if a printer is already connected, otherwise the device list with
     * a new search. Any status other than 1 or -1 unchecks the switch.
     */
    public void bt_printer() {
        RequestParams requestParams = new RequestParams(Contant.bt_printer);
        requestParams.addQueryStringParameter("token", SharePreferenceUtil.getData(x.app(), "token", ""));
        x.http().get(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("BlueToothActivity", result);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("status") == 1) {
                        lin_setting.setVisibility(View.GONE);
                        lin_bluetooth.setVisibility(View.GONE);
                        aSwitch.setChecked(true);
                        bt_shop_id = jsonObject.getString("id");
                        bt_shop_name = jsonObject.getString("shop_name");
                        if (BlueToothUtil.ISCONNECTED) {
                            bt_name.setText(BlueToothUtil.getDefaultBluetoothDeviceName());
                            bt_status.setText("已连接");
                            lin_setting.setVisibility(View.VISIBLE);

                        } else {
                            lin_bluetooth.setVisibility(View.VISIBLE);
                            initBlueTooth();
                            searchDeviceOrOpenBluetooth();
                        }
                    } else if (jsonObject.getInt("status") == -1) {
                        ToastUtils.showShort(jsonObject.getString("message"));
                        startActivity(new Intent(BlueToothActivity.this, LoginActivity.class));
                    } else {
                        aSwitch.setChecked(false);
                    }

                } catch (JSONException e1) {
                    e1.printStackTrace();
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
            }
        });
    }
}
