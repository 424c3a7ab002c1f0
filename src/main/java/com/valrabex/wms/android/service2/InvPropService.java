/*
 * Declares one call that fetches the inventory extension property definitions. It returns nothing,
 * so callers receive the response only through the ResponseCallback they pass.
 */
package com.valrabex.wms.android.service2;

import com.valrabex.wms.android.model.inv.GetInvPropExtPropDefListResponse;
import com.valrabex.wms.android.repository.remote.ResponseCallback;

public interface InvPropService {

    // ========================================================================
    // InvPropService
    // ========================================================================

    /**
     * <p>加载库存扩展属性定义</p>
     *
     * @param callback 加载结果的回调
     */
    void loadInvPropDefs(ResponseCallback<GetInvPropExtPropDefListResponse> callback);
}
