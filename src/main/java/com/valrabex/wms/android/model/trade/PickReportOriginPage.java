/*
 * Pages that can raise a report request, each with its integer key; the keys run from 3 to 10.
 */
package com.valrabex.wms.android.model.trade;

/**
 * 申请上报来源页面
 */
public enum PickReportOriginPage {
    ORDER_PICK(3),
    SEED_PICK(4),
    BATCH_PICK(5),
    FREE_PICK(6),
    BASKET_PICK(7),
    BULK_PICK(8),
    CONTAINER_PICK(9),
    SEED_PICK_TODO(10);

    public final int key;

    PickReportOriginPage(int key) {
        this.key = key;
    }
}
