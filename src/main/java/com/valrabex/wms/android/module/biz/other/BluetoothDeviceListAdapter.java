/*
 * Keeps its own list of platform BluetoothDevice objects and one selected address. The activity
 * replaces the list with setDevices, appends discovered devices with addDevice and moves the mark
 * with setSelectedAddress. Each bind stores the row's device as the item view's tag, and the click
 * listener set once per holder reads that tag at tap time. A tap therefore posts the device the
 * row shows now, even after the holder has been reused for another position.
 */
package com.valrabex.wms.android.module.biz.other;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valrabex.wms.android.R;
import com.valrabex.wms.android.device.BluetoothDeviceHolder;
import com.valrabex.wms.android.util.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Bluetooth devices found or paired, one row each, the chosen one marked. A tapped row is posted
 * as a BluetoothDeviceHolder.
 */
class BluetoothDeviceListAdapter extends RecyclerView.Adapter<BluetoothDeviceListAdapter.ViewHolder> {

    private final Context context;
    /**
     * The adapter's own list; setDevices copies entries into it rather than keeping the caller's
     * collection.
     */
    private final List<BluetoothDevice> devices = new ArrayList<>();
    private String selectedAddress;

    BluetoothDeviceListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list; a null collection empties it. The caller refreshes.
     */
    void setDevices(Collection<BluetoothDevice> devices) {
        // No notify happens here, so the rows stay stale until the caller calls
        // notifyDataSetChanged.
        this.devices.clear();
        if (devices != null) {
            this.devices.addAll(devices);
        }
    }

    /**
     * Appends a device unless one with the same address is listed already.
     */
    void addDevice(BluetoothDevice device) {
        if (device == null) {
            return;
        }
        // Linear scan comparing addresses without regard to case, so the same address in lower and
        // upper case counts as one device.
        for (BluetoothDevice listed : devices) {
            if (listed.getAddress().equalsIgnoreCase(device.getAddress())) {
                return;
            }
        }
        devices.add(device);
        // Only the new last row is announced, so the rows already shown are not redrawn.
        notifyItemInserted(devices.size() - 1);
    }

    void setSelectedAddress(String selectedAddress) {
        this.selectedAddress = selectedAddress;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_bluetooth_device, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // One listener per holder, set at creation. It reads the tag when tapped because the
        // holder is later bound to other positions.
        holder.itemView.setOnClickListener(v -> EventBus.getDefault().post(new BluetoothDeviceHolder((BluetoothDevice) v.getTag())));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BluetoothDevice device = devices.get(position);
        String name = device.getName();
        // A device whose name fails isNotEmpty shows its address on both lines.
        holder.mTvDeviceName.setText(StringUtils.isNotEmpty(name) ? name : device.getAddress());
        holder.mTvDeviceAddress.setText(device.getAddress());
        // A selection that fails isNotEmpty marks no row. INVISIBLE rather than GONE keeps the
        // mark's space, so marked and unmarked rows lay out alike.
        boolean selected = StringUtils.isNotEmpty(selectedAddress) && selectedAddress.equalsIgnoreCase(device.getAddress());
        holder.mIvSelected.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        // The tag is set on every bind so the click listener always sees the device for this
        // position.
        holder.itemView.setTag(device);
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_device_name)
        TextView mTvDeviceName;
        @BindView(R.id.tv_device_address)
        TextView mTvDeviceAddress;
        @BindView(R.id.iv_selected)
        ImageView mIvSelected;

        ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills the three annotated fields from the row view before the
            // adapter binds any data.
            ButterKnife.bind(this, itemView);
        }
    }
}
