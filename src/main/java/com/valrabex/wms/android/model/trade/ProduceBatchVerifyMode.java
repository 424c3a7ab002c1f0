/*
 * Ways to verify a production batch: manual selection with key 1, or scan verification with key 2.
 */
package com.valrabex.wms.android.model.trade;

/**
 * 生产批次效验方式
 */
public enum ProduceBatchVerifyMode {
    MANUAL_SELECT(1),
    SCAN_VERIFY(2);

    public final int key;

    ProduceBatchVerifyMode(int key) {
        this.key = key;
    }
}
