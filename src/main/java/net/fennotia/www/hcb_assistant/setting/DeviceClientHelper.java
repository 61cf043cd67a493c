/*
 * Sends JSON commands over UDP to a device on the local network through one shared instance from
 * getInstance. init must run first: it creates the socket m_udp and a Wi-Fi multicast lock, and
 * setServerIpAddress supplies the device address. Each command method sends {"cmd": ...} to port
 * 6666 on a new thread and starts recData, which waits for one matching reply. Results reach the
 * caller's OnResult through handler messages, with what 1 for success and 0 for failure.
 * startGetDevices and startGetUserNearby instead loop broadcasts and receives until stopUdp clears
 * isStartUdp.
 */
package net.fennotia.www.hcb_assistant.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceClientHelper {
    private static DeviceClientHelper ourInstance;
    DatagramSocket _udp = null;
    WifiManager.MulticastLock mlock = null;
    private DatagramSocket m_udp = null; // 客户端 udp
    /**
     * Receive timeout in milliseconds. It is read on every receive on m_udp, but only once when
     * startGetUserNearby opens _udp. setTimeout therefore affects later receives only.
     */
    private int recTimeout = 5000;
    private int user_id = 0;
    /**
     * Shared by both discovery methods. Whichever start method runs first sets it, and either
     * method then returns early, so only one discovery runs at a time. stopUdp clearing it ends
     * every sender and receiver loop at its next check.
     */
    private boolean isStartUdp = false;

    private String serverIpAddress = null;
    /**
     * Built with the no-argument Handler constructor, so callbacks run on the Looper of the thread
     * that constructed this instance rather than on the network threads.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // On success the callback receives the reply's "ext" string, or an empty
                    // string when the reply had none. For example,
                    // {"lastCmd":"devID","status":1,"ext":"abc"} gives onSuccess("abc").
                    String isBC = "";
                    if (!msg.getData().isEmpty()) {
                        isBC = msg.getData().getString("ext");
                    }
                    ((OnResult) msg.obj).onSuccess(isBC);
                    break;
                case 0:
                    ((OnResult) msg.obj).onFailed();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public static DeviceClientHelper getInstance() {
        if (ourInstance == null) {
            ourInstance = new DeviceClientHelper();
        }
        return ourInstance;
    }

    /**
     * Waits on a new thread for exactly one datagram on m_udp, so it only sees replies sent back
     * to the socket that sendData used. The reply counts as success only when it is JSON whose
     * lastCmd equals cmd and whose status is 1. A timeout, an I/O error, unparsable JSON, another
     * lastCmd or another status all post a single failure message. Because only one packet is
     * read, an unrelated packet arriving first also yields failure.
     */
    private void recData(final OnResult onResult, final String cmd) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] recBuffer = new byte[1024];
                // The lock is held for the wait and released on both the success path and the
                // failure path.
                mlock.acquire();

                // 设置接收超时
                try {
                    m_udp.setSoTimeout(recTimeout);

                } catch (SocketException e) {
                    e.printStackTrace();
                }

                DatagramPacket rec_udpPacket = new DatagramPacket(recBuffer, 1024);

                try {
                    m_udp.receive(rec_udpPacket);

                    try {
                        // Decoding the whole 1024-byte buffer and trimming it strips the trailing
                        // zero bytes left by a shorter datagram. receive cuts longer datagrams to
                        // 1024 bytes.
                        String recString = new String(recBuffer, 0, recBuffer.length).trim();
                        JSONObject recJSON = new JSONObject(recString);
                        // getInt throws JSONException when status is missing or not numeric, which
                        // leads to the failure message.
                        if (recJSON.has("lastCmd")
                                && recJSON.getString("lastCmd").equals(cmd)
                                && recJSON.getInt("status") == 1) {

                            Message message = new Message();
                            message.obj = onResult;
                            message.what = 1;
                            if (recJSON.has("ext")) {
                                Bundle b = new Bundle();
                                b.putString("ext", recJSON.getString("ext"));
                                message.setData(b);
                            }
                            handler.sendMessage(message);
                            mlock.release();

                            // Returning here skips the failure message below, so each call posts
                            // exactly one message.
                            return;
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }

                Message message = new Message();
                message.obj = onResult;
                message.what = 0;
                handler.sendMessage(message);
                mlock.release();
            }
        }).start();
    }

    /**
     * Does nothing until setServerIpAddress has supplied an address. Otherwise it sends to that
     * host on port 6666 from its own thread, so the send and recData's receive start concurrently,
     * and only the timeout bounds the wait.
     */
    private void sendData(final String data) {
        if (serverIpAddress == null) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = data.getBytes();

                if (m_udp.isClosed()) {
                    return;
                }

                try {
                    // getByName accepts a dotted address or a host name. A failed lookup throws
                    // UnknownHostException, which is caught here as an IOException.
                    DatagramPacket sendPacket = new DatagramPacket(buffer, buffer.length, InetAddress.getByName(serverIpAddress), 6666);
                    m_udp.send(sendPacket);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * For example, callNumber("123", cb) sends {"cmd":"call","number":"123"} and succeeds only on
     * a reply whose lastCmd is "call".
     */
    public void callNumber(String number, OnResult onResult) {
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", "call");
            json.put("number", number);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendData(json.toString());
        recData(onResult, "call");
    }

    public void getCalledReport(OnResult onResult) {
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", "getCalledReport");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendData(json.toString());
        recData(onResult, "getCalledReport");
    }

    /**
     * startGetDevices sends the same "devID" command, but as a repeating broadcast that does not
     * need a server address.
     */
    @Deprecated
    public void getDeviceID(OnResult onResult) {
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", "devID");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendData(json.toString());
        recData(onResult, "devID");
    }

    public void getServerIP(OnResult onResult) {
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", "getSvrIP");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendData(json.toString());
        recData(onResult, "getSvrIP");
    }

    /**
     * Stores user_id for startGetUserNearby's broadcasts. The socket and lock are built only while
     * m_udp is null, so repeated calls keep the existing ones, and uninit is needed before
     * rebuilding. The socket binds to a port chosen by the system.
     */
    public void init(int user_id, Context context) {
        this.user_id = user_id;

        if (m_udp == null) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            mlock = wifiManager.createMulticastLock("dzzs");
            // Without reference counting, one release cancels any number of acquires. The acquire
            // and release pairs in the receive threads therefore toggle a single on/off state.
            mlock.setReferenceCounted(false);
            mlock.acquire();

            try {
                m_udp = new DatagramSocket();
                m_udp.setReuseAddress(true);
            } catch (SocketException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isStartUdp() {
        return isStartUdp;
    }

    public void music(OnResult onResult) {
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", "music");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        sendData(json.toString());
        recData(onResult, "music");
    }

    // 下一个号码
    public void nextCall(OnResult onResult) {
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", "next");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendData(json.toString());
        recData(onResult, "next");
    }

    // 下一个视频
    public void nextVideo(OnResult onResult) {
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", "videoNext");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendData(json.toString());
        recData(onResult, "videoNext");
    }

    public void repeatNumber(OnResult onResult) {
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", "repeat");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendData(json.toString());
        recData(onResult, "repeat");
    }

    public void setServerIpAddress(String ipAddress) {
        this.serverIpAddress = ipAddress;
    }

    public void setTimeout(int timeout_ms) {
        this.recTimeout = timeout_ms;
    }

    public void startGetDevices(final OnResult onResult) {
        if (isStartUdp) {
            return;
        }

        isStartUdp = true;

        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject json = new JSONObject();
                try {
                    json.put("cmd", "devID");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                while (isStartUdp) {
                    // The three-argument sendData ignores serverIpAddress, so discovery works
                    // before any device address is known.
                    sendData(json.toString(), "255.255.255.255", 6666);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

        new Thread(new Runnable() {
            @Override
            public void run() {
                while (isStartUdp) {
                    byte[] recBuffer = new byte[1024];
                    mlock.acquire();

                    // 设置接收超时
                    try {
                        m_udp.setSoTimeout(recTimeout);

                    } catch (SocketException e) {
                        e.printStackTrace();
                    }

                    DatagramPacket rec_udpPacket = new DatagramPacket(recBuffer, 1024);

                    try {
                        m_udp.receive(rec_udpPacket);

                        try {
                            String recString = new String(recBuffer, 0, recBuffer.length).trim();
                            JSONObject recJSON = new JSONObject(recString);
                            if (recJSON.has("lastCmd")
                                    && recJSON.getString("lastCmd").equals("devID")
                                    && recJSON.getInt("status") == 1) {

                                Message message = new Message();
                                message.obj = onResult;
                                message.what = 1;
                                if (recJSON.has("ext")) {
                                    Bundle b = new Bundle();
                                    b.putString("ext", recJSON.getString("ext"));
                                    message.setData(b);
                                }
                                handler.sendMessage(message);
                                mlock.release();

                                // Continuing the loop skips the failure message for this packet.
                                continue;
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    Message message = new Message();
                    message.what = 0;
                    message.obj = onResult;
                    handler.sendMessage(message);
                    mlock.release();
                }
            }
        }).start();
    }

    /**
     * Every 2 s, broadcasts {"phone_cmd":"getUserNearby","user_id":...} to port 7777 from m_udp.
     * It listens on a second socket, _udp, bound to 7777, so it hears other phones' broadcasts as
     * well as its own. Packets whose user_id differs from this one are reported through onSuccess
     * with that id. This mode never posts a failure.
     */
    public void startGetUserNearby(final Context context, final OnResult onResult) {
        if (isStartUdp) {
            return;
        }

        isStartUdp = true;

        final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        final WifiManager.MulticastLock lock = wifiManager.createMulticastLock("dzzs");
        lock.setReferenceCounted(false);

        try {

            // The fixed port 7777 matches the broadcast destination, so packets sent to that port
            // by other phones arrive on this socket.
            _udp = new DatagramSocket(7777);

            _udp.setSoTimeout(recTimeout);

        } catch (SocketException e1) {
            e1.printStackTrace();
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject json = new JSONObject();
                try {
                    json.put("phone_cmd", "getUserNearby");
                    json.put("user_id", String.valueOf(user_id));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                while (isStartUdp) {
                    sendData(json.toString(), "255.255.255.255", 7777);
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

        new Thread(new Runnable() {
            @Override
            public void run() {

                while (isStartUdp) {

                    // Datagrams longer than 100 bytes are cut to 100, which usually leaves JSON
                    // that fails to parse and is skipped.
                    byte[] recBuffer = new byte[100];
                    DatagramPacket rec_udpPacket = new DatagramPacket(recBuffer, 100);

                    try {
                        if (_udp != null) {
                            lock.acquire();
                            _udp.receive(rec_udpPacket);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    try {
                        String recString = new String(recBuffer, 0, recBuffer.length).trim();
                        // A timed-out receive leaves the fresh buffer zero-filled, which trims to
                        // an empty string. Skipping it avoids a JSONException on every timeout.
                        if (recString.isEmpty()) {
                            continue;
                        }
                        JSONObject recJSON = new JSONObject(recString);
                        if (recJSON.has("user_id")) {
                            // For example, with user_id 42 this phone's own broadcast carries "42"
                            // and is dropped, while a packet with "user_id":"57" gives
                            // onSuccess("57").
                            if (!recJSON.getString("user_id").equalsIgnoreCase(String.valueOf(user_id))) {
                                Message message = new Message();
                                message.obj = onResult;
                                message.what = 1;
                                Bundle b = new Bundle();
                                b.putString("ext", recJSON.getString("user_id"));
                                message.setData(b);
                                handler.sendMessage(message);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    lock.release();
                }

                // After stopUdp the socket is closed and nulled, so a later startGetUserNearby can
                // bind port 7777 again.
                if (_udp != null) {
                    lock.release();
                    _udp.close();
                    _udp = null;
                }

            }
        }).start();
    }

    /**
     * Only clears the flag. Loops notice it at their next check, so a sender may finish its
     * current sleep and a receiver may stay blocked for up to recTimeout.
     */
    public void stopUdp() {
        isStartUdp = false;
    }

    /**
     * Closes the socket, releases the lock and drops the reference, so the next init builds a
     * fresh socket and lock.
     */
    public void uninit() {
        if (m_udp != null) {
            m_udp.close();
        }
        if (mlock != null) {
            mlock.release();
        }
        m_udp = null;
    }

    /**
     * For example, VIDEO with INCREASE sends {"type":0,"opt":"+","cmd":"vol"}. A null type or opt
     * leaves that key out of the command.
     */
    public void volume(final VolumeType type, final VolumeOpt opt, OnResult onResult) {
        JSONObject json = new JSONObject();

        try {
            if (type == VolumeType.VIDEO) {
                json.put("type", 0);
            } else if (type == VolumeType.CALL) {
                json.put("type", 1);
            }

            if (opt == VolumeOpt.INCREASE) {
                json.put("opt", "+");
            } else if (opt == VolumeOpt.DECREASE) {
                json.put("opt", "-");
            }

            json.put("cmd", "vol");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendData(json.toString());
        recData(onResult, "vol");
    }

    /**
     * Unlike the two-argument overload, this sends to any host and port and does not check
     * serverIpAddress. It still uses m_udp, so replies return to the socket that recData and
     * startGetDevices read.
     */
    private void sendData(final String data, final String ip, final int port) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = data.getBytes();

                if (m_udp.isClosed()) {
                    return;
                }

                try {

                    DatagramPacket sendPacket = new DatagramPacket(buffer, buffer.length, InetAddress.getByName(ip), port);
                    m_udp.send(sendPacket);

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public enum VolumeOpt {
        INCREASE, DECREASE
    }

    public enum VolumeType {
        CALL, VIDEO
    }

    /**
     * Both methods run on the handler's thread. onSuccess receives the reply's ext, the nearby
     * user's id, or an empty string.
     */
    public interface OnResult {
        void onSuccess(String data);

        void onFailed();
    }
}
