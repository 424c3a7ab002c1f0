/*
 * Response for a locator inventory query: alongside the BaseResponse fields it returns the LocInv
 * rows together with a Locator and a Container object. The three fields are set independently, so
 * any of them may be null when not sent.
 */
package com.valrabex.wms.android.model.inv;

import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.equipment.Container;
import com.valrabex.wms.android.model.storage.Locator;

import java.util.List;

/**
 * 获取货位商品列表Response
 *
 */
public class GetLocInvListResponse extends BaseResponse {

    private static final long serialVersionUID = 5332178913768360142L;

    private Container container;
    private List<LocInv> invList;
    private Locator locator;

    public Container getContainer() {
        return container;
    }

    public List<LocInv> getInvList() {
        return invList;
    }

    public Locator getLocator() {
        return locator;
    }

    public void setContainer(Container container) {
        this.container = container;
    }

    public void setInvList(List<LocInv> invList) {
        this.invList = invList;
    }

    public void setLocator(Locator locator) {
        this.locator = locator;
    }
}
