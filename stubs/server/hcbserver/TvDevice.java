/*
 * Once start is called, a daemon thread receives UDP datagrams on loopback port 6666 and sends
 * back the JSON that the synchronized answer method builds from in-memory fields: current number,
 * called numbers, two volumes clamped to 0..10, a music toggle and a video counter. Replies echo
 * the command as lastCmd with status 1, or 0 for an unknown or unusable command; stop closes the
 * socket, ending the loop.
 */
package hcbserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the TV/call machine: answers the app's UDP JSON commands (setting/DeviceClientHelper)
 * on 127.0.0.1 port 6666 from its own state, replying {"lastCmd":cmd,"status":1,"ext":...} to the
 * sender (status 0 for a command it can't do).
 */
public class TvDevice {
    public static final int PORT = 6666;

    public final String devID;
    /** Number on the screen now, and every number called, in order. */
    public String current = "";
    public final List<String> called = new ArrayList<>();
    public int callVolume = 5;
    public int videoVolume = 5;
    public boolean music;
    public int video;
    private DatagramSocket socket;

    public TvDevice(String devID) {
        this.devID = devID;
    }

    public TvDevice start() throws IOException {
        socket = new DatagramSocket(null);
        socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT));
        Thread t = new Thread(new Runnable() {
            public void run() {
                byte[] buf = new byte[1024];
                while (!socket.isClosed()) {
                    DatagramPacket p = new DatagramPacket(buf, buf.length);
                    try {
                        socket.receive(p);
                        byte[] out = answer(new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8))
                                .getBytes(StandardCharsets.UTF_8);
                        socket.send(new DatagramPacket(out, out.length, p.getSocketAddress()));
                    } catch (IOException e) {
                        // closed
                    }
                }
            }
        }, "tv-device");
        t.setDaemon(true);
        t.start();
        return this;
    }

    public void stop() {
        if (socket != null) socket.close();
    }

    /** The reply to one command. */
    synchronized String answer(String text) {
        JSONObject in;
        try {
            in = JSON.parseObject(text);
        } catch (RuntimeException e) {
            in = null;
        }
        String cmd = in == null ? "" : in.getString("cmd");
        cmd = cmd == null ? "" : cmd;
        String ext = null;
        boolean ok = true;
        switch (cmd) {
            case "devID":
                ext = devID;
                break;
            case "call":
                String number = in.getString("number");
                if (number == null || number.isEmpty()) {
                    ok = false;
                } else {
                    current = number;
                    called.add(number);
                    ext = current;
                }
                break;
            case "next":
                int n = 0;
                try {
                    n = Integer.parseInt(current);
                } catch (NumberFormatException ignored) {
                }
                current = String.valueOf(n + 1);
                called.add(current);
                ext = current;
                break;
            case "repeat":
                ok = !current.isEmpty();
                ext = current;
                break;
            case "vol":
                int step = "+".equals(in.getString("opt")) ? 1 : "-".equals(in.getString("opt")) ? -1 : 0;
                if (in.getIntValue("type") == 0) {
                    videoVolume = Math.max(0, Math.min(10, videoVolume + step));
                    ext = String.valueOf(videoVolume);
                } else {
                    callVolume = Math.max(0, Math.min(10, callVolume + step));
                    ext = String.valueOf(callVolume);
                }
                break;
            case "music":
                music = !music;
                ext = music ? "on" : "off";
                break;
            case "videoNext":
                video++;
                ext = String.valueOf(video);
                break;
            case "getCalledReport":
                ext = String.valueOf(called.size());
                break;
            case "getSvrIP":
                ext = "127.0.0.1";
                break;
            default:
                ok = false;
        }
        JSONObject out = new JSONObject(true);
        out.put("lastCmd", cmd);
        out.put("status", ok ? 1 : 0);
        if (ext != null) out.put("ext", ext);
        return out.toJSONString();
    }
}
