/*
 * Location inventory row with a guide mode number and an expanded flag added; the flag is
 * primitive, so it starts false.
 */
package com.valrabex.wms.android.model.job;

import com.valrabex.wms.android.model.inv.LocInv;

/**
 * 指引结果
 */
public class GuideResult extends LocInv {

    private static final long serialVersionUID = 619242215655593174L;

    /**
     * Plain int, not checked against GuideMode keys.
     */
    private int guideMode;

    private boolean isExpanded;

    public int getGuideMode() {
        return guideMode;
    }

    public boolean getIsExpanded() {
        return isExpanded;
    }

    public void setGuideMode(int guideMode) {
        this.guideMode = guideMode;
    }

    public void setIsExpanded(boolean isExpanded) {
        this.isExpanded = isExpanded;
    }
}
