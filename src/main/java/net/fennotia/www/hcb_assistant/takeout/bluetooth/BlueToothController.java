/*
 * Checks whether Bluetooth can be used on one of two screens and sets that screen's status text.
 * Each method first fills the activity's adapter field with the system default adapter if it is
 * still null. It stops with a no-module message when no adapter exists. If the radio is off, it
 * asks the system to enable it under request code 100 and shows an off message. Only when an
 * adapter exists and is enabled does it prompt the user to tap to search.
 */
package net.fennotia.www.hcb_assistant.takeout.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import net.fennotia.www.hcb_assistant.marketing.SelectBlueToothActivity;

public class BlueToothController {

    /**
     * 初始化蓝牙
     */
    public static void init(BlueToothActivity activity) {

        if (activity.mAdapter == null) {
            activity.mAdapter = BluetoothAdapter.getDefaultAdapter();
        }

        if (activity.mAdapter == null) {
            activity.blue_title.setText("该设备没有蓝牙模块");
            // Only init clears the activity's enable flag on the no-adapter path; init2 changes
            // nothing on its screen except the title.
            activity.mBtEnable = false;
            return;
        }

        if (!activity.mAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // The user's answer comes back to this activity's onActivityResult under code 100, so
            // its handler has to check for the same code.
            activity.startActivityForResult(enableBtIntent, 100);
            activity.blue_title.setText("蓝牙未打开");
            return;
        }
        activity.blue_title.setText("点击搜索蓝牙设备");
    }

    public static void init2(SelectBlueToothActivity activity) {

        if (activity.mAdapter == null) {
            activity.mAdapter = BluetoothAdapter.getDefaultAdapter();
        }

        if (activity.mAdapter == null) {
            activity.blueTitle.setText("该设备没有蓝牙模块");
            return;
        }

        if (!activity.mAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            activity.startActivityForResult(enableBtIntent, 100);
            activity.blueTitle.setText("蓝牙未打开");
            return;
        }
        activity.blueTitle.setText("点击搜索蓝牙设备");
    }
}
