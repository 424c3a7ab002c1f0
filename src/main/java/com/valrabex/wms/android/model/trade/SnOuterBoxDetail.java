/*
 * An outer-box record extended with one serial number's code, custom code, unbind flag, inventory
 * property and SKU ID.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.inv.SnOuterBox;

public class SnOuterBoxDetail extends SnOuterBox {
    private static final long serialVersionUID = 5786644052439168154L;

    private String snCode;
    private String snCustomCode;
    /** 是否解绑 */
    private boolean isUnLock;
    /**
     * Stored as a plain int with no mapping here; it reads 0 when never set.
     */
    private int invProp;
    private String skuId;

    public int getInvProp() {
        return invProp;
    }

    public String getSkuId() {
        return skuId;
    }

    public String getSnCode() {
        return snCode;
    }

    public String getSnCustomCode() {
        return snCustomCode;
    }

    public boolean isUnLock() {
        return isUnLock;
    }

    public void setInvProp(int invProp) {
        this.invProp = invProp;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setSnCode(String snCode) {
        this.snCode = snCode;
    }

    public void setSnCustomCode(String snCustomCode) {
        this.snCustomCode = snCustomCode;
    }

    /**
     * Writes the isUnLock field; the parameter has a different name, so no this qualifier is
     * needed.
     */
    public void setUnLock(boolean unLock) {
        isUnLock = unLock;
    }
}
