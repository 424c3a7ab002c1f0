/*
 * Serializable line of a job. It records which detail it is, its source stock and locators, its
 * target container and locator, and several quantities kept as text. Quantity getters turn empty
 * text into "0", two of them compute a remaining balance with NumberUtil.toInt, and the
 * route-priority getters replace null with 100000. Flags such as illegal, over, finish, child and
 * same-locator are set and read by callers without touching the numbers, and equality uses the
 * detail id when both sides have one.
 */
package com.valrabex.wms.android.model.job;

import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.base.BaseDetail;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.inv.LocInv;

import java.util.Date;
import java.util.List;

public class JobDetail extends BaseDetail {

    private static final long serialVersionUID = 431451342593597955L;

    /**
     * 工作ID
     */
    private String parentId;
    /**
     * 工作详情ID
     */
    private String detailId;
    /**
     * 唯一标识
     */
    private String uniqueId;

    /**
     * 单位名称
     */
    private String unitName;

    /**
     * 总数量
     */
    private String totalNum;

    /**
     * 完成数量
     */
    private String completedNum;

    /**
     * Quantity being entered now. getBalanceNum multiplies it by the batch pack count before
     * subtracting it.
     */
    private String currentNum;

    /**
     * 实际数量
     */
    private String actualNum;

    /**
     * 溢出数量
     */
    private String overNum;

    /**
     * 可用库存
     */
    private String availableNum;

    /**
     * 源SKU/箱
     */
    private Sku sourceSku;
    /**
     * 源库位库存
     */
    private LocInv sourceLocInv;

    private Date shelfStartTime;

    private Date shelfEndTime;

    /**
     * 源库位ID
     */
    private String sourceLocatorId;

    /**
     * 源库位编码
     */
    private String sourceLocatorCode;

    /**
     * 目标容器ID
     */
    private String targetContainerId;

    /**
     * 目标容器编码
     */
    private String targetContainerCode;

    /**
     * 目标库位ID
     */
    private String targetLocatorId;

    /**
     * 目标库位编码
     */
    private String targetLocatorCode;

    /**
     * These flags start false and are plain state set by callers; no getter here derives anything
     * from them.
     */
    private boolean isIllegal = false;
    private boolean isOver = false;
    private boolean isFinish;
    private boolean isChild = false;

    private boolean isSameLocator = false;

    /**
     * 编辑数量
     */
    private String editNum;

    /**
     * A nullable multiplier that getBatchPackNum reads as 1 when null, so a line with no pack
     * count counts in single units.
     */
    private Integer batchPackNum;

    /**
     * 流通筐编码
     */
    private String circulationBasket;

    /**
     * 源库位推荐优先级
     */
    private Integer locatorRoutePriority;

    /**
     * 目标库位推荐优先级
     */
    private Integer targetLocatorRoutePriority;

    /**
     * 存在冻结库存
     */
    private boolean isFrozen;

    /**
     * 待收货标识
     */
    private boolean waitStockIn;

    private boolean replenishBeyondAddDetail;

