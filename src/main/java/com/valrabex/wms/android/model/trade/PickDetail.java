/*
 * Pick line for one SKU or box at a locator, extending BaseDetail with the required, already
 * picked, current pick, seeded and review quantities held as strings, plus serial number lists,
 * basket seed data, area ids and submit state. The count getters turn empty values into "0" so
 * that getBalanceNum and getRealBalanceNum can subtract them through NumberUtil.toInt. equals
 * identifies a line by its SKU code or box code, chosen by the inherited type, together with its
 * locator and produce batch. isSubmitting compares submitStatus with SubmitStatus.PROCESSING.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.base.BaseDetail;
import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.inv.SerialNumber;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;

import java.util.List;

public class PickDetail extends BaseDetail {

    private static final long serialVersionUID = -4446448861098976844L;

    /**
     * 装箱数据
     */
    private List<PickBasketSeed> basketSeedList;

    /**
     * 预期sn条码列表
     */
    private List<String> expectSnList;

    /**
     * 是否是非法投递
     */
    private boolean isIllegal = false;

    /**
     * 是否锁定非法投递
     */
    private boolean isLockIllegal;

    /**
     * 库位号
     */
    private String locatorCode;

    /**
     * 库位ID
     */
    private String locatorId;

    /**
     * 逻辑区ID
     */
    private String logicalAreaId;

    /**
     * 序号
     */
    private int no;

    /**
     * 原始条码
     */
    private String olCombineGoodsCode;

    /**
     * 原始名称
     */
    private String olCombineGoodsName;

    /**
     * 原始比例
     */
    private String olCombineGoodsRatio;

    /**
     * 原始规格
     */
    private String olCombineGoodsSize;

    /**
     * 拣货明细键
     */
    private String pickDetailKey;

    /**
     * 本次拣货数量
     */
    private String pickNum;

    /**
     * 拣货类型
     */
    private int pickType;

    /**
     * 已拣货数量
     */
    private String pickedNum;

    /**
     * 是否已接力提交
     */
    private boolean relayCommited;

    /**
     * 复核数量
     */
    private String reviewNum;

    /**
     * 已播种数量
     */
    private String seedNum;

    /**
     * 关联的拣货明细列表
     */
    private List<PickTodoSkuNumDetail> skuNumDetailList;

    /**
     * 条码列表
     */
    private List<String> snCodeList;

    /**
     * 序列号数据
     */
    private List<SerialNumber> snList;

    /**
     * 储位区
     */
    private String storageAreaId;

    /**
     * 提交状态
     */
    private int submitStatus;

    /**
     * 需拣货数量
     */
    private String totalNum;

    /**
     * 业务单ID
     */
    private String tradeId;

    /**
     * The branch is chosen by this object's getType() against the LocInvType keys; the other
     * object's type is not compared. For SKU lines both SKU codes must be non-empty and equal
     * ignoring case. The locator codes must then match ignoring case or both be empty, and the
     * produce batch ids must match ignoring case or both be empty. Example: SKU "A1" at "L-01"
     * with no batch equals "a1" at "l-01" with no batch, but not "a1" with an empty locator.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof PickDetail) {
            PickDetail detail = (PickDetail) obj;
            if (LocInvType.SKU.key == getType()) {
                return StringUtils.isNotEmpty(getSkuCode()) && StringUtils.isNotEmpty(detail.getSkuCode())
                        && getSkuCode().equalsIgnoreCase(detail.getSkuCode())
                        && ((StringUtils.isEmpty(getLocatorCode()) && StringUtils.isEmpty(detail.getLocatorCode()))
                        || (StringUtils.isNotEmpty(getLocatorCode()) && StringUtils.isNotEmpty(detail
                        .getLocatorCode()) && getLocatorCode().equalsIgnoreCase(
                        detail.getLocatorCode())))
                        && ((StringUtils.isEmpty(getProduceBatchId()) && StringUtils.isEmpty(detail
                        .getProduceBatchId()))
                        || (StringUtils.isNotEmpty(getProduceBatchId()) && StringUtils.isNotEmpty(detail
                        .getProduceBatchId()) && getProduceBatchId().equalsIgnoreCase(
                        detail.getProduceBatchId())));
            } else {
                // Box lines apply the same locator and batch rules as SKU lines but are keyed on
                // boxCode.
                if (LocInvType.BOX.key == getType()) {
                    return StringUtils.isNotEmpty(getBoxCode()) && StringUtils.isNotEmpty(detail.getBoxCode())
                            && getBoxCode().equalsIgnoreCase(detail.getBoxCode())
                            && ((StringUtils.isEmpty(getLocatorCode()) && StringUtils.isEmpty(detail
                            .getLocatorCode()))
                            || (StringUtils.isNotEmpty(getLocatorCode()) && StringUtils.isNotEmpty(detail
                            .getLocatorCode()) && getLocatorCode().equalsIgnoreCase(
                            detail.getLocatorCode())))
                            && ((StringUtils.isEmpty(getProduceBatchId()) && StringUtils.isEmpty(detail
                            .getProduceBatchId()))
                            || (StringUtils.isNotEmpty(getProduceBatchId()) && StringUtils.isNotEmpty(detail
                            .getProduceBatchId()) && getProduceBatchId().equalsIgnoreCase(
                            detail.getProduceBatchId())));
                }
            }

        }
        // Reached for objects that are not a PickDetail and for types other than SKU and BOX.
        return super.equals(obj);
    }

    /**
     * Amount still left after the current entry: total minus already picked minus this pick. Total
     * "10", picked "6" and pick "3" give "1"; empty fields count as 0 through the defaulting
     * getters, and the result can be negative.
     */
    public String getBalanceNum() {
        return String.valueOf(NumberUtil.toInt(getTotalNum()) - NumberUtil.toInt(getPickedNum()) - NumberUtil.toInt(getPickNum()));
    }

    public List<PickBasketSeed> getBasketSeedList() {
        return basketSeedList;
    }

    /**
     * The list getters return the stored references, so changes a caller makes show up in this
     * object, and each returns null until its list is set.
     */
    public List<String> getExpectSnList() {
        return expectSnList;
    }

    public boolean getIsIllegal() {
        return isIllegal;
    }

    public String getLocatorCode() {
        // Returns "" instead of null, so equals and other callers can use equalsIgnoreCase on it
        // without checking for null.
        return StringUtils.isNotEmpty(locatorCode) ? locatorCode : "";
    }

    public String getLocatorId() {
        return locatorId;
    }

    public String getLogicalAreaId() {
        return logicalAreaId;
    }

    public int getNo() {
        return no;
    }

    public String getOlCombineGoodsCode() {
        return olCombineGoodsCode;
    }

    public String getOlCombineGoodsName() {
        return olCombineGoodsName;
    }

    public String getOlCombineGoodsRatio() {
        return olCombineGoodsRatio;
    }

    public String getOlCombineGoodsSize() {
        return olCombineGoodsSize;
    }

    public String getPickDetailKey() {
        return pickDetailKey;
    }

    public String getPickNum() {
        // An empty pick count reads as "0", which keeps the arithmetic in getBalanceNum defined.
        return StringUtils.isNotEmpty(pickNum) ? pickNum : String.valueOf(0);
    }

    public int getPickType() {
        return pickType;
    }

    public String getPickedNum() {
        // Defaults to "0" in the same way, since both balance methods subtract it.
        return StringUtils.isNotEmpty(pickedNum) ? pickedNum : String.valueOf(0);
    }

    /**
     * Remaining amount without counting pickNum: total minus picked, so total "10" and picked "6"
     * give "4" whatever pickNum holds.
     */
    public String getRealBalanceNum() {
        return String.valueOf(NumberUtil.toInt(getTotalNum()) - NumberUtil.toInt(getPickedNum()));
    }

    public boolean getRelayCommited() {
        return relayCommited;
    }

    /**
     * Unlike the other counts, reviewNum is returned raw and may be null or empty.
     */
    public String getReviewNum() {
        return reviewNum;
    }

    public String getSeedNum() {
        return StringUtils.isNotEmpty(seedNum) ? seedNum : String.valueOf(0);
    }

    public List<PickTodoSkuNumDetail> getSkuNumDetailList() {
        return skuNumDetailList;
    }

    public List<String> getSnCodeList() {
        return snCodeList;
    }

    public List<SerialNumber> getSnList() {
        return snList;
    }

    public String getStorageAreaId() {
        return storageAreaId;
    }

    public int getSubmitStatus() {
        return submitStatus;
    }

    public String getTotalNum() {
        // An empty total reads as "0", so with nothing picked both balance methods return "0".
        return StringUtils.isNotEmpty(totalNum) ? totalNum : String.valueOf(0);
    }

    public String getTradeId() {
        return tradeId;
    }

    public boolean isLockIllegal() {
        return isLockIllegal;
    }

    /**
     * True only when submitStatus equals SubmitStatus.PROCESSING's key; the field is 0 until
     * setSubmitStatus runs.
     */
    public boolean isSubmitting() {
        return submitStatus == SubmitStatus.PROCESSING.key;
    }

    public void setBasketSeedList(List<PickBasketSeed> basketSeedList) {
        this.basketSeedList = basketSeedList;
    }

    public void setExpectSnList(List<String> expectSnList) {
        this.expectSnList = expectSnList;
    }

    /**
     * isIllegal starts false; isLockIllegal is a separate flag set through setLockIllegal, and
     * neither setter changes the other.
     */
    public void setIsIllegal(boolean isIllegal) {
        this.isIllegal = isIllegal;
    }

    public void setLocatorCode(String locatorCode) {
        this.locatorCode = locatorCode;
    }

    public void setLocatorId(String locatorId) {
        this.locatorId = locatorId;
    }

    public void setLockIllegal(boolean lockIllegal) {
        isLockIllegal = lockIllegal;
    }

    public void setLogicalAreaId(String logicalAreaId) {
        this.logicalAreaId = logicalAreaId;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public void setOlCombineGoodsCode(String olCombineGoodsCode) {
        this.olCombineGoodsCode = olCombineGoodsCode;
    }

    public void setOlCombineGoodsName(String olCombineGoodsName) {
        this.olCombineGoodsName = olCombineGoodsName;
    }

    public void setOlCombineGoodsRatio(String olCombineGoodsRatio) {
        this.olCombineGoodsRatio = olCombineGoodsRatio;
    }

    public void setOlCombineGoodsSize(String olCombineGoodsSize) {
        this.olCombineGoodsSize = olCombineGoodsSize;
    }

    public void setPickDetailKey(String pickDetailKey) {
        this.pickDetailKey = pickDetailKey;
    }

    public void setPickNum(String pickNum) {
        this.pickNum = pickNum;
    }

    public void setPickType(int pickType) {
        this.pickType = pickType;
    }

    public void setPickedNum(String pickedNum) {
        this.pickedNum = pickedNum;
    }

    public void setRelayCommited(boolean relayCommited) {
        this.relayCommited = relayCommited;
    }

    public void setReviewNum(String reviewNum) {
        this.reviewNum = reviewNum;
    }

    public void setSeedNum(String seedNum) {
        this.seedNum = seedNum;
    }

    public void setSkuNumDetailList(List<PickTodoSkuNumDetail> skuNumDetailList) {
        this.skuNumDetailList = skuNumDetailList;
    }

    public void setSnCodeList(List<String> snCodeList) {
        this.snCodeList = snCodeList;
    }

    public void setSnList(List<SerialNumber> snList) {
        this.snList = snList;
    }

    public void setStorageAreaId(String storageAreaId) {
        this.storageAreaId = storageAreaId;
    }

    /**
     * Stores the raw int without checking it against the SubmitStatus keys.
     */
    public void setSubmitStatus(int submitStatus) {
        this.submitStatus = submitStatus;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }
}
