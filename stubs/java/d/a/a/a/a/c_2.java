/*
 * Stand-in for the Aliyun OSS Android SDK's com.alibaba.sdk.android.oss.OSS (obfuscated
 * d.a.a.a.a.c_2): a = asyncGetObject(GetObjectRequest, OSSCompletedCallback).
 */
package d.a.a.a.a;

public interface c_2 {
    /** asyncGetObject */
    void a(d.a.a.a.a.k.b_2 request, d.a.a.a.a.g.a_2<d.a.a.a.a.k.b_2, d.a.a.a.a.k.c_2> callback);
}
