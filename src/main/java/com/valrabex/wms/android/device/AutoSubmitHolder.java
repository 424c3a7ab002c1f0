/*
 * Wraps one AutoSubmitSettingItem so it can be passed as a single object. The reference is final
 * and only the constructor sets it.
 */
package com.valrabex.wms.android.device;

import com.valrabex.wms.android.model.sys.AutoSubmitSettingItem;

public class AutoSubmitHolder {

    private final AutoSubmitSettingItem item;

    public AutoSubmitHolder(AutoSubmitSettingItem item) {
        this.item = item;
    }

    public AutoSubmitSettingItem getItem() {
        return this.item;
    }

}
