/*
 * Lists the ten modules that support auto-submit and pairs each integer key with a string resource
 * holding its display name. getByKey maps a stored key back to its constant, and getValue turns a
 * constant into its label through a Context.
 */
package com.valrabex.wms.android.model.sys;

import android.content.Context;

import com.valrabex.wms.android.R;

public enum AutoSubmitSupportModule {

    BARCODE_EXAMINE(1, R.string.barcode_examine),
    FREE_EXAMINE(2, R.string.free_examine),
    CHECK_WEIGHT(3, R.string.check_weight),
    SHELVE(4, R.string.shelve),
    PERF_RECORD(5, R.string.perf_record),
    GOODS_WEIGHT(6, R.string.goods_weight),
    MATCH_TRADE_BY_SKU(7, R.string.match_trade_by_sku),
    BULK_WEIGHT(8, R.string.bulk_weight),
    RELAY_PICK(9, R.string.relay_pick),
    TRADE_PICK(10, R.string.trade_pick);

    public final int key;
    public final int resId;

    AutoSubmitSupportModule(int key, int resId) {
        this.key = key;
        this.resId = resId;
    }

    /**
     * Scans values() in declaration order and returns the first match. A key with no constant,
     * such as 0 or 11, gives null, so callers must check before use.
     */
    public static AutoSubmitSupportModule getByKey(int key) {
        for (AutoSubmitSupportModule item : values()) {
            if (item.key == key) {
                return item;
            }
        }
        return null;
    }

    /**
     * Resolves resId through the given Context, so the label follows that Context's locale and
     * resources.
     */
    public String getValue(Context context) {
        return context.getString(resId);
    }

}
