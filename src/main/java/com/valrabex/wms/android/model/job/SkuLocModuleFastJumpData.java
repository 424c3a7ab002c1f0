/*
 * Builds a fast-jump snapshot from one location inventory record. The constructor copies the
 * record through BeanCopyUtils, wraps that copy in a one-element legacy list, and derives a
 * Locator from its locator and area fields. All three fields are final and set only in the
 * constructor, so the getters just expose what it built.
 */
package com.valrabex.wms.android.model.job;

import com.valrabex.wms.android.util.BeanCopyUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.common.ModuleFastJumpData;
import com.valrabex.wms.android.model.inv.LocInv;
import com.valrabex.wms.android.model.storage.Locator;

import java.util.Collections;
import java.util.List;

/**
 * SKU库位快捷跳转数据
 */

public class SkuLocModuleFastJumpData extends ModuleFastJumpData {
    private static final long serialVersionUID = -4534753158412124683L;

    private final LocInv locInv;
    /**
     * @deprecated 请使用{@link #locInv}
     */
    @Deprecated
    private final List<LocInv> locInvList;
    private final Locator locator;

    public SkuLocModuleFastJumpData(LocInv inv) {
        locInv = BeanCopyUtils.deepCopy(inv);
        // The legacy list wraps the copied value, not the caller's inv, so both getters hand out
        // the same object; a null inv gives an empty list rather than a list holding null.
        locInvList = inv != null ? Collections.singletonList(locInv) : Collections.<LocInv>emptyList();
        String locatorId = inv != null ? inv.getLocatorId() : null;
        // A Locator is built only when StringUtils.isNotEmpty accepts the locator id; a null inv
        // or a rejected id leaves locator null, so callers of getLocator must handle null.
        if (StringUtils.isNotEmpty(locatorId)) {
            locator = new Locator();
            locator.setLocatorId(locatorId);
            locator.setLocatorCode(inv.getLocatorCode());
            locator.setLocatorUseMode(inv.getLocatorUseMode());
            locator.setLocatorRoutePriority(inv.getLocatorRoutePriority());
            locator.setLogicalAreaId(inv.getLogicalAreaId());
            locator.setLogicalAreaCode(inv.getLogicalAreaCode());
            locator.setLogicalAreaName(inv.getLogicalAreaName());
            locator.setAreaId(inv.getAreaId());
            locator.setAreaCode(inv.getAreaCode());
            locator.setAreaName(inv.getAreaName());
        } else {
            locator = null;
        }
    }

    public LocInv getLocInv() {
        return locInv;
    }

    public List<LocInv> getLocInvList() {
        return locInvList;
    }

    public Locator getLocator() {
        return locator;
    }
}
