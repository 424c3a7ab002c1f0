/*
 * Tells the caller whether picked stock must be returned and for which owner id. It has the same
 * fields as the bulk variant but is a separate type; the flag defaults to false and the id to
 * null.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.base.BaseResponse;

/**
 * 获取是否归还拣货库存返回
 */
@SuppressWarnings("unused")
public class GetIsNeedReturnPickInvResponse extends BaseResponse {
	private static final long serialVersionUID = 7301278164801825370L;

	private boolean isNeedReturn;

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
