/*
 * Display modes for a produce batch, each carrying an integer key from 0 to 3.
 */
package com.valrabex.android.widget.goodscard.model;

public enum ProduceBatchShowType {

    NONE(0),

    SINGLE_ENABLE(1),

    SINGLE_DISABLE(2),

    SUMMARY_ENABLE(3);

    public final int key;

    ProduceBatchShowType(int key) {
        this.key = key;
    }
}
