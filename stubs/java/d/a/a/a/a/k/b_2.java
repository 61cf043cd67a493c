/*
 * Stand-in for the Aliyun OSS Android SDK's com.alibaba.sdk.android.oss.model.GetObjectRequest
 * (obfuscated d.a.a.a.a.k.b_2): bucket and object key.
 */
package d.a.a.a.a.k;

public class b_2 {
    private final String bucketName;
    private final String objectKey;

    public b_2(String bucketName, String objectKey) {
        this.bucketName = bucketName;
        this.objectKey = objectKey;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getObjectKey() {
        return objectKey;
    }
}
