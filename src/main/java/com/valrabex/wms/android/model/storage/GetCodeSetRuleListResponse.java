/*
 * Response that adds a list of CodeSetRule barcode parsing rules to BaseResponse. The list is held
 * by reference and stays null until set.
 */
package com.valrabex.wms.android.model.storage;

import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.module.input.analysis.codeset.CodeSetRule;

import java.util.List;

/**
 * 获取条码解析规则
 */

public class GetCodeSetRuleListResponse extends BaseResponse {
    private static final long serialVersionUID = -8587672106260456663L;
    private List<CodeSetRule> ruleList;

    public List<CodeSetRule> getRuleList() {
        return ruleList;
    }

    public void setRuleList(List<CodeSetRule> ruleList) {
        this.ruleList = ruleList;
    }
}
