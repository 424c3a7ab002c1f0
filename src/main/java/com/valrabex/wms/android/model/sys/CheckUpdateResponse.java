/*
 * Response body for an update check; it adds a single AppUpdate to BaseResponse, which stays null
 * until setUpdate is called.
 */
package com.valrabex.wms.android.model.sys;

import com.valrabex.wms.android.model.base.BaseResponse;

public class CheckUpdateResponse extends BaseResponse {

    private AppUpdate update;

    private static final long serialVersionUID = -3069381513341171935L;

    public AppUpdate getUpdate() {
        return update;
    }

    public void setUpdate(AppUpdate update) {
        this.update = update;
    }
}
