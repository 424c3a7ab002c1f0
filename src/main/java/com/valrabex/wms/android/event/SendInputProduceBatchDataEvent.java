/*
 * Carries a list of produce batches in a BaseHolder subclass; the constructor passes the list
 * through BeanCopyUtils.deepCopy once.
 */
package com.valrabex.wms.android.event;

import com.valrabex.wms.android.model.inv.ProduceBatch;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

public class SendInputProduceBatchDataEvent extends BaseHolder {

    private final List<ProduceBatch> produceBatches;

    public SendInputProduceBatchDataEvent(List<ProduceBatch> produceBatches) {
        // Stores the result of BeanCopyUtils.deepCopy rather than the caller's list reference.
        this.produceBatches = BeanCopyUtils.deepCopy(produceBatches);
    }

    /**
     * Returns the same stored field on every call; no further deepCopy happens here.
     */
    public List<ProduceBatch> getProduceBatches() {
        return produceBatches;
    }
}
