/*
 * Butter Knife binding for CirculationBasketConfigDialog: it looks up the basket code field in the
 * source view and assigns it, and unbind clears it once; a second unbind throws
 * IllegalStateException.
 */
package com.valrabex.wms.android.module.biz.job;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valrabex.wms.android.R;

public class CirculationBasketConfigDialog_ViewBinding implements Unbinder {

    private CirculationBasketConfigDialog target;

    public CirculationBasketConfigDialog_ViewBinding(CirculationBasketConfigDialog target, View source) {
        this.target = target;

        // Throws when the layout has no view with this id.
        target.mEtCirculationBasketCode = Utils.findRequiredViewAsType(source, R.id.et_circulation_basket_code, "field 'mEtCirculationBasketCode'", EditText.class);
    }

    @Override
    public void unbind() {
        CirculationBasketConfigDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.mEtCirculationBasketCode = null;
    }
}
