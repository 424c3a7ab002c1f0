/*
 * Result of a pick-lack review: the lack trades identified by plain string IDs, plus a lock result
 * flag.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.base.BaseResponse;

import java.util.List;

public class SubmitPickLackReviewResponse extends BaseResponse {

    /** 序列化ID */
    private static final long serialVersionUID = 3931833073460818620L;

    // 缺货单ID列表
    private List<String> lackTradeIdList;

    // 锁定结果
    private boolean lockResult;

    /**
     * Holds IDs only, not Trade objects; null when unset.
     */
    public List<String> getLackTradeIdList() {
        return lackTradeIdList;
    }

    /**
     * Primitive boolean defaulting to false, so a response that never set it reads as false.
     */
    public boolean getLockResult() {
        return lockResult;
    }

    public void setLackTradeIdList(List<String> lackTradeIdList) {
        this.lackTradeIdList = lackTradeIdList;
    }

    public void setLockResult(boolean lockResult) {
        this.lockResult = lockResult;
    }

}
