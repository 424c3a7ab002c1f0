/*
 * Carries one stock-in order's delivery handover: the order code and id, carrier id and name,
 * tracking number, owner id and package count. It only stores values through plain getters and
 * setters with no defaults or checks, so every field reads null until it is set.
 */
package com.valrabex.wms.android.model.stock;

import com.valrabex.wms.android.model.base.BaseModel;

public class StockInDeliveryHandover extends BaseModel {
    /**
     * Pins the serialization version so instances still deserialize after fields are added.
     */
    private static final long serialVersionUID = -1256919140293369222L;

    /**入库单号*/
    private String applyCode;

    /** 入库单id */
    private String applyId;

    /**物流商id*/
    private String deliveryId;

    /**物流商名称*/
    private String deliveryName;

    /**快递单号*/
    private String expressNo;

    /**货主id*/
    private String ownerId;

    /**包裹数量*/
    private Integer packageCount;

    public String getApplyCode() {
        return applyCode;
    }

    public String getApplyId() {
        return applyId;
    }

    public String getDeliveryId() {
        return deliveryId;
    }

    public String getDeliveryName() {
        return deliveryName;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public String getOwnerId() {
        return ownerId;
    }

    /**
     * The count is a boxed Integer that stays null until set, so unboxing it into an int before a
     * null check throws NullPointerException.
     */
    public Integer getPackageCount() {
        return packageCount;
    }

    public void setApplyCode(String applyCode) {
        this.applyCode = applyCode;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public void setDeliveryId(String deliveryId) {
        this.deliveryId = deliveryId;
    }

    public void setDeliveryName(String deliveryName) {
        this.deliveryName = deliveryName;
    }

    public void setExpressNo(String expressNo) {
        this.expressNo = expressNo;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setPackageCount(Integer packageCount) {
        this.packageCount = packageCount;
    }
}
