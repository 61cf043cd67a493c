/*
 * Lets the user pick a Bluetooth device from a list and connect the BlueToothPrintUtils singleton
 * to it. Paired devices are listed at start, and tapping blue_title starts a discovery whose found
 * devices are appended by a broadcast receiver. devices and names are parallel lists, so a row
 * position in the ListView indexes the same BluetoothDevice. The connect callback is set on the
 * singleton in onCreate and cleared in onDestroy. A successful connection finishes the activity,
 * and a failed one only changes the title text.
 */
package net.fennotia.www.hcb_assistant.marketing;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.fennotia.www.hcb_assistant.BaseActivity;
import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.takeout.bluetooth.BlueToothController;
import net.fennotia.www.hcb_assistant.ylqm.util.ToastUtils;

/**
 * Picks the Bluetooth printer for marketing slips: lists the paired devices, searches for more
 * when the title row is tapped, and connects BlueToothPrintUtils to the chosen one; once
 * connected it goes back to the screen that asked.
 */
public class SelectBlueToothActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Every Bluetooth action here checks this field first. showBonded does nothing while it is
     * null or the adapter is off, and a tap on the title with it null shows the no-Bluetooth
     * toast.
     */
    public BluetoothAdapter mAdapter;
    public TextView blueTitle;
    ImageView back;
    TextView title;
    ListView listDevices;
    /**
     * Index i of devices always pairs with index i of names, because addDevice is the only place
     * that appends to either list.
     */
    private final List<BluetoothDevice> devices = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    /**
     * Receives only the two actions registered in onCreate. A found device goes through addDevice,
     * which drops duplicates, and the end of discovery resets the title to the search prompt.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                addDevice(device);
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction())) {
                blueTitle.setText("点击搜索蓝牙设备");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_blue_tooth);
        back = findViewById(R.id.back);
        title = findViewById(R.id.title);
        blueTitle = findViewById(R.id.blue_title);
        listDevices = findViewById(R.id.list_devices);
        title.setText("选择蓝牙打印机");
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        listDevices.setAdapter(adapter);
        back.setOnClickListener(this);
        blueTitle.setOnClickListener(this);
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        // Registered here and unregistered in onDestroy. The two calls must stay paired, or the
        // receiver leaks or unregistering throws.
        registerReceiver(receiver, filter);
        BlueToothController.init2(this);
        showBonded();
        // The singleton keeps this listener after the activity is gone unless it is cleared, which
        // onDestroy does.
        BlueToothPrintUtils.getInstance().setOnConnectBLue(new BlueToothPrintUtils.OnConnectBLue() {
            @Override
            public void onConnectBlue(boolean bool) {
                if (bool) {
                    finish();
                } else {
                    blueTitle.setText("连接失败，请重试");
                }
            }
        });
        listDevices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is valid for devices because the adapter shows names, which always
                // has the same length.
                connect(devices.get(position));
            }
        });
    }

    @SuppressLint("MissingPermission")
    private void showBonded() {
        if (mAdapter == null || !mAdapter.isEnabled()) return;
        for (BluetoothDevice device : mAdapter.getBondedDevices()) {
            addDevice(device);
        }
    }

    @SuppressLint("MissingPermission")
    private void addDevice(BluetoothDevice device) {
        // BluetoothDevice equality is based on the hardware address, so a paired device found
        // again by discovery is not listed twice.
        if (device == null || devices.contains(device)) return;
        devices.add(device);
        // A device with no name is shown as "未知设备" above its address, on two lines within one row.
        names.add((device.getName() == null ? "未知设备" : device.getName()) + "\n" + device.getAddress());
        adapter.notifyDataSetChanged();
    }

    @SuppressLint("MissingPermission")
    private void connect(BluetoothDevice device) {
        // Discovery is stopped before connecting, because an active scan competes with the
        // connection for the radio.
        if (mAdapter.isDiscovering()) mAdapter.cancelDiscovery();
        blueTitle.setText("正在连接...");
        BlueToothPrintUtils.getInstance().init(getApplicationContext(), device.getAddress());
        // The result arrives later through onConnectBlue. Until then the title shows "正在连接...".
        BlueToothPrintUtils.getInstance().connection();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 reinitialises the controller and lists the paired devices again. The
        // resultCode is ignored.
        if (requestCode == 100) {
            BlueToothController.init2(this);
            showBonded();
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.blue_title:
                if (mAdapter == null) {
                    ToastUtils.showShort("该设备没有蓝牙模块");
                } else if (!mAdapter.isEnabled()) {
                    BlueToothController.init2(this);
                } else if (!mAdapter.isDiscovering()) {
                    blueTitle.setText("正在搜索...");
                    mAdapter.startDiscovery();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(receiver);
        // Clears the singleton's callback so a later connection result does not reach this
        // finished activity.
        BlueToothPrintUtils.getInstance().setOnConnectBLue(null);
        super.onDestroy();
    }
}
