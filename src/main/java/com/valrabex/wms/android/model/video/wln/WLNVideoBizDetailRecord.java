/*
 * Describes one goods line captured during a recording. It holds goods and SKU ids, batch, produce
 * and expiry values, serial codes, quantity and progress as text, a time window and a boolean
 * outcome. Instances are built empty, filled through setters and then gathered into a
 * WLNVideoBizRecord detail list.
 */
package com.valrabex.wms.android.model.video.wln;

import com.valrabex.wms.android.model.base.BaseModel;

import java.util.Date;

/**
 * 万里牛视频监控录制商品记录
 */
public class WLNVideoBizDetailRecord extends BaseModel {

    private static final long serialVersionUID = 8689690259228839485L;

    private Date bizEndTime;
    private Date bizStartTime;
    /**
     * The expiry and produce dates are Strings, unlike bizStartTime and bizEndTime, so their
     * format is whatever the caller stores.
     */
    private String expireDate;
    private String goodsId;
    private String mismatchOperateContent;
    /**
     * Quantity and progress are kept as text, so parse them before doing any arithmetic.
     */
    private String operateNum;
    private String operateProgress;
    /**
     * This is a primitive boolean, so it is never null, and a record whose result was never set
     * cannot be told apart from one that was set to false.
     */
    private boolean operateResult;
    private String produceBatchCode;
    private String produceDate;
    private String skuId;
    /**
     * This is a single String rather than a list, so any separator between codes is whatever the
     * caller puts in.
     */
    private String snCodes;

    public WLNVideoBizDetailRecord() {
        super();
        // Repeats the Java default of false for boolean fields, which makes the starting outcome
        // explicit.
        operateResult = false;
    }

    public Date getBizEndTime() {
        return bizEndTime;
    }

    public Date getBizStartTime() {
        return bizStartTime;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getMismatchOperateContent() {
        return mismatchOperateContent;
    }

    public String getOperateNum() {
        return operateNum;
    }

    public String getOperateProgress() {
        return operateProgress;
    }

    public boolean getOperateResult() {
        return operateResult;
    }

    public String getProduceBatchCode() {
        return produceBatchCode;
    }

    public String getProduceDate() {
        return produceDate;
    }

    public String getSkuId() {
        return skuId;
    }

    public String getSnCodes() {
        return snCodes;
    }

    public void setBizEndTime(Date bizEndTime) {
        this.bizEndTime = bizEndTime;
    }

    public void setBizStartTime(Date bizStartTime) {
        this.bizStartTime = bizStartTime;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setMismatchOperateContent(String mismatchOperateContent) {
        this.mismatchOperateContent = mismatchOperateContent;
    }

    public void setOperateNum(String operateNum) {
        this.operateNum = operateNum;
    }

    public void setOperateProgress(String operateProgress) {
        this.operateProgress = operateProgress;
    }

    public void setOperateResult(boolean operateResult) {
        this.operateResult = operateResult;
    }

    public void setProduceBatchCode(String produceBatchCode) {
        this.produceBatchCode = produceBatchCode;
    }

    public void setProduceDate(String produceDate) {
        this.produceDate = produceDate;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setSnCodes(String snCodes) {
        this.snCodes = snCodes;
    }
}
