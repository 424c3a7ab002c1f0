/*
 * Extends BaseHolder and carries a map from String keys to lists of SerialNumber together with one
 * Sku, each stored as a BeanCopyUtils.deepCopy result.
 */
package com.valrabex.wms.android.event2;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.inv.SerialNumber;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;
import java.util.Map;

public class SendSnOuterBoxEvent extends BaseHolder {

    private final Map<String, List<SerialNumber>> serialNumbersByKey;
    private final Sku sku;

    /**
     * Map first, Sku second; each argument is passed to deepCopy on its own.
     */
    public SendSnOuterBoxEvent(Map<String, List<SerialNumber>> serialNumbersByKey, Sku sku) {
        this.serialNumbersByKey = BeanCopyUtils.deepCopy(serialNumbersByKey);
        this.sku = BeanCopyUtils.deepCopy(sku);
    }

    /**
     * Both getters return the stored map and Sku directly, with no further copy.
     */
    public Map<String, List<SerialNumber>> getSerialNumbersByKey() {
        return serialNumbersByKey;
    }

    public Sku getSku() {
        return sku;
    }

}
