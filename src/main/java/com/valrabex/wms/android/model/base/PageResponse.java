/*
 * One page of results: the items of type T, a total count and a last-page flag, added to the
 * fields shared through BaseResponse.
 */
package com.valrabex.wms.android.model.base;

import java.util.List;

public class PageResponse<T> extends BaseResponse {

    private static final long serialVersionUID = -2392244052560586367L;

    private List<T> resultList;
    private int totalCount;
    /**
     * Starts false, so a page reads as not last until setLastPage(true) is called; resultList
     * stays null until set.
     */
    private boolean isLastPage = false;

    public List<T> getResultList() {
        return resultList;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public boolean isLastPage() {
        return isLastPage;
    }

    public void setLastPage(boolean lastPage) {
        isLastPage = lastPage;
    }

    public void setResultList(List<T> resultList) {
        this.resultList = resultList;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
