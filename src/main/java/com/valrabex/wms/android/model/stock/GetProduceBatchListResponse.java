/*
 * Response wrapper holding a list of ProduceBatch records, stored and returned by reference with
 * no copying or filtering; the getter yields null when no list was set.
 */
package com.valrabex.wms.android.model.stock;

import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.inv.ProduceBatch;

import java.util.List;

public class GetProduceBatchListResponse extends BaseResponse {

    private static final long serialVersionUID = 9062348481987274059L;

    private List<ProduceBatch> batchList;

    public GetProduceBatchListResponse() {
    }

    public List<ProduceBatch> getBatchList() {
        return batchList;
    }

    public void setBatchList(List<ProduceBatch> batchList) {
        this.batchList = batchList;
    }
}
