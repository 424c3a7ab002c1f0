/*
 * Response carrying a list of Supplier objects; the list is held by reference, so edits made
 * through the getter change this response's own list.
 */
package com.valrabex.wms.android.model.goods;

import com.valrabex.wms.android.model.base.BaseResponse;
import java.util.List;

/**
 * 供应商列表
 */
public class GetSupplierListResponse extends BaseResponse {

    private static final long serialVersionUID = -8628081136776858301L;

    private List<Supplier> supplierList;

    public List<Supplier> getSupplierList() {
        return supplierList;
    }

    public void setSupplierList(List<Supplier> supplierList) {
        this.supplierList = supplierList;
    }
}
