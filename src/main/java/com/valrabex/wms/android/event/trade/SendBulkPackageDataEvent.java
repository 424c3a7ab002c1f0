/*
 * Holds one BulkTrade, stored as BeanCopyUtils.deepCopy returns it, so getBulkTrade gives back
 * that result rather than the constructor's argument.
 */
package com.valrabex.wms.android.event.trade;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.model.trade.BulkTrade;
import com.valrabex.wms.android.util.BeanCopyUtils;

public class SendBulkPackageDataEvent extends BaseHolder {

    private final BulkTrade bulkTrade;

    public SendBulkPackageDataEvent(BulkTrade bulkTrade) {
        this.bulkTrade = BeanCopyUtils.deepCopy(bulkTrade);
    }

    public BulkTrade getBulkTrade() {
        return bulkTrade;
    }

}
