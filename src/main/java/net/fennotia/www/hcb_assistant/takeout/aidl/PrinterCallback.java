/*
 * Declares a callback that receives a string through onReturnString and hands a string back
 * through getResult.
 */
package net.fennotia.www.hcb_assistant.takeout.aidl;

public interface PrinterCallback {
    void onReturnString(String value);
    String getResult();
}
