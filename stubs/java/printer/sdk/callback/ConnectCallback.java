/*
 * Stand-in for the Bluetooth receipt-printer SDK's printer.sdk.callback.ConnectCallback (vendor SDK,
 * not served): the connect answer, taken by PrinterBinder.connectBluetooth like a TaskCallback.
 */
package printer.sdk.callback;

import printer.sdk.api.TaskCallback;

public interface ConnectCallback extends TaskCallback {
}
