/*
 * Bean for a separator string in a special-string rule, holding the string and its occurrence
 * index among equal strings.
 */
package com.valrabex.wms.android.module.input.analysis.codeset;

/**
 * 特殊字符串规则项: 分隔用的特殊字符串
 */
public class CodeSetFieldSpecificStrRuleSymbol extends CodeSetFieldSpecificStrRuleItem {
    private static final long serialVersionUID = 4120913651447307416L;

    /**
     * 特殊字符串
     */
    private String value;

    /**
     * 相同字符串的序号: 从0开始, 由解析器按出现的顺序计算
     */
    private int sameStrIndex;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Zero-based, so the first "#" in a rule has 0 and the second has 1.
     */
    public int getSameStrIndex() {
        return sameStrIndex;
    }

    public void setSameStrIndex(int sameStrIndex) {
        this.sameStrIndex = sameStrIndex;
    }
}
