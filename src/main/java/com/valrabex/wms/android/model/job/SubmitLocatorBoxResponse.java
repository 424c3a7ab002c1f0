/*
 * Response carrying two lists beside the base fields, BoxRule entries and LocatorBoxException
 * entries. Both are plain fields with no defaults, so a caller must allow for either being null.
 * The getters return the stored lists themselves.
 */
package com.valrabex.wms.android.model.job;

import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.goods.BoxRule;

import java.util.List;

public class SubmitLocatorBoxResponse extends BaseResponse {

    private static final long serialVersionUID = -6113689261909842461L;
    private List<BoxRule> box;
    private List<LocatorBoxException> exceptionLocatorBoxList;

    public List<BoxRule> getBox() {
        return box;
    }

    public List<LocatorBoxException> getExceptionLocatorBoxList() {
        return exceptionLocatorBoxList;
    }

    public void setBox(List<BoxRule> box) {
        this.box = box;
    }

    public void setExceptionLocatorBoxList(List<LocatorBoxException> exceptionLocatorBoxList) {
        this.exceptionLocatorBoxList = exceptionLocatorBoxList;
    }
}
