/*
 * Bean for a content item of a special-string rule, the text before, after or between separator
 * strings, holding only its int field type.
 */
package com.valrabex.wms.android.module.input.analysis.codeset;

/**
 * 特殊字符串规则项: 两个特殊字符串之间(或之前/之后)的内容字段
 */
public class CodeSetFieldSpecificStrRuleContent extends CodeSetFieldSpecificStrRuleItem {
    private static final long serialVersionUID = -2688102529719958874L;

    /**
     * 字段类型
     */
    private int fieldType;

    public int getFieldType() {
        return fieldType;
    }

    public void setFieldType(int fieldType) {
        this.fieldType = fieldType;
    }
}
