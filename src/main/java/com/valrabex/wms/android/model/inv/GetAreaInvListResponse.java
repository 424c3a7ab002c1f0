/*
 * Response carrying the area inventory list, where each AreaInv may hold its own LocInv children,
 * giving a two-level tree; the list may be null.
 */
package com.valrabex.wms.android.model.inv;

import com.valrabex.wms.android.model.base.BaseResponse;

import java.util.List;

/**
 * 获取商品列表，二级层级结构Response
 *
 */
public class GetAreaInvListResponse extends BaseResponse {

    private static final long serialVersionUID = -6878949885297110877L;

    private List<AreaInv> invList;

    public List<AreaInv> getInvList() {
        return invList;
    }

    public void setInvList(List<AreaInv> invList) {
        this.invList = invList;
    }
}
