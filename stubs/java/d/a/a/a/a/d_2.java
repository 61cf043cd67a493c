/*
 * Stand-in for the Aliyun OSS Android SDK's com.alibaba.sdk.android.oss.OSSClient (obfuscated
 * d.a.a.a.a.d_2). The storage service can't be had: an object is fetched with a plain HTTP GET of
 * <endpoint>/<bucket>/<key>; when the hcb.server setting is given, its scheme and host take the
 * place of the endpoint's (so the stand-in backend serves /<bucket>/<key>). Like the SDK, the call
 * runs on a background thread and answers there; a non-2xx answer is a ServiceException (f_2), a
 * network failure a ClientException (b_2).
 */
package d.a.a.a.a;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import d.a.a.a.a.g.a_2;

public class d_2 implements c_2 {
    private final String endpoint;
    private final d.a.a.a.a.h.j.a_2 credentialProvider;
    private final d.a.a.a.a.a_2 conf;

    public d_2(Context context, String endpoint, d.a.a.a.a.h.j.a_2 credentialProvider, d.a.a.a.a.a_2 conf) {
        this.endpoint = endpoint;
        this.credentialProvider = credentialProvider;
        this.conf = conf == null ? new d.a.a.a.a.a_2() : conf;
    }

    String objectUrl(String bucket, String key) {
        String base = endpoint;
        String server = System.getProperty("hcb.server");
        if (server != null && !server.isEmpty()) {
            base = server;
        }
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base + "/" + bucket + "/" + key;
    }

    @Override
    public void a(final d.a.a.a.a.k.b_2 request, final a_2<d.a.a.a.a.k.b_2, d.a.a.a.a.k.c_2> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String url = objectUrl(request.getBucketName(), request.getObjectKey());
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(conf.connectionTimeout);
                    conn.setReadTimeout(conf.socketTimeout);
                    int code = conn.getResponseCode();
                    if (code / 100 != 2) {
                        InputStream err = conn.getErrorStream();
                        String raw = err == null ? "" : new String(readAll(err), "UTF-8");
                        String errorCode = code == 404 ? "NoSuchKey" : String.valueOf(code);
                        callback.onFailure(request, null,
                                new f_2(code, conn.getResponseMessage(), errorCode, "", conn.getURL().getHost(), raw));
                        return;
                    }
                    byte[] body = readAll(conn.getInputStream());
                    callback.onSuccess(request, new d.a.a.a.a.k.c_2(new ByteArrayInputStream(body), body.length));
                } catch (IOException e) {
                    callback.onFailure(request, new d.a.a.a.a.b_2(e.toString(), e), null);
                } finally {
                    if (conn != null) conn.disconnect();
                }
            }
        }).start();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
