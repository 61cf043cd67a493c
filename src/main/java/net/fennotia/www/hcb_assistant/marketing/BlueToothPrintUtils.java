/*
 * Drives a Bluetooth printer over an RFCOMM socket. init resolves the device from its address.
 * connection runs the blocking connect on a worker thread and reports the result through a Handler
 * to the OnConnectBLue listener. The print methods send text and bitmaps through PrintUtils to the
 * output stream, which is shared with the connection flag as static state. Each print method
 * decrements count and reschedules itself through its own Handler until count runs out, then fires
 * OnPrintCallBack(true).
 */
package net.fennotia.www.hcb_assistant.marketing;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import java.io.OutputStream;
import java.util.UUID;

import net.fennotia.www.hcb_assistant.R;
import net.fennotia.www.hcb_assistant.takeout.bluetooth.PrintUtils;
import net.fennotia.www.hcb_assistant.ylqm.util.ToastUtils;

public class BlueToothPrintUtils {
    private Context mContext;
    private RecruitmentActivity.RecruitmentData recruitmentData;
    //判断打印机是否连接
    private static boolean isConnection = false;
    //获取默认适配器
    private static BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    private static OutputStream outputStream = null;             //打印机的输出流
    /**
     * UUID of the service record requested when opening the RFCOMM socket; connect fails unless
     * the printer advertises a matching record.
     */
    private final static UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private String deviceAddress = "";      //打印机的蓝牙地址
    /**
     * Resolved by init; connect dereferences it, so init must run first.
     */
    private BluetoothDevice device = null;        //打印机蓝牙设备
    private BluetoothSocket bluetoothSocket = null;
    private OnPrintCallBack onPrintCallBack;
    private OnConnectBLue onConnectBLue;
    /**
     * Shared instance returned by getInstance; the connection flag and stream are static anyway,
     * so any instance sees the same ones.
     */
    public static BlueToothPrintUtils blueToothPrintUtils = new BlueToothPrintUtils();
    private String url;
    /**
     * Copies left to print; each print method decrements it before writing.
     */
    private int count = 0;

    public static BlueToothPrintUtils getInstance() {
        return blueToothPrintUtils;
    }

    public interface OnPrintCallBack {
        void OnPrintCallBack(boolean bool);
    }

    public interface OnConnectBLue {
        void onConnectBlue(boolean bool);
    }

    public void setOnPrintCallBack(OnPrintCallBack onPrintCallBack) {
        this.onPrintCallBack = onPrintCallBack;
    }

