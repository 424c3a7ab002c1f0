/*
 * Holds one list of pick details for receivers. The field is final, has no setter and is set only
 * in the constructor from the BeanCopyUtils.deepCopy result.
 */
package com.valrabex.wms.android.event.trade;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.model.trade.PickDetail;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

/**
 * Wraps pick details passed through BeanCopyUtils.deepCopy once, when built.
 */
public class SendBulkPickScanDataEvent extends BaseHolder {
    private final List<PickDetail> pickDetails;

    public SendBulkPickScanDataEvent(List<PickDetail> pickDetails) {
        this.pickDetails = BeanCopyUtils.deepCopy(pickDetails);
    }

    /**
     * Every call returns the same stored list instance.
     */
    public List<PickDetail> getPickDetails() {
        return pickDetails;
    }
}
