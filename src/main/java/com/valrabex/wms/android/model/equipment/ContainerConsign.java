/*
 * Adds outbound-order details to a container: the order's int type, its code, and whether the
 * container has gone out.
 */
package com.valrabex.wms.android.model.equipment;

/**
 * 周转箱出库
 */
public class ContainerConsign extends Container {

    /**
     * 序列化ID
     */
    private static final long serialVersionUID = 6543070118799225644L;

    /**
     * 出库单类型
     */
    private int consignType;

    /**
     * 出库单编码
     */
    private String consignCode;

    /**
     * 是否已出库
     */
    private boolean isOut = false;

    public String getConsignCode() {
        return consignCode;
    }

    public int getConsignType() {
        return consignType;
    }

    public boolean isOut() {
        return isOut;
    }

    public void setConsignCode(String consignCode) {
        this.consignCode = consignCode;
    }

    public void setConsignType(int consignType) {
        this.consignType = consignType;
    }

    /**
     * The pair isOut and setOut both work on the isOut field, which starts false.
     */
    public void setOut(boolean out) {
        isOut = out;
    }

    public ContainerConsign(){
        super();
    }

    /**
     * Fills only the order fields. The inherited ID, code and status stay null and allowMulti
     * stays false, so callers set them afterwards.
     */
    public ContainerConsign(int consignType, String consignCode) {
        super();
        this.consignType = consignType;
        this.consignCode = consignCode;
        this.isOut = false;
    }
}
