package net.fennotia.www.hcb_assistant.takeout.bluetooth;

/** EventBus event: the classic-Bluetooth printer connection of PrintDataService changed. */
public class EventBusBluetooth {
    private final boolean connected;

    public EventBusBluetooth(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }
}
