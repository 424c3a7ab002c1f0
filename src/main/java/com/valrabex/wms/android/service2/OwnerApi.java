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

    /** 获取自由验货缓存的商家列表 */
    List<Owner> getFreeExamineOwners();

    /** 缓存自由验货的商家列表 */
    void saveFreeExamineOwners(List<Owner> owners);

    /** 获取仓库商家策略列表 */
    void fetchStorageOwnerPolicies(List<String> ownerIds, ResponseCallback<GetStorageOwnerPolicyListResponse> callback);

    /** 分页获取商家列表 */
    void fetchSkuOwnerPage(List<String> skuIds, String ownerId, String ownerName, int pageIndex, ResponseCallback<PageResponse<Owner>> callback);

    /** 获取默认商家 */
    void fetchDefaultOwner(ResponseCallback<GetDefaultOwnerResponse> callback);

    /** 分页获取商家列表 */
    void fetchBoxRuleOwnerPage(String boxRuleId, String ownerId, String ownerName, int pageIndex, ResponseCallback<PageResponse<Owner>> callback);

    /** 分页获取商家列表 */
    void fetchOwnerPageByName(String ownerName, int pageIndex, ResponseCallback<PageResponse<Owner>> callback);

}
