package com.valrabex.wms.android.service2;

import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.goods.GetLocatorListResponse;
import com.valrabex.wms.android.model.goods.GetSkuBrandListResponse;
import com.valrabex.wms.android.model.goods.GetSkuLevelListResponse;
import com.valrabex.wms.android.model.goods.GetSkuListResponse;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.goods.SubmitSkuUpdateResponse;
import com.valrabex.wms.android.repository.remote.ResponseCallback;

/**
 * Sku lookups and updates against the server, scoped by the logged-in session.
 */
public interface SkuService {

    // ========================================================================
    // SkuService
    // ========================================================================

    /**
     * <p>加载商品信息</p>
     *
     * @param barCode 查询的商品条码
     * @param ownerId 货主 ID
     * @param matchFixedBarCode 是否匹配固定条码，并支持固定区间
     * @param matchUnitSpec 是否支持拆零单位条码
     * @param callback 加载结果的回调
     */
    void loadSkuList(String barCode, String ownerId, boolean matchFixedBarCode, boolean matchUnitSpec, ResponseCallback<GetSkuListResponse> callback);

    /**
     * <p>拉取所有品牌</p>
     *
     * @param callback 加载结果的回调
     */
    void loadSkuBrands(ResponseCallback<GetSkuBrandListResponse> callback);

    /**
     * <p>查询商品信息</p>
     *
     * @param goodsName 查询的商品名称
     * @param ownerId 货主 ID
     * @param callback 加载结果的回调
     */
    void loadSkuListByName(String goodsName, String ownerId, ResponseCallback<GetSkuListResponse> callback);

    /**
     * Looks up consumable goods by bar code, at most one result, with no owner.
     */
    void loadConsumableByBarCode(String barCode, ResponseCallback<GetSkuListResponse> callback);

    /**
     * Loads locators for one sku and owner.
     */
    void loadSkuPriorLocators(String skuId, String ownerId, ResponseCallback<GetLocatorListResponse> callback);

    /**
     * <p>根据条码查询商品（不支持拆零单位条码）</p>
     *
     * @param barCode 查询的商品条码
     * @param ownerId 货主 ID
     * @param matchFixedBarCode 是否匹配固定条码，并支持固定区间
     * @param callback 加载结果的回调
     */
    void loadSkuListFiltered(String barCode, String ownerId, boolean matchFixedBarCode, ResponseCallback<GetSkuListResponse> callback);

    /**
     * Searches by key code text for one owner, up to 100 results.
     */
    void loadSkuListByKeyCode(String keyCode, String ownerId, ResponseCallback<GetSkuListResponse> callback);

    /**
     * Loads sku levels for the logged-in company and storage.
     */
    void loadSkuLevels(ResponseCallback<GetSkuLevelListResponse> callback);

    /**
     * Loads the skus of one goods id for an owner, up to 100 results.
     */
    void loadSkuListByGoodsId(String goodsId, String ownerId, ResponseCallback<GetSkuListResponse> callback);

    /**
     * Submits the locator code for the sku and owner.
     */
    void bindSkuPriorLocator(String skuId, String ownerId, String locatorCode, ResponseCallback<BaseResponse> callback);

    /**
     * Sends the whole sku object as one parameter.
     */
    void submitSkuUpdate(Sku sku, ResponseCallback<SubmitSkuUpdateResponse> callback);
}
