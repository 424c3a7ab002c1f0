package com.valrabex.wms.android.service2;

import com.valrabex.wms.android.model.base.PageResponse;
import com.valrabex.wms.android.model.goods.GetDefaultOwnerResponse;
import com.valrabex.wms.android.model.goods.Owner;
import com.valrabex.wms.android.model.storage.GetStorageOwnerPolicyListResponse;
import com.valrabex.wms.android.repository.remote.ResponseCallback;

import java.util.List;

/**
 * 商家服务接口
 */
public interface OwnerApi {

    /** 获取缓存的商家列表 */
    List<Owner> getCachedOwners();

    /** 缓存商家列表 */
    void setCachedOwners(List<Owner> owners);

    /** 获取仓库商家策略列表 */
    void fetchStorageOwnerPolicies(List<String> storageOwnerIds, ResponseCallback<GetStorageOwnerPolicyListResponse> callback);

    /** 分页获取商家列表 */
    void fetchOwnerPage(List<String> rules, String userId, String roleId, int pageIndex, ResponseCallback<PageResponse<Owner>> callback);

    /** 获取默认商家 */
    void fetchDefaultOwner(ResponseCallback<GetDefaultOwnerResponse> callback);

    /** 分页获取商家列表 */
    void fetchOwnerPageByKeyword(String ownerKeyword, String ownerId, String ownerIdList, int pageIndex, ResponseCallback<PageResponse<Owner>> callback);

    /** 分页获取商家列表 */
    void fetchOwnerPageByType(String ownerIdentifier, int pageIndex, ResponseCallback<PageResponse<Owner>> callback);

}
