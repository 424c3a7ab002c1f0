/*
 * Bundles five related lists into one BaseHolder event: stock-in applies, stock-in details,
 * ExceptionStockIn entries, delivery handovers and WLNVideoBizRecord entries. All five fields are
 * final and set only in the constructor, so each getter returns the same reference on every call.
 */
package com.valrabex.wms.android.event.stockin;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.model.stock.ExceptionStockIn;
import com.valrabex.wms.android.model.stock.ExceptionStockInDeliveryHandover;
import com.valrabex.wms.android.model.stock.StockInApply;
import com.valrabex.wms.android.model.stock.StockInDetail;
import com.valrabex.wms.android.model.video.wln.WLNVideoBizRecord;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;

public class SendExceptionStockInDataEvent extends BaseHolder {

    private final List<StockInApply> applies;
    private final List<StockInDetail> details;
    private final List<ExceptionStockIn> exceptions;
    private final List<ExceptionStockInDeliveryHandover> deliveryHandovers;
    /**
     * Holds WLNVideoBizRecord, which is a different type from the WLNVideoBizDetailRecord list
     * that SubmitStockInSingleSkuEvent carries.
     */
    private final List<WLNVideoBizRecord> videoRecords;

    /**
     * Each list gets its own BeanCopyUtils.deepCopy call, and the getters return those results. A
     * new field needs its own deepCopy call here, or it keeps the caller's reference the way
     * EditMultiStockInLocatorEvent does.
     */
    public SendExceptionStockInDataEvent(List<StockInApply> applies, List<StockInDetail> details, List<ExceptionStockIn> exceptions, List<ExceptionStockInDeliveryHandover> deliveryHandovers, List<WLNVideoBizRecord> videoRecords) {
        // A null argument is handed to deepCopy as it is; the constructor adds no check of its
        // own.
        this.applies = BeanCopyUtils.deepCopy(applies);
        this.details = BeanCopyUtils.deepCopy(details);
        this.exceptions = BeanCopyUtils.deepCopy(exceptions);
        this.deliveryHandovers = BeanCopyUtils.deepCopy(deliveryHandovers);
        this.videoRecords = BeanCopyUtils.deepCopy(videoRecords);
    }

    /**
     * The getters come in a different order from the fields and constructor parameters, so match
     * them by name.
     */
    public List<StockInApply> getApplies() {
        return this.applies;
    }

    public List<StockInDetail> getDetails() {
        return this.details;
    }

    public List<ExceptionStockInDeliveryHandover> getDeliveryHandovers() {
        return this.deliveryHandovers;
    }

    public List<ExceptionStockIn> getExceptions() {
        return this.exceptions;
    }

    public List<WLNVideoBizRecord> getVideoRecords() {
        return this.videoRecords;
    }

}
