/*
 * Signals by its type alone; it stores nothing and exposes no getters.
 */
package com.valrabex.wms.android.event.trade;

import com.valrabex.wms.android.model.trade.Trade;

import java.util.List;

public class FinishExamineLackReportEvent {

    public FinishExamineLackReportEvent(List<Trade> trades) {

    }

}
