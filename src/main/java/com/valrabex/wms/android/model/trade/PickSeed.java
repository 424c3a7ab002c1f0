/*
 * Seeding quantity data for one position: the number, the seeded number and the picked number, all
 * held as strings, plus an illegal flag.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.base.BaseModel;

/**
 * 分拣数量信息
 */

public class PickSeed extends BaseModel {
    private static final long serialVersionUID = 2428325365156413746L;
    /**
     * Quantities are kept as strings and are not parsed or checked here, so callers must convert
     * them before doing arithmetic.
     */
    private String num;
    /**
     * False by default; only setIsIllegal changes it.
     */
    private boolean isIllegal;
    private String position;
    private String seededNum;
    private String pickedNum;

    public boolean getIsIllegal() {
        return isIllegal;
    }

    public String getNum() {
        return num;
    }

    public String getPickedNum() {
        return pickedNum;
    }

    public String getPosition() {
        return position;
    }

    public String getSeededNum() {
        return seededNum;
    }

    public void setIsIllegal(boolean isIllegal) {
        this.isIllegal = isIllegal;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setPickedNum(String pickedNum) {
        this.pickedNum = pickedNum;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setSeededNum(String seededNum) {
        this.seededNum = seededNum;
    }
}
