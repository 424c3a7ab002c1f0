/*
 * A serializable record of collected goods: the user, storage, bill code, the trade IDs involved
 * and their pick details. It can be built empty and filled through setters, or filled at once
 * through the five-argument constructor.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.base.BaseModel;

import java.util.List;

/**
 * 领货记录
 */
public class PickRecord extends BaseModel {
    private static final long serialVersionUID = 7463836129480169242L;

    private String userId;
    private String storageId;
    private String billCode;
    private List<String> tradeIdList;
    private List<PickDetail> detailList;

    public String getBillCode() {
        return billCode;
    }

    public List<PickDetail> getDetailList() {
        return detailList;
    }

    public String getStorageId() {
        return storageId;
    }

    public List<String> getTradeIdList() {
        return tradeIdList;
    }

    public String getUserId() {
        return userId;
    }

    public void setBillCode(String billCode) {
        this.billCode = billCode;
    }

    public void setDetailList(List<PickDetail> detailList) {
        this.detailList = detailList;
    }

    public void setStorageId(String storageId) {
        this.storageId = storageId;
    }

    public void setTradeIdList(List<String> tradeIdList) {
        this.tradeIdList = tradeIdList;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Leaves every field null; the setters fill them in afterwards.
     */
    public PickRecord() {
    }

    /**
     * Stores each argument as given; the two lists are kept as the same references, so later
     * changes the caller makes to them show through this record.
     */
    public PickRecord(String userId, String storageId, String billCode, List<String> tradeIdList,
                      List<PickDetail> detailList) {
        this.userId = userId;
        this.storageId = storageId;
        this.billCode = billCode;
        this.tradeIdList = tradeIdList;
        this.detailList = detailList;
    }
}
