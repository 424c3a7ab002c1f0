/*
 * Abnormal-receipt kinds with fixed integer keys: over-received 0, short-received 1, defective 2.
 */
package com.valrabex.wms.android.model.stock;

public enum OriginalInAbnormalReceivingType {

    /** 多收 */
    OVER(0),
    /** 少收 */
    LESS(1),
    /** 残次 */
    DEFECTIVE(2);

    public final int key;

    private OriginalInAbnormalReceivingType(int key) {
        this.key = key;
    }

}
