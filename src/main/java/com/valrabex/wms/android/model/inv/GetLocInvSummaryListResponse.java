/*
 * Response holding a list of LocInvSummary records; the getter returns the stored list itself,
 * which may be null.
 */
package com.valrabex.wms.android.model.inv;

import com.valrabex.wms.android.model.base.BaseResponse;

import java.util.List;

/**
 * 获取货位库存汇总列表Response
 *
 */
public class GetLocInvSummaryListResponse extends BaseResponse {

    private static final long serialVersionUID = 3740646223257800954L;
    private List<LocInvSummary> summaryList;

    public List<LocInvSummary> getSummaryList() {
        return summaryList;
    }

    public void setSummaryList(List<LocInvSummary> summaryList) {
        this.summaryList = summaryList;
    }
}
