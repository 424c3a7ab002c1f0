/*
 * Offers only the key constant and no reverse lookup, so callers compare against SKU.key or
 * BOX.key.
 */
package com.valrabex.wms.android.model.job;

/**
 * 工作单据模式，0代表按SKU模式，1代表按箱模式。
 */
public enum JobMode {
    SKU(0), BOX(1);
    public final int key;

    JobMode(int key) {
        this.key = key;
    }
}
