package net.fennotia.www.hcb_assistant.ble.utils;

import net.fennotia.www.hcb_assistant.ble.model.BleRssiDevice;

/** Told of every change of a BLE printer connection (called on the main thread). */
public interface BleMessageListener {
    void setConnectionStatus(BleRssiDevice device, BleConnState state);
}
