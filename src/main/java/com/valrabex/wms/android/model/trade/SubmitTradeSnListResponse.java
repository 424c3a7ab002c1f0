/*
 * Result of submitting trade serial numbers: a list of IllegalSerialNumber entries and no
 * exception trade list.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.inv.IllegalSerialNumber;

import java.util.List;

public class SubmitTradeSnListResponse extends BaseResponse {

    /** 序列化ID */
    private static final long serialVersionUID = -1511984433274741006L;

    // 非法的序列号列表
    private List<IllegalSerialNumber> illegalList;

    /**
     * Null until setIllegalList is called, so callers must check before iterating.
     */
    public List<IllegalSerialNumber> getIllegalList() {
        return illegalList;
    }

    public void setIllegalList(List<IllegalSerialNumber> illegalList) {
        this.illegalList = illegalList;
    }

}
