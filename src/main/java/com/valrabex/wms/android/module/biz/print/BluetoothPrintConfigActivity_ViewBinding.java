/*
 * Connects the activity's annotated fields to views found under the given root, and wires four
 * clickable areas to back, submit, configPrinter and configTemplate through debouncing listeners.
 * unbind undoes both: it nulls the fields and detaches the listeners. A second call throws.
 */
package com.valrabex.wms.android.module.biz.print;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class BluetoothPrintConfigActivity_ViewBinding implements Unbinder {
    /**
     * This field is non-null until unbind runs, and unbind uses it as the guard against clearing
     * the bindings twice.
     */
    private BluetoothPrintConfigActivity target;

    /**
     * These hold every view given a listener, so unbind can detach them. The printer and template
     * areas have no field in the activity and are reachable only here.
     */
    private View viewLayoutLeft;
    private View viewLayoutPrinter;
    private View viewLayoutRight;
    private View viewLayoutTemplate;

    public BluetoothPrintConfigActivity_ViewBinding(final BluetoothPrintConfigActivity target, View source) {
        this.target = target;

        View view;
        // The quoted description names the field or method in the error raised when a required
        // view is missing from the layout.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        view = Utils.findRequiredView(source, R.id.layout_left, "field 'mLayoutLeft' and method 'back'");
        target.mLayoutLeft = view;
        viewLayoutLeft = view;
        // The debouncing listener suppresses rapid repeat taps before calling back().
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.back();
            }
        });
        target.mIvLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mIvLeft'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_right, "field 'mLayoutRight' and method 'submit'");
        target.mLayoutRight = view;
        viewLayoutRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.submit();
            }
        });
        target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
        target.mTvPrinter = Utils.findRequiredViewAsType(source, R.id.tv_printer, "field 'mTvPrinter'", TextView.class);
        target.mTvTemplate = Utils.findRequiredViewAsType(source, R.id.tv_template, "field 'mTvTemplate'", TextView.class);
        // The printer and template areas are bound only for their clicks, which open the matching
        // picker in the activity.
        view = Utils.findRequiredView(source, R.id.layout_printer, "method 'configPrinter'");
        viewLayoutPrinter = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.configPrinter();
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_template, "method 'configTemplate'");
        viewLayoutTemplate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.configTemplate();
            }
        });
    }

    @Override
    public void unbind() {
        BluetoothPrintConfigActivity target = this.target;
        // Clearing target first makes any later unbind call fail here instead of touching nulled
        // views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mLayoutLeft = null;
        target.mIvLeft = null;
        target.mTvTitle = null;
        target.mLayoutRight = null;
        target.mTvRight = null;
        target.mTvPrinter = null;
        target.mTvTemplate = null;

        // Removing the listeners drops the anonymous classes that capture the activity, so the
        // views no longer refer to it.
        viewLayoutLeft.setOnClickListener(null);
        viewLayoutLeft = null;
        viewLayoutRight.setOnClickListener(null);
        viewLayoutRight = null;
        viewLayoutPrinter.setOnClickListener(null);
        viewLayoutPrinter = null;
        viewLayoutTemplate.setOnClickListener(null);
        viewLayoutTemplate = null;
    }
}
