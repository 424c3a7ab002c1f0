/*
 * Wraps one ModuleFastJumpData object, kept by reference in a final field and handed back
 * unchanged by getData.
 */
package com.valrabex.wms.android.event;

import com.valrabex.wms.android.model.common.ModuleFastJumpData;

public class StartModuleFastJumpEvent {

    private final ModuleFastJumpData data;

    public StartModuleFastJumpEvent(ModuleFastJumpData data) {
        this.data = data;
    }

    public ModuleFastJumpData getData() {
        return data;
    }
}
