/*
 * Where a locator is shown, top or bottom, enabled or disabled, or not at all; keys run 0 to 4.
 */
package com.valrabex.android.widget.goodscard.model;

public enum LocatorShowType {

    NONE(0), //不显示库位

    TOP_ENABLE(1),  //顶部有效库位

    TOP_DISABLE(2), //顶部停用库位

    BOTTOM_ENABLE(3),   //底部有效库位

    BOTTOM_DISABLE(4);  //底部停用库位

    public final int key;

    LocatorShowType(int key) {
        this.key = key;
    }
}
