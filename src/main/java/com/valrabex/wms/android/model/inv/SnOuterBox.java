/*
 * Records an outer box for serial numbers: its code and id, a quantity kept as a string, the
 * owning bill and detail ids, an illegal flag and a UI expand flag. Both flags start out false.
 */
package com.valrabex.wms.android.model.inv;

import com.valrabex.wms.android.model.base.BaseModel;

public class SnOuterBox extends BaseModel {

    private static final long serialVersionUID = 3844316354567056821L;

    public SnOuterBox() {
    }

    /**
     * Sets only the code, the quantity and illegal = false; billId, detailId and outerBoxId stay
     * null until their setters run.
     */
    public SnOuterBox(String outerBoxCode,String num) {
        this.outerBoxCode = outerBoxCode;
        this.num = num;
        this.illegal = false;
    }

    private String billId;

    private String detailId;

    private boolean illegal = false;

    private boolean isExpand = false;

    /**
     * Quantity as text; it is not parsed or checked here.
     */
    private String num;

    private String outerBoxCode;

    private String outerBoxId;

    public String getBillId() {
        return billId;
    }

    public String getDetailId() {
        return detailId;
    }

    public boolean getIllegal() {
        return illegal;
    }

    public boolean getIsExpand() {
        return isExpand;
    }

    public String getNum() {
        return num;
    }

    public String getOuterBoxCode() {
        return outerBoxCode;
    }

    public String getOuterBoxId() {
        return outerBoxId;
    }

    public void setBillId(String billId) {
        this.billId = billId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public void setIllegal(boolean illegal) {
        this.illegal = illegal;
    }

    public void setIsExpand(boolean expand) {
        isExpand = expand;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setOuterBoxCode(String outerBoxCode) {
        this.outerBoxCode = outerBoxCode;
    }

    public void setOuterBoxId(String outerBoxId) {
        this.outerBoxId = outerBoxId;
    }

}
