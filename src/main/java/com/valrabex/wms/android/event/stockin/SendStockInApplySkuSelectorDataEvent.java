/*
 * Carries a list of skus, stored as BeanCopyUtils.deepCopy returns it. Unlike the other Send
 * events in these packages, it does not extend BaseHolder.
 */
package com.valrabex.wms.android.event.stockin;

import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

public class SendStockInApplySkuSelectorDataEvent {

    private final List<Sku> skus;

    public SendStockInApplySkuSelectorDataEvent(List<Sku> skus) {
        this.skus = BeanCopyUtils.deepCopy(skus);
    }

    public List<Sku> getSkus() {
        return this.skus;
    }

}
