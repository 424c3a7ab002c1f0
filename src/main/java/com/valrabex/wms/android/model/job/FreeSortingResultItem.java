/*
 * Location inventory row extended with a sorted count and a basket index, both kept as strings,
 * and a check of whether sorting is complete.
 */
package com.valrabex.wms.android.model.job;

import com.valrabex.wms.android.model.inv.LocInv;

public class FreeSortingResultItem extends LocInv {

    private static final long serialVersionUID = 1033013850831437640L;

    public String sortedNum;

    public String basketIndex;

    public String getBasketIndex() {
        return basketIndex;
    }

    public String getSortedNum() {
        return sortedNum;
    }

    /**
     * 是否已分拣完成
     */
    public boolean isFinishSorted() {
        // Text comparison with getTotalNum, not numeric: "3" matches "3" but not "03"; a null
        // sortedNum gives false.
        return sortedNum != null && sortedNum.equalsIgnoreCase(getTotalNum());
    }

    public void setBasketIndex(String basketIndex) {
        this.basketIndex = basketIndex;
    }

    public void setSortedNum(String sortedNum) {
        this.sortedNum = sortedNum;
    }
}
