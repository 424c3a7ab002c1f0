package com.valrabex.wms.android.service2;

import com.valrabex.wms.android.model.common.GetShopListResponse;
import com.valrabex.wms.android.repository.remote.ResponseCallback;

/**
 * 店铺服务接口
 */
public interface ShopService {

    /**
     * 获取店铺列表
     */
    void queryShopList(String ownerId, ResponseCallback<GetShopListResponse> callback);

}
