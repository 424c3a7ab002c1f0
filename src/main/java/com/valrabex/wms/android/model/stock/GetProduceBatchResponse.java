/*
 * Response wrapper for a single ProduceBatch rather than a list; getBatch returns null when the
 * response carried no batch.
 */
package com.valrabex.wms.android.model.stock;

import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.inv.ProduceBatch;

public class GetProduceBatchResponse extends BaseResponse {

    private static final long serialVersionUID = -8093638379595727188L;

    private ProduceBatch batch;

    public GetProduceBatchResponse() {
    }

    public ProduceBatch getBatch() {
        return batch;
    }

    public void setBatch(ProduceBatch batch) {
        this.batch = batch;
    }
}
