/*
 * Keys the three trade kinds an allot scan works with: normal trade 0, bulk trade 1 and store
 * process 2.
 */
package com.valrabex.wms.android.model.trade;

public enum AllotScanTradeType {

    NORMAL_TRADE(0),
    BULK_TRADE(1),
    STORE_PROCESS(2);

    public final int key;

    AllotScanTradeType(int key) {
        this.key = key;
    }

}
