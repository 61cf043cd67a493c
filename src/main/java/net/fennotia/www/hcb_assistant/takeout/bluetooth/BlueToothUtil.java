/*
 * Stores the default printer's Bluetooth address and name in the private shared-preferences file
 * "bt", opened through the xUtils application context. It also answers whether a printer is bound.
 * isBondPrinter needs BtUtil.isOpen to accept the adapter, a saved address, and that address among
 * the adapter's bonded devices. isBondPrinterIgnoreBluetooth only needs both saved strings to be
 * non-empty. It also holds the process-wide ISCONNECTED flag that BlueToothReceiver sets and
 * clears on ACL events.
 */
package net.fennotia.www.hcb_assistant.takeout.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import java.util.Set;

import net.fennotia.www.hcb_assistant.common.SharePreferenceUtil;

import org.xutils.x;

public class BlueToothUtil
{
    /**
     * Starts false each time the process starts and is only changed by the ACL broadcast handling.
     */
    public static boolean ISCONNECTED = false;


    /**
     * 获取初始化默认信息
     *
     * @param context
     */
    public static void blueDatainit(Context context) {
        // The setting is written through the application context, so callers may pass any Context,
        // including a short-lived activity.
        Context c = context.getApplicationContext();
        SharePreferenceUtil.setData(c, "isVoice", true);  //语音播报设置为打开
    }

    private static final String FILENAME = "bt";
    private static final String DEFAULT_BLUETOOTH_DEVICE_ADDRESS = "default_bluetooth_device_address";//默认蓝牙设备地址
    private static final String DEFAULT_BLUETOOTH_DEVICE_NAME = "default_bluetooth_device_name";//默认蓝牙设备名称

    /**
     * 获取默认绑定的设备的设备地址
     *
     * @return
     */
    public static String getDefaultBluethoothDeviceAddress()
    {
        // Gives the empty default when nothing has been saved, which both bond checks treat as not
        // bound.
        return x.app().getSharedPreferences(FILENAME, Context.MODE_PRIVATE).getString(DEFAULT_BLUETOOTH_DEVICE_ADDRESS, "");
    }

    /**
     * 获取默认绑定的设备的名称
     *
     * @return
     */
    public static String getDefaultBluetoothDeviceName()
    {
        return x.app().getSharedPreferences(FILENAME, Context.MODE_PRIVATE).getString(DEFAULT_BLUETOOTH_DEVICE_NAME, "");
    }

    /**
     * 设置默认绑定的设备的地址
     */
    public static void setDefaultBluetoothDeviceAddress(String address)
    {
        SharedPreferences.Editor editor = x.app().getSharedPreferences(FILENAME, Context.MODE_PRIVATE).edit();
        editor.putString(DEFAULT_BLUETOOTH_DEVICE_ADDRESS, address);
        // apply updates the in-memory values at once and writes to disk in the background, so an
        // immediate getter call already sees the new address.
        editor.apply();
    }

    /**
     * 设置默认绑定的设备的名称
     */
    public static void setDefaultBluetoothDeviceName(String name)
    {
        SharedPreferences.Editor editor = x.app().getSharedPreferences(FILENAME, Context.MODE_PRIVATE).edit();
        editor.putString(DEFAULT_BLUETOOTH_DEVICE_NAME, name);
        editor.apply();
    }

    // 验证Android的版本号小于2.3版本，SharedPreferences.Editor中的apply方法不存在
    // 如果存在就使用editor.apply();否则使用editor.commit();
    public static void apply(SharedPreferences.Editor editor)
    {
        // GINGERBREAD is API 9; on API 8, for example, this falls back to the blocking commit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
            editor.apply();
        else
            editor.commit();
    }

    /**
     * 判断是否绑定蓝牙打印机
     * @param bluetoothAdapter
     * @return true表示已绑定 false表示未绑定
     */
    public static boolean isBondPrinter(BluetoothAdapter bluetoothAdapter)
    {


        // If BtUtil.isOpen rejects the adapter, the method returns false before any preference is
        // read, even when an address is saved.
        if(!BtUtil.isOpen(bluetoothAdapter))
            return false;

        String address = getDefaultBluethoothDeviceAddress();
        if (TextUtils.isEmpty(address))
        {
            //未绑定过蓝牙
            return false;
        }

        //读取已绑定的蓝牙设备
        Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();
        // A null or empty bonded set is treated as no match and falls through to false.
        if (bondedDevices != null && !bondedDevices.isEmpty())
        {
            // The match is an exact string comparison, so a saved address that differs only in
            // letter case does not count as bound.
            for (BluetoothDevice device : bondedDevices)
            {
                //已绑定的蓝牙列表经过对比 有一项地址相同说明已绑定了蓝牙打印设备
                if (device.getAddress().equals(address))
                {

                    return true;
                }
            }
        }

        return false;
    }


    /**
     * 判断是否绑定蓝牙打印机忽略蓝牙开关状态
     * @return true表示已绑定 false表示未绑定
     */
    public static boolean isBondPrinterIgnoreBluetooth()
    {
        String address = getDefaultBluethoothDeviceAddress();
        String name = getDefaultBluetoothDeviceName();
        // Both values are required; for example, a saved address with an empty name still returns
        // false.
        if (TextUtils.isEmpty(address) || TextUtils.isEmpty(name))
        {
            //未绑定过蓝牙
            return false;
        }
        return true;
    }

}
