/*
 * Result of a wave pick task muster submission, holding whether mustering finished.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.base.BaseResponse;

public class SubmitWavePickTaskMusterResponse extends BaseResponse {

    /** 序列化ID */
    private static final long serialVersionUID = -7430561292981980660L;

    // 是否完成集货
    private Boolean isfinishMuster;

    /**
     * Boxed Boolean, so it can be null when unset; unboxing null into a boolean throws
     * NullPointerException.
     */
    public Boolean getIsFinishMuster() {
        return isfinishMuster;
    }

    public void setIsFinishMuster(Boolean isfinishMuster) {
        this.isfinishMuster = isfinishMuster;
    }

}
