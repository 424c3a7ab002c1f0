/*
 * Declares one call that fetches the suppliers for a given owner id. It returns nothing, so
 * callers receive the list only through the ResponseCallback they pass.
 */
package com.valrabex.wms.android.service2;

import com.valrabex.wms.android.model.goods.GetSupplierListResponse;
import com.valrabex.wms.android.repository.remote.ResponseCallback;

public interface SupplierService {

    // ========================================================================
    // SupplierService
    // ========================================================================

    /**
     * <p>根据货主信息查询供应商</p>
     *
     * @param ownerId 货主 ID
     * @param callback 加载结果的回调
     */
    void loadSuppliers(String ownerId, ResponseCallback<GetSupplierListResponse> callback);
}
