/*
 * One placement on the aggregate-picking seeding wall: the wall position, the trade id it belongs
 * to, and a flag marking an illegal delivery.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.base.BaseModel;

/**
 * 聚合拣货PDA播种墙
 */

public class PickBeforeSeedDetailSeed extends BaseModel {

    private static final long serialVersionUID = 6273242698706411528L;

    /**
     * 是否是非法投递
     */
    private boolean isIllegal;

    /**
     * 播种位
     */
    private String position;

    /**
     * 业务单id
     */
    private String tradeId;

    public String getPosition() {
        return position;
    }

    public String getTradeId() {
        return tradeId;
    }

    /**
     * The flag defaults to false until setIllegal is called; position and tradeId stay null until
     * their setters run.
     */
    public boolean isIllegal() {
        return isIllegal;
    }

    public void setIllegal(boolean isIllegal) {
        this.isIllegal = isIllegal;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }
}
