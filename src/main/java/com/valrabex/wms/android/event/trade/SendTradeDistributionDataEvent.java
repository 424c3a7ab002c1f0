/*
 * Holds one list of basket seeds for receivers. The class extends BaseHolder, and its field is
 * final and assigned only in the constructor.
 */
package com.valrabex.wms.android.event.trade;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.model.trade.PickBasketSeed;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

/**
 * Wraps basket seeds passed through BeanCopyUtils.deepCopy; the getter returns that stored list.
 */
public class SendTradeDistributionDataEvent extends BaseHolder {
    // 拣货筐种子
    private final List<PickBasketSeed> pickBasketSeeds;

    /**
     * No null or empty check is made here; whatever deepCopy returns for the argument is stored.
     */
    public SendTradeDistributionDataEvent(List<PickBasketSeed> pickBasketSeeds) {
        this.pickBasketSeeds = BeanCopyUtils.deepCopy(pickBasketSeeds);
    }

    public List<PickBasketSeed> getPickBasketSeeds() {
        return pickBasketSeeds;
    }
}
