package net.fennotia.www.hcb_assistant.takeout.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;

/** Classic-Bluetooth helpers around the adapter. */
@SuppressLint("MissingPermission")
public class BtUtil {

    public static boolean isOpen(BluetoothAdapter adapter) {
        return adapter != null && adapter.isEnabled();
    }

    /** Starts a new discovery (cancelling one that runs); found devices come as ACTION_FOUND. */
    public static void searchDevices(BluetoothAdapter adapter) {
        if (adapter == null) {
            return;
        }
        if (adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
        adapter.startDiscovery();
    }

    public static void cancelDiscovery(BluetoothAdapter adapter) {
        if (adapter != null && adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
    }
}
