/*
 * A single shared manager for one BLE printer connection at a time. connect closes any earlier
 * link and opens GATT with the callback. Once the link is up, services are discovered, the first
 * writable characteristic becomes the writer, the printer is recorded in bleList as "name\nmac",
 * and listeners are told CONNECTED. sendRawData joins the pieces, splits them into 20-byte chunks
 * and queues them. writeNext sends one chunk at a time, and each write completion triggers the
 * next. Every state change reaches the listeners on the main thread through BleHandlerUtil.
 */
package net.fennotia.www.hcb_assistant.ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import net.fennotia.www.hcb_assistant.MyXUtils;
import net.fennotia.www.hcb_assistant.ble.model.BleRssiDevice;
import net.fennotia.www.hcb_assistant.ble.utils.BleConnState;
import net.fennotia.www.hcb_assistant.ble.utils.BleHandlerUtil;
import net.fennotia.www.hcb_assistant.ble.utils.BleMessageListener;

import java.io.ByteArrayOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * Connection to a BLE receipt printer over GATT (classic Bluetooth printers go through the printer
 * SDK's PrinterBinder instead). The printer takes ESC/POS bytes on its first writable characteristic.
 */
@SuppressLint("MissingPermission")
public class BlePrinterManager {
    /** Bytes per GATT write (default ATT MTU 23 minus 3). */
    private static final int CHUNK = 20;

    private static BlePrinterManager instance;

    /**
     * Listeners stay registered across connections until unRegisterConnCallback removes them.
     * connect only adds a listener that is not already present.
     */
    private final List<BleMessageListener> listeners = new ArrayList<>();
    /** "name\nmac" of the BLE printers connected in this run. */
    private final ArrayList<String> bleList = new ArrayList<>();
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic writer;
    private BleRssiDevice device;
    /** Chunks waiting to be written; the next one goes out when the previous write completes. */
    private final ArrayDeque<byte[]> queue = new ArrayDeque<>();
    /**
     * True while a chunk write is in flight. It is read and written only under the queue's lock.
     */
    private boolean writing;

    /**
     * Synchronized, so concurrent first calls end up sharing one instance.
     */
    public static synchronized BlePrinterManager getInstance() {
        if (instance == null) {
            instance = new BlePrinterManager();
        }
        return instance;
    }

    /** Whether the paired or known device of this name is a BLE (low-energy only) device. */
    public static boolean getIsBle(String deviceName) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || deviceName == null || deviceName.equals("")) {
            return false;
        }
        // A bonded device with this name settles the answer by its type. Classic and dual-mode
        // devices give false even if they are also in bleList.
        for (BluetoothDevice d : adapter.getBondedDevices()) {
            if (deviceName.equals(d.getName())) {
                return d.getType() == BluetoothDevice.DEVICE_TYPE_LE;
            }
        }
        // Otherwise printers connected over BLE during this run count. The "\n" suffix stops a
        // name like "P5" from matching the entry of "P58".
        for (String entry : getInstance().bleList) {
            if (entry.startsWith(deviceName + "\n")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the live list rather than a copy, so changes made by callers affect getIsBle.
     */
    public ArrayList<String> getBleList() {
        return bleList;
    }

    public void connect(String name, String mac, BleMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        // Any earlier connection is closed first, so only one printer is connected at a time.
        disconnect();
        device = new BleRssiDevice(name, mac, 0);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // checkBluetoothAddress rejects anything but the colon-separated form with uppercase hex
        // digits, so a lowercase address fails here.
        if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            notifyState(BleConnState.CONNFAILURE);
            return;
        }
        notifyState(BleConnState.CONNECTING);
        BluetoothDevice remote = adapter.getRemoteDevice(mac);
        // autoConnect false makes a single direct attempt instead of waiting for the device to
        // appear.
        gatt = remote.connectGatt(MyXUtils.getInstance(), false, callback);
        if (gatt == null) {
            notifyState(BleConnState.CONNFAILURE);
        }
    }

    private final BluetoothGattCallback callback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            // A successful link is not reported as CONNECTED yet. That waits until discovery finds
            // a writable characteristic.
            if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // A writer means the link had reached CONNECTED, so losing it then reports
                // DISCONNECTED. A drop before that, during connecting or discovery, reports
                // CONNFAILURE.
                boolean wasReady = writer != null;
                writer = null;
                synchronized (queue) {
                    queue.clear();
                    writing = false;
                }
                notifyState(wasReady ? BleConnState.DISCONNECTED : BleConnState.CONNFAILURE);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            // Takes the first characteristic, across all services, that allows either kind of
            // write. Later candidates are ignored.
            writer = null;
            for (BluetoothGattService service : g.getServices()) {
                for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                    int p = c.getProperties();
                    if (writer == null && (p & (BluetoothGattCharacteristic.PROPERTY_WRITE
                            | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) {
                        writer = c;
                    }
                }
            }
            if (writer == null) {
                notifyState(BleConnState.CONNFAILURE);
                return;
            }
            // Uses the name and address stored by connect. Each printer is listed once, however
            // often it reconnects.
            String entry = device.getBleName() + "\n" + device.getBleAddress();
            if (!bleList.contains(entry)) {
                bleList.add(entry);
            }
            notifyState(BleConnState.CONNECTED);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            synchronized (queue) {
                // The status is not checked, so the next chunk follows whether or not this one was
                // accepted.
                writing = false;
            }
            writeNext();
        }
    };

    private void writeNext() {
        synchronized (queue) {
            // Only one write is outstanding at a time. Completion calls come back here to send the
            // next chunk.
            if (writing || queue.isEmpty()) {
                return;
            }
            BluetoothGatt g = gatt;
            BluetoothGattCharacteristic w = writer;
            // The link has gone, so the remaining chunks are dropped instead of being kept for a
            // later connection.
            if (g == null || w == null) {
                queue.clear();
                return;
            }
            w.setValue(queue.poll());
            // Set before the write: the completion may arrive within writeCharacteristic itself.
            writing = true;
            // If the stack refuses the write, the whole remaining print job is dropped.
            if (!g.writeCharacteristic(w)) {
                writing = false;
                queue.clear();
            }
        }
    }

    private void notifyState(final BleConnState state) {
        // The device is captured now, so a connect made before the post runs does not change which
        // device listeners are told about.
        final BleRssiDevice d = device;
        BleHandlerUtil.runOnUI(new Runnable() {
            @Override
            public void run() {
                // Iterates over a copy, so a listener can unregister itself from inside the
                // callback.
                for (BleMessageListener l : new ArrayList<>(listeners)) {
                    l.setConnectionStatus(d, state);
                }
            }
        });
    }

    /**
     * True only after discovery has found a writer, not merely once GATT has connected.
     */
    public boolean isConnected() {
        return gatt != null && writer != null;
    }

    /** Sends the pieces, in order, to the connected printer of that address. */
    public void sendRawData(String name, String mac, List<byte[]> data) {
        BluetoothGatt g = gatt;
        BluetoothGattCharacteristic w = writer;
        BleRssiDevice dev = device;
        // Data for another address, or sent while not connected, is dropped without any notice.
        if (g == null || w == null || dev == null || !dev.getBleAddress().equals(mac)) {
            return;
        }
        // The pieces are joined first so that chunk boundaries do not depend on piece sizes. Null
        // pieces are skipped.
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        for (byte[] piece : data) {
            if (piece != null) {
                all.write(piece, 0, piece.length);
            }
        }
        byte[] bytes = all.toByteArray();
        // For example, 45 bytes become chunks of 20, 20 and 5, queued in order.
        for (int i = 0; i < bytes.length; i += CHUNK) {
            byte[] part = new byte[Math.min(CHUNK, bytes.length - i)];
            System.arraycopy(bytes, i, part, 0, part.length);
            synchronized (queue) {
                queue.add(part);
            }
        }
        // Starts sending if the queue is idle. If a write is already in flight, its completion
        // carries on.
        writeNext();
    }

    public void disconnect() {
        if (gatt != null) {
            // gatt is closed and nulled so the next connect starts with a fresh client.
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }
        writer = null;
        synchronized (queue) {
            queue.clear();
            writing = false;
        }
    }

    /**
     * A listener that is not registered leaves the list unchanged.
     */
    public void unRegisterConnCallback(BleMessageListener listener) {
        listeners.remove(listener);
    }
}
