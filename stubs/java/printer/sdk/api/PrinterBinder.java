/*
 * Stand-in for the Bluetooth receipt-printer SDK's binder, printer.sdk.api.PrinterBinder (the shape
 * of posprinter's IMyBinder; vendor SDK, not served). No printer can be had here: connecting
 * succeeds when the device's Bluetooth is on and the address is a valid one, and what is sent to
 * the connected printer is kept, in order, in SENT where a test can read it. Callbacks come on the
 * main thread, as the SDK's do. a = disconnectCurrentPort.
 */
package printer.sdk.api;

import android.bluetooth.BluetoothAdapter;
import android.os.Binder;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import printer.sdk.callback.DataProcessor;
import printer.sdk.callback.ExecuteCallback;

public class PrinterBinder extends Binder {
    /** Every byte array sent to a connected printer, in order. */
    public static final List<byte[]> SENT = Collections.synchronizedList(new ArrayList<byte[]>());

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private String connectedMac;

    public void connectBluetooth(final String mac, final TaskCallback callback) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        final boolean ok = adapter != null && adapter.isEnabled() && BluetoothAdapter.checkBluetoothAddress(mac);
        connectedMac = ok ? mac : null;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (ok) callback.OnSucceed();
                else callback.OnFailed();
            }
        });
    }

    public void sendDataWithCallback(final ExecuteCallback callback, DataProcessor processor) {
        final boolean ok = connectedMac != null;
        if (ok) {
            List<byte[]> data = processor.processDataBeforeSend();
            if (data != null) SENT.addAll(data);
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (ok) callback.OnSucceed();
                else callback.OnFailed();
            }
        });
    }

    /** disconnectCurrentPort: the printer is let go; the callback, if any, answers on the main thread. */
    public void a(final TaskCallback callback) {
        connectedMac = null;
        if (callback == null) return;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.OnSucceed();
            }
        });
    }

    public String getConnectedMac() {
        return connectedMac;
    }
}
