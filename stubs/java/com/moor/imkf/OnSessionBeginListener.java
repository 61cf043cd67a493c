/* Stand-in for the 7moor customer-service SDK's com.moor.imkf.OnSessionBeginListener (vendor AAR, not served). */
package com.moor.imkf;

public interface OnSessionBeginListener {
    void onSuccess();

    void onFailed();
}
