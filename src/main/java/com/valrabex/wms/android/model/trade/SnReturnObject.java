/*
 * Holds what is known about one serial number: its codes, inventory property, SKU, owner and
 * trade, two flags about existing inbound and outbound records, and an error message. Each field
 * is set and read on its own; nothing here derives one field from another.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.base.BaseModel;

/**
 * SN 返回json对应实体类
 */

public class SnReturnObject extends BaseModel {
    private static final long serialVersionUID = 136064856586451469L;

    private String snCode;
    private String snCustomCode;
    /** 是否存在该SN的首次出入库记录 */
    private boolean existSnInventory;
    /** 是否存在该SN的当前订单活跃的出入库记录 */
    private boolean existCurTrade;
    /**
     * Plain int that reads 0 when absent; no mapping to a named property happens here.
     */
    private int inventoryProperty;
    private String skuId;
    private String ownerId;
    /** 错误信息，如无错误信息则为空或null */
    private String errMsg;
    /**
     * Null until setTradeId is called.
     */
    private String tradeId;

    /**
     * Returns the stored text unchanged, so a test for no error has to accept both null and an
     * empty string.
     */
    public String getErrMsg() {
        return errMsg;
    }

    /**
     * This getter uses the get prefix while the other flag uses is, so the exact names must be
     * matched when calling them.
     */
    public boolean getExistCurTrade() {
        return existCurTrade;
    }

    public int getInventoryProperty() {
        return inventoryProperty;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getSkuId() {
        return skuId;
    }

    public String getSnCode() {
        return snCode;
    }

    public String getSnCustomCode() {
        return snCustomCode;
    }

    public String getTradeId() {
        return tradeId;
    }

    public boolean isExistSnInventory() {
        return existSnInventory;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setExistCurTrade(boolean existCurTrade) {
        this.existCurTrade = existCurTrade;
    }

    public void setExistSnInventory(boolean existSnInventory) {
        this.existSnInventory = existSnInventory;
    }

    public void setInventoryProperty(int inventoryProperty) {
        this.inventoryProperty = inventoryProperty;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setSnCode(String snCode) {
        this.snCode = snCode;
    }

    public void setSnCustomCode(String snCustomCode) {
        this.snCustomCode = snCustomCode;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }
}
