/*
 * Holds six collections for a stock-in step: details, details under string keys, serial numbers in
 * a two-level map, produce batches, a second detail list and integer quantities in a two-level
 * map, each taken from its own BeanCopyUtils.deepCopy call in the constructor. The fields are
 * final and have no setters, so the references never change after construction, though the
 * collections they point to can still be edited through the getters.
 */
package com.valrabex.wms.android.event.stockin;

import com.valrabex.wms.android.model.inv.SerialNumber;
import com.valrabex.wms.android.model.stock.StockInDetail;
import com.valrabex.wms.android.model.stock.StockInProduceBatch;
import com.valrabex.wms.android.util.BeanCopyUtils;

import java.util.List;
import java.util.Map;

/**
 * This class does not extend BaseHolder.
 */
public class SendOnModeStockInGuideOnDataEvent {

    private final List<StockInDetail> details;
    private final Map<String, List<StockInDetail>> detailsByKey;

    private final Map<String, Map<String, List<SerialNumber>>> serialNumbers;

    private final List<StockInProduceBatch> batches;

    /**
     * A second detail list copied apart from details; nothing here checks that the two lists share
     * no entries.
     */
    private final List<StockInDetail> otherDetails;

    /**
     * Integer counts under two string keys; a missing key at either level gives null from Map.get,
     * not zero, so readers must handle both levels.
     */
    private final Map<String, Map<String, Integer>> quantities;

    /**
     * All six arguments go through BeanCopyUtils.deepCopy one call each, and the getters return
     * those results, nested maps included.
     */
    public SendOnModeStockInGuideOnDataEvent(List<StockInDetail> details, Map<String, List<StockInDetail>> detailsByKey, Map<String, Map<String, List<SerialNumber>>> serialNumbers, List<StockInProduceBatch> batches, List<StockInDetail> otherDetails, Map<String, Map<String, Integer>> quantities) {
        this.details = BeanCopyUtils.deepCopy(details);
        this.detailsByKey = BeanCopyUtils.deepCopy(detailsByKey);
        this.serialNumbers = BeanCopyUtils.deepCopy(serialNumbers);
        this.batches = BeanCopyUtils.deepCopy(batches);
        this.otherDetails = BeanCopyUtils.deepCopy(otherDetails);
        this.quantities = BeanCopyUtils.deepCopy(quantities);
    }

    public List<StockInDetail> getDetails() {
        return this.details;
    }

    public List<StockInDetail> getOtherDetails() {
        return this.otherDetails;
    }

    public List<StockInProduceBatch> getBatches() {
        return this.batches;
    }

    public Map<String, Map<String, Integer>> getQuantities() {
        return this.quantities;
    }

    public Map<String, Map<String, List<SerialNumber>>> getSerialNumbers() {
        return this.serialNumbers;
    }

    public Map<String, List<StockInDetail>> getDetailsByKey() {
        return this.detailsByKey;
    }


}
