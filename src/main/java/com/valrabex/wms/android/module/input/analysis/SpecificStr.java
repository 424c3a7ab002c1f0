/*
 * A marker string for SpecificStrCutter together with which of its occurrences to use, counted
 * from 0, so that a value with repeated markers can be cut at the second or a later one.
 */
package com.valrabex.wms.android.module.input.analysis;

import com.valrabex.wms.android.model.base.BaseModel;

/**
 * 特征字符串切分规则
 */
public class SpecificStr extends BaseModel {

    private static final long serialVersionUID = 6176146564968754587L;

    /**
     * 指定字符串
     */
    private String str;
    /**
     * 该字符串第几次出现，当字符串首次出现时该值为0
     */
    private int sameStrIndex = 0;

    /**
     * Targets the first occurrence.
     */
    public SpecificStr(String str) {
        this(str, 0);
    }

    public int getSameStrIndex() {
        return sameStrIndex;
    }

    public String getStr() {
        return str;
    }

    public void setSameStrIndex(int sameStrIndex) {
        this.sameStrIndex = sameStrIndex;
    }

    public void setStr(String str) {
        this.str = str;
    }

    public SpecificStr(String str, int sameStrIndex) {
        this.str = str;
        this.sameStrIndex = sameStrIndex;
    }
}
