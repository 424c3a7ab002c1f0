/*
 * Looks up each of BluetoothDeviceActivity's eleven view fields by its R.id and assigns it. The
 * two toolbar areas serve twice: they are stored in mLayoutLeft and mLayoutRight and also get
 * debounced click listeners calling back and submit. Because of this, the activity's hardware key
 * handlers reach those methods through performClick on the same fields. unbind nulls all eleven
 * fields and detaches both listeners once; a second call throws.
 */
package com.valrabex.wms.android.module.biz.other;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

/**
 * Binds BluetoothDeviceActivity's fields; layout_left goes back and layout_right submits.
 */
public class BluetoothDeviceActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a repeated unbind is detected.
     */
    private BluetoothDeviceActivity target;

    /**
     * These are kept apart from the activity's fields because unbind nulls those fields first and
     * still needs these views to remove the listeners.
     */
    private View layoutLeftView;
    private View layoutRightView;

    public BluetoothDeviceActivity_ViewBinding(final BluetoothDeviceActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        // A plain findRequiredView is used because mLayoutLeft is typed View, so no cast is
        // needed; mLayoutRight and mLayoutDeviceList work the same way.
        View view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
        target.mLayoutLeft = view;
        layoutLeftView = view;
        // The listener captures the constructor's target parameter, so it keeps calling the
        // activity until unbind removes it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_right, "field 'mLayoutRight' and method 'submit'");
        target.mLayoutRight = view;
        layoutRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submit();
            }
        });
        target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
        target.mSwEnable = Utils.findRequiredViewAsType(source, R.id.sw_enable_device, "field 'mSwEnable'", CompoundButton.class);
        target.mTvCurrentDevice = Utils.findRequiredViewAsType(source, R.id.tv_current_device, "field 'mTvCurrentDevice'", TextView.class);
        target.mLayoutDeviceList = Utils.findRequiredView(source, R.id.layout_device_list, "field 'mLayoutDeviceList'");
        target.mTvSearching = Utils.findRequiredViewAsType(source, R.id.tv_searching, "field 'mTvSearching'", TextView.class);
        target.mRvDeviceList = Utils.findRequiredViewAsType(source, R.id.rv_device_list, "field 'mRvDeviceList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        BluetoothDeviceActivity target = this.target;
        // A second call throws before any field is cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mLayoutLeft = null;
        target.mIvLeft = null;
        target.mTvTitle = null;
        target.mLayoutRight = null;
        target.mTvRight = null;
        target.mSwEnable = null;
        target.mTvCurrentDevice = null;
        target.mLayoutDeviceList = null;
        target.mTvSearching = null;
        target.mRvDeviceList = null;

        // Listeners are removed after the fields are nulled, through the views saved in this
        // class.
        layoutLeftView.setOnClickListener(null);
        layoutLeftView = null;
        layoutRightView.setOnClickListener(null);
        layoutRightView = null;
    }
}
