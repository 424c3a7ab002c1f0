/*
 * Response that adds a single SnReturnObject payload to the BaseResponse fields. The payload is
 * read and written through a plain getter and setter.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.base.BaseResponse;

public class GetTradeSkuSnResponse extends BaseResponse {

    private static final long serialVersionUID = 7126145494333638921L;

    private SnReturnObject snReturnObject;

    public SnReturnObject getSnReturnObject() {
        return snReturnObject;
    }

    public void setSnReturnObject(SnReturnObject snReturnObject) {
        this.snReturnObject = snReturnObject;
    }
}
