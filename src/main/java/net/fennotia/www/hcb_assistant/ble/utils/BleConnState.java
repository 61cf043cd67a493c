package net.fennotia.www.hcb_assistant.ble.utils;

/** States a BLE printer connection reports to its BleMessageListener. */
public enum BleConnState {
    CONNECTING,
    CONNECTED,
    CONNFAILURE,
    DISCONNECTED
}
