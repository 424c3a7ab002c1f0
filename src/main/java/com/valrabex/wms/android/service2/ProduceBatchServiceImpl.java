/*
 * Queries production batches and the batch extension-property definitions from the remote API.
 * Each method fills a new map with the login fields and token from the shared PreferenceStore,
 * then enqueues the matching endpoint against the store's API host with the caller's callback.
 * Both list queries use getRecentlyProduceBatchList and are told apart only by the "type" entry:
 * LocInvType.SKU goes with skuId and LocInvType.BOX with boxRuleId. The extension-property query
 * sends company id, user id and token but no storage id.
 */
package com.valrabex.wms.android.service2;

import com.valrabex.wms.android.model.inv.LocInvType;
import com.valrabex.wms.android.model.stock.GetProduceBatchExtPropDefListResponse;
import com.valrabex.wms.android.model.stock.GetProduceBatchListResponse;
import com.valrabex.wms.android.model.stock.GetProduceBatchResponse;
import com.valrabex.wms.android.repository.remote.ApiClient;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.db.config.UserConfigDao;
import com.valrabex.wms.android.db.config.PreferenceStore;

import java.util.HashMap;
import java.util.Map;

/**
 * {@link ProduceBatchService} 实现
 */
public class ProduceBatchServiceImpl implements ProduceBatchService {

    /**
     * Lazily created singleton, exposed as the interface type.
     */
    private static ProduceBatchService instance;

    /**
     * Source of the login ids, token and API host for every request; set once in the constructor.
     */
    private PreferenceStore session;

    /**
     * 构造方法
     */
    private ProduceBatchServiceImpl() {
        UserConfigDao.getInstance();
        // Each request method reads from this store, so it must be set before any of them runs.
        this.session = PreferenceStore.getInstance();
    }

    /**
     * 获取单例
     */
    public static ProduceBatchService getInstance() {
        // The first call creates the instance and every later call returns it.
        if (instance == null) {
            instance = new ProduceBatchServiceImpl();
        }
        return instance;
    }

    /**
     * 获取货品批次信息
     *
     * @param skuId        货品编码
     * @param produceBatchNo 批次编码
     * @param produceDate  生产日期
     * @param expireDate   过期日期
     * @param callback     回调
     */
    @Override
    public void queryProduceBatch(final String skuId, final String produceBatchNo, final String produceDate,
                                  final String expireDate, final ResponseCallback<GetProduceBatchResponse> callback) {
        // All four batch fields are put as given, nulls included. The dates travel as
        // caller-formatted strings, since no parsing or formatting happens here.
        final Map<String, Object> body = new HashMap<>(8);
        body.put("companyId", this.session.getLoginCompanyId());
        body.put("storageId", this.session.getLoginStorageId());
        body.put("userId", this.session.getLoginUserId());
        body.put("skuId", skuId);

        body.put("produceBatchNo", produceBatchNo);
        body.put("produceDate", produceDate);
        body.put("expireDate", expireDate);
        body.put("token", this.session.getLoginUserToken());

        // Calls the existing-batch endpoint with a single GetProduceBatchResponse result, unlike
        // the list queries below.
        ApiClient.getApi().getExistedProduceBatch(this.session.getApiHost(), body).enqueue(callback);
    }

    /**
     * 根据货品id获取批次信息
     *
     * @param skuId 货品编码
     * @param callback 回调
     */
    @Override
    public void queryProduceBatchesBySku(String skuId, ResponseCallback<GetProduceBatchListResponse> callback) {
        final Map<String, Object> body = new HashMap<>(6);
        body.put("companyId", this.session.getLoginCompanyId());
        body.put("storageId", this.session.getLoginStorageId());
        body.put("userId", this.session.getLoginUserId());
        // The SKU type key tells the shared endpoint that skuId, not boxRuleId, is the lookup
        // field.
        body.put("type", LocInvType.SKU.key);

        body.put("skuId", skuId);
        body.put("token", this.session.getLoginUserToken());

        // The same endpoint serves queryProduceBatchesByBox, with a different type entry.
        ApiClient.getApi().getRecentlyProduceBatchList(this.session.getApiHost(), body).enqueue(callback);
    }

    /**
     * 查询货品批次扩展属性
     *
     * @param callback 回调
     */
    @Override
    public void queryProduceBatchExtPropDefs(ResponseCallback<GetProduceBatchExtPropDefListResponse> callback) {
        // Only three entries: the definitions are requested without a storage id.
        final Map<String, Object> body = new HashMap<>(3);
        body.put("companyId", this.session.getLoginCompanyId());
        body.put("userId", this.session.getLoginUserId());
        body.put("token", this.session.getLoginUserToken());

        ApiClient.getApi().getProduceBatchExtPropDefList(this.session.getApiHost(), body).enqueue(callback);
    }

    /**
     * 根据箱号规则id查询批次信息
     *
     * @param boxRuleId 箱号规则id
     * @param callback 回调
     */
    @Override
    public void queryProduceBatchesByBox(String boxRuleId, ResponseCallback<GetProduceBatchListResponse> callback) {
        final Map<String, Object> body = new HashMap<>(6);
        body.put("companyId", this.session.getLoginCompanyId());
        body.put("storageId", this.session.getLoginStorageId());
        body.put("userId", this.session.getLoginUserId());
        // The BOX type key pairs with boxRuleId. Sending the SKU type with a boxRuleId would
        // mismatch the pair that queryProduceBatchesBySku uses.
        body.put("type", LocInvType.BOX.key);

        body.put("boxRuleId", boxRuleId);
        body.put("token", this.session.getLoginUserToken());

        // The shared list endpoint, reached here with the box type.
        ApiClient.getApi().getRecentlyProduceBatchList(this.session.getApiHost(), body).enqueue(callback);
    }

}
