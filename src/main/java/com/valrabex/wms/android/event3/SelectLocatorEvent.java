/*
 * Keeps the result of BeanCopyUtils.deepCopy on the given Locator, not the caller's reference, and
 * returns that stored value.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.util.BeanCopyUtils;

public class SelectLocatorEvent {
    private final Locator locator;

    public SelectLocatorEvent(Locator locator) {
        this.locator = BeanCopyUtils.deepCopy(locator);
    }

    public Locator getLocator() {
        return locator;
    }
}
