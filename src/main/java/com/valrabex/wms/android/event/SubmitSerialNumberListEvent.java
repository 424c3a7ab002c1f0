/*
 * Bundles a Sku with a count and with serial numbers in two shapes: a flat list and a map from
 * String keys to lists. It also holds pick details and optional video records. All six fields are
 * final and stored by reference without copying. The five-argument constructor delegates to the
 * six-argument one with null video records, so getVideoRecords can return null.
 */
package com.valrabex.wms.android.event;

import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.inv.SerialNumber;
import com.valrabex.wms.android.model.trade.PickTodoSkuNumDetail;
import com.valrabex.wms.android.model.video.wln.WLNVideoBizDetailRecord;

import java.util.List;
import java.util.Map;

public class SubmitSerialNumberListEvent {

    private final Sku sku;

    private final int count;

    private final Map<String, List<SerialNumber>> serialNumberMap;

    private final List<SerialNumber> serialNumbers;

    private final List<PickTodoSkuNumDetail> pickDetails;

    private final List<WLNVideoBizDetailRecord> videoRecords;

    /**
     * Leaves videoRecords null, so receivers reading getVideoRecords must handle null for events
     * built this way.
     */
    public SubmitSerialNumberListEvent(
            Sku sku,
            int count,
            List<SerialNumber> serialNumbers,
            Map<String, List<SerialNumber>> serialNumberMap,
            List<PickTodoSkuNumDetail> pickDetails) {
        this(sku, count, serialNumbers, serialNumberMap, pickDetails, null);
    }

    public Sku getSku() {
        return sku;
    }

    public int getCount() {
        return count;
    }

    public Map<String, List<SerialNumber>> getSerialNumberMap() {
        return serialNumberMap;
    }

    public List<PickTodoSkuNumDetail> getPickDetails() {
        return pickDetails;
    }

    public List<SerialNumber> getSerialNumbers() {
        return serialNumbers;
    }

    public List<WLNVideoBizDetailRecord> getVideoRecords() {
        return videoRecords;
    }

    /**
     * Assigns every field as passed; null is accepted for any reference argument, and count is not
     * range-checked.
     */
    public SubmitSerialNumberListEvent(
            Sku sku,
            int count,
            List<SerialNumber> serialNumbers,
            Map<String, List<SerialNumber>> serialNumberMap,
            List<PickTodoSkuNumDetail> pickDetails,
            List<WLNVideoBizDetailRecord> videoRecords) {
        this.sku = sku;
        this.count = count;
        this.serialNumbers = serialNumbers;
        this.serialNumberMap = serialNumberMap;
        this.pickDetails = pickDetails;
        this.videoRecords = videoRecords;
    }
}
