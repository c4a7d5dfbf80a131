/*
 * Backs a list of Bluetooth devices for an adapter view, keeping bonded devices ahead of unbonded
 * ones and filling each row with name, address and a bond label. Devices arrive through the
 * constructor list or addDevice/addDevices, which skip nulls and devices already present. The
 * overridden notifyDataSetChanged reorders the backing list in place before each refresh, and both
 * clear and addDevice go through it. The selected address starts from Constants.bluetoothAddress,
 * can be replaced with setSelectedAddress, and getView compares it with each bonded device's
 * address.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennetor.merchant2.R;

import java.util.ArrayList;

public class BluetoothDeviceAdapter extends BaseAdapter {

    private LayoutInflater inflater;

    /**
     * Never null after construction; a non-null list from the caller is kept by reference, so the
     * sorting and adds below change that same list.
     */
    private ArrayList<BluetoothDevice> devices;

    private String selectedAddress;

    public BluetoothDeviceAdapter(Context context, ArrayList<BluetoothDevice> devices)
    {
        this.inflater = LayoutInflater.from(context);
        // A null argument becomes an empty list, so getCount and the add methods never see null.
        this.devices = (devices == null ? new ArrayList<BluetoothDevice>() : devices);
        // Read once here; later changes to Constants.bluetoothAddress reach the adapter only
        // through setSelectedAddress.
        this.selectedAddress = Constants.bluetoothAddress;
    }

    public void clear()
    {
        devices.clear();
        // Goes through the override below, which passes the now empty list to sortBondedFirst and
        // gets it back unchanged.
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        if(devices != null)
        {
            // sortBondedFirst returns the list object it was given, so the reference stays the
            // same and only the order changes.
            devices = sortBondedFirst(devices);
        }
        super.notifyDataSetChanged();
    }

    /**
     * Stable partition: bonded devices first, then all others, each group keeping its previous
     * relative order. Example: [A unbonded, B bonded, C unbonded, D bonded] becomes [B, D, A, C].
     * Fewer than two entries are returned untouched, and null returns null.
     */
    private ArrayList<BluetoothDevice> sortBondedFirst(ArrayList<BluetoothDevice> origin)
    {
        ArrayList<BluetoothDevice> sorted = null;
        if(origin == null)
        {
            sorted = null;
        }
        else if(origin.size() < 2)
        {
            sorted = origin;
        }
        else {
            ArrayList<BluetoothDevice> bonded = new ArrayList<>();
            ArrayList<BluetoothDevice> unbonded = new ArrayList<>();
            for(BluetoothDevice device : origin)
            {
                if(device.getBondState() == BluetoothDevice.BOND_BONDED)
                {
                    bonded.add(device);
                }
                else
                {
                    unbonded.add(device);
                }
            }
            // Refilling origin instead of returning a new list keeps any outside reference to the
            // constructor's list in the same order as the adapter.
            origin.clear();
            origin.addAll(bonded);
            origin.addAll(unbonded);

            bonded.clear();
            unbonded.clear();

            sorted = origin;
        }
        return sorted;
    }

    public void setSelectedAddress(String address)
    {
        this.selectedAddress = address;
    }

    public void addDevices(ArrayList<BluetoothDevice> devices)
    {
        if(devices != null) {
            for (BluetoothDevice device : devices) {
                addDevice(device);
            }
        }
    }

    public void addDevice(BluetoothDevice device)
    {
        // contains uses BluetoothDevice.equals, which compares hardware addresses, so a device
        // reported again by discovery is not listed twice.
        if(device != null && !devices.contains(device))
        {
            devices.add(device);
            // Every accepted device causes a full re-sort and refresh, so addDevices with three
            // new devices refreshes three times.
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int i) {
        return getDevice(i);
    }

    public BluetoothDevice getDevice(int i)
    {
        return devices.get(i);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so a device's id changes whenever sorting moves it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View rootView = convertView;
        // A recycled row carries its ViewHolder in its tag; a new row is inflated without
        // attaching it to the parent and gets a fresh holder.
        if(rootView != null)
        {
            holder = (ViewHolder) rootView.getTag();
        }
        else {
            rootView = inflater.inflate(R.layout.adapter_bt_device, parent, false);
            holder = new ViewHolder();
            if(rootView != null) {
                rootView.setTag(holder);
            }
        }
        // The three views are looked up again on every call, including for recycled rows.
        holder.nameText = (TextView)rootView.findViewById(R.id.txt_adapter_bt_name);
        holder.addressText = (TextView)rootView.findViewById(R.id.txt_adapter_bt_address);
        holder.bondText = (TextView)rootView.findViewById(R.id.btn_adapter_bt_has_bond);
        // position must be below getCount.
        BluetoothDevice device = devices.get(position);

        String deviceName = "";
        // getName and getAddress can return null; both are turned into non-null strings before
        // setText and the comparison below.
        if(device.getName() == null){
            deviceName = "";
        }else{
            deviceName = device.getName();
        }
        deviceName = TextUtils.isEmpty(deviceName) ? "" : deviceName;
        holder.nameText.setText(deviceName);

        String address = "";
        if(device.getAddress() == null){
            address = "";
        }else{
            address = device.getAddress();
        }
        address = TextUtils.isEmpty(address) ? "" : address;

        holder.addressText.setText(address);

        if(device.getBondState() == BluetoothDevice.BOND_BONDED)
        {
            // Only bonded devices are compared with selectedAddress; address is never null here,
            // so this call cannot throw even when selectedAddress is null.
            if(address.equals(selectedAddress))
            {
                holder.bondText.setText("");
            }
            else {
                holder.bondText.setText("");
            }
        }
        else {
            holder.bondText.setText("");
        }

        return rootView;
    }


    static class ViewHolder{
        TextView nameText;
        TextView addressText;
        TextView bondText;
    }
}
