/*
 * Carries a list of VideoEquipment entries on top of the common BaseResponse fields.
 */
package com.valrabex.wms.android.model.video.wanliniu;

import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.video.wln.VideoEquipment;

import java.util.List;

public class GetVideoEquipmentResponse extends BaseResponse {

    private List<VideoEquipment> videoEquipments;

    public List<VideoEquipment> getVideoEquipments() {
        return videoEquipments;
    }

    /**
     * The list is stored by reference, not copied, so later changes to it show through the getter.
     */
    public void setVideoEquipments(List<VideoEquipment> videoEquipments) {
        this.videoEquipments = videoEquipments;
    }

}
