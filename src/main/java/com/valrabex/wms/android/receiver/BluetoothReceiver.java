/*
 * Turns Android Bluetooth system broadcasts into events posted on the default EventBus, so
 * subscribers learn of found devices, the end of discovery, and the adapter switching on or off.
 * The intent's action picks the event, and actions or adapter states not matched post nothing.
 */
package com.valrabex.wms.android.receiver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valrabex.wms.android.event.bluetooth.BluetoothDeviceFoundEvent;
import com.valrabex.wms.android.event.bluetooth.BluetoothDisabledEvent;
import com.valrabex.wms.android.event.bluetooth.BluetoothDiscoveryFinishedEvent;
import com.valrabex.wms.android.event.bluetooth.BluetoothEnabledEvent;
import com.valrabex.wms.android.util.StringUtils;

import org.greenrobot.eventbus.EventBus;

public class BluetoothReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Intents with no action to route stop here, before the string switch.
        if (StringUtils.isEmpty(action)) return;
        switch (action) {
            case BluetoothDevice.ACTION_FOUND: {
                // The device extra can be absent, which the null check on the next line covers.
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Only devices that report a name are passed on
                if (device != null && StringUtils.isNotEmpty(device.getName())) EventBus.getDefault().post(new BluetoothDeviceFoundEvent(device));
            }
            break;
            case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                EventBus.getDefault().post(new BluetoothDiscoveryFinishedEvent());
                break;
            case BluetoothAdapter.ACTION_STATE_CHANGED: {
                // A missing state extra falls back to ERROR, which matches neither case, so
                // nothing is posted; transitional states such as turning on or turning off are
                // likewise ignored.
                switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                    case BluetoothAdapter.STATE_ON:
                        EventBus.getDefault().post(new BluetoothEnabledEvent());
                        break;
                    case BluetoothAdapter.STATE_OFF:
                        EventBus.getDefault().post(new BluetoothDisabledEvent());
                        break;
                }
            }
            break;
        }

    }
}
