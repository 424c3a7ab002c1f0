/*
 * Response carrying a list of Area objects; the list reference passes through unchanged and stays
 * null until set.
 */
package com.valrabex.wms.android.model.storage;

import com.valrabex.wms.android.model.base.BaseResponse;
import java.util.List;

/**
 * 库区列表
 */
public class GetAreaListResponse extends BaseResponse {

    private static final long serialVersionUID = -4492338634148149172L;

    private List<Area> areaList;

    public List<Area> getAreaList() {
        return areaList;
    }

    public void setAreaList(List<Area> areaList) {
        this.areaList = areaList;
    }
}
