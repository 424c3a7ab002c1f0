/*
 * A pick to-do entry holding the identifiers, area, counts, modes, priority, range, delivery names
 * and flags of one pick task. It is a plain bean: each field is set and read through its own
 * accessor, with no derivation or checks between fields.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.base.BaseModel;

/**
 * 拣货待办对象
 */

public class PickTodo extends BaseModel {
    private static final long serialVersionUID = 2961187115353792664L;
    private String id;
    private String sn;
    private String taskId;
    private String area;
    /**
     * Primitive counts default to 0 when never set, so a zero can mean either an empty task or a
     * value that was never filled in.
     */
    private int tradeNum;
    private int musterMode;
    /**
     * Defaults to false and is read through getIsExpressPrinted.
     */
    private boolean isExpressPrinted;
    private int skuTypeNum;
    private int skuNum;
    private String policyName;
    /**
     * Boxed so it can be null when no priority was set; getPickPriority returns it unchanged, so
     * unboxing it to an int needs a null check first.
     */
    private Integer pickPriority;
    /**
     * Null until setRange is called.
     */
    private OutProcessViewRange range;
    /**
     * Delivery names arrive already joined into one string; this class does not split them.
     */
    private String deliveryNamesStr;
    /**
     * allotMode and musterMode are bare integers; nothing in this class limits their values.
     */
    private int allotMode;
    private boolean relayingTask;

    public int getAllotMode() {
        return allotMode;
    }

    public String getArea() {
        return area;
    }

    public String getDeliveryNamesStr() {
        return deliveryNamesStr;
    }

    public String getId() {
        return id;
    }

    public boolean getIsExpressPrinted() {
        return isExpressPrinted;
    }

    public int getMusterMode() {
        return musterMode;
    }

    public Integer getPickPriority() {
        return pickPriority;
    }

    public String getPolicyName() {
        return policyName;
    }

    public OutProcessViewRange getRange() {
        return range;
    }

    public boolean getRelayingTask() {
        return relayingTask;
    }

    public int getSkuNum() {
        return skuNum;
    }

    public int getSkuTypeNum() {
        return skuTypeNum;
    }

    public String getSn() {
        return sn;
    }

    public String getTaskId() {
        return taskId;
    }

    public int getTradeNum() {
        return tradeNum;
    }

    public void setAllotMode(int allotMode) {
        this.allotMode = allotMode;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setDeliveryNamesStr(String deliveryNamesStr) {
        this.deliveryNamesStr = deliveryNamesStr;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsExpressPrinted(boolean isExpressPrinted) {
        this.isExpressPrinted = isExpressPrinted;
    }

    public void setMusterMode(int musterMode) {
        this.musterMode = musterMode;
    }

    public void setPickPriority(Integer pickPriority) {
        this.pickPriority = pickPriority;
    }

    public void setPolicyName(String policyName) {
        this.policyName = policyName;
    }

    public void setRange(OutProcessViewRange range) {
        this.range = range;
    }

    public void setRelayingTask(boolean relayingTask) {
        this.relayingTask = relayingTask;
    }

    public void setSkuNum(int skuNum) {
        this.skuNum = skuNum;
    }

    public void setSkuTypeNum(int skuTypeNum) {
        this.skuTypeNum = skuTypeNum;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTradeNum(int tradeNum) {
        this.tradeNum = tradeNum;
    }
}
