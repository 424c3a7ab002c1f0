/*
 * Tells the caller whether picked bulk stock must be returned and for which owner id. The flag
 * defaults to false and the owner id to null until set.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.base.BaseResponse;

/**
 * 获取是否归还拣货库存返回
 */
@SuppressWarnings("unused")
public class GetIsNeedReturnBulkPickInvResponse extends BaseResponse {
    private static final long serialVersionUID = 3017486033070873247L;

    private boolean isNeedReturn;

    /**
     * Stored as received; nothing here ties its value to the flag.
     */
    private String ownerId;

    public boolean getIsNeedReturn() {
        return isNeedReturn;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setIsNeedReturn(boolean isNeedReturn) {
        this.isNeedReturn = isNeedReturn;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }
}
