/*
 * A pick detail that also groups a list of child pick details and keeps an expanded flag, so one
 * summary row can stand for several details.
 */
package com.valrabex.wms.android.model.trade;

import java.util.List;

public class PickDetailSummary extends PickDetail {
    private static final long serialVersionUID = 3386008739723320409L;
    private List<PickDetail> detailList;
    /**
     * Defaults to false until setIsExpanded is called.
     */
    private boolean isExpanded;

    public List<PickDetail> getDetailList() {
        return detailList;
    }

    public boolean getIsExpanded() {
        return isExpanded;
    }

    public void setDetailList(List<PickDetail> detailList) {
        this.detailList = detailList;
    }

    public void setIsExpanded(boolean isExpanded) {
        this.isExpanded = isExpanded;
    }
}
