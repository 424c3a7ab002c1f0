/*
 * Reasons a waybill was not printed, each mapped to a numeric error key.
 */
package com.valrabex.wms.android.model.trade;

/**
 * 描述没有打印运单的原因
 * 62001:运单正在打印中，不可操作
 */

public enum  PrintTradeErrorType {
    PRINTING(62001);

    public final int key;

    PrintTradeErrorType(int key) {
        this.key = key;
    }
}
