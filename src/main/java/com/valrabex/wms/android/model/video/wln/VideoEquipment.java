/*
 * Identifies a video recording device by its id and name.
 */
package com.valrabex.wms.android.model.video.wln;

import com.valrabex.wms.android.model.base.BaseModel;

/**
 * 录屏设备
 */
public class VideoEquipment extends BaseModel {

    private static final long serialVersionUID = -5421543353109447703L;

    /**
     * Written equipmentID with capital ID, so the accessors are getEquipmentID and setEquipmentID;
     * renaming the field would change those names.
     */
    private String equipmentID;
    private String equipmentName;

    public String getEquipmentID() {
        return equipmentID;
    }

    public void setEquipmentID(String equipmentID) {
        this.equipmentID = equipmentID;
    }

    public String getEquipmentName() {
        return equipmentName;
    }

    public void setEquipmentName(String equipmentName) {
        this.equipmentName = equipmentName;
    }
}
