/*
 * Returns a recalculation count together with a status code.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.base.BaseResponse;

/**
 * 获取绩效重算数量返回
 */
@SuppressWarnings("unused")
public class GetPerformanceRecalculateCountResponse extends BaseResponse {
    private static final long serialVersionUID = -6050905476744175304L;

    /**
     * Boxed so the count can be absent; getNum handles that case.
     */
    private Long num;

    private Integer status;

    /**
     * Maps a missing count to 0. For example, a response that never set num yields 0 here instead
     * of throwing a NullPointerException during unboxing.
     */
    public long getNum() {
        return num != null ? num : 0;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * Takes a primitive, so this setter never stores null.
     */
    public void setNum(long num) {
        this.num = num;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
