/*
 * One field at fixed 1-based positions in the code. The analyzer turns it into an index cutter
 * keyed by fieldType, drops it when the start is missing or the type is INVALID_TEXT, and builds
 * the cutter without a width when the end is missing.
 */
package com.valrabex.wms.android.module.input.analysis.codeset;

import com.fasterxml.jackson.annotation.JsonTypeName;

/**
 * 从集合码中按照固定长度拆分字段
 * 字段起始位置终止位置【从1开始】
 */
@JsonTypeName("fixedLength")
public class CodeSetFieldFixedLengthRule extends CodeSetFieldRule {
    private static final long serialVersionUID = -5739255284537332213L;

    /**
     * 字段类型
     */
    private int fieldType;
    /**
     * 固定长度起始位置: 从1开始
     */
    private Integer fixedLengthStart;
    /**
     * 固定长度终止位置: 从1开始
     */
    private Integer fixedLengthEnd;

    public int getFieldType() {
        return fieldType;
    }

    public Integer getFixedLengthEnd() {
        return fixedLengthEnd;
    }

    public Integer getFixedLengthStart() {
        return fixedLengthStart;
    }

    public void setFieldType(int fieldType) {
        this.fieldType = fieldType;
    }

    public void setFixedLengthEnd(Integer fixedLengthEnd) {
        this.fixedLengthEnd = fixedLengthEnd;
    }

    public void setFixedLengthStart(Integer fixedLengthStart) {
        this.fixedLengthStart = fixedLengthStart;
    }
}
