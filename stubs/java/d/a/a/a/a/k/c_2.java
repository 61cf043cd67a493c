/*
 * Stand-in for the Aliyun OSS Android SDK's com.alibaba.sdk.android.oss.model.GetObjectResult
 * (obfuscated d.a.a.a.a.k.c_2): j = getObjectContent.
 */
package d.a.a.a.a.k;

import java.io.InputStream;

public class c_2 {
    private final InputStream content;
    private final long contentLength;

    public c_2(InputStream content, long contentLength) {
        this.content = content;
        this.contentLength = contentLength;
    }

    /** getObjectContent */
    public InputStream j() {
        return content;
    }

    @Override
    public String toString() {
        return "GetObjectResult[contentLength=" + contentLength + "]";
    }
}
