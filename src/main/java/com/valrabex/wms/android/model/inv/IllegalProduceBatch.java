/*
 * Describes one production batch reported as invalid for an SKU, with batch and detail
 * identifiers, production and expiry dates, and industry extension properties. It only carries
 * data; no method checks or parses any field.
 */
package com.valrabex.wms.android.model.inv;

import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.model.goods.GoodsIndustryExtProp;

import java.util.List;

/**
 * 非法生产批次
 *
 */
public class IllegalProduceBatch extends BaseModel {

    private static final long serialVersionUID = 1469671999928036695L;
    /**
     * Both an ID and a number are kept for the batch; neither is derived from the other here.
     */
    private String batchId;
    private String batchNo;
    private String detailId;
    /**
     * Dates are held as strings in whatever format they arrive; nothing here compares expireDate
     * with produceDate.
     */
    private String expireDate;
    /**
     * List of GoodsIndustryExtProp entries stored as given, null until set.
     */
    private List<GoodsIndustryExtProp> extPropList;
    private String produceDate;
    private String skuId;

    public String getBatchId() {
        return batchId;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public String getDetailId() {
        return detailId;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public List<GoodsIndustryExtProp> getExtPropList() {
        return extPropList;
    }

    public String getProduceDate() {
        return produceDate;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public void setExtPropList(List<GoodsIndustryExtProp> extPropList) {
        this.extPropList = extPropList;
    }

    public void setProduceDate(String produceDate) {
        this.produceDate = produceDate;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }
}
