/*
 * Carries an int mode with two flags set at construction but replaceable through setters, plus a
 * toggle that starts false and changes only through setToggle.
 */
package com.valrabex.wms.android.model.job;

import com.valrabex.wms.android.model.base.BaseModel;

/**
 * 自由分拣 类型选择条实体类
 */
public class FreeSortingType extends BaseModel {

    private static final long serialVersionUID = -1850295894112776577L;

    /**
     * Plain int; nothing here checks it against FreeSortingMode keys, so any value is stored.
     */
    private int mode;

    /**
     * 是否以库位模式分拣
     */
    private boolean locatorMode;

    /**
     * 是否有子项
     */
    private boolean hasChild;

    private boolean toggle;

    public FreeSortingType(int mode, boolean locatorMode, boolean hasChild) {
        this.mode = mode;
        this.locatorMode = locatorMode;
        this.hasChild = hasChild;
        // The field would start false anyway; the assignment states the starting state explicitly.
        toggle = false;
    }

    public int getMode() {
        return mode;
    }

    public boolean isHasChild() {
        return hasChild;
    }

    public boolean isLocatorMode() {
        return locatorMode;
    }

    public boolean isToggle() {
        return toggle;
    }

    public void setHasChild(boolean hasChild) {
        this.hasChild = hasChild;
    }

    public void setLocatorMode(boolean locatorMode) {
        this.locatorMode = locatorMode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setToggle(boolean toggle) {
        this.toggle = toggle;
    }
}
