/*
 * Carries a SKU record with its box data. It extends Sku and adds plain fields for box code, rule
 * id, spec, unit, status, real status, type, time, boxer and SKU counts. Most accessors carry
 * @Override, so they implement or replace members declared by BoxInterface or Sku. Each accessor
 * only reads or writes its field, with no checks and no derived values, so a getter returns
 * exactly what was last set.
 */
package com.valrabex.wms.android.model.base;

import com.valrabex.wms.android.model.goods.BoxInterface;
import com.valrabex.wms.android.model.goods.Sku;

public class BaseDetail extends Sku implements BoxInterface {

    private static final long serialVersionUID = 5769688260252931550L;
    private String boxUnit;
    private String boxSpec;
    private String skuNum;
    private String skuTypeNum;
    /**
     * A primitive int, so type reads as 0 until set.
     */
    private int type;
    /**
     * The Integer box fields read as null until set, so callers unboxing them must handle null.
     */
    private Integer boxType;
    private String boxCode;
    private Integer boxStatus;
    private Integer boxRealStatus;
    private String boxRuleId;
    private String boxTime;
    private String boxer;

    @Override
    public String getBoxCode() {
        return boxCode;
    }

    public Integer getBoxRealStatus() {
        return boxRealStatus;
    }

    @Override
    public String getBoxRuleId() {
        return boxRuleId;
    }

    @Override
    public String getBoxSpec() {
        return boxSpec;
    }

    @Override
    public Integer getBoxStatus() {
        return boxStatus;
    }

    @Override
    public String getBoxTime() {
        return boxTime;
    }

    @Override
    public Integer getBoxType() {
        return boxType;
    }

    @Override
    public String getBoxUnit() {
        return boxUnit;
    }

    @Override
    public String getBoxer() {
        return boxer;
    }

    @Override
    public String getSkuNum() {
        return skuNum;
    }

    @Override
    public String getSkuTypeNum() {
        return skuTypeNum;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public void setBoxCode(String boxCode) {
        this.boxCode = boxCode;
    }

    public void setBoxRealStatus(Integer boxRealStatus) {
        this.boxRealStatus = boxRealStatus;
    }

    @Override
    public void setBoxRuleId(String boxRuleId) {
        this.boxRuleId = boxRuleId;
    }

    @Override
    public void setBoxSpec(String boxSpec) {
        this.boxSpec = boxSpec;
    }

    @Override
    public void setBoxStatus(Integer boxStatus) {
        this.boxStatus = boxStatus;
    }

    @Override
    public void setBoxTime(String boxTime) {
        this.boxTime = boxTime;
    }

    @Override
    public void setBoxType(Integer boxType) {
        this.boxType = boxType;
    }

    @Override
    public void setBoxUnit(String boxUnit) {
        this.boxUnit = boxUnit;
    }

    @Override
    public void setBoxer(String boxer) {
        this.boxer = boxer;
    }

    @Override
    public void setSkuNum(String skuNum) {
        this.skuNum = skuNum;
    }

    @Override
    public void setSkuTypeNum(String skuTypeNum) {
        this.skuTypeNum = skuTypeNum;
    }

    @Override
    public void setType(int type) {
        this.type = type;
    }
}
