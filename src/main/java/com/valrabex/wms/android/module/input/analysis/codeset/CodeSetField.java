/*
 * One value cut from a code, paired with its field type key, which matches CodeSetFieldType.key;
 * buildResult creates it only with non-empty text.
 */
package com.valrabex.wms.android.module.input.analysis.codeset;

import com.valrabex.wms.android.model.base.BaseModel;

/**
 * 解析出的字段信息
 */
public class CodeSetField extends BaseModel {
    private static final long serialVersionUID = 6381551758968163604L;

    // 字段类型
    private int fieldType;
    // 字段值
    private String fieldValue;

    public CodeSetField(int fieldType, String fieldValue) {
        this.fieldType = fieldType;
        this.fieldValue = fieldValue;
    }

    public int getFieldType() {
        return fieldType;
    }

    public String getFieldValue() {
        return fieldValue;
    }

    public void setFieldType(int fieldType) {
        this.fieldType = fieldType;
    }

    public void setFieldValue(String fieldValue) {
        this.fieldValue = fieldValue;
    }
}
