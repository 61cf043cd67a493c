package net.fennotia.www.hcb_assistant.takeout.bluetooth;

/** EventBus event of PrintDataService: its classic-Bluetooth printer connection failed (true) or is made (false). */
public class EventBusBluetooth {
    private final boolean failed;

    public EventBusBluetooth(boolean failed) {
        this.failed = failed;
    }

    public boolean isFailed() {
        return failed;
    }
}
