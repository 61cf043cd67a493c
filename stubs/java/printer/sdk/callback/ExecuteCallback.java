/*
 * Stand-in for the Bluetooth receipt-printer SDK's printer.sdk.callback.ExecuteCallback (vendor SDK,
 * not served): the answer to a send.
 */
package printer.sdk.callback;

public interface ExecuteCallback {
    void OnSucceed();

    void OnFailed();
}
