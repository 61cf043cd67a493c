/*
 * Keeps a Bluetooth RFCOMM link to one printer, polls a server for shop orders, and prints each
 * returned order or message through PrintUtils and BlueToothMould templates. Each start passes a
 * device address and shop id, and a worker thread connects. The worker's result reaches the
 * main-thread handler, which prints a connect notice and starts the poll loop. The loop is one
 * runnable on handler1 that each HTTP callback removes and reposts. The socket's output stream and
 * a context are kept in static fields so the static printTest can write to the same printer.
 */
package net.fennotia.www.hcb_assistant.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;
import java.util.UUID;

import net.fennotia.www.hcb_assistant.common.Contant;
import net.fennotia.www.hcb_assistant.common.Logger;
import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;
import net.fennotia.www.hcb_assistant.datas.BlueToothPrintData;
import net.fennotia.www.hcb_assistant.setting.utils.TimeUtils;
import net.fennotia.www.hcb_assistant.setting.utils.WakeLockUtils;
import net.fennotia.www.hcb_assistant.takeout.aidl.ThreadPoolManager;
import net.fennotia.www.hcb_assistant.takeout.bluetooth.BlueToothMould;
import net.fennotia.www.hcb_assistant.takeout.bluetooth.BlueToothUtil;
import net.fennotia.www.hcb_assistant.takeout.bluetooth.EventBusBluetooth;
import net.fennotia.www.hcb_assistant.takeout.bluetooth.PrintUtils;
import net.fennotia.www.hcb_assistant.ylqm.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PrintDataService extends Service {

    /**
     * Static default adapter, shared by all instance methods and never reassigned here.
     */
    private static BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    private BluetoothDevice device = null;
    private BluetoothSocket bluetoothSocket = null;
    /**
     * Static so printTest, which has no instance, writes to the same printer stream; connect sets
     * it and disconnect nulls it.
     */
    private static OutputStream outputStream = null;

    private String deviceAddress;
    private String bt_shop_id;
    private WakeLockUtils wakeLockUtils;

    /**
     * Fixed service record UUID passed to createRfcommSocketToServiceRecord on every connection
     * attempt.
     */
    private static final UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * Set in onCreate and read by the pool-thread printing code to load the optional logo bitmap.
     */
    private static Context mContext;
    /**
     * Cached copy of the print_count preference. It is passed to the order templates and
     * multiplies the poll delay, so a value of 2 gives a 10000 ms interval. It stays 0 until the
     * runnable first runs.
     */
    private int print_count;

    /**
     * Created on the service's creating thread, so the runnable and its reposts run on that
     * thread's looper.
     */
    Handler handler1 = new Handler();
    /**
     * One poll step: fetch orders when the link counts as connected, otherwise try a reconnect.
     * Only getOrders_bt's callbacks repost this runnable; the reconnect branch does not schedule
     * another step.
     */
    Runnable runnable = new Runnable() {
        public void run() {
            Logger.e("PrintDataService","runnable=" +new Date().toString());
            if (isConnected()){
                getOrders_bt();
            }else {
                Logger.e("PrintDataService","蓝牙连接已断开");
                connect();
            }
            // Refreshed after the request is issued; the HTTP callback that uses it for the next
            // delay runs later.
            print_count = SharePreferenceUtil.getData(x.app(),"print_count",1);
        }
    };

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    // Posted with no delay but runs only after this message is handled, so printOk
                    // below has already set ISCONNECTED when the first poll checks isConnected.
                    handler1.postDelayed(runnable,0);
                    EventBus.getDefault().post(new EventBusBluetooth(false));
                    printOk();
                    Intent intent0 = new Intent(PrintDataService.this, MusicService.class);
                    intent0.putExtra("type",5);
                    startService(intent0);
                    break;
                case 2:
                    Intent intent=new Intent(PrintDataService.this, MusicService.class);
                    intent.putExtra("type",6);
                    startService(intent);
                    break;
                case 3:
                    Intent intent1=new Intent(PrintDataService.this, MusicService.class);
                    intent1.putExtra("type",6);
                    startService(intent1);
                    break;
            }
        }
    };

    /**
     * Runs the blocking socket connect off the main thread and reports the outcome to handler with
     * exactly one message.
     */
    private class ConnectedThread extends Thread {

        @Override
        public void run() {
            super.run();
            Message message = new Message();
            boolean k=bluetoothAdapter.isEnabled();
            if(k){
                boolean result = connect();
                if (result) {
                    message.what=1;
                } else {
                    // A failed connect posts the failure event here and then sends what 0, which
                    // handler ignores.
                    EventBus.getDefault().post(new EventBusBluetooth(true));
                }
            }else {
                message.what=3;
            }
            handler.sendMessage(message);
        }
    }

    /**
     * Closes any previous socket first, opens a fresh RFCOMM socket to device and stores its
     * output stream. Any exception closes the new socket and yields false. device must already be
     * set by onStartCommand. Success does not touch BlueToothUtil.ISCONNECTED; only printOk sets
     * it.
     */
    public boolean connect() {
        try {
            closeSocketQuietly();
            bluetoothSocket = device.createRfcommSocketToServiceRecord(uuid);
            bluetoothSocket.connect();
            outputStream = bluetoothSocket.getOutputStream();
            // Discovery is cancelled only after the connect has succeeded.
            if (bluetoothAdapter.isDiscovering()) {
                System.out.println("关闭适配器！");
                bluetoothAdapter.cancelDiscovery();
            }
            return true;
        } catch (Exception e) {
            closeSocketQuietly();
            return false;
        }
    }

    /**
     * Close errors are ignored and the field is always cleared, so connect starts from a null
     * socket.
     */
    private void closeSocketQuietly() {
        if (bluetoothSocket != null) {
            try {
                bluetoothSocket.close();
            } catch (IOException ignored) {
            }
            bluetoothSocket = null;
        }
    }

    /**
     * Closes the socket, then the shared stream. An IOException from the socket close skips the
     * stream close.
     */
    public void disconnect() {
        System.out.println("断开蓝牙设备连接");
        try {
            // The socket is closed whether or not it still reports connected.
            if (bluetoothSocket != null) {
                bluetoothSocket.close();
                bluetoothSocket = null;
            }

            if (outputStream != null) {
                outputStream.close();
                outputStream = null;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests pending print data for bt_shop_id with the stored token and user id. Both the error
     * and success paths first remove any queued runnable and then repost it after print_count *
     * 5000 ms. This keeps the loop going without stacking duplicate polls.
     */
    public void getOrders_bt() {
        RequestParams params = new RequestParams(Contant.getOrders_bt);
        params.addQueryStringParameter("token",SharePreferenceUtil.getData(x.app(),"token",""));
        params.addQueryStringParameter("user_id",SharePreferenceUtil.getData(x.app(),"id",""));
        params.addQueryStringParameter("user_shop_id",bt_shop_id);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onError(Throwable throwable, boolean b) {
                handler1.removeCallbacks(runnable);
                handler1.postDelayed(runnable,5000*print_count);
                ToastUtils.showShort("请检查网络连接状态");

            }

            @Override
            public void onSuccess(String s) {
                try {
                    Logger.e("getOrders_bt",s);
                    handler1.removeCallbacks(runnable);
                    // Rescheduled before parsing, so malformed JSON still leaves the next poll
                    // queued.
                    handler1.postDelayed(runnable, print_count *5000);
                    JSONObject object = new JSONObject(s);
                    int status = object.getInt("status");
                    // Only status 1 carries printable data. The voice alert follows only if the
                    // isVoice preference, default true, is on.
                    if (status == 1){
                        JSONObject data = object.getJSONObject("data");
                        printer(data);
                        boolean isVoice = SharePreferenceUtil.getData(x.app(), "isVoice", true);
                        if (isVoice){
                            printmusic();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Prints a sample receipt on a pool thread through the static stream, so it needs a prior
     * successful connect to have set outputStream. The print_mould preference, defaulting to the
     * standard template, picks the sample method. A value matching no case prints only the header
     * line.
     */
    public static synchronized void printTest() {
        ThreadPoolManager.getInstance().executeTask(new Runnable() {
            @Override
            public void run() {
                String print_mould = SharePreferenceUtil.getData(x.app(), "print_mould", "好外卖软件默认版");
                PrintUtils.setOutputStream(outputStream);
                PrintUtils.selectCommand(PrintUtils.RESET);
                PrintUtils.selectCommand(PrintUtils.ALIGN_CENTER);
                PrintUtils.printText("冲单王外卖打印机——专注小票优化\n");
                boolean box = SharePreferenceUtil.getData(x.app(), "lunch_box", true);
                Bitmap bitmap = null;
                // An empty switch_pic preference means no bitmap, and the templates receive null.
                String s = SharePreferenceUtil.getData(x.app(), "switch_pic", "");
                if (!s.equals("")){
                    bitmap = PrintUtils.picBitmap(mContext,
                            SharePreferenceUtil.getData(x.app(), "switch_pic", ""));
                }

                switch (print_mould){
                    case "好外卖软件精简版":
                        BlueToothMould.dzzsTextLite(bitmap, SharePreferenceUtil.getData(x.app(), "print_count", 1),box);
                        break;
                    case "好外卖软件开发版":
                        BlueToothMould.dzzsTextBeat(bitmap, SharePreferenceUtil.getData(x.app(), "print_count", 1),box);
                        break;
                    case "好外卖软件默认版":
                        BlueToothMould.dzzsText(bitmap, SharePreferenceUtil.getData(x.app(), "print_count", 1),box);
                        break;
                    case "美团版":
                        BlueToothMould.meituanText(bitmap, SharePreferenceUtil.getData(x.app(), "print_count", 1),box);
                        break;
                    case "淘宝闪购版":
                        BlueToothMould.eleText(bitmap, SharePreferenceUtil.getData(x.app(), "print_count", 1),box);
                        break;
                    case "百度版":
                        BlueToothMould.baiduText(bitmap, SharePreferenceUtil.getData(x.app(), "print_count", 1),box);
                        break;
                }
            }
        });
    }

    /**
     * With the adapter on, reports the BlueToothUtil.ISCONNECTED flag rather than the live socket
     * state. With the adapter off, it shows a toast and returns false.
     */
    public boolean isConnected() {
        boolean isEnabled = bluetoothAdapter.isEnabled();
        if (isEnabled) {
            if (BlueToothUtil.ISCONNECTED) {
                return true;
            }
        } else {
            ToastUtils.showShort("蓝牙已关闭！");
            return false;
        }
        return false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.e("PrintDataService","onBind");
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = PrintDataService.this;
        // The wake lock is held from creation until onDestroy releases it.
        wakeLockUtils = new WakeLockUtils(this);
        wakeLockUtils.acquireWakeLock();
        Logger.e("PrintDataService","onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the link, then drops the queued poll; runnable is nulled after its removal.
        disconnect();
        handler1.removeCallbacks(runnable);
        runnable = null;
        wakeLockUtils.releaseWakeLock();
        Logger.e("PrintDataService","onDestroy");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_REDELIVER_INTENT brings the last intent, with its address and shop id, back on a
        // restart by the system, so the connect starts again.
        if (intent != null) {
            // A null intent skips this block, so the previous address, shop id and device stay in
            // use.
            deviceAddress = intent.getStringExtra("deviceAddress");
            bt_shop_id = intent.getStringExtra("bt_shop_id");
            device = bluetoothAdapter.getRemoteDevice(deviceAddress);
            // Clears any queued poll; ConnectedThread's success message posts a new one.
            handler1.removeCallbacks(runnable);
            ConnectedThread connectedThread = new ConnectedThread();
            connectedThread.start();
        }
        Logger.e("PrintDataService","onStartCommand:"+deviceAddress);
        return START_REDELIVER_INTENT;
    }

    /**
     * Runs on the main thread after a successful connect. It marks the link connected, which
     * isConnected relies on, and points PrintUtils at the new stream. It then prints a large
     * confirmation line followed by the cut command.
     */
    public void printOk() {
        BlueToothUtil.ISCONNECTED = true;
        PrintUtils.setOutputStream(outputStream);
        PrintUtils.selectCommand(PrintUtils.RESET);
        PrintUtils.selectCommand(PrintUtils.ALIGN_CENTER);
        PrintUtils.selectCommand(PrintUtils.BIG_SIZE);
        PrintUtils.printText("连接成功!\n\n\n");
        PrintUtils.selectCommand(PrintUtils.NORMAL);
        PrintUtils.selectCommand(PrintUtils.LABEL_CUT);
    }

    /**
     * The lock covers only the task submission; printing happens later on a pool thread, after the
     * lock is released.
     */
    public synchronized void printer(JSONObject data) {
        ThreadPoolManager.getInstance().executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    PrintUtils.setOutputStream(outputStream);
                    PrintUtils.selectCommand(PrintUtils.RESET);
                    PrintUtils.selectCommand(PrintUtils.ALIGN_LEFT);
                    // ALIGN_CENTER is sent last, so it is the alignment in effect for the
                    // templates.
                    PrintUtils.selectCommand(PrintUtils.ALIGN_CENTER);
                    String statusOrder = data.getString("statusOrder");
                    // statusOrder 1 is an order parsed into BlueToothPrintData. Values 2 and 3
                    // print a message, 4 a system message and 5 an update message. Any other value
                    // prints nothing after the reset. A missing key throws JSONException, caught
                    // below.
                    switch (statusOrder) {
                        case "1":
                            BlueToothPrintData sq = new Gson().fromJson(data.toString(), BlueToothPrintData.class);
                            String printMould = SharePreferenceUtil.getData(x.app(), "print_mould", "好外卖软件默认版");
                            boolean box = SharePreferenceUtil.getData(x.app(), "lunch_box", true);
                            Bitmap bitmap = null;
                            String s = SharePreferenceUtil.getData(x.app(), "switch_pic", "");
                            if (!s.equals("")){
                                bitmap = PrintUtils.picBitmap(mContext,
                                        SharePreferenceUtil.getData(x.app(), "switch_pic", ""));
                            }
                            switch (printMould){
                                case "百度版":
                                    BlueToothMould.baiduMould(bitmap, sq, print_count,box);
                                    break;
                                case "美团版":
                                    BlueToothMould.meituanMould(bitmap, sq, print_count,box);
                                    break;
                                case "淘宝闪购版":
                                    BlueToothMould.eleMould(bitmap, sq, print_count,box);
                                    break;
                                case "好外卖软件开发版":
                                    // The default-software templates print a header line before
                                    // the order.
                                    PrintUtils.printText("冲单王外卖打印机——专注小票优化\n");
                                    BlueToothMould.dzzsMouldBeat(bitmap, sq, print_count,box);
                                    break;
                                case "好外卖软件精简版":
                                    PrintUtils.printText("冲单王外卖打印机——专注小票优化\n");
                                    BlueToothMould.dzzsMouldLite(bitmap, sq, print_count,box);
                                    break;
                                case "好外卖软件标签版":
                                    // The label template takes only the parsed order, without
                                    // logo, count or lunch-box flag.
                                    BlueToothMould.printLabel(sq);
                                    break;
                                case "好外卖软件默认版":
                                    PrintUtils.printText("冲单王外卖打印机——专注小票优化\n");
                                    BlueToothMould.dzzsMould(bitmap, sq, print_count,box);
                                    break;
                            }
                            break;
                        case "2":
                        case "3":
                            BlueToothMould.printMessage(data);
                            break;
                        case "4":
                            BlueToothMould.printSystemMessage(data);
                            break;
                        case "5":
                            BlueToothMould.printUpdateMessage(data);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Plays the print sound only when the integer from TimeUtils.dataOne has grown by more than 10
     * since the stored value. A stored 0 just records the current value without sound. With 100
     * stored and a current value of 115, the gap is 15, so the sound plays and 115 is stored. A
     * current value of 105 gives 5, so nothing plays and 100 stays stored.
     */
    public void printmusic() {
        int print_music_time = SharePreferenceUtil.getData(x.app(), "print_music_time", 0);
        int bTime = Integer.parseInt(TimeUtils.dataOne(TimeUtils.getCurrentTime_Today()));
        if (print_music_time != 0) {
            int aTime = bTime - print_music_time;
            Logger.e("PrintDataService","bTime-aTime=" + aTime);
            if (aTime > 10) {
                Intent intent2 = new Intent(this, MusicService.class);
                intent2.putExtra("type",4);
                startService(intent2);
                SharePreferenceUtil.setData(x.app(), "print_music_time",
                        Integer.parseInt(TimeUtils.dataOne(TimeUtils.getCurrentTime_Today())));
            }
        } else {
            SharePreferenceUtil.setData(x.app(), "print_music_time",
                    Integer.parseInt(TimeUtils.dataOne(TimeUtils.getCurrentTime_Today())));
        }
    }


}
