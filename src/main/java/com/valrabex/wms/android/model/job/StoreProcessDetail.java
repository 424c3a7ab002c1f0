/*
 * SKU line of a store-process job with detail id and type, locator, and plan, actual and available
 * quantities kept as strings, plus a Double ratio. The quantity getters fall back to "0" when
 * StringUtils.isNotEmpty rejects the stored string, and the ratio getter falls back to 0 when the
 * ratio is null. Setters store values unchanged.
 */
package com.valrabex.wms.android.model.job;

import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.goods.Sku;

public class StoreProcessDetail extends Sku {
    private static final long serialVersionUID = -3367122070164816669L;

    private String actualQuantity;
    private String availableLocatorInventory;
    private String detailId;
    /**
     * Primitive int, so it is 0 until set.
     */
    private int detailType;
    private String locatorCode;
    private String locatorId;
    private String planQuantity;
    private Double ratioQuantity;

    public String getActualQuantity() {
        // Any value StringUtils.isNotEmpty rejects comes back as "0"; accepted text, numeric or
        // not, is returned as stored.
        return StringUtils.isNotEmpty(actualQuantity) ? actualQuantity : String.valueOf(0);
    }

    public String getAvailableLocatorInventory() {
        return StringUtils.isNotEmpty(availableLocatorInventory) ? availableLocatorInventory : String.valueOf(0);
    }

    public String getDetailId() {
        return detailId;
    }

    public int getDetailType() {
        return detailType;
    }

    public String getLocatorCode() {
        return locatorCode;
    }

    public String getLocatorId() {
        return locatorId;
    }

    public String getPlanQuantity() {
        return StringUtils.isNotEmpty(planQuantity) ? planQuantity : String.valueOf(0);
    }

    public Double getRatioQuantity() {
        // The field is unboxed only when non-null; the int literal 0 widens to double, so a null
        // ratio returns 0.0.
        return ratioQuantity != null ? ratioQuantity : 0;
    }

    public void setActualQuantity(String actualQuantity) {
        this.actualQuantity = actualQuantity;
    }

    public void setAvailableLocatorInventory(String availableLocatorInventory) {
        this.availableLocatorInventory = availableLocatorInventory;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public void setDetailType(int detailType) {
        this.detailType = detailType;
    }

    public void setLocatorCode(String locatorCode) {
        this.locatorCode = locatorCode;
    }

    public void setLocatorId(String locatorId) {
        this.locatorId = locatorId;
    }

    public void setPlanQuantity(String planQuantity) {
        this.planQuantity = planQuantity;
    }

    public void setRatioQuantity(Double ratioQuantity) {
        this.ratioQuantity = ratioQuantity;
    }
}
