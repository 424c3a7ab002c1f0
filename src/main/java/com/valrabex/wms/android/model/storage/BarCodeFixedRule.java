/*
 * Stores one barcode fixing rule for a storage and owner: an analysis mode, a length to ignore,
 * brand ids, and two pairs of Integer bounds. No method here interprets these values; the class
 * only stores and returns them. analysisType is a plain int, so nothing ties it to the keys of
 * BarCodeFixedType at compile time.
 */
package com.valrabex.wms.android.model.storage;

import com.valrabex.wms.android.model.base.BaseModel;

/**
 * 描述：货主条码固化规则
 */

public class BarCodeFixedRule extends BaseModel {
    private static final long serialVersionUID = -4598055665825535495L;
    private String storageId;
    private String ownerId;
    private String ruleId;
    /**
     * This is a primitive int, so it reads 0 when no value was ever set.
     */
    private int analysisType;
    /**
     * This is also primitive, so it defaults to 0 rather than null.
     */
    private int ignoreBarCodeLength;
    /**
     * Brand ids are kept as one string, and no splitting or parsing happens in this class.
     */
    private String brandIds;
    /**
     * The four bound fields are Integer rather than int, so they stay null when not given. The int
     * fields, by contrast, fall back to 0.
     */
    private Integer keepBarCodeStart;
    private Integer keepBarCodeEnd;
    private Integer barCodeLengthStart;
    private Integer barCodeLengthEnd;

    /**
     * Leaves the strings and Integer bounds null and both int fields at 0, to be filled through
     * the setters.
     */
    public BarCodeFixedRule() {
    }

    /**
     * Sets all ten fields at once in declaration order, and stores null bounds exactly as given.
     */
    public BarCodeFixedRule(String storageId, String ownerId, String ruleId, int analysisType, int ignoreBarCodeLength,
                            String brandIds, Integer keepBarCodeStart, Integer keepBarCodeEnd,
                            Integer barCodeLengthStart, Integer barCodeLengthEnd) {
        this.storageId = storageId;
        this.ownerId = ownerId;
        this.ruleId = ruleId;
        this.analysisType = analysisType;
        this.ignoreBarCodeLength = ignoreBarCodeLength;
        this.brandIds = brandIds;
        this.keepBarCodeStart = keepBarCodeStart;
        this.keepBarCodeEnd = keepBarCodeEnd;
        this.barCodeLengthStart = barCodeLengthStart;
        this.barCodeLengthEnd = barCodeLengthEnd;
    }

    public int getAnalysisType() {
        return analysisType;
    }

    public void setAnalysisType(int analysisType) {
        this.analysisType = analysisType;
    }

    public Integer getBarCodeLengthEnd() {
        return barCodeLengthEnd;
    }

    public void setBarCodeLengthEnd(Integer barCodeLengthEnd) {
        this.barCodeLengthEnd = barCodeLengthEnd;
    }

    public Integer getBarCodeLengthStart() {
        return barCodeLengthStart;
    }

    public void setBarCodeLengthStart(Integer barCodeLengthStart) {
        this.barCodeLengthStart = barCodeLengthStart;
    }

    public String getBrandIds() {
        return brandIds;
    }

    public void setBrandIds(String brandIds) {
        this.brandIds = brandIds;
    }

    public int getIgnoreBarCodeLength() {
        return ignoreBarCodeLength;
    }

    public void setIgnoreBarCodeLength(int ignoreBarCodeLength) {
        this.ignoreBarCodeLength = ignoreBarCodeLength;
    }

    public Integer getKeepBarCodeEnd() {
        return keepBarCodeEnd;
    }

    public void setKeepBarCodeEnd(Integer keepBarCodeEnd) {
        this.keepBarCodeEnd = keepBarCodeEnd;
    }

    public Integer getKeepBarCodeStart() {
        return keepBarCodeStart;
    }

    public void setKeepBarCodeStart(Integer keepBarCodeStart) {
        this.keepBarCodeStart = keepBarCodeStart;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getRuleId() {
        return ruleId;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    public String getStorageId() {
        return storageId;
    }

    public void setStorageId(String storageId) {
        this.storageId = storageId;
    }
}
