/*
 * Base for screens that react to Bluetooth events. In onCreate it registers one receiver for eight
 * adapter and device actions, and in onDestroy it unregisters it. Each broadcast becomes a call to
 * the matching BtInterface method with the raw Intent, so a subclass reads the extras itself. The
 * default methods only log, so a subclass overrides just the events it needs, for example
 * btFoundDevice to collect search results.
 */
package net.fennotia.www.hcb_assistant.takeout.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import net.fennotia.www.hcb_assistant.BaseActivity;

public class BluetoothBaseActivity extends BaseActivity implements BtInterface
{

    /**
     * An anonymous inner receiver tied to this activity instance; because it calls overridable
     * methods, the subclass's versions run on the main thread as broadcasts arrive.
     */
    protected BroadcastReceiver mBtReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // A null intent or one without an action is dropped before any dispatch.
            if (intent == null)
                return;
            String action = intent.getAction();
            if (TextUtils.isEmpty(action))
                return;
            // The branches are exclusive, so each action maps to exactly one callback; an action
            // that matches none of them is ignored.
            if (BluetoothAdapter.ACTION_DISCOVERY_STARTED
                    .equals(action))
            {// 搜索蓝牙设备开始
                btStartDiscovery(intent);
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED
                    .equals(action))
            {// 搜索蓝牙设备结束
                btFinishDiscovery(intent);
            } else if (BluetoothAdapter.ACTION_STATE_CHANGED
                    .equals(action))
            {// 蓝牙状态信息改变
                btStatusChanged(intent);
            } else if (BluetoothDevice.ACTION_FOUND
                    .equals(action))
            {// 搜索到蓝牙设备
                btFoundDevice(intent);
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED
                    .equals(action))
            {// 蓝牙绑定状态信息改变
                btBondStatusChange(intent);
            } else if (BluetoothDevice.ACTION_PAIRING_REQUEST
                    .equals(action))
            {// 蓝牙配对请求
                btPairingRequest(intent);
            } else if (BluetoothDevice.ACTION_ACL_CONNECTED
                    .equals(action))
            {// 蓝牙连接
                btConnected(intent);
            } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED
                    .equals(action))
            {// 蓝牙断开连接
                btDisConnected(intent);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The filter has to list every action handled in onReceive; an action left out here would
        // never be delivered to it.
        IntentFilter filter = new IntentFilter();
        for (String action : new String[]{BluetoothAdapter.ACTION_DISCOVERY_STARTED, BluetoothAdapter.ACTION_DISCOVERY_FINISHED,
                BluetoothAdapter.ACTION_STATE_CHANGED, BluetoothDevice.ACTION_FOUND, BluetoothDevice.ACTION_BOND_STATE_CHANGED,
                BluetoothDevice.ACTION_PAIRING_REQUEST, BluetoothDevice.ACTION_ACL_CONNECTED, BluetoothDevice.ACTION_ACL_DISCONNECTED})
        {
            filter.addAction(action);
        }
        // Each onCreate registers once and the matching onDestroy unregisters, so the receiver
        // lives exactly as long as this activity instance.
        registerReceiver(mBtReceiver, filter);
    }

    @Override
    protected void onDestroy()
    {
        // Unregistered before super.onDestroy so no callback reaches the activity after its
        // teardown begins; unregistering a receiver that was never registered throws
        // IllegalArgumentException.
        unregisterReceiver(mBtReceiver);
        super.onDestroy();
    }

    /**
     * The default callbacks only log at error level, so an overriding subclass loses nothing by
     * not calling super.
     */
    @Override
    public void btStartDiscovery(Intent intent)
    {
        Log.e("BluetoothBaseActivity",
                "btStartDiscovery");
    }

    @Override
    public void btFinishDiscovery(Intent intent)
    {
        Log.e("BluetoothBaseActivity",
                "btFinishDiscovery");
    }

    @Override
    public void btStatusChanged(Intent intent)
    {
        Log.e("BluetoothBaseActivity",
                "btStatusChanged");
    }

    @Override
    public void btFoundDevice(Intent intent)
    {
        Log.e("BluetoothBaseActivity",
                "btFoundDevice");
    }

    @Override
    public void btBondStatusChange(Intent intent)
    {
        Log.e("BluetoothBaseActivity",
                "btBondStatusChange");
    }

    @Override
    public void btPairingRequest(Intent intent)
    {
        Log.e("BluetoothBaseActivity",
                "btPairingRequest");
    }

    @Override
    public void btConnected(Intent intent)
    {
        Log.e("BluetoothBaseActivity",
                "btConnected");
    }

    @Override
    public void btDisConnected(Intent intent)
    {
        Log.e("BluetoothBaseActivity",
                "btDisConnected");
    }
}
