/*
 * Extends the box rule detail with the stock-in order id and order-line id the box belongs to,
 * plus the production batches packed in it. It only stores values, and each added field starts
 * null until its setter runs.
 */
package com.valrabex.wms.android.model.stock;

import com.valrabex.wms.android.model.goods.BoxRuleDetail;

import java.util.List;

public class StockInBillBox extends BoxRuleDetail {

    /**
     * Pins the serialization version, which Java otherwise derives from the class shape.
     */
    private static final long serialVersionUID = -6371133140432774104L;

    private String applyDetailId;

    private String applyId;

    private List<StockInProduceBatch> produceBatchList;

    public String getApplyDetailId() {
        return applyDetailId;
    }

    public String getApplyId() {
        return applyId;
    }

    public List<StockInProduceBatch> getProduceBatchList() {
        return produceBatchList;
    }

    public void setApplyDetailId(String applyDetailId) {
        this.applyDetailId = applyDetailId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public void setProduceBatchList(List<StockInProduceBatch> produceBatchList) {
        this.produceBatchList = produceBatchList;
    }
}
