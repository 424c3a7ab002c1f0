/*
 * Model describing a processing view range: a bill code, a wave policy name, a list of wave codes
 * and a limit type, all held as set with no derived values.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.base.BaseModel;

import java.util.List;

public class OutProcessViewRange extends BaseModel {

    /**
     * 发货单号
     */
    private String billCode;

    /**
     * {@link com.valrabex.wms.android.model.trade.OutProcessLimitType}
     */
    private int limitType;

    /**
     * 波次单号
     */
    private List<String> viewCodeList;

    /**
     * 波次策略名称
     */
    private String wavePolicyName;

    public String getBillCode() {
        return billCode;
    }

    /**
     * Returns the raw int stored for an OutProcessLimitType key without converting it to the enum;
     * an unset value is 0, which matches neither -1 nor 1.
     */
    public int getLimitType() {
        return limitType;
    }

    public List<String> getViewCodeList() {
        return viewCodeList;
    }

    public String getWavePolicyName() {
        return wavePolicyName;
    }

    public void setBillCode(String billCode) {
        this.billCode = billCode;
    }

    public void setLimitType(int limitType) {
        this.limitType = limitType;
    }

    public void setViewCodeList(List<String> viewCodeList) {
        this.viewCodeList = viewCodeList;
    }

    public void setWavePolicyName(String wavePolicyName) {
        this.wavePolicyName = wavePolicyName;
    }
}
