/*
 * Response carrying the serial numbers of a trade detail as SerialNumber objects from the
 * inventory package; the list is kept by reference, not copied.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.inv.SerialNumber;
import java.util.List;

/**
 * 订单明细的序列号列表
 */
public class GetTradeDetailSnListResponse extends BaseResponse {

    private static final long serialVersionUID = 3105330953233260548L;

    private List<SerialNumber> snList;

    public List<SerialNumber> getSnList() {
        return snList;
    }

    public void setSnList(List<SerialNumber> snList) {
        this.snList = snList;
    }
}
