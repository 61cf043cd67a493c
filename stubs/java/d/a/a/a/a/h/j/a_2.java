/*
 * Stand-in for the Aliyun OSS Android SDK's com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider
 * (obfuscated d.a.a.a.a.h.j.a_2): the STS token server's address. The stand-in storage asks for no
 * token; the address is only kept.
 */
package d.a.a.a.a.h.j;

public class a_2 {
    private final String authServerUrl;

    public a_2(String authServerUrl) {
        this.authServerUrl = authServerUrl;
    }
}
