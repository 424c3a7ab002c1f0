/*
 * Response wrapping a list of SnReturnObject entries; the setter stores the given list reference
 * and the getter returns it unchanged, so a list that was never set stays null.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.base.BaseResponse;

import java.util.List;

public class GetTradeSkuSnListResponse extends BaseResponse {

    private static final long serialVersionUID = 7126145494333638921L;

    private List<SnReturnObject> snReturnObjects;

    public List<SnReturnObject> getSnReturnObjectList() {
        return snReturnObjects;
    }

    public void setSnReturnObjectList(List<SnReturnObject> snReturnObjects) {
        this.snReturnObjects = snReturnObjects;
    }
}
