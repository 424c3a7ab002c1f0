/*
 * Input types NULL, NUM and TEXT, each with a fixed int key: 0, 1 and 2.
 */
package com.valrabex.wms.android.model.job;

public enum TransactionInputType {
    NULL(0),
    NUM(1),
    TEXT(2);
    public final int key;

    TransactionInputType(int key) {
        this.key = key;
    }
}
