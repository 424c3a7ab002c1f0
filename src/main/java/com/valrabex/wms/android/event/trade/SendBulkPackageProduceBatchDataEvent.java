/*
 * Pairs a Sku with a list of ProduceBatch entries, each set once from its own
 * BeanCopyUtils.deepCopy call, and the getters return those stored results. Nothing checks that
 * the batches belong to that sku.
 */
package com.valrabex.wms.android.event.trade;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.inv.ProduceBatch;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

public class SendBulkPackageProduceBatchDataEvent extends BaseHolder {

    private final Sku sku;

    private final List<ProduceBatch> produceBatches;

    public SendBulkPackageProduceBatchDataEvent(Sku sku, List<ProduceBatch> produceBatches) {
        this.sku = BeanCopyUtils.deepCopy(sku);
        this.produceBatches = BeanCopyUtils.deepCopy(produceBatches);
    }

    public Sku getSku() {
        return sku;
    }

    public List<ProduceBatch> getProduceBatches() {
        return produceBatches;
    }

}
