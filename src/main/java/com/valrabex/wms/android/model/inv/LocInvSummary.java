/*
 * Extends a locator inventory row with a list of detail rows and an expanded flag, so one summary
 * carries both the aggregate fields and the rows behind them.
 */
package com.valrabex.wms.android.model.inv;

import java.util.List;

public class LocInvSummary extends LocInv {

    private static final long serialVersionUID = 5439647166376299404L;

    /**
     * The setter keeps the caller's list reference as passed.
     */
    private List<LocInv> detailList;

    private boolean isExpanded;

    public List<LocInv> getDetailList() {
        return detailList;
    }

    public boolean getIsExpanded() {
        return isExpanded;
    }

    public void setDetailList(List<LocInv> detailList) {
        this.detailList = detailList;
    }

    public void setIsExpanded(boolean isExpanded) {
        this.isExpanded = isExpanded;
    }

}
