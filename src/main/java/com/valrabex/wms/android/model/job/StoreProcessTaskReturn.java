/*
 * SKU row with a bill id, locator id and code, and a quantity string, used as list elements by the
 * release and submit store-process responses; the fields are plain, with no defaults.
 */
package com.valrabex.wms.android.model.job;

import com.valrabex.wms.android.model.goods.Sku;

public class StoreProcessTaskReturn extends Sku {
    private static final long serialVersionUID = -3367122070164816669L;

    private String billId;
    private String locatorCode;
    private String locatorId;
    /**
     * Quantity kept as text; unlike StoreProcessDetail, a null value is returned as null, not "0".
     */
    private String num;

    public String getBillId() {
        return billId;
    }

    public String getLocatorCode() {
        return locatorCode;
    }

    public String getLocatorId() {
        return locatorId;
    }

    public String getNum() {
        return num;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }

    public void setLocatorCode(String locatorCode) {
        this.locatorCode = locatorCode;
    }

    public void setLocatorId(String locatorId) {
        this.locatorId = locatorId;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
