/*
 * Carries one BoxRuleDetail by reference; getBoxRuleDetail returns that same object, so the
 * receiver works on the sender's instance.
 */
package com.valrabex.wms.android.event.trade;

import com.valrabex.wms.android.model.goods.BoxRuleDetail;

public class GotoInputSerialNumberEvent {
    private final BoxRuleDetail boxRuleDetail;

    public GotoInputSerialNumberEvent(BoxRuleDetail boxRuleDetail) {
        this.boxRuleDetail = boxRuleDetail;
    }

    public BoxRuleDetail getBoxRuleDetail() {
        return boxRuleDetail;
    }
}
