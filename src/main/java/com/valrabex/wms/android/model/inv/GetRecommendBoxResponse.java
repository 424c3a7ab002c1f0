/*
 * Response carrying a single recommended box, typed as a LocInv row rather than a container
 * object; it is null when none is set.
 */
package com.valrabex.wms.android.model.inv;

import com.valrabex.wms.android.model.base.BaseResponse;

/**
 * 推荐的容器
 *
 */
public class GetRecommendBoxResponse extends BaseResponse {

    private static final long serialVersionUID = 7228439625354813325L;
    private LocInv box;

    public LocInv getBox() {
        return box;
    }

    public void setBox(LocInv box) {
        this.box = box;
    }
}
