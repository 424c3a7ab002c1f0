/*
 * Groups three lists of SeedExamineLackTrade entries, named first, second and third, each stored
 * by reference and returned by its own getter. Nothing here checks their sizes, overlap or nulls.
 */
package com.valrabex.wms.android.event.trade;

import com.valrabex.wms.android.model.trade.SeedExamineLackTrade;

import java.util.List;

public class FinishExamineLackEvent {
    private final List<SeedExamineLackTrade> lackTradesFirst;
    private final List<SeedExamineLackTrade> lackTradesSecond;
    private final List<SeedExamineLackTrade> lackTradesThird;

    /**
     * All three arguments are positional and share one type, so passing them in the wrong order
     * compiles without error.
     */
    public FinishExamineLackEvent(List<SeedExamineLackTrade> lackTradesFirst, List<SeedExamineLackTrade> lackTradesSecond, List<SeedExamineLackTrade> lackTradesThird) {
        this.lackTradesFirst = lackTradesFirst;
        this.lackTradesSecond = lackTradesSecond;
        this.lackTradesThird = lackTradesThird;
    }

    public List<SeedExamineLackTrade> getLackTradesThird() {
        return lackTradesThird;
    }

    public List<SeedExamineLackTrade> getLackTradesFirst() {
        return lackTradesFirst;
    }

    public List<SeedExamineLackTrade> getLackTradesSecond() {
        return lackTradesSecond;
    }
}
