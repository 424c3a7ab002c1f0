/*
 * Holds how many units of an item have already been picked, as a single int that stays 0 until
 * set.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.base.BaseResponse;

/**
 * 获取待拣商品已拣数量返回
 */
@SuppressWarnings("unused")
public class GetPickDetailPickedSizeResponse extends BaseResponse {
    private static final long serialVersionUID = 4481933039323189948L;

    private int pickedSize;

    public int getPickedSize () {
        return pickedSize;
    }

    public void setPickedSize (int pickedSize) {
        this.pickedSize = pickedSize;
    }
}
