/*
 * Holds one list of Trade, stored as BeanCopyUtils.deepCopy of the constructor argument; getTrades
 * returns that stored reference to every caller.
 */
package com.valrabex.wms.android.event.trade;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.model.trade.Trade;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

public class SendTradeListDataEvent extends BaseHolder {
    private final List<Trade> trades;

    public SendTradeListDataEvent(List<Trade> trades) {
        this.trades = BeanCopyUtils.deepCopy(trades);
    }

    public List<Trade> getTrades() {
        return trades;
    }
}
