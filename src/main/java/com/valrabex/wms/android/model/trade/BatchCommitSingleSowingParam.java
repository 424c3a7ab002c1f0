/*
 * Parameter object bundling a produce batch id, a trade id and a size, all strings, for a single
 * sowing commit in a batch.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.base.BaseModel;

public class BatchCommitSingleSowingParam extends BaseModel {

    private String produceBatchId;
    /**
     * Held as a string, with no numeric check made here.
     */
    private String size;
    private String tradeId;

    public String getProduceBatchId() {
        return produceBatchId;
    }

    public String getSize() {
        return size;
    }

    public String getTradeId() {
        return tradeId;
    }

    public void setProduceBatchId(String produceBatchId) {
        this.produceBatchId = produceBatchId;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }

}
