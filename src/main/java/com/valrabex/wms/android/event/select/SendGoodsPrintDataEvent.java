/*
 * Extends BaseHolder and keeps one BarcodePrintExtData, stored as the BeanCopyUtils.deepCopy
 * result of the constructor argument.
 */
package com.valrabex.wms.android.event.select;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.model.goods.BarcodePrintExtData;
import com.valrabex.wms.android.util.BeanCopyUtils;

public class SendGoodsPrintDataEvent extends BaseHolder {

    private final BarcodePrintExtData data;

    public SendGoodsPrintDataEvent(BarcodePrintExtData data) {
        this.data = BeanCopyUtils.deepCopy(data);
    }

    /**
     * Hands back the stored field itself; no further copy is made here.
     */
    public BarcodePrintExtData getData() {
        return data;
    }

}
