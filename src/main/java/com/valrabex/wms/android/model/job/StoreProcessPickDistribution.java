/*
 * Pick allocation for one SKU at a locator, tracking total, already-picked and current-pick
 * quantities as strings. The balance getters parse these with NumberUtil.toInt and subtract them.
 * isSubmitting compares the int submit status with the key of SubmitStatus.PROCESSING.
 */
package com.valrabex.wms.android.model.job;

import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.trade.SubmitStatus;

public class StoreProcessPickDistribution extends Sku {

    private static final long serialVersionUID = 7112443498747015872L;
    /**
     * Field names differ from the accessors: currentPickNum backs pickNum, pickSize backs
     * pickedNum, and size backs totalNum; each getter returns "0" when its field is null.
     */
    private String currentPickNum;
    private boolean isLockIllegal;
    private String locatorCode;
    private String locatorId;
    private String pickSize;
    private String size;
    private int submitStatus;

    public String getBalanceNum() {
        // Remainder after both earlier picks and the current one: total 10, picked 3, current 2
        // gives "5"; the result goes negative when the picks exceed the total.
        return String.valueOf(NumberUtil.toInt(getTotalNum()) - NumberUtil.toInt(getPickedNum()) - NumberUtil.toInt(getPickNum()));
    }

    public String getLocatorCode() {
        return locatorCode;
    }

    public String getLocatorId() {
        return locatorId;
    }

    public String getPickNum() {
        return currentPickNum == null ? String.valueOf(0) : currentPickNum;
    }

    public String getPickedNum() {
        return pickSize == null ? String.valueOf(0) : pickSize;
    }

    public String getRealBalanceNum() {
        // Like getBalanceNum but leaves out the current pick: total 10, picked 3 gives "7".
        return String.valueOf(NumberUtil.toInt(getTotalNum()) - NumberUtil.toInt(getPickedNum()));
    }

    public int getSubmitStatus() {
        return submitStatus;
    }

    public String getTotalNum() {
        return size == null ? String.valueOf(0) : size;
    }

    public boolean isLockIllegal() {
        return isLockIllegal;
    }

    public boolean isSubmitting() {
        return this.submitStatus == SubmitStatus.PROCESSING.key;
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

    public void setPickNum(String pickNum) {
        currentPickNum = pickNum;
    }

    public void setPickedNum(String pickedNum) {
        pickSize = pickedNum;
    }

    public void setSubmitStatus(int submitStatus) {
        this.submitStatus = submitStatus;
    }

    public void setTotalNum(String totalNum) {
        size = totalNum;
    }
}
