/*
 * Wraps one TradeHoldupLocatorInfo by reference, with no copy call, so later changes to that
 * object show through getHoldupLocatorInfo.
 */
package com.valrabex.wms.android.event.trade;

import com.valrabex.wms.android.model.trade.TradeHoldupLocatorInfo;

public class SplitReturnTradeDetailEvent {

    private final TradeHoldupLocatorInfo holdupLocatorInfo;

    public SplitReturnTradeDetailEvent(TradeHoldupLocatorInfo holdupLocatorInfo) {
        this.holdupLocatorInfo = holdupLocatorInfo;
    }

    public TradeHoldupLocatorInfo getHoldupLocatorInfo() {
        return holdupLocatorInfo;
    }

}
