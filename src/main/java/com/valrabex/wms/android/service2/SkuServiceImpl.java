/*
 * Looks up and updates SKUs through the server. Five lookups share the getSkuList endpoint: by bar
 * code, name, key code, goods id and consumable bar code. They differ only in the keys they put in
 * the parameter map. The remaining methods call the brand, level, prior-locator and update
 * endpoints. Every map carries company id, user id and token from the PreferenceStore session, and
 * responses reach the caller only through the callback. One lazily created instance is shared
 * through getInstance.
 */
package com.valrabex.wms.android.service2;

import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.goods.GetLocatorListResponse;
import com.valrabex.wms.android.model.goods.GetSkuBrandListResponse;
import com.valrabex.wms.android.model.goods.GetSkuLevelListResponse;
import com.valrabex.wms.android.model.goods.GetSkuListResponse;
import com.valrabex.wms.android.model.goods.GoodsType;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.goods.SubmitSkuUpdateResponse;
import com.valrabex.wms.android.repository.remote.ApiClient;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.db.config.PreferenceStore;
import com.valrabex.wms.android.db.config.UserConfigDao;

import java.util.HashMap;
import java.util.Map;

public class SkuServiceImpl implements SkuService {

    // ========================================================================
    // 字段
    // ========================================================================

    // 用户会话
    private PreferenceStore session;

    // ========================================================================
    // 单例
    // ========================================================================

    private static SkuService instance;

    /**
     * Created on the first call and then reused. The private constructor leaves this as the only
     * entry point.
     */
    public static SkuService getInstance() {
        if (instance == null) {
            instance = new SkuServiceImpl();
        }
        return instance;
    }

    // ========================================================================
    // 构造函数
    // ========================================================================

    private SkuServiceImpl() {
        // 确保用户配置存储已初始化
        UserConfigDao.getInstance();
        // The DAO instance fetched above is not kept, because this service reads only the session.
        session = PreferenceStore.getInstance();
    }

    // ========================================================================
    // SkuService
    // ========================================================================

    @Override
    public void loadSkuList(String barCode, String ownerId, boolean matchFixedBarCode, boolean matchUnitSpec, ResponseCallback<GetSkuListResponse> callback) {
        // The order of the puts has no effect, because HashMap keeps no insertion order.
        Map<String, Object> params = new HashMap<>(10);
        params.put("companyId", session.getLoginCompanyId());
        params.put("userId", session.getLoginUserId());
        params.put("storageId", session.getLoginStorageId());
        params.put("barCode", barCode);
        params.put("ownerId", ownerId);
        // matchFixedBarCode is written under two keys, so fixedBarCode and supportFixedInterval
        // always match. Passing true sends true for both.
        params.put("fixedBarCode", matchFixedBarCode);
        params.put("supportFixedInterval", matchFixedBarCode);
        // matchUnitSpec alone sets supportFractUnitBarCode. loadSkuListFiltered always passes
        // false here.
        params.put("supportFractUnitBarCode", matchUnitSpec);
        params.put("limit", 100);
        params.put("token", session.getLoginUserToken());
        ApiClient.getApi().getSkuList(session.getApiHost(), params).enqueue(callback);
    }

    @Override
    public void loadSkuBrands(ResponseCallback<GetSkuBrandListResponse> callback) {
        // Only the session fields are sent, so no filter narrows the brand list.
        Map<String, Object> params = new HashMap<>(6);
        params.put("companyId", session.getLoginCompanyId());
        params.put("userId", session.getLoginUserId());
        params.put("storageId", session.getLoginStorageId());
        params.put("token", session.getLoginUserToken());
        ApiClient.getApi().getSkuBrandList(session.getApiHost(), params).enqueue(callback);
    }

    @Override
    public void loadSkuListByName(String goodsName, String ownerId, ResponseCallback<GetSkuListResponse> callback) {
        // Unlike loadSkuList, this map has no storageId. It carries only company, user, name,
        // owner, limit and token.
        Map<String, Object> params = new HashMap<>(6);
        params.put("companyId", session.getLoginCompanyId());
        params.put("userId", session.getLoginUserId());
        params.put("goodsName", goodsName);
        params.put("ownerId", ownerId);
        params.put("limit", 100);
        params.put("token", session.getLoginUserToken());
        ApiClient.getApi().getSkuList(session.getApiHost(), params).enqueue(callback);
    }

