/*
 * Reports a single flag from a sowing-only check, telling the caller whether to force the submit
 * process.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.base.BaseResponse;

public class SubmitOnlySowingCheckResponse extends BaseResponse {

    // 是否强制提交处理
    private boolean forceSubmitProcess;

    /**
     * Primitive boolean, so an unset value reads as false, never null.
     */
    public boolean isForceSubmitProcess() {
        return forceSubmitProcess;
    }

    public void setForceSubmitProcess(boolean forceSubmitProcess) {
        this.forceSubmitProcess = forceSubmitProcess;
    }

}
