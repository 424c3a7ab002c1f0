/*
 * Pairs an SKU code with an error message.
 */
package com.valrabex.wms.android.model.goods;

import com.valrabex.wms.android.model.base.BaseModel;

public class GoodsError extends BaseModel {

    /**
     * The field is spelled errmsg, while its accessors use ErrMsg.
     */
    private String errmsg;
    private String skuCode;

    public String getErrMsg() {
        return errmsg;
    }

    public String getSkuCode() {
        return skuCode;
    }

    public void setErrMsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setSkuCode(String skuCode) {
        this.skuCode = skuCode;
    }
}
