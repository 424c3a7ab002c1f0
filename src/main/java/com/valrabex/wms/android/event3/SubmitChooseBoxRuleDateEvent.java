/*
 * Event extending BaseHolder that carries a BoxRule and a boolean flag. Only the rule goes through
 * BeanCopyUtils.deepCopy. The flag is a primitive and is stored as passed and returned by getFlag.
 */
package com.valrabex.wms.android.event3;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.model.goods.BoxRule;
import com.valrabex.wms.android.util.BeanCopyUtils;

public class SubmitChooseBoxRuleDateEvent extends BaseHolder {
    private final BoxRule boxRule;
    private final boolean flag;

    public SubmitChooseBoxRuleDateEvent(BoxRule boxRule, boolean flag) {
        this.boxRule = BeanCopyUtils.deepCopy(boxRule);
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }

    public BoxRule getBoxRule() {
        return boxRule;
    }
}
