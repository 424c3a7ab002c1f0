/*
 * Extends BaseHolder and holds a list of GoodsError taken through BeanCopyUtils.deepCopy at
 * construction.
 */
package com.valrabex.wms.android.event.select;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.model.goods.GoodsError;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

public class SendExceptionGoodsInfoDataEvent extends BaseHolder {

    private final List<GoodsError> errors;

    public SendExceptionGoodsInfoDataEvent(List<GoodsError> errors) {
        // Stores the deepCopy result instead of the caller's list reference.
        this.errors = BeanCopyUtils.deepCopy(errors);
    }

    /**
     * Returns the stored list itself, so every caller shares the same list held by this event.
     */
    public List<GoodsError> getErrors() {
        return errors;
    }
}
