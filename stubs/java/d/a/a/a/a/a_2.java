/*
 * Stand-in for the Aliyun OSS Android SDK's com.alibaba.sdk.android.oss.ClientConfiguration
 * (obfuscated d.a.a.a.a.a_2): v = setConnectionTimeout, w = setMaxConcurrentRequest,
 * x = setMaxErrorRetry, y = setSocketTimeout.
 */
package d.a.a.a.a;

public class a_2 {
    int connectionTimeout = 15000;
    int socketTimeout = 15000;
    int maxConcurrentRequest = 5;
    int maxErrorRetry = 2;

    /** setConnectionTimeout */
    public void v(int ms) {
        connectionTimeout = ms;
    }

    /** setMaxConcurrentRequest */
    public void w(int n) {
        maxConcurrentRequest = n;
    }

    /** setMaxErrorRetry */
    public void x(int n) {
        maxErrorRetry = n;
    }

    /** setSocketTimeout */
    public void y(int ms) {
        socketTimeout = ms;
    }
}