    public void setOnConnectBLue(OnConnectBLue onConnectBLue) {
        this.onConnectBLue = onConnectBLue;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The no-argument Handler runs on the looper of the thread that builds this instance, which
     * for the singleton is whichever thread first loads the class. It maps ConnectedThread's
     * codes: 1 connected, 2 connect failed, 3 Bluetooth off.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // No listener once the picker that set it is gone.
            if (onConnectBLue == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    onConnectBLue.onConnectBlue(true);
                    break;
                case 2:
                case 3:
                    onConnectBLue.onConnectBlue(false);
                    break;
            }
        }
    };

    public void setRecruitmentData(RecruitmentActivity.RecruitmentData recruitmentData) {
        this.recruitmentData = recruitmentData;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * getRemoteDevice throws IllegalArgumentException for an address that is not a valid hardware
     * address.
     */
    public void init(Context mContext, String deviceAddress) {
        this.mContext = mContext;
        this.deviceAddress = deviceAddress;
        device = bluetoothAdapter.getRemoteDevice(deviceAddress);
    }

    //判断是否连接
    public boolean isConnecttion() {
        return isConnection;
    }

    /**
     * Blocking, so it should run off the UI thread, as ConnectedThread does. It closes any earlier
     * socket first, and returns true only once the socket connects and yields its stream.
     */
    public boolean connect() {           //打印机连接
        disconnect();
        try {
            bluetoothSocket = device.createRfcommSocketToServiceRecord(uuid);
            bluetoothSocket.connect();
            outputStream = bluetoothSocket.getOutputStream();
            isConnection = true;
            if (bluetoothAdapter.isDiscovering()) {          //检查是否正在搜索设备
                System.out.println("关闭适配器！");
                bluetoothAdapter.cancelDiscovery();        //停止搜索
            }
        } catch (Exception e) {
            // Any failure, a null device included, tears the partial socket down and reports
            // false.
            disconnect();
            ToastUtils.showShort("连接失败！");
            return false;
        }
        ToastUtils.showShort(device.getName() + "连接成功！");
        return true;
    }

    /**
     * Returns at once; the outcome arrives later through handler and OnConnectBLue.
     */
    public void connection() {
        new ConnectedThread().start();
    }

    /**
     * Clears the flag and closes the socket, which also closes its stream.
     */
    public void disconnect() {
        // The flag is cleared first, so isConnecttion reads false even if close fails.
        isConnection = false;
        try {
            if (bluetoothSocket != null) {
                bluetoothSocket.close();
            }
        } catch (Exception ignored) {
        }
        bluetoothSocket = null;
    }




    /**
     * Prints one copy and schedules the next. After setCount(3), the first two calls leave count
     * at 2 and 1 and each posts a retry after 1300 ms; the third leaves 0 and fires the callback.
     * A count of 0 still prints once. Needs recruitmentData with non-null strings, a connected
     * stream and onPrintCallBack.
     */
    public void printRecruitment() {
        count--;
        PrintUtils.setOutputStream(outputStream);
        PrintUtils.selectCommand(PrintUtils.RESET);
        PrintUtils.selectCommand(PrintUtils.ALIGN_CENTER);
        // The big-type commission block appears only for a non-empty commission.
        if (!recruitmentData.getCommission().equals("")) {
            PrintUtils.selectCommand(PrintUtils.BIG_SIZE);
            PrintUtils.printText("佣金\n");
            PrintUtils.printText(recruitmentData.getCommission() + "!!!\n");
        }
        PrintUtils.selectCommand(PrintUtils.DOUBLE_HEIGHT_WIDTH);
        PrintUtils.printText("招聘启示(求介绍)\n \n");
        PrintUtils.selectCommand(PrintUtils.NORMAL);
        PrintUtils.selectCommand(PrintUtils.ALIGN_LEFT);
        PrintUtils.printText("【招聘职位】:" + recruitmentData.getPosition() + "\n");
        PrintUtils.printText("【管吃住】:" + recruitmentData.getTube() + "\n");
        PrintUtils.printText("【休假】:每月带薪休假" + recruitmentData.getVacataion() + "天\n");
        // For salary 5000 and bonus 200, the line reads 【薪资待遇】:5000元,另全勤奖:200元; with no bonus, it
        // ends right after 元.
        String bonus = "";
        if (!recruitmentData.getBonus().equals("")) {
            bonus = ",另全勤奖:" + recruitmentData.getBonus() + "元\n";
        } else {
            bonus = "\n";
        }
        PrintUtils.printText("【薪资待遇】:" + recruitmentData.getSalary() + "元" + bonus);
        PrintUtils.printText("【试用期工资】:" + recruitmentData.getProbation_salary() + "元\n");
        PrintUtils.printText("【试用期】:" + recruitmentData.getProbation_period() + "个月\n");
        PrintUtils.printText("【年龄要求】:" + recruitmentData.getAge() + "\n");
        PrintUtils.printText("【性别要求】:" + recruitmentData.getSex() + "\n");
        PrintUtils.printText("【店名】:" + recruitmentData.getShop_name() + "\n");
        PrintUtils.printText("【地址】:" + recruitmentData.getShop_address() + "\n");
        PrintUtils.printText("【联系人】:" + recruitmentData.getContact_name() + "\n");
        PrintUtils.printText("【联系电话】:" + recruitmentData.getContact_phone() + "\n \n \n");
        if (count > 0) {
            // The next copy runs as a separate message on recruitmentHandler after 1300 ms instead
            // of looping here.
            recruitmentHandler.sendEmptyMessageDelayed(0, 1300);
        } else {
            onPrintCallBack.OnPrintCallBack(true);
        }


    }

    @SuppressLint("HandlerLeak")
    Handler recruitmentHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            printRecruitment();
        }
    };

    @SuppressLint("HandlerLeak")
    Handler printStickersHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            printStickers();
        }
    };

    /**
     * Same repeat scheme as printRecruitment with a 1000 ms gap: a 300 by 300 QR code of url, then
     * the print_stickers drawable, then blank lines. Needs url, mContext from init, a stream and
     * onPrintCallBack.
     */
    public void printStickers() {
        count--;
        PrintUtils.setOutputStream(outputStream);
        PrintUtils.selectCommand(PrintUtils.RESET);
        PrintUtils.selectCommand(PrintUtils.ALIGN_CENTER);
        PrintUtils.selectCommand(PrintUtils.NORMAL);
        PrintUtils.printBitmap(PrintUtils.createQRCode(url, 300, 300));
        PrintUtils.printBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.print_stickers), 370, 300);
        PrintUtils.printText("\n \n \n");
        if (count > 0) {
            printStickersHandler.sendEmptyMessageDelayed(0, 1000);
        } else {
            onPrintCallBack.OnPrintCallBack(true);
        }
    }

    /**
     * Runs connect off the caller's thread and posts one result code to handler.
     */
    private class ConnectedThread extends Thread {
        @Override
        public void run() {
            super.run();
            Message message = new Message();
            //判断本机蓝牙是否开启
            if (bluetoothAdapter.isEnabled()) {
                if (connect()) {    //打印机连接
                    message.what = 1;
                } else {
                    message.what = 2;
                }
            } else {
                message.what = 3;
            }
            handler.sendMessage(message);
        }
    }
}
