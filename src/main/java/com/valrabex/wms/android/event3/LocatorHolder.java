package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.util.BeanCopyUtils;

public class LocatorHolder {
    private final Locator locator;

    /**
     * The locator is stored as BeanCopyUtils.deepCopy returns it, not as the argument.
     */
    public LocatorHolder(Locator locator) {
        this.locator = BeanCopyUtils.deepCopy(locator);
    }

    public Locator getLocator() {
        return locator;
    }
}