    @Override
    public void loadConsumableByBarCode(String barCode, ResponseCallback<GetSkuListResponse> callback) {
        // Differs from loadSkuList in three ways: goodsType is set to the CONSUMABLE key, limit is
        // 1 instead of 100, and there is no ownerId or fixed bar code flag.
        Map<String, Object> params = new HashMap<>(7);
        params.put("companyId", session.getLoginCompanyId());
        params.put("userId", session.getLoginUserId());
        params.put("storageId", session.getLoginStorageId());
        params.put("barCode", barCode);
        params.put("goodsType", GoodsType.CONSUMABLE.key);
        params.put("limit", 1);
        params.put("token", session.getLoginUserToken());
        ApiClient.getApi().getSkuList(session.getApiHost(), params).enqueue(callback);
    }

    @Override
    public void loadSkuPriorLocators(String skuId, String ownerId, ResponseCallback<GetLocatorListResponse> callback) {
        // bindSkuPriorLocator sends the same skuId and ownerId pair, plus a locatorCode.
        Map<String, Object> params = new HashMap<>(6);
        params.put("companyId", session.getLoginCompanyId());
        params.put("userId", session.getLoginUserId());
        params.put("storageId", session.getLoginStorageId());
        params.put("skuId", skuId);
        params.put("ownerId", ownerId);
        params.put("token", session.getLoginUserToken());
        ApiClient.getApi().getSkuPriorLocator(session.getApiHost(), params).enqueue(callback);
    }

    @Override
    public void loadSkuListFiltered(String barCode, String ownerId, boolean matchFixedBarCode, ResponseCallback<GetSkuListResponse> callback) {
        // Delegates with matchUnitSpec fixed at false. For example, matchFixedBarCode true sends
        // fixedBarCode true, supportFixedInterval true and supportFractUnitBarCode false.
        loadSkuList(barCode, ownerId, matchFixedBarCode, false, callback);
    }

    @Override
    public void loadSkuListByKeyCode(String keyCode, String ownerId, ResponseCallback<GetSkuListResponse> callback) {
        // Same shape as loadSkuListByName, with keyCode in place of goodsName: no storageId, and
        // limit 100.
        Map<String, Object> params = new HashMap<>(6);
        params.put("companyId", session.getLoginCompanyId());
        params.put("userId", session.getLoginUserId());
        params.put("keyCode", keyCode);
        params.put("ownerId", ownerId);
        params.put("limit", 100);
        params.put("token", session.getLoginUserToken());
        ApiClient.getApi().getSkuList(session.getApiHost(), params).enqueue(callback);
    }

    @Override
    public void loadSkuLevels(ResponseCallback<GetSkuLevelListResponse> callback) {
        // As in loadSkuBrands, only session fields go out.
        Map<String, Object> params = new HashMap<>(6);
        params.put("companyId", session.getLoginCompanyId());
        params.put("userId", session.getLoginUserId());
        params.put("storageId", session.getLoginStorageId());
        params.put("token", session.getLoginUserToken());
        ApiClient.getApi().getSkuLevelList(session.getApiHost(), params).enqueue(callback);
    }

    @Override
    public void loadSkuListByGoodsId(String goodsId, String ownerId, ResponseCallback<GetSkuListResponse> callback) {
        // Same shape again, keyed by goodsId, and no storageId is sent.
        Map<String, Object> params = new HashMap<>(6);
        params.put("companyId", session.getLoginCompanyId());
        params.put("userId", session.getLoginUserId());
        params.put("goodsId", goodsId);
        params.put("ownerId", ownerId);
        params.put("limit", 100);
        params.put("token", session.getLoginUserToken());
        ApiClient.getApi().getSkuList(session.getApiHost(), params).enqueue(callback);
    }

    @Override
    public void bindSkuPriorLocator(String skuId, String ownerId, String locatorCode, ResponseCallback<BaseResponse> callback) {
        Map<String, Object> params = new HashMap<>(6);
        params.put("companyId", session.getLoginCompanyId());
        params.put("userId", session.getLoginUserId());
        params.put("storageId", session.getLoginStorageId());
        params.put("skuId", skuId);
        params.put("ownerId", ownerId);
        params.put("locatorCode", locatorCode);
        params.put("token", session.getLoginUserToken());
        // Writes the binding through submitSkuPriorLocatorBind. The outcome comes back as a plain
        // BaseResponse through callback.
        ApiClient.getApi().submitSkuPriorLocatorBind(session.getApiHost(), params).enqueue(callback);
    }

    @Override
    public void submitSkuUpdate(Sku sku, ResponseCallback<SubmitSkuUpdateResponse> callback) {
        // The whole Sku object goes in as one map value under sku. Its fields are not copied into
        // separate keys.
        Map<String, Object> params = new HashMap<>(6);
        params.put("companyId", session.getLoginCompanyId());
        params.put("userId", session.getLoginUserId());
        params.put("storageId", session.getLoginStorageId());
        params.put("sku", sku);
        params.put("token", session.getLoginUserToken());
        ApiClient.getApi().submitSkuUpdate(session.getApiHost(), params).enqueue(callback);
    }
}
