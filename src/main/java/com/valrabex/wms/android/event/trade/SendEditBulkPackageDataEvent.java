/*
 * Holds one bulk package for receivers, set once from BeanCopyUtils.deepCopy. It has the same
 * shape as SendBulkPackagedDataEvent, so only the type tells the two apart.
 */
package com.valrabex.wms.android.event.trade;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.model.trade.BulkPackage;
import com.valrabex.wms.android.util.BeanCopyUtils;

/**
 * The package goes through BeanCopyUtils.deepCopy once, when the event is built.
 */
public class SendEditBulkPackageDataEvent extends BaseHolder {

    private final BulkPackage bulkPackage;

    public SendEditBulkPackageDataEvent(BulkPackage bulkPackage) {
        this.bulkPackage = BeanCopyUtils.deepCopy(bulkPackage);
    }

    /**
     * Returns the stored copy itself, not another copy.
     */
    public BulkPackage getBulkPackage() {
        return bulkPackage;
    }

}
