/*
 * Records one apply order whose handover failed: its id, its code and a message giving the reason.
 * The three strings are set independently, so the id and the code are not checked against each
 * other.
 */
package com.valrabex.wms.android.model.stock;

import com.valrabex.wms.android.model.base.BaseModel;

/**
 * 入库交接失败的申请单及原因
 */
public class ExceptionStockInDeliveryHandover extends BaseModel {

    private static final long serialVersionUID = 2593212885338235228L;

    private String applyId;
    private String applyCode;
    /**
     * Free text; nothing here limits its length or content.
     */
    private String msg;

    public String getApplyId() {
        return applyId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public String getApplyCode() {
        return applyCode;
    }

    public void setApplyCode(String applyCode) {
        this.applyCode = applyCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
