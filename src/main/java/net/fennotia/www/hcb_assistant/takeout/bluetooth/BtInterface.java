package net.fennotia.www.hcb_assistant.takeout.bluetooth;

import android.content.Intent;

/**
 * Each method matches one Bluetooth broadcast action. The intent is the raw broadcast, and any
 * extras are read by the implementer.
 */
public interface BtInterface
{
    /**
     * 开始搜索蓝牙设备
     *
     * @param intent
     */
    void btStartDiscovery(Intent intent);

    /**
     * 完成搜索蓝牙设备
     *
     * @param intent
     */
    void btFinishDiscovery(Intent intent);

    /**
     * 蓝牙状态变化
     *
     * @param intent
     */
    void btStatusChanged(Intent intent);

    /**
     * 搜索到一个蓝牙设备
     */
    void btFoundDevice(Intent intent);

    /**
     * 蓝牙绑定状态信息变化
     *
     * @param intent
     */
    void btBondStatusChange(Intent intent);

    /**
     * 蓝牙配对请求
     *
     * @param intent
     */
    void btPairingRequest(Intent intent);

    /**
     * 蓝牙已连接
     *
     * @param intent
     */
    void btConnected(Intent intent);

    /**
     * 蓝牙已断开连接
     *
     * @param intent
     */
    void btDisConnected(Intent intent);
}