    private List<String> snCodeList;

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof JobDetail) {
            JobDetail detail = (JobDetail) obj;

            // The ids decide, ignoring case, only when both are non-empty; otherwise the base
            // class decides.
            if (StringUtils.isNotEmpty(detail.getDetailId()) && StringUtils.isNotEmpty(this.detailId)) {
                return detail.getDetailId().equalsIgnoreCase(this.detailId);
            }
        }

        return super.equals(obj);
    }

    public String getActualNum() {
        return StringUtils.isNotEmpty(actualNum) ? actualNum : String.valueOf(0);
    }

    public String getAvailableNum() {
        return StringUtils.isNotEmpty(availableNum) ? availableNum : String.valueOf(0);
    }

    /**
     * Remaining = total - completed - current * pack, floored at 0. Example: total "20", completed
     * "5", current "3" and pack 4 give 20 - 5 - 12 = 3. With current "5" the result would be -10
     * and reads "0".
     */
    public String getBalanceNum() {
        return String.valueOf(Math.max(0, NumberUtil.toInt(getTotalNum()) - NumberUtil.toInt(getCompletedNum()) - NumberUtil.toInt(getCurrentNum()) * getBatchPackNum()));
    }

    /**
     * Falls back to 1, so an unset pack count leaves the current quantity unscaled in
     * getBalanceNum.
     */
    public int getBatchPackNum() {
        return batchPackNum != null ? batchPackNum : 1;
    }

    public String getCirculationBasket() {
        return circulationBasket;
    }

    public String getCompletedNum() {
        return StringUtils.isNotEmpty(completedNum) ? completedNum : String.valueOf(0);
    }

    public String getCurrentNum() {
        return StringUtils.isNotEmpty(currentNum) ? currentNum : String.valueOf(0);
    }

    public String getDetailId() {
        return detailId;
    }

    /**
     * Returned without the "0" fallback the quantity getters use, so it may be null.
     */
    public String getEditNum() {
        return editNum;
    }

    public boolean getIsChild() {
        return isChild;
    }

    public boolean getIsFinish() {
        return isFinish;
    }

    public boolean getIsFrozen() {
        return isFrozen;
    }

    public boolean getIsIllegal() {
        return isIllegal;
    }

    public boolean getIsOver() {
        return isOver;
    }

    public boolean getIsSameLocator() {
        return isSameLocator;
    }

    /**
     * A null priority reads as 100000, so in an ascending comparison the line sorts after every
     * line whose priority is below that.
     */
    public Integer getLocatorRoutePriority() {
        return locatorRoutePriority == null ? 100000 : locatorRoutePriority;
    }

    public String getOverNum() {
        return StringUtils.isNotEmpty(overNum) ? overNum : String.valueOf(0);
    }

    public String getParentId() {
        return parentId;
    }

    /**
     * Total minus completed, floored at 0, ignoring currentNum and the pack count. With total "20"
     * and completed "5" it gives "15", while getBalanceNum may give less.
     */
    public String getRealBalanceNum() {
        return String.valueOf(Math.max(0, NumberUtil.toInt(getTotalNum()) - NumberUtil.toInt(getCompletedNum())));
    }

    public boolean getReplenishBeyondAddDetail() {
        return replenishBeyondAddDetail;
    }

    public Date getShelfEndTime() {
        return shelfEndTime;
    }

    public Date getShelfStartTime() {
        return shelfStartTime;
    }

    /**
     * Returns the stored list itself, so changes the caller makes show up in this detail.
     */
    public List<String> getSnCodeList() {
        return snCodeList;
    }

    public LocInv getSourceLocInv() {
        return sourceLocInv;
    }

    public String getSourceLocatorCode() {
        return sourceLocatorCode;
    }

    public String getSourceLocatorId() {
        return sourceLocatorId;
    }

    public Sku getSourceSku() {
        return sourceSku;
    }

    public String getTargetContainerCode() {
        return targetContainerCode;
    }

    public String getTargetContainerId() {
        return targetContainerId;
    }

    public String getTargetLocatorCode() {
        return targetLocatorCode;
    }

    public String getTargetLocatorId() {
        return targetLocatorId;
    }

    /**
     * Uses the same 100000 default as the source priority, so both orderings treat a missing value
     * alike.
     */
    public Integer getTargetLocatorRoutePriority() {
        return targetLocatorRoutePriority == null ? 100000 : targetLocatorRoutePriority;
    }

    /**
     * Text "0" when empty; getBalanceNum and getRealBalanceNum both parse this value.
     */
    public String getTotalNum() {
        return StringUtils.isNotEmpty(totalNum) ? totalNum : String.valueOf(0);
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public String getUnitName() {
        return unitName;
    }

    public boolean getWaitStockIn() {
        return waitStockIn;
    }

    public void setActualNum(String actualNum) {
        this.actualNum = actualNum;
    }

    public void setAvailableNum(String availableNum) {
        this.availableNum = availableNum;
    }

    /**
     * Takes a primitive, so once set the pack count cannot go back to null through here.
     * getBatchPackNum then returns exactly this value, and a 0 removes the current quantity's
     * share from getBalanceNum.
     */
    public void setBatchPackNum(int batchPackNum) {
        this.batchPackNum = batchPackNum;
    }

    public void setCirculationBasket(String circulationBasket) {
        this.circulationBasket = circulationBasket;
    }

    public void setCompletedNum(String completedNum) {
        this.completedNum = completedNum;
    }

    public void setCurrentNum(String currentNum) {
        this.currentNum = currentNum;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public void setEditNum(String editNum) {
        this.editNum = editNum;
    }

    public void setIsChild(boolean child) {
        isChild = child;
    }

    public void setIsFinish(boolean finish) {
        isFinish = finish;
    }

    public void setIsFrozen(boolean frozen) {
        isFrozen = frozen;
    }

    public void setIsIllegal(boolean illegal) {
        isIllegal = illegal;
    }

    public void setIsOver(boolean over) {
        isOver = over;
    }

    public void setIsSameLocator(boolean sameLocator) {
        isSameLocator = sameLocator;
    }

    public void setLocatorRoutePriority(Integer locatorRoutePriority) {
        this.locatorRoutePriority = locatorRoutePriority;
    }

    public void setOverNum(String overNum) {
        this.overNum = overNum;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setReplenishBeyondAddDetail(boolean replenishBeyondAddDetail) {
        this.replenishBeyondAddDetail = replenishBeyondAddDetail;
    }

    public void setShelfEndTime(Date shelfEndTime) {
        this.shelfEndTime = shelfEndTime;
    }

    public void setShelfStartTime(Date shelfStartTime) {
        this.shelfStartTime = shelfStartTime;
    }

    /**
     * Keeps a reference to the caller's list without copying it.
     */
    public void setSnCodeList(List<String> snCodeList) {
        this.snCodeList = snCodeList;
    }

    public void setSourceLocInv(LocInv sourceLocInv) {
        this.sourceLocInv = sourceLocInv;
    }

    public void setSourceLocatorCode(String sourceLocatorCode) {
        this.sourceLocatorCode = sourceLocatorCode;
    }

    public void setSourceLocatorId(String sourceLocatorId) {
        this.sourceLocatorId = sourceLocatorId;
    }

    public void setSourceSku(Sku sourceSku) {
        this.sourceSku = sourceSku;
    }

    public void setTargetContainerCode(String targetContainerCode) {
        this.targetContainerCode = targetContainerCode;
    }

    public void setTargetContainerId(String targetContainerId) {
        this.targetContainerId = targetContainerId;
    }

    public void setTargetLocatorCode(String targetLocatorCode) {
        this.targetLocatorCode = targetLocatorCode;
    }

    public void setTargetLocatorId(String targetLocatorId) {
        this.targetLocatorId = targetLocatorId;
    }

    public void setTargetLocatorRoutePriority(Integer targetLocatorRoutePriority) {
        this.targetLocatorRoutePriority = targetLocatorRoutePriority;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public void setWaitStockIn(boolean waitStockIn) {
        this.waitStockIn = waitStockIn;
    }
}
