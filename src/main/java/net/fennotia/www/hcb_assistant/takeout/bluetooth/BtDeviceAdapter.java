/*
 * Holds the Bluetooth devices found by discovery and shows each once, in a two-line row with its
 * name and address. Devices are added one at a time through addDevices, which skips an address
 * already present and otherwise redraws. Setting the connected address redraws too, and the
 * matching row's name then gets the connected label.
 */
package net.fennotia.www.hcb_assistant.takeout.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** The Bluetooth devices found by discovery, one row each (name and address; the connected one marked). */
@SuppressLint("MissingPermission")
public class BtDeviceAdapter extends BaseAdapter {
    private final Context context;
    /**
     * A null list is replaced by an empty one, so getCount and addDevices never have to check for
     * null.
     */
    private final List<BluetoothDevice> devices;
    private String connectedDeviceAddress;

    public BtDeviceAdapter(Context context, List<BluetoothDevice> devices) {
        this.context = context;
        this.devices = devices == null ? new ArrayList<BluetoothDevice>() : devices;
    }

    /**
     * Matching is by address, so a device reported twice during discovery, for example with and
     * without its name, keeps only its first entry and causes no redraw.
     */
    public void addDevices(BluetoothDevice device) {
        for (BluetoothDevice d : devices) {
            if (d.getAddress().equals(device.getAddress())) {
                return;
            }
        }
        devices.add(device);
        notifyDataSetChanged();
    }

    /**
     * The list redraws so the label moves to the new row; a null address marks no row, because
     * equals(null) is false.
     */
    public void setConnectedDeviceAddress(String address) {
        connectedDeviceAddress = address;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public BluetoothDevice getItem(int position) {
        // A position outside the list returns null rather than throwing.
        return position >= 0 && position < devices.size() ? devices.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // simple_list_item_2 is the platform's two-line layout, with text1 above text2.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        BluetoothDevice device = devices.get(position);
        TextView name = convertView.findViewById(android.R.id.text1);
        TextView address = convertView.findViewById(android.R.id.text2);
        // A device without a name shows its address on both lines.
        String shown = device.getName() == null ? device.getAddress() : device.getName();
        if (device.getAddress().equals(connectedDeviceAddress)) {
            shown = shown + " (已连接)";
        }
        name.setText(shown);
        address.setText(device.getAddress());
        return convertView;
    }
}
