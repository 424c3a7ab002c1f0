/*
 * Event carrying one GuideResult. The reference is stored as passed, with no copy, and the getter
 * returns it.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.model.job.GuideResult;

public class ToggleGuideModeEvent {

    private final GuideResult guideResult;

    public ToggleGuideModeEvent(GuideResult guideResult) {
        this.guideResult = guideResult;
    }

    public GuideResult getGuideResult() {
        return guideResult;
    }
}
