/*
 * A production batch that also groups child batches for display, with flags for whether its group
 * is expanded and whether its title shows. Both flags start false and batchList starts null.
 */
package com.valrabex.wms.android.model.stock;

import java.util.List;

public class StockInProduceBatchSummary extends StockInProduceBatch {
    private boolean expand;
    private List<StockInProduceBatch> batchList;
    private boolean titleShow;

    public List<StockInProduceBatch> getBatchList() {
        return batchList;
    }

    public boolean isExpand() {
        return expand;
    }

    public boolean isTitleShow() {
        return titleShow;
    }

    public void setBatchList(List<StockInProduceBatch> batchList) {
        this.batchList = batchList;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public void setTitleShow(boolean titleShow) {
        this.titleShow = titleShow;
    }
}
