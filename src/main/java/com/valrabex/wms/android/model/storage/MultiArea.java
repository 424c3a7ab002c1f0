/*
 * Holds the pair of areas for a move, the one goods leave and the one they enter; the constructor
 * sets both, and either can be replaced later through its setter.
 */
package com.valrabex.wms.android.model.storage;

import com.valrabex.wms.android.model.base.BaseModel;

/**
 * 多区域选择
 *
 */

public class MultiArea extends BaseModel {

    private static final long serialVersionUID = -511118410401177408L;

    // 移出区域
    private Area source;

    // 移入区域
    private Area target;

    public MultiArea(Area s, Area t) {
        source = s;
        target = t;
    }

    public Area getSource() {
        return source;
    }

    public Area getTarget() {
        return target;
    }

    public void setSource(Area source) {
        this.source = source;
    }

    public void setTarget(Area target) {
        this.target = target;
    }
}
