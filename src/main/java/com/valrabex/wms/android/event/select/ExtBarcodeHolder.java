package com.valrabex.wms.android.event.select;

import com.valrabex.wms.android.model.goods.ExtBarcode;

/**
 * Holds the given ExtBarcode by reference, so later changes by the sender show through the getter.
 */
public class ExtBarcodeHolder {

    private final ExtBarcode extBarcode;

    public ExtBarcodeHolder(ExtBarcode extBarcode) {
        this.extBarcode = extBarcode;
    }

    public ExtBarcode getExtBarcode() {
        return extBarcode;
    }

}
