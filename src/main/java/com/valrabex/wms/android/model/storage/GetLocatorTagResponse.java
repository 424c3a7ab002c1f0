/*
 * Response that adds a list of LocatorTag entries to BaseResponse. The getter and setter keep the
 * field's repeated "ListList" name.
 */
package com.valrabex.wms.android.model.storage;

import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.job.LocatorTag;

import java.util.List;

/**
 * 获取库位标签
 */

public class GetLocatorTagResponse extends BaseResponse {
    private List<LocatorTag> locatorTagListList;

    public List<LocatorTag> getLocatorTagListList() {
        return locatorTagListList;
    }

    public void setLocatorTagListList(List<LocatorTag> locatorTagListList) {
        this.locatorTagListList = locatorTagListList;
    }
}
