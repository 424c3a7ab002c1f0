/*
 * Model for one basket in seeding: an integer basket number paired with its PickSeed entries; the
 * number defaults to 0 and the list to null until the setters run.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.base.BaseModel;

import java.util.List;

public class PickBasketSeed extends BaseModel {
    private static final long serialVersionUID = 1789221167179125465L;

    /**
     * 篮子号
     */
    private int basketNo;

    /**
     * 播种列表
     */
    private List<PickSeed> seedList;

    public int getBasketNo() {
        return basketNo;
    }

    public List<PickSeed> getSeedList() {
        return seedList;
    }

    public void setBasketNo(int basketNo) {
        this.basketNo = basketNo;
    }

    public void setSeedList(List<PickSeed> seedList) {
        this.seedList = seedList;
    }
}
