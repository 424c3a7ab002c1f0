/*
 * Holds the outcome of a successful code-set match: the id of the rule that matched and the text
 * cut from the code for each field, keyed by field type.
 */
package com.valrabex.wms.android.module.input.analysis.codeset;

import com.valrabex.wms.android.model.base.BaseModel;

import java.util.Map;

public class CodeSetAnalysisResult extends BaseModel {
    private static final long serialVersionUID = 2341409329640945520L;

    // 能够解析出至少1个字段
    private Map<Integer, CodeSetField> fieldMap;
    // 匹配到的规则id
    private String ruleId;

    public Map<Integer, CodeSetField> getFieldMap() {
        return fieldMap;
    }

    public String getRuleId() {
        return ruleId;
    }

    public void setFieldMap(Map<Integer, CodeSetField> fieldMap) {
        this.fieldMap = fieldMap;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }
}
