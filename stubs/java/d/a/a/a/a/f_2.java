/*
 * Stand-in for the Aliyun OSS Android SDK's com.alibaba.sdk.android.oss.ServiceException
 * (obfuscated d.a.a.a.a.f_2): the storage server answered with an error.
 * b = getErrorCode, c = getHostId, d = getRawMessage, e = getRequestId.
 */
package d.a.a.a.a;

public class f_2 extends Exception {
    private final int statusCode;
    private final String errorCode;
    private final String requestId;
    private final String hostId;
    private final String rawMessage;

    public f_2(int statusCode, String message, String errorCode, String requestId, String hostId, String rawMessage) {
        super(message);
        this.statusCode = statusCode;
        this.errorCode = errorCode;
        this.requestId = requestId;
        this.hostId = hostId;
        this.rawMessage = rawMessage;
    }

    /** getErrorCode */
    public String b() {
        return errorCode;
    }

    /** getHostId */
    public String c() {
        return hostId;
    }

    /** getRawMessage */
    public String d() {
        return rawMessage;
    }

    /** getRequestId */
    public String e() {
        return requestId;
    }

    @Override
    public String toString() {
        return "[StatusCode]: " + statusCode + ", [Code]: " + errorCode + ", [Message]: " + getMessage()
                + ", [Requestid]: " + requestId + ", [HostId]: " + hostId + ", [RawMessage]: " + rawMessage;
    }
}
