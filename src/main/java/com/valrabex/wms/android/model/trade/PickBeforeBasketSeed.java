/*
 * Basket-level record for the aggregate-order seeding wall: an integer basket number with its
 * PickBeforeSeedDetailSeed entries; basketNo defaults to 0 and seedList to null until set.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.base.BaseModel;

import java.util.List;

/**
 * 聚合单PDA播种墙
 */
public class PickBeforeBasketSeed extends BaseModel {

    private static final long serialVersionUID = -3388015346581069846L;

    /**
     * 篮子号
     */
    private int basketNo;

    /**
     * 播种数据
     */
    private List<PickBeforeSeedDetailSeed> seedList;

    public int getBasketNo() {
        return basketNo;
    }

    public List<PickBeforeSeedDetailSeed> getSeedList() {
        return seedList;
    }

    public void setBasketNo(int basketNo) {
        this.basketNo = basketNo;
    }

    public void setSeedList(List<PickBeforeSeedDetailSeed> seedList) {
        this.seedList = seedList;
    }
}
