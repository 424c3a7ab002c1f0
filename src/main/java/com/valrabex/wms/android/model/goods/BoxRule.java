/*
 * Describes a box rule as a flat bean holding identifying codes, packer and owner names, status
 * and type as ints, counts and a ratio as strings, serial and batch flags, and the BoxRuleDetail
 * lines it contains. Several text getters substitute defaults so callers can show them without
 * null checks. Some return an empty string whenever StringUtils.isNotEmpty rejects the value,
 * while the two count getters return "0" only when the field is null. Setters store values as
 * given, so these defaults apply on read and never on write.
 */
package com.valrabex.wms.android.model.goods;

import com.valrabex.wms.android.model.base.BaseModel;
import com.valrabex.wms.android.util.StringUtils;

import java.util.List;

public class BoxRule extends BaseModel {

    /**
     * Fixed serialization id; changing it makes previously serialized instances fail to
     * deserialize into this class.
     */
    private static final long serialVersionUID = -7848466269787043004L;

    private String boxCode;
    private String boxPackerCode;
    private String boxPackerName;
    private int boxRealStatus;
    /**
     * The getter hands back this same list reference, so callers that add or remove details change
     * the rule's own list.
     */
    private List<BoxRuleDetail> boxRuleDetails;
    private String boxSpec;
    private int boxStatus;
    private String boxTime;
    private int boxType;
    private String boxUnit;
    private String boxer;
    private String createTime;
    private boolean enableInBatchSn;
    private boolean enableProduceBatchSn;
    private boolean enableSn;
    private int no;
    private String ownerName;
    private String parentUnitName;
    private String pic;
    private String ratio;
    private String realNum;
    private String ruleId;
    private String skuNum;
    private String skuTypeNum;
    private String totalNum;
    private String unit;
    private String unitName;

    /**
     * Falls back to an empty string whenever StringUtils.isNotEmpty rejects the stored code. The
     * stored field itself keeps its null until a setter replaces it.
     */
    public String getBoxCode() {
        return StringUtils.isNotEmpty(boxCode) ? boxCode : "";
    }

    /**
     * Unlike getBoxPackerName below, this getter has no fallback and can return null.
     */
    public String getBoxPackerCode() {
        return boxPackerCode;
    }

    public String getBoxPackerName() {
        return StringUtils.isNotEmpty(boxPackerName) ? boxPackerName : "";
    }

    /**
     * Status and type ints are primitives, so a rule whose values were never set reports 0 for
     * each.
     */
    public int getBoxRealStatus() {
        return boxRealStatus;
    }

    public List<BoxRuleDetail> getBoxRuleDetails() {
        return boxRuleDetails;
    }

    public String getBoxSpec() {
        return boxSpec;
    }

    public int getBoxStatus() {
        return boxStatus;
    }

    public String getBoxTime() {
        return StringUtils.isNotEmpty(boxTime) ? boxTime : "";
    }

    public int getBoxType() {
        return boxType;
    }

    public String getBoxUnit() {
        return boxUnit;
    }

    public String getBoxer() {
        return StringUtils.isNotEmpty(boxer) ? boxer : "";
    }

    public String getCreateTime() {
        return StringUtils.isNotEmpty(createTime) ? createTime : "";
    }

    /**
     * The serial and batch flags default to false until set.
     */
    public boolean getEnableInBatchSn() {
        return enableInBatchSn;
    }

    public boolean getEnableProduceBatchSn() {
        return enableProduceBatchSn;
    }

    public boolean getEnableSn() {
        return enableSn;
    }

    public int getNo() {
        return no;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getParentUnitName() {
        return parentUnitName;
    }

    public String getPic() {
        return pic;
    }

    public String getRatio() {
        return ratio;
    }

    /**
     * Defaults only on null. For example, a null realNum reads as "0", but an empty string is
     * returned as is, because no emptiness test is applied here.
     */
    public String getRealNum() {
        if (realNum == null) {
            return String.valueOf(0);
        }
        return realNum;
    }

    public String getRuleId() {
        return ruleId;
    }

    public String getSkuNum() {
        return skuNum;
    }

    public String getSkuTypeNum() {
        return skuTypeNum;
    }

    /**
     * Same null-only rule as getRealNum: an unset total reads as "0".
     */
    public String getTotalNum() {
        if (totalNum == null) {
            return String.valueOf(0);
        }
        return totalNum;
    }

    /**
     * The unit falls back to an empty string, while getUnitName has no fallback and may return
     * null.
     */
    public String getUnit() {
        return StringUtils.isNotEmpty(unit) ? unit : "";
    }

    public String getUnitName() {
        return unitName;
    }

    public void setBoxCode(String boxCode) {
        this.boxCode = boxCode;
    }

    public void setBoxPackerCode(String boxPackerCode) {
        this.boxPackerCode = boxPackerCode;
    }

    public void setBoxPackerName(String boxPackerName) {
        this.boxPackerName = boxPackerName;
    }

    public void setBoxRealStatus(int boxRealStatus) {
        this.boxRealStatus = boxRealStatus;
    }

    public void setBoxRuleDetails(List<BoxRuleDetail> boxRuleDetails) {
        this.boxRuleDetails = boxRuleDetails;
    }

    public void setBoxSpec(String boxSpec) {
        this.boxSpec = boxSpec;
    }

    public void setBoxStatus(int boxStatus) {
        this.boxStatus = boxStatus;
    }

    public void setBoxTime(String boxTime) {
        this.boxTime = boxTime;
    }

    public void setBoxType(int boxType) {
        this.boxType = boxType;
    }

    public void setBoxUnit(String boxUnit) {
        this.boxUnit = boxUnit;
    }

    public void setBoxer(String boxer) {
        this.boxer = boxer;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setEnableInBatchSn(boolean enableInBatchSn) {
        this.enableInBatchSn = enableInBatchSn;
    }

    public void setEnableProduceBatchSn(boolean enableProduceBatchSn) {
        this.enableProduceBatchSn = enableProduceBatchSn;
    }

    public void setEnableSn(boolean enableSn) {
        this.enableSn = enableSn;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setParentUnitName(String parentUnitName) {
        this.parentUnitName = parentUnitName;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setRatio(String ratio) {
        this.ratio = ratio;
    }

    public void setRealNum(String realNum) {
        this.realNum = realNum;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    public void setSkuNum(String skuNum) {
        this.skuNum = skuNum;
    }

    public void setSkuTypeNum(String skuTypeNum) {
        this.skuTypeNum = skuTypeNum;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }
}
