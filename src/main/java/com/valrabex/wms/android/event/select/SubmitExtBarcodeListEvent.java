/*
 * Carries a list of ExtBarcode as the caller's own reference, with no copy.
 */
package com.valrabex.wms.android.event.select;

import com.valrabex.wms.android.model.goods.ExtBarcode;

import java.util.List;

public class SubmitExtBarcodeListEvent {

    /**
     * The field is public final, so it can be read directly or through getExtBarcodes; both give
     * the same list.
     */
    public final List<ExtBarcode> extBarcodes;

    public SubmitExtBarcodeListEvent(List<ExtBarcode> extBarcodes) {
        this.extBarcodes = extBarcodes;
    }

    public List<ExtBarcode> getExtBarcodes() {
        return extBarcodes;
    }
}
