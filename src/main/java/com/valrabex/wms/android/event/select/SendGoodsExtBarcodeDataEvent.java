/*
 * Extends BaseHolder and bundles one Sku with a list of code strings, each passed through
 * BeanCopyUtils.deepCopy in the constructor.
 */
package com.valrabex.wms.android.event.select;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

public class SendGoodsExtBarcodeDataEvent extends BaseHolder {

    private final List<String> codes;
    private final Sku sku;

    /**
     * Argument order is sku then codes; each field gets its own deepCopy call.
     */
    public SendGoodsExtBarcodeDataEvent(Sku sku, List<String> codes) {
        this.sku = BeanCopyUtils.deepCopy(sku);
        this.codes = BeanCopyUtils.deepCopy(codes);
    }

    /**
     * Both getters return the stored references directly, with no further copy.
     */
    public List<String> getCodes() {
        return codes;
    }

    public Sku getSku() {
        return sku;
    }

}
