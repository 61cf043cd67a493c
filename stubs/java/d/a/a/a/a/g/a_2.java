/*
 * Stand-in for the Aliyun OSS Android SDK's com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
 * (obfuscated d.a.a.a.a.g.a_2).
 */
package d.a.a.a.a.g;

import d.a.a.a.a.b_2;
import d.a.a.a.a.f_2;

public interface a_2<Request, Result> {
    void onSuccess(Request request, Result result);

    void onFailure(Request request, b_2 clientException, f_2 serviceException);
}
