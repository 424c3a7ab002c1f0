/*
 * Wraps the recording equipment list in a BaseResponse. The list stays null until it is set, so
 * callers must handle null as well as an empty list.
 */
package com.valrabex.wms.android.model.video.wln;

import com.valrabex.wms.android.model.base.BaseResponse;

import java.util.List;

/**
 * 获取录屏设备列表
 */
public class GetEquipmentListResponse extends BaseResponse {

    private static final long serialVersionUID = -8281212238637356164L;

    private List<VideoEquipment> equipmentList;

    public List<VideoEquipment> getEquipmentList() {
        return equipmentList;
    }

    public void setEquipmentList(List<VideoEquipment> equipmentList) {
        this.equipmentList = equipmentList;
    }
}
