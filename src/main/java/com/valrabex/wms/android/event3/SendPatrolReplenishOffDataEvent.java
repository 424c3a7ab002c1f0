/*
 * Event extending BaseHolder that carries a single Locator. The constructor stores what
 * BeanCopyUtils.deepCopy returns for it, and the getter returns that stored value.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.util.BeanCopyUtils;

public class SendPatrolReplenishOffDataEvent extends BaseHolder {

    private final Locator locator;

    public SendPatrolReplenishOffDataEvent(Locator locator) {
        this.locator = BeanCopyUtils.deepCopy(locator);
    }

    public Locator getLocator() {
        return locator;
    }
}
