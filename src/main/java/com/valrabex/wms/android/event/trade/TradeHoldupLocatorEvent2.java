package com.valrabex.wms.android.event.trade;

import com.valrabex.wms.android.model.trade.TradeHoldupLocatorInfo;

/**
 * Holds the holdup locator info as given; no null check is made.
 */
public class TradeHoldupLocatorEvent2 {

    private final TradeHoldupLocatorInfo holdupLocatorInfo;

    public TradeHoldupLocatorEvent2(TradeHoldupLocatorInfo holdupLocatorInfo) {
        this.holdupLocatorInfo = holdupLocatorInfo;
    }

    public TradeHoldupLocatorInfo getHoldupLocatorInfo() {
        return holdupLocatorInfo;
    }

}
