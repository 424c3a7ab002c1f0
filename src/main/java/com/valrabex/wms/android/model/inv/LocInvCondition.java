/*
 * Bundles the filters for a locator inventory query: area, owner, use mode, inventory type,
 * inventory property and history mode. Each numeric filter is a boxed Integer, so null can be
 * stored beside any value, and nothing in this class validates the filters or combines them.
 */
package com.valrabex.wms.android.model.inv;

import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.goods.Owner;
import com.valrabex.wms.android.model.storage.Area;

public class LocInvCondition extends BaseModel {

    private static final long serialVersionUID = -5649361044306078210L;

    public LocInvCondition() {
    }

    /**
     * Arguments come in the order useMode, area, owner, invType, invProp, historyMode, which
     * differs from the field declaration order; swapping two of the Integer arguments still
     * compiles.
     */
    public LocInvCondition(Integer useMode, Area area, Owner owner, Integer invType, Integer invProp, Integer historyMode) {
        this.useMode = useMode;
        this.area = area;
        this.owner = owner;
        this.invType = invType;
        this.invProp = invProp;
        this.historyMode = historyMode;
    }

    private Area area;

    private Integer historyMode;

    private Integer invProp;

    private Integer invType;

    private Owner owner;

    private Integer useMode;

    public Area getArea() {
        return area;
    }

    public Integer getHistoryMode() {
        return historyMode;
    }

    public Integer getInvProp() {
        return invProp;
    }

    public Integer getInvType() {
        return invType;
    }

    public Owner getOwner() {
        return owner;
    }

    public Integer getUseMode() {
        return useMode;
    }

    public void setArea(Area area) {
        this.area = area;
    }

    public void setHistoryMode(Integer historyMode) {
        this.historyMode = historyMode;
    }

    public void setInvProp(Integer invProp) {
        this.invProp = invProp;
    }

    public void setInvType(Integer invType) {
        this.invType = invType;
    }

    public void setOwner(Owner owner) {
        this.owner = owner;
    }

    public void setUseMode(Integer useMode) {
        this.useMode = useMode;
    }

}
