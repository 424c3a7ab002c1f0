/*
 * An exception trade that also holds the list of pick details already picked; the list is stored
 * and returned as the same reference, with no copy.
 */
package com.valrabex.wms.android.model.trade;

import java.util.List;

public class PickLackTrade extends ExceptionTrade {
    private static final long serialVersionUID = -2634200818998197810L;
    private List<PickDetail> pickedDetailList;

    public List<PickDetail> getPickedDetailList() {
        return pickedDetailList;
    }

    public void setPickedDetailList(List<PickDetail> pickedDetailList) {
        this.pickedDetailList = pickedDetailList;
    }
}
