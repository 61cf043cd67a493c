package net.fennotia.www.hcb_assistant.ble.model;

/** A BLE printer as found or connected: its name, address and signal strength. */
public class BleRssiDevice {
    private final String name;
    private final String address;
    private int rssi;

    public BleRssiDevice(String name, String address, int rssi) {
        this.name = name;
        this.address = address;
        this.rssi = rssi;
    }

    public String getBleName() { return name; }
    public String getBleAddress() { return address; }
    public int getRssi() { return rssi; }
    public void setRssi(int rssi) { this.rssi = rssi; }
}
