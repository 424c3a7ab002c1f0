package com.valrabex.wms.android.model.goods;

import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.inv.SnOuterBox;

/**
 * Wraps a single SnOuterBox. It stays null until set, so check it before use.
 */
public class GetSnOuterBoxResponse extends BaseResponse {

    private static final long serialVersionUID = -8450644386900489949L;

    private SnOuterBox snOuterBox;

    public SnOuterBox getSnOuterBox() {
        return snOuterBox;
    }

    public void setSnOuterBox(SnOuterBox snOuterBox) {
        this.snOuterBox = snOuterBox;
    }
}
