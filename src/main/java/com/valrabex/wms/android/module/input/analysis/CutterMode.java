/*
 * Tells IndexCutter whether to return the selected span (HOLD) or the input with that span taken
 * out (REMOVE).
 */
package com.valrabex.wms.android.module.input.analysis;

/**
 * 切割模式
 */
public enum CutterMode {

    /**
     * 保留切分的内容
     */
    HOLD(1),
    /**
     * 移除切分的内容
     */
    REMOVE(2);

    public final int key;

    CutterMode(int key) {
        this.key = key;
    }
}
