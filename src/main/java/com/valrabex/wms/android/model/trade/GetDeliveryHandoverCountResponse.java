/*
 * Response carrying a handover count as a primitive int, so an unset count reads as 0, never null.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.base.BaseResponse;

/**
 * 交接数量
 */
public class GetDeliveryHandoverCountResponse extends BaseResponse {

    private static final long serialVersionUID = 5220848161461078561L;

    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
