/*
 * One code-set rule: an id, a display name, an inclusive length range the code must fall within,
 * and the field rules that cut it. A rule needs a non-empty id to be used. Both bounds default to
 * 0, so a rule whose bounds were never set admits only empty codes, and those never yield a
 * result.
 */
package com.valrabex.wms.android.module.input.analysis.codeset;

import com.valrabex.wms.android.model.base.BaseModel;

import java.util.List;

public class CodeSetRule extends BaseModel {
    private static final long serialVersionUID = 5307031901259457715L;

    /**
     * 集合码规则id
     */
    private String ruleId;
    /**
     * 集合码规则名称
     */
    private String ruleName;
    /**
     * 集合码长度小区间
     */
    private int codeSetLengthMin;
    /**
     * 集合码长度大区间
     */
    private int codeSetLengthMax;
    /**
     * 字段拆分规则
     */
    private List<CodeSetFieldRule> fieldRuleList;

    /**
     * Inclusive upper bound; analyze skips this rule for longer codes and does the same with the
     * lower bound for shorter ones.
     */
    public int getCodeSetLengthMax() {
        return codeSetLengthMax;
    }

    public int getCodeSetLengthMin() {
        return codeSetLengthMin;
    }

    public List<CodeSetFieldRule> getFieldRuleList() {
        return fieldRuleList;
    }

    public String getRuleId() {
        return ruleId;
    }

    public String getRuleName() {
        return ruleName;
    }

    public void setCodeSetLengthMax(int codeSetLengthMax) {
        this.codeSetLengthMax = codeSetLengthMax;
    }

    public void setCodeSetLengthMin(int codeSetLengthMin) {
        this.codeSetLengthMin = codeSetLengthMin;
    }

    public void setFieldRuleList(List<CodeSetFieldRule> fieldRuleList) {
        this.fieldRuleList = fieldRuleList;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }
}
