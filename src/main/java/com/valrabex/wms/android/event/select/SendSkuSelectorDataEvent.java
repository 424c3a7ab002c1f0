/*
 * Extends BaseHolder and carries a list of Sku plus one separate Sku, both stored as
 * BeanCopyUtils.deepCopy results.
 */
package com.valrabex.wms.android.event.select;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

public class SendSkuSelectorDataEvent extends BaseHolder {

    private final List<Sku> skus;
    private final Sku sku;

    /**
     * The list comes first and the single Sku second; each goes through its own deepCopy call.
     */
    public SendSkuSelectorDataEvent(List<Sku> skus, Sku sku) {
        this.skus = BeanCopyUtils.deepCopy(skus);
        this.sku = BeanCopyUtils.deepCopy(sku);
    }

    public Sku getSku() {
        return sku;
    }

    public List<Sku> getSkus() {
        return skus;
    }

}
