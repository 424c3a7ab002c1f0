/*
 * Bundles stock-in details, details grouped under string keys, serial numbers under two levels of
 * string keys and video detail records into one event extending BaseHolder. The two shorter
 * constructors both delegate to the five-argument one, which alone assigns the four final fields;
 * the getters return them as stored.
 */
package com.valrabex.wms.android.event.stockin;

import com.valrabex.wms.android.event.BaseHolder;
import com.valrabex.wms.android.model.inv.SerialNumber;
import com.valrabex.wms.android.model.stock.StockInDetail;
import com.valrabex.wms.android.model.video.wln.WLNVideoBizDetailRecord;

import java.util.List;
import java.util.Map;

/**
 * Unlike the other bundles here, every field keeps the caller's reference and nothing is copied.
 * Later changes to the passed lists or maps show through the getters.
 */
public class EditMultiStockInLocatorEvent extends BaseHolder {

    private final List<StockInDetail> details;

    /**
     * Nothing checks that the lists in this map hold the same objects as details.
     */
    private final Map<String, List<StockInDetail>> detailsByKey;

    /**
     * Outer key, then inner key, lead to a list of serial numbers.
     */
    private final Map<String, Map<String, List<SerialNumber>>> serialNumbers;

    private final List<WLNVideoBizDetailRecord> videoRecords;

    /**
     * This overload stores null for serialNumbers, so getSerialNumbers returns null.
     */
    public EditMultiStockInLocatorEvent(List<StockInDetail> details, boolean isDeep, Map<String, List<StockInDetail>> detailsByKey, List<WLNVideoBizDetailRecord> videoRecords) {
        this(details, isDeep, detailsByKey, null, videoRecords);
    }

    /**
     * Delegates to the full constructor, so this is the overload to use when serial numbers must
     * be carried.
     */
    public EditMultiStockInLocatorEvent(List<StockInDetail> details, Map<String, List<StockInDetail>> detailsByKey, Map<String, Map<String, List<SerialNumber>>> serialNumbers, List<WLNVideoBizDetailRecord> videoRecords) {
        this(details, false, detailsByKey, serialNumbers, videoRecords);
    }

    /**
     * Assigns each field with no null check, so a null argument comes back as null from its
     * getter.
     */
    public EditMultiStockInLocatorEvent(List<StockInDetail> details, boolean isDeep, Map<String, List<StockInDetail>> detailsByKey, Map<String, Map<String, List<SerialNumber>>> serialNumbers, List<WLNVideoBizDetailRecord> videoRecords) {
        this.details = details;
        this.detailsByKey = detailsByKey;
        this.serialNumbers = serialNumbers;
        this.videoRecords = videoRecords;
    }

    public List<StockInDetail> getDetails() {
        return this.details;
    }

    public Map<String, List<StockInDetail>> getDetailsByKey() {
        return this.detailsByKey;
    }

    public Map<String, Map<String, List<SerialNumber>>> getSerialNumbers() {
        return this.serialNumbers;
    }

    public List<WLNVideoBizDetailRecord> getVideoRecords() {
        return this.videoRecords;
    }

}
