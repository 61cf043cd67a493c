/*
 * Stand-in for the Bluetooth receipt-printer SDK's printer.sdk.callback.DataProcessor (vendor SDK,
 * not served): gives the bytes to send.
 */
package printer.sdk.callback;

import java.util.List;

public interface DataProcessor {
    List<byte[]> processDataBeforeSend();
}
