/*
 * Stand-in for the Aliyun OSS Android SDK's com.alibaba.sdk.android.oss.ClientException
 * (obfuscated d.a.a.a.a.b_2): a local failure such as a network error.
 */
package d.a.a.a.a;

public class b_2 extends Exception {
    public b_2(String message, Throwable cause) {
        super(message, cause);
    }
}
