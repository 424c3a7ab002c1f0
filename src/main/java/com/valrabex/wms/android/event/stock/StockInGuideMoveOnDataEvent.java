package com.valrabex.wms.android.event.stock;

import com.valrabex.wms.android.model.stock.StockInApply;
import com.valrabex.wms.android.model.stock.StockInDetail;

import java.util.List;
import java.util.Map;

/**
 * Sticky start data of StockInGuideMoveOnActivity: its starters open the screen and then post
 * this event, which the screen takes on registering and removes.
 */
public class StockInGuideMoveOnDataEvent {
    private final int stockInType;
    /**
     * Null when started for examine-in.
     */
    private final Boolean submitted;
    private final boolean draftEdit;
    private final String draftId;
    private final List<StockInApply> applies;
    private final List<StockInDetail> details;
    /**
     * Box rows handed in at start, keyed by row.
     */
    private final Map<String, List<StockInDetail>> initialBoxDetails;

    public StockInGuideMoveOnDataEvent(int stockInType, Boolean submitted, boolean draftEdit, String draftId,
                                       List<StockInApply> applies, List<StockInDetail> details,
                                       Map<String, List<StockInDetail>> initialBoxDetails) {
        this.stockInType = stockInType;
        this.submitted = submitted;
        this.draftEdit = draftEdit;
        this.draftId = draftId;
        this.applies = applies;
        this.details = details;
        this.initialBoxDetails = initialBoxDetails;
    }

    public int getStockInType() {
        return stockInType;
    }

    public Boolean isSubmitted() {
        return submitted;
    }

    public boolean isDraftEdit() {
        return draftEdit;
    }

    public String getDraftId() {
        return draftId;
    }

    public List<StockInApply> getApplies() {
        return applies;
    }

    public List<StockInDetail> getDetails() {
        return details;
    }

    public Map<String, List<StockInDetail>> getInitialBoxDetails() {
        return initialBoxDetails;
    }
}
