/*
 * Holds the details of a stock-in that came back as an exception: the bill's id and code, a draft
 * id, a message, an int type code, and two lists naming the offending serial numbers and produce
 * batches. Each field is written by its setter and read back unchanged by its getter. Nothing here
 * validates, copies or derives a value, so unset references stay null and type stays 0.
 */
package com.valrabex.wms.android.model.stock;

import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.inv.IllegalProduceBatch;
import com.valrabex.wms.android.model.inv.IllegalSerialNumber;

import java.util.List;

public class ExceptionStockIn extends BaseModel {

    /**
     * Fixed version stamp for Java serialization; changing it makes instances serialized under the
     * old value fail to deserialize.
     */
    private static final long serialVersionUID = 1632026739973567618L;

    /** 单据ID */
    private String applyId;
    /** 单据号 */
    private String applyCode;
    /** 草稿ID */
    private String draftId;
    /** 非法SN列表 */
    private List<IllegalSerialNumber> illegalList;
    /** 信息 */
    private String msg;
    /** 异常类型 */
    private int type;
    /** 存在批次问题的商品列表 */
    private List<IllegalProduceBatch> rejectProduceBatchList;

    public ExceptionStockIn() {
    }

    public String getApplyCode() {
        return applyCode;
    }

    public String getApplyId() {
        return applyId;
    }

    public String getDraftId() {
        return draftId;
    }

    /**
     * Returns the stored list itself, so edits made through it change this object too; null if
     * never set.
     */
    public List<IllegalSerialNumber> getIllegalList() {
        return illegalList;
    }

    public String getMsg() {
        return msg;
    }

    public List<IllegalProduceBatch> getRejectProduceBatchList() {
        return rejectProduceBatchList;
    }

    /**
     * Zero until setType is called; the only key ExceptionStockInType defines is 7.
     */
    public int getType() {
        return type;
    }

    public void setApplyCode(String applyCode) {
        this.applyCode = applyCode;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public void setDraftId(String draftId) {
        this.draftId = draftId;
    }

    public void setIllegalList(List<IllegalSerialNumber> illegalList) {
        this.illegalList = illegalList;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRejectProduceBatchList(List<IllegalProduceBatch> rejectProduceBatchList) {
        this.rejectProduceBatchList = rejectProduceBatchList;
    }

    public void setType(int type) {
        this.type = type;
    }
}
