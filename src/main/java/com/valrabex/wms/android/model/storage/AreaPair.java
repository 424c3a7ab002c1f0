/*
 * Pairs a source Area with a target Area. The single constructor sets both, and the setters can
 * replace either one; neither is checked for null.
 */
package com.valrabex.wms.android.model.storage;

import com.valrabex.wms.android.model.base.BaseModel;

/**
 * 描述：源库区与目标库区
 */

public class AreaPair extends BaseModel {
    private static final long serialVersionUID = -511118410401177408L;
    private Area source;
    private Area target;

    public AreaPair(Area source, Area target) {
        this.source = source;
        this.target = target;
    }

    public Area getSource() {
        return source;
    }

    public void setSource(Area source) {
        this.source = source;
    }

    public Area getTarget() {
        return target;
    }

    public void setTarget(Area target) {
        this.target = target;
    }
}
