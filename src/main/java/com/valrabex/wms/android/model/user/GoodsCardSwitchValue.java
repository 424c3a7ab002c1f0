/*
 * Encodes the old, switchable and new goods card styles as keys 0, 2 and 3; no constant uses 1.
 */
package com.valrabex.wms.android.model.user;

/**
 * 新旧切换过渡 对应商品信息卡样式类型
 */
public enum GoodsCardSwitchValue {
    STYLE_OLD(0),//旧样式
    STYLE_SWITCH(2),//新旧样式都有,可切换
    STYLE_NEW(3);//新样式

    public final int key;

    GoodsCardSwitchValue(int key){
        this.key = key;
    }
}
