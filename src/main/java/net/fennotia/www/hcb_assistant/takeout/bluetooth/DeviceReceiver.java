/*
 * Fills a device-picker list while Bluetooth discovery runs. For each found device that is not
 * bonded and has a name, it adds a "name\naddress" entry to its string list unless the entry is
 * already there, then tells the adapter to refresh. When discovery finishes and the list view
 * shows no items, it adds a no-device string resource instead. The list view and adapter have to
 * be set through the setters before broadcasts arrive, and setDeviceList_found lets the receiver
 * share the adapter's backing list.
 */
package net.fennotia.www.hcb_assistant.takeout.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import net.fennotia.www.hcb_assistant.R;

/**
 * 自定义广播接收器：负责搜索设备、获取设备名称和蓝牙地址并显示
 */
public class DeviceReceiver extends BroadcastReceiver {

	private ArrayAdapter<String> adapter;
	private ArrayList<String> deviceList_found = new ArrayList<String>();
	private ListView listView;

	public DeviceReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (BluetoothDevice.ACTION_FOUND.equals(action)) {//找到设备
			BluetoothDevice device = intent
					.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			/*
			 * 如果设备是已绑定的，过滤掉不再显示
			 */
			if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
				// Bonded devices are left out, so the list offers only devices that are not yet
				// paired.
				return;
			}
			/*
			 *如果设备已经在未绑定列表就不显示了
			 */
			if (!deviceList_found.contains(device.getName() + "\n" + device.getAddress())) {
				// Devices with no name are not added.
				if (device.getName() != null) {
					deviceList_found.add(device.getName() + "\n" + device.getAddress());
				}
				// A failed refresh is printed and skipped, so the receiver keeps handling later
				// broadcasts.
				try {
					adapter.notifyDataSetChanged();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			Log.e("没有绑定的", "onReceive: " + deviceList_found.size());
		} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {//搜索完成
			Log.e("搜索完成", "onReceive: ");
			// Uses the list view's item count rather than deviceList_found, so the placeholder is
			// added only when nothing is shown on screen.
			if (listView.getCount() == 0) {
				deviceList_found.add(context.getString(R.string.none_ble_device));
				try {
					adapter.notifyDataSetChanged();

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	public void setAdapter(ArrayAdapter<String> adapter) {
		this.adapter = adapter;
	}

	/**
	 * Passing the adapter's own backing list here makes entries added in onReceive appear once
	 * notifyDataSetChanged runs.
	 */
	public void  setDeviceList_found(ArrayList<String> deviceList_found){
		this.deviceList_found = deviceList_found;
	}
}
