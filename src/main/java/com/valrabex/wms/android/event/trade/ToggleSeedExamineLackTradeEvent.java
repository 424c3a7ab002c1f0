/*
 * Holds one SeedExamineLackTrade by reference. SendSeedExamineLackDataEvent carries deepCopy
 * results for a whole list of these, while this class carries a single instance with no deepCopy
 * call.
 */
package com.valrabex.wms.android.event.trade;

import com.valrabex.wms.android.model.trade.SeedExamineLackTrade;

/**
 * 播种复核缺货交易单EVENT
 */
public class ToggleSeedExamineLackTradeEvent {
    private final SeedExamineLackTrade seedExamineLackTrade;

    public ToggleSeedExamineLackTradeEvent(SeedExamineLackTrade seedExamineLackTrade) {
        this.seedExamineLackTrade = seedExamineLackTrade;
    }

    public SeedExamineLackTrade getSeedExamineLackTrade() {
        return seedExamineLackTrade;
    }
}
