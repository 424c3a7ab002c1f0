/*
 * Wraps a single ExtBarcode in a final field; the constructor stores the argument as is, null
 * included, and the getter hands it back.
 */
package com.valrabex.wms.android.event.select;

import com.valrabex.wms.android.model.goods.ExtBarcode;

public class DeleteExtBarcodeEvent {

    private final ExtBarcode extBarcode;

    public DeleteExtBarcodeEvent(ExtBarcode extBarcode) {
        this.extBarcode = extBarcode;
    }

    public ExtBarcode getExtBarcode() {
        return extBarcode;
    }

}
