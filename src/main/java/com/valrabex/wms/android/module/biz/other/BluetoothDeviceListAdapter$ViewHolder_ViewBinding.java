/*
 * Finds the three views of one device row by id and stores them in the holder's fields. Each
 * lookup is required and cast to the field's type, so an item layout that lacks one of them fails
 * at binding. unbind nulls the fields once and throws on a second call.
 */
package com.valrabex.wms.android.module.biz.other;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

/**
 * Binds one device row.
 */
public class BluetoothDeviceListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private BluetoothDeviceListAdapter.ViewHolder target;

    public BluetoothDeviceListAdapter$ViewHolder_ViewBinding(BluetoothDeviceListAdapter.ViewHolder target, View source) {
        this.target = target;

        target.mTvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'mTvDeviceName'", TextView.class);
        target.mTvDeviceAddress = Utils.findRequiredViewAsType(source, R.id.tv_device_address, "field 'mTvDeviceAddress'", TextView.class);
        target.mIvSelected = Utils.findRequiredViewAsType(source, R.id.iv_selected, "field 'mIvSelected'", ImageView.class);
    }

    @Override
    public void unbind() {
        // The holder is read into a local so its fields can still be cleared after this.target is
        // nulled.
        BluetoothDeviceListAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvDeviceName = null;
        target.mTvDeviceAddress = null;
        target.mIvSelected = null;
    }
}
