/*
 * Data sources for the outbound production batch selection list, from an editable batch list to
 * read-only, keyed 1 to 4.
 */
package com.valrabex.wms.android.model.trade;

/**
 * 出库生产批次选择页ListView数据来源
 */

public enum StockOutProduceListViewStyle {
    EDITABLE_BATCH_LIST(1),
    BATCH_SELECT_BY_EXAMINING(2),
    BATCH_SELECT_BY_QUERY(3),
    BATCH_READ(4);

    public final int key;

    StockOutProduceListViewStyle(int key) {
        this.key = key;
    }
}
