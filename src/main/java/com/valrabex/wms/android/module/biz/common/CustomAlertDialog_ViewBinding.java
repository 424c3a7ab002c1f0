/*
 * Assigns the seven view fields of a CustomAlertDialog from a source view. The findRequired calls
 * raise an error naming the field when a view is missing or has the wrong type. unbind() sets
 * every field back to null. No listeners are attached here, so unbinding only drops references. A
 * second unbind() throws, because target is already null by then.
 */
package com.valrabex.wms.android.module.biz.common;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CustomAlertDialog_ViewBinding implements Unbinder {
    private CustomAlertDialog target;

    public CustomAlertDialog_ViewBinding(CustomAlertDialog target, View source) {
        this.target = target;
        target.mTvTitle = Utils.findRequiredViewAsType(source, 2131297879, "field 'mTvTitle'", TextView.class);
        target.mLayoutDefault = Utils.findRequiredView(source, 2131296671, "field 'mLayoutDefault'");
        target.mTvMessage = Utils.findRequiredViewAsType(source, 2131297677, "field 'mTvMessage'", TextView.class);
        target.mTvWarning = Utils.findRequiredViewAsType(source, 2131297921, "field 'mTvWarning'", TextView.class);
        target.mLayoutCustom = Utils.findRequiredViewAsType(source, 2131296669, "field 'mLayoutCustom'", LinearLayout.class);
        target.mTvNegative = Utils.findRequiredViewAsType(source, 2131297694, "field 'mTvNegative'", TextView.class);
        target.mTvPositive = Utils.findRequiredViewAsType(source, 2131297744, "field 'mTvPositive'", TextView.class);
    }

    @Override
    public void unbind() {
        CustomAlertDialog target = this.target;
        // After the first unbind() the target is null, so a repeated call ends here with an
        // exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mTvTitle = null;
        target.mLayoutDefault = null;
        target.mTvMessage = null;
        target.mTvWarning = null;
        target.mLayoutCustom = null;
        target.mTvNegative = null;
        target.mTvPositive = null;

    }
}
