/*
 * Response body holding a list of OuterBoxSn entries under the name serialList, stored and
 * returned exactly as given.
 */
package com.valrabex.wms.android.model.goods;

import com.valrabex.wms.android.model.base.BaseResponse;

import java.util.List;

public class GetOuterBoxSnListResponse extends BaseResponse {

    private List<OuterBoxSn> serialList;

    public List<OuterBoxSn> getSerialList() {
        return serialList;
    }

    public void setSerialList(List<OuterBoxSn> serialList) {
        this.serialList = serialList;
    }
}
