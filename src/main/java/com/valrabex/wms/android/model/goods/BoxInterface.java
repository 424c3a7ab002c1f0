/*
 * Contract for objects that carry box attributes: a code, an int type, a rule id, a box type, SKU
 * counts, a unit, a status, a spec, a time and a boxer, each exposed as a getter and setter pair.
 */
package com.valrabex.wms.android.model.goods;

public interface BoxInterface {

    String getBoxCode();

    int getType();

    String getBoxRuleId();

    /**
     * Box type and box status are nullable Integers here, unlike the primitive int type above.
     */
    Integer getBoxType();

    String getSkuTypeNum();

    String getSkuNum();

    String getBoxUnit();

    Integer getBoxStatus();

    String getBoxSpec();

    String getBoxTime();

    String getBoxer();

    void setBoxCode(String boxCode);

    void setType(int type);

    void setBoxRuleId(String ruleId);

    void setBoxType(Integer type);

    void setSkuTypeNum(String skuTypeNum);

    void setSkuNum(String skuNum);

    void setBoxUnit(String unit);

    void setBoxStatus(Integer boxStatus);

    void setBoxSpec(String boxSpec);

    void setBoxTime(String boxTime);

    void setBoxer(String boxer);
}
