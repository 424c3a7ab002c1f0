/*
 * Extends BaseHolder and carries a list of ProduceBatch or any subtype, stored as the
 * BeanCopyUtils.deepCopy result.
 */
package com.valrabex.wms.android.event2;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.model.inv.ProduceBatch;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

public class SendProduceBatchDataEvent extends BaseHolder {

    /**
     * The wildcard type lets callers pass a list of a ProduceBatch subclass; readers get elements
     * as ProduceBatch but cannot add anything except null.
     */
    private final List<? extends ProduceBatch> produceBatches;

    public SendProduceBatchDataEvent(List<? extends ProduceBatch> produceBatches) {
        this.produceBatches = BeanCopyUtils.deepCopy(produceBatches);
    }

    public List<? extends ProduceBatch> getProduceBatches() {
        return produceBatches;
    }
}
