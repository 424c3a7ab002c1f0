/*
 * Returns the ID and the number of the trade created by an unpack-and-patch submission, as two
 * separate strings.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.base.BaseResponse;

public class SubmitUnpackAndPatchResponse extends BaseResponse {

    // 新建单据ID
    private String newTradeId;

    // 新建单据编号
    private String newTradeNo;

    /**
     * The ID and the number are set independently, so either one may be null while the other is
     * set.
     */
    public String getNewTradeId() {
        return this.newTradeId;
    }

    public String getNewTradeNo() {
        return newTradeNo;
    }

    public void setNewTradeId(String newTradeId) {
        this.newTradeId = newTradeId;
    }

    public void setNewTradeNo(String newTradeNo) {
        this.newTradeNo = newTradeNo;
    }

}
