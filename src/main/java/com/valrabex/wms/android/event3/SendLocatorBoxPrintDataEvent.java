/*
 * Event extending BaseHolder that carries a list of BoxRule. The constructor runs the list through
 * BeanCopyUtils.deepCopy, and the getter returns that stored result without another pass.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.model.goods.BoxRule;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

public class SendLocatorBoxPrintDataEvent extends BaseHolder {
    private final List<BoxRule> boxRules;

    public SendLocatorBoxPrintDataEvent(List<BoxRule> boxRules) {
        this.boxRules = BeanCopyUtils.deepCopy(boxRules);
    }

    public List<BoxRule> getBoxRules() {
        return boxRules;
    }

}
