/*
 * Tracks the Bluetooth link state through broadcasts. ACL connect and disconnect events set or
 * clear the shared BlueToothUtil.ISCONNECTED flag. Discovery start, discovery finish and
 * disconnect-request events are only logged, and found-device and adapter-state events do nothing.
 * The BtInterface callbacks have empty bodies, so onReceive does all its work itself and never
 * calls them.
 */
package net.fennotia.www.hcb_assistant.takeout.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class BlueToothReceiver extends BroadcastReceiver implements BtInterface {

    public static int DEFAULT_VALUE_BULUETOOTH = 1000;

    public List<BluetoothDevice> bluetoothDevices = new ArrayList();


    public BlueToothReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        //找到设备
        if (BluetoothDevice.ACTION_FOUND.equals(action)) {

        } else if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_STARTED)) {//搜索开始
            Log.e("PrintDataService", "搜索开启");
        } else if (action.equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) {//搜索完成
            Log.e("PrintDataService", "搜索完成");
        } else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {//已连接
            Log.e("PrintDataService", "已连接");
            // Set on an ACL connection to any remote device, not only a printer, and held as a
            // static, so every reader in the process sees it at once.
            BlueToothUtil.ISCONNECTED = true;
        } else if (BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED.equals(action)) {//正在断开连接
            Log.e("PrintDataService", "正在断开蓝牙连接");
        } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {//已断开连接
            Log.e("PrintDataService", "连接已断开");
            // Cleared on any ACL disconnect, so one device dropping resets the flag even if
            // another device is still linked.
            BlueToothUtil.ISCONNECTED = false;
        } else if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {

        }
    }

    /**
     * Empty bodies: no event reaches these methods from onReceive.
     */
    @Override
    public void btStartDiscovery(Intent intent) {

    }

    @Override
    public void btFinishDiscovery(Intent intent) {

    }

    @Override
    public void btStatusChanged(Intent intent) {

    }

    @Override
    public void btFoundDevice(Intent intent) {

    }

    @Override
    public void btBondStatusChange(Intent intent) {

    }

    @Override
    public void btPairingRequest(Intent intent) {

    }

    @Override
    public void btConnected(Intent intent) {

    }

    @Override
    public void btDisConnected(Intent intent) {

    }
}
