/*
 * Extends the stock-in submit response with a BoxRule, so one reply carries both the exception
 * list and a box rule.
 */
package com.valrabex.wms.android.model.stock;

import com.valrabex.wms.android.model.goods.BoxRule;

public class SubmitPackBoxInResponse extends SubmitStockInResponse {
    private static final long serialVersionUID = -8916747508594510898L;
    private BoxRule boxRule;

    public BoxRule getBoxRule() {
        return boxRule;
    }

    public void setBoxRule(BoxRule boxRule) {
        this.boxRule = boxRule;
    }
}
