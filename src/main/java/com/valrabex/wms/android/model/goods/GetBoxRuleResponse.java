/*
 * Response body wrapping a single BoxRule, which is returned as stored and is null if it was never
 * set.
 */
package com.valrabex.wms.android.model.goods;

import com.valrabex.wms.android.model.base.BaseResponse;

public class GetBoxRuleResponse extends BaseResponse {

    private static final long serialVersionUID = 5179326257225714411L;

    private BoxRule rule;

    public BoxRule getRule() {
        return rule;
    }

    public void setRule(BoxRule rule) {
        this.rule = rule;
    }
}
