/*
 * A Sku variant for consumable items that adds a category id and name, a match type, a quantity, a
 * rule id and a flag for ignoring consumable entry.
 */
package com.valrabex.wms.android.model.goods;

public class Consumable extends Sku {

    private static final long serialVersionUID = -7625913671205139874L;

    private String categoryId;
    private String categoryName;
    private boolean ignoreEnterConsumable;
    private int matchType;
    private String num;
    private String ruleId;

    public String getCategoryId() {
        return categoryId;
    }

    /**
     * Reads and writes categoryName in this class's own field instead of whatever Sku keeps. The
     * getter and setter are therefore overridden together; otherwise they would read and write
     * different storage.
     */
    @Override
    public String getCategoryName() {
        return categoryName;
    }

    public boolean getIgnoreEnterConsumable() {
        return ignoreEnterConsumable;
    }

    public int getMatchType() {
        return matchType;
    }

    /**
     * Unlike BoxRuleDetail.getNum, there is no "0" default here, so an unset quantity returns
     * null.
     */
    public String getNum() {
        return num;
    }

    public String getRuleId() {
        return ruleId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setIgnoreEnterConsumable(boolean ignoreEnterConsumable) {
        this.ignoreEnterConsumable = ignoreEnterConsumable;
    }

    public void setMatchType(int matchType) {
        this.matchType = matchType;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }
}
