/* Stand-in for the 7moor customer-service SDK's com.moor.imkf.ChatListener (vendor AAR, not served): a send's answer. */
package com.moor.imkf;

public interface ChatListener {
    void onSuccess();

    void onFailed();

    void onProgress();
}
