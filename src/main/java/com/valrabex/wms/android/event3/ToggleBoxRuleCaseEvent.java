package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.model.job.BoxRuleCase;

/**
 * A tap on a box rule case row: the case and its position in the displayed list, so the rules of
 * the case can be shown or hidden right after it.
 */
public class ToggleBoxRuleCaseEvent {

    private final BoxRuleCase boxRuleCase;
    private final int position;

    public ToggleBoxRuleCaseEvent(BoxRuleCase boxRuleCase, int position) {
        this.boxRuleCase = boxRuleCase;
        this.position = position;
    }

    public BoxRuleCase getBoxRuleCase() {
        return boxRuleCase;
    }

    public int getPosition() {
        return position;
    }
}
