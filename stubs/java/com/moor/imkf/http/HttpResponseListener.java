/* Stand-in for the 7moor customer-service SDK's com.moor.imkf.http.HttpResponseListener (vendor AAR, not served). */
package com.moor.imkf.http;

public interface HttpResponseListener {
    void onSuccess(String data);

    void onFailed();
}
