/*
 * Gathers five values around one ExamineDetail: a StorageOwnerPolicy, stock-out produce batches,
 * box rule details and a nested quantity map. Unlike the other Send...DataEvent classes beside it,
 * it neither extends BaseHolder nor calls deepCopy, so all five fields hold the caller's objects
 * by reference.
 */
package com.valrabex.wms.android.event.trade;

import com.valrabex.wms.android.model.goods.BoxRuleDetail;
import com.valrabex.wms.android.model.stock.StockOutProduceBatch;
import com.valrabex.wms.android.model.storage.StorageOwnerPolicy;
import com.valrabex.wms.android.model.trade.ExamineDetail;

import java.util.List;
import java.util.Map;

public class SendExamineProduceBatchDataEvent {

    private final StorageOwnerPolicy storageOwnerPolicy;

    private final ExamineDetail examineDetail;

    private final List<StockOutProduceBatch> stockOutProduceBatches;

    /**
     * A quantity is a two-level lookup: quantityMap.get(a) gives an inner map, and inner.get(b)
     * gives an Integer. Either get returns null for an absent key, and unboxing a null Integer
     * into an int throws NullPointerException.
     */
    private final Map<String, Map<String, Integer>> quantityMap;

    private final List<BoxRuleDetail> boxRuleDetails;

    public SendExamineProduceBatchDataEvent(StorageOwnerPolicy storageOwnerPolicy, ExamineDetail examineDetail, List<StockOutProduceBatch> stockOutProduceBatches, Map<String, Map<String, Integer>> quantityMap, List<BoxRuleDetail> boxRuleDetails) {
        this.storageOwnerPolicy = storageOwnerPolicy;
        this.examineDetail = examineDetail;
        this.stockOutProduceBatches = stockOutProduceBatches;
        this.quantityMap = quantityMap;
        this.boxRuleDetails = boxRuleDetails;
    }

    public List<BoxRuleDetail> getBoxRuleDetails() {
        return boxRuleDetails;
    }

    public ExamineDetail getExamineDetail() {
        return examineDetail;
    }

    public StorageOwnerPolicy getStorageOwnerPolicy() {
        return storageOwnerPolicy;
    }

    public List<StockOutProduceBatch> getStockOutProduceBatches() {
        return stockOutProduceBatches;
    }

    public Map<String, Map<String, Integer>> getQuantityMap() {
        return quantityMap;
    }

}
