/*
 * Reuses the two-option radio dialog as it is and only swaps in a different layout through the
 * overridden layout hook.
 */
package com.valrabex.wms.android.module.biz.common;

import android.content.Context;

public class CompactRadioChoiceDialog extends RadioChoiceDialog {

    public CompactRadioChoiceDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return 2131492994;
    }

}
