package hcbserver;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for a cloud printer in set-up mode (its own access point, normally http://192.168.4.1):
 * GET /SETMAIN.html shows its settings as a form (the printer id is the sixth input); the same page
 * called with the fields saves them; POST /SETREST.html restarts it with the saved settings. After a
 * restart with a Wi-Fi name it is on the network: the backend (if given) then sees that printer
 * online. Point the app at it with the setting hcb.printer = {@link #url()}.
 */
public class PrinterDevice {
    /** The form's fields in page order (ID is the sixth). */
    static final String[] FIELDS = {"APN", "IP", "PORT", "DNS1", "DNS2", "ID", "SS", "PA", "S", "F", "M", "T", "ORD", "CAL", "TIE"};

    /** Settings as last saved (SETMAIN with fields). */
    public final Map<String, String> saved = new LinkedHashMap<>();
    /** Settings the printer runs with (taken from saved at each restart). */
    public final Map<String, String> running = new LinkedHashMap<>();
    public int restarts;
    private final StubServer backend;
    private HttpServer http;

    public PrinterDevice(String printerId, StubServer backend) {
        this.backend = backend;
        for (String f : FIELDS) saved.put(f, "");
        saved.put("ID", printerId);
        saved.put("M", "2");
        running.putAll(saved);
    }

    public String printerId() {
        return running.get("ID");
    }

    public String wifiName() {
        return running.get("SS");
    }

    public String wifiPassword() {
        return running.get("PA");
    }

    public PrinterDevice start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        http.start();
        return this;
    }

    public void stop() {
        if (http != null) http.stop(0);
    }

    /** The value for the hcb.printer setting. */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    private synchronized void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = new LinkedHashMap<>();
        form(ex.getRequestURI().getRawQuery(), q);
        form(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), q);
        String out;
        int code = 200;
        if (path.equals("/SETMAIN.html")) {
            if (q.containsKey("ID")) {
                for (String f : FIELDS) {
                    if (q.containsKey(f)) saved.put(f, q.get(f));
                }
            }
            out = page();
        } else if (path.equals("/SETREST.html")) {
            restart();
            out = "<html><body>OK, restarting</body></html>";
        } else {
            code = 404;
            out = "<html><body>Not found</body></html>";
        }
        byte[] b = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html;charset=utf-8");
        ex.sendResponseHeaders(code, b.length);
        OutputStream os = ex.getResponseBody();
        os.write(b);
        os.close();
    }

    private void restart() {
        restarts++;
        running.clear();
        running.putAll(saved);
        if (backend != null && !running.get("SS").isEmpty()) {
            synchronized (backend) {
                for (JSONObject p : backend.list("cloud_printers", "printer_id", running.get("ID"))) {
                    p.put("online", "1");
                }
            }
        }
    }

    private String page() {
        StringBuilder sb = new StringBuilder("<html><head><title>SETMAIN</title></head><body><form action=\"SETMAIN.html\" method=\"get\">\n");
        for (String f : FIELDS) {
            sb.append(f).append(": <input type=\"text\" name=\"").append(f).append("\" value=\"")
                    .append(saved.get(f).replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;")).append("\"><br>\n");
        }
        sb.append("<input type=\"submit\" value=\"Save\"></form></body></html>");
        return sb.toString();
    }

    private static void form(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            into.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"),
                    i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) bo.write(buf, 0, n);
        return bo.toByteArray();
    }
}
