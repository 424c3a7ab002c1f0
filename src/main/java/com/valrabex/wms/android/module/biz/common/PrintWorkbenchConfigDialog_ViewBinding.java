/*
 * Binds the four view fields of PrintWorkbenchConfigDialog from the given source view and forwards
 * every check change of the print switch to toggleSwitch. unbind may run only once; it nulls those
 * fields and detaches the switch listener.
 */
package com.valrabex.wms.android.module.biz.common;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.android.widget.button.SwitchButton;
import com.valrabex.wms.android.R;

/**
 * 打印作业台配置
 */
public class PrintWorkbenchConfigDialog_ViewBinding implements Unbinder {
    private PrintWorkbenchConfigDialog target;

    private View switchView;

    public PrintWorkbenchConfigDialog_ViewBinding(PrintWorkbenchConfigDialog target, View source) {
        this.target = target;

        // The switch is looked up once and used both for the field and for the listener. The later
        // cast to CompoundButton requires SwitchButton to be one.
        View switchButton = Utils.findRequiredView(source, R.id.sw_print, "field 'mSwitchPrint' and method 'toggleSwitch'");
        target.mSwitchPrint = Utils.castView(switchButton, R.id.sw_print, "field 'mSwitchPrint'", SwitchButton.class);
        switchView = switchButton;
        ((CompoundButton) switchButton).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The checked value is ignored here because toggleSwitch reads the switch state
                // itself.
                target.toggleSwitch();
            }
        });
        target.mTvPrintDescription = Utils.findRequiredViewAsType(source, R.id.tv_print_description, "field 'mTvPrintDescription'", TextView.class);
        target.mLayoutWorkbench = Utils.findRequiredView(source, R.id.layout_workbench, "field 'mLayoutWorkbench'");
        target.mEtWorkbenchCode = Utils.findRequiredViewAsType(source, R.id.et_workbench_code, "field 'mEtWorkbenchCode'", EditText.class);
    }

    @Override
    public void unbind() {
        PrintWorkbenchConfigDialog target = this.target;
        // A repeated unbind throws here, before the switch view, already null, is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSwitchPrint = null;
        target.mTvPrintDescription = null;
        target.mLayoutWorkbench = null;
        target.mEtWorkbenchCode = null;

        ((CompoundButton) switchView).setOnCheckedChangeListener(null);
        switchView = null;
    }
}
