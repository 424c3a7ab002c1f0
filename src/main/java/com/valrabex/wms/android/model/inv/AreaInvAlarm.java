/*
 * Stores one area stock alert setting for an SKU: its identifiers, optional minimum and maximum
 * thresholds, an alarm type code, a dynamic-alarm flag and skuMin; it only holds values and
 * applies no rule between them.
 */
package com.valrabex.wms.android.model.inv;

import com.valrabex.wms.android.model.base.BaseModel;

/**
 * @desc 区域商品提醒
 *
 */
public class AreaInvAlarm extends BaseModel {
    private static final long serialVersionUID = -7721272849815095407L;

    private String alarmId; // 商品预警ID
    /**
     * Boxed Integer, so null can mean no threshold, distinct from 0; nothing here relates it to
     * alarmMin.
     */
    private Integer alarmMax; // 最大预警数
    private Integer alarmMin; // 最小预警数
    /**
     * The primitive int defaults to 0, a value that matches neither key, 1 or 2, of
     * AreaInvAlarmType.
     */
    private int alarmType; // 预警类型
    private String areaId;
    private String goodsId; // 商品ID
    /**
     * Primitive boolean, so it reads false until set.
     */
    private boolean hasDynamicAlarm; // 是否设置动态预警
    private String ownerId; // 货主ID
    private String skuId; // 规格商品ID
    /**
     * Nullable like the alarm thresholds; the class attaches no rule to it.
     */
    private Integer skuMin;

    public String getAlarmId() {
        return alarmId;
    }

    public Integer getAlarmMax() {
        return alarmMax;
    }

    public Integer getAlarmMin() {
        return alarmMin;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public boolean getHasDynamicAlarm() {
        return hasDynamicAlarm;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public String getSkuId() {
        return skuId;
    }

    public Integer getSkuMin() {
        return skuMin;
    }

    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }

    public void setAlarmMax(Integer alarmMax) {
        this.alarmMax = alarmMax;
    }

    public void setAlarmMin(Integer alarmMin) {
        this.alarmMin = alarmMin;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setHasDynamicAlarm(boolean hasDynamicAlarm) {
        this.hasDynamicAlarm = hasDynamicAlarm;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setSkuMin(Integer skuMin) {
        this.skuMin = skuMin;
    }
}
