/*
 * Maps print type constants to fixed int codes; it has no reverse lookup by key.
 */
package com.valrabex.wms.android.model.print.ws;

public enum WsPrintType { // 快递为1, 物流为2, 调拨为3,货架标签为22,终极打印方案-1
    ULTIMATE(-1),
    EXPRESS(1),
    DISPATCH(2),
    ALLOT(3),
    CARGO_LABEL(22);

    public final int key;

    WsPrintType(int key) {
        this.key = key;
    }
}
