/*
 * Pairs a barcode string with a flag marking it illegal. The flag starts false and changes only
 * through setIllegal.
 */
package com.valrabex.wms.android.model.goods;

import com.valrabex.wms.android.model.base.BaseModel;

public class ExtBarcode extends BaseModel {

    private String barcode;
    private boolean isIllegal;

    public String getBarcode() {
        return barcode;
    }

    public boolean isIllegal() {
        return isIllegal;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setIllegal(boolean illegal) {
        isIllegal = illegal;
    }
}
