package com.valrabex.wms.android.service2;

import com.valrabex.wms.android.model.common.GetDeliveryListResponse;
import com.valrabex.wms.android.repository.remote.ResponseCallback;

import java.util.List;

/**
 * Delivery lists come from the server. Delivery settings are stored per logged-in user and
 * storage.
 */
public interface DeliveryStore {

    // ========================================================================
    // DeliveryStore
    // ========================================================================

    /**
     * <p>加载物流列表</p>
     *
     * @param isForeign 是否境外
     * @param callback 加载结果的回调
     */
    void loadDeliveryList(Boolean isForeign, ResponseCallback<GetDeliveryListResponse> callback);

    /**
     * <p>保存当前用户在当前仓库下的交接类型</p>
     * @param handoverType 交接类型
     */
    void saveHandoverType(int handoverType);

    /**
     * <p>加载电子面单物流列表</p>
     *
     * @param isForeign 是否境外
     * @param openElectron 电子面单开通状态
     * @param callback 加载结果的回调
     */
    void loadElectronDeliveryList(Boolean isForeign, Integer openElectron, ResponseCallback<GetDeliveryListResponse> callback);

    /**
     * <p>获取当前用户在当前仓库下的交接类型</p>
     *
     * @return 交接类型
     */
    Integer getHandoverType();

    /**
     * Returns the delivery ids saved for the current user in the current storage.
     */
    List<String> getSelectedDeliveryIds();

    /**
     * Saves the ids under the current user and storage. getSelectedDeliveryIds reads them back.
     */
    void saveSelectedDeliveryIds(List<String> deliveryIds);
}
