/*
 * Carries a single flag for whether serial numbers pass, which stays false until setIsSnPass is
 * called.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.base.BaseResponse;

/**
 * 查询序列号是否通行返回
 */
@SuppressWarnings("unused")
public class GetIsSnPassResponse extends BaseResponse {
    private static final long serialVersionUID = 7604642798486607729L;

    private boolean isSnPass;

    public boolean getIsSnPass () {
        return isSnPass;
    }

    public void setIsSnPass (boolean isSnPass) {
        this.isSnPass = isSnPass;
    }
}
