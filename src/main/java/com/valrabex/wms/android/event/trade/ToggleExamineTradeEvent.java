/*
 * Wraps one ExamineTrade by reference; getExamineTrade returns the very object passed to the
 * constructor, and no copy is made.
 */
package com.valrabex.wms.android.event.trade;

import com.valrabex.wms.android.model.trade.ExamineTrade;

/**
 * 复核单据EVENT
 */
public class ToggleExamineTradeEvent {

    private final ExamineTrade examineTrade;

    public ToggleExamineTradeEvent(ExamineTrade examineTrade) {
        this.examineTrade = examineTrade;
    }

    public ExamineTrade getExamineTrade() {
        return examineTrade;
    }

}
