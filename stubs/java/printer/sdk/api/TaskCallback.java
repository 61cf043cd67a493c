/*
 * Stand-in for the Bluetooth receipt-printer SDK's printer.sdk.api.TaskCallback (vendor SDK, not served).
 */
package printer.sdk.api;

public interface TaskCallback {
    void OnSucceed();

    void OnFailed();
}
