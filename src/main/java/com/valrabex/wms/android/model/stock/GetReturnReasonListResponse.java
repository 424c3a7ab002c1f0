/*
 * Response wrapper carrying the ReturnReason entries as one list, stored and returned by the same
 * reference, null until set.
 */
package com.valrabex.wms.android.model.stock;

import com.valrabex.wms.android.model.base.BaseResponse;

import java.util.List;

public class GetReturnReasonListResponse extends BaseResponse {

    private List<ReturnReason> reasonList;

    public GetReturnReasonListResponse() {
    }

    public List<ReturnReason> getReasonList() {
        return reasonList;
    }

    public void setReasonList(List<ReturnReason> reasonList) {
        this.reasonList = reasonList;
    }

}
