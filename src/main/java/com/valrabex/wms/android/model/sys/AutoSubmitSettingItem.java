/*
 * Holds one auto-submit setting: the module key in value, a display name, whether auto-submit is
 * enabled, and whether an animation applies.
 */
package com.valrabex.wms.android.model.sys;

import com.valrabex.wms.android.model.base.BaseModel;

/**
 * 自动提交设置项：value 为模块（AutoSubmitSupportModule）键值
 */
public class AutoSubmitSettingItem extends BaseModel {

    private static final long serialVersionUID = 4785668581101284388L;

    private int value;
    private String name;
    /**
     * Both booleans are primitives defaulting to false, so a new item starts disabled and without
     * animation until set.
     */
    private boolean enable;
    private boolean hasAnimation;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isHasAnimation() {
        return hasAnimation;
    }

    public void setHasAnimation(boolean hasAnimation) {
        this.hasAnimation = hasAnimation;
    }
}
