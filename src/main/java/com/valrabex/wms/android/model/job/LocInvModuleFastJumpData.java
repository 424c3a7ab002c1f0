/*
 * Carries a locator and its location inventory list as a jump payload. Both are passed through
 * BeanCopyUtils.deepCopy when the object is built, and the copies are what it stores.
 */
package com.valrabex.wms.android.model.job;

import com.valrabex.wms.android.util.BeanCopyUtils;
import com.valrabex.wms.android.model.common.ModuleFastJumpData;
import com.valrabex.wms.android.model.inv.LocInv;
import com.valrabex.wms.android.model.storage.Locator;

import java.util.List;

public class LocInvModuleFastJumpData extends ModuleFastJumpData {
    private static final long serialVersionUID = 8275672842676525255L;

    private final Locator locator;

    private final List<LocInv> locInvList;

    /**
     * The fields are final and have no setters, so the getters return exactly what the constructor
     * stored, handing out those stored objects directly.
     */
    public LocInvModuleFastJumpData(Locator locator, List<LocInv> locInvList) {
        this.locator = BeanCopyUtils.deepCopy(locator);
        this.locInvList = BeanCopyUtils.deepCopy(locInvList);
    }

    public List<LocInv> getLocInvList() {
        return locInvList;
    }

    public Locator getLocator() {
        return locator;
    }
}
