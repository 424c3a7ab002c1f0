/*
 * Sends box-rule and outer-box queries, plus one locator-box operation, to the remote API. Every
 * method builds a new map with the company, user and storage ids and the user token from the
 * shared PreferenceStore. It adds its arguments under the key its endpoint expects, then enqueues
 * the call on the host from that store with the caller's callback. Similar codes use different
 * keys per endpoint: "snBoxCode", "boxCode", "boxRuleId" and "code". Besides the store reference
 * there is no state, and the single instance comes from getInstance.
 */
package com.valrabex.wms.android.service2;

import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.goods.GetBoxRuleDetailListResponse;
import com.valrabex.wms.android.model.goods.GetBoxRuleResponse;
import com.valrabex.wms.android.model.goods.GetOuterBoxSnListResponse;
import com.valrabex.wms.android.model.goods.GetSnOuterBoxResponse;
import com.valrabex.wms.android.repository.remote.ApiClient;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.db.config.UserConfigDao;
import com.valrabex.wms.android.db.config.PreferenceStore;

import java.util.HashMap;
import java.util.Map;

/**
 * {@link BoxRuleService} 实现
 */
public class BoxRuleServiceImpl implements BoxRuleService {

    /**
     * Lazily created singleton, exposed as the interface type.
     */
    private static BoxRuleService instance;

    /**
     * Supplies the login ids, token and API host for every request; set only in the constructor.
     */
    private PreferenceStore session;

    /**
     * 构造方法
     */
    private BoxRuleServiceImpl() {
        UserConfigDao.getInstance();
        // Must be assigned before any request method runs, since each one reads the login fields
        // from it.
        this.session = PreferenceStore.getInstance();
    }

    /**
     * 获取单例
     */
    public static BoxRuleService getInstance() {
        // The first call creates the instance and every later call returns it.
        if (instance == null) {
            instance = new BoxRuleServiceImpl();
        }
        return instance;
    }

    /**
     * 获取外箱信息
     *
     * @param snBoxCode   外箱编码(SN条码)
     * @param callback    回调
     */
    @Override
    public void querySnOuterBoxByBoxCode(String snBoxCode, ResponseCallback<GetSnOuterBoxResponse> callback) {
        // Body for the SN outer-box lookup. The SN box code goes under "snBoxCode", while
        // queryOuterBoxSns sends the same kind of argument under "code".
        final Map<String, Object> body = new HashMap<>(5);
        body.put("companyId", this.session.getLoginCompanyId());
        body.put("userId", this.session.getLoginUserId());
        body.put("storageId", this.session.getLoginStorageId());

        body.put("snBoxCode", snBoxCode);
        body.put("token", this.session.getLoginUserToken());

        // Reports a GetSnOuterBoxResponse through getSnOuterBoxByBoxCode.
        ApiClient.getApi().getSnOuterBoxByBoxCode(this.session.getApiHost(), body).enqueue(callback);
    }

    /**
     * The only method here whose callback takes a plain BaseResponse. locatorBoxOperType is an
     * Integer, so a null type is put in the map as null, and view and billCode likewise go in as
     * given.
     */
    @Override
    public void operateLocatorBox(String boxRuleId, Integer locatorBoxOperType, String view, String billCode, boolean needUpdateStatus,
                                  ResponseCallback<BaseResponse> callback) {
        final Map<String, Object> body = new HashMap<>(6);
        body.put("companyId", this.session.getLoginCompanyId());
        body.put("userId", this.session.getLoginUserId());
        body.put("storageId", this.session.getLoginStorageId());

        body.put("boxRuleId", boxRuleId);
        body.put("locatorBoxOperType", locatorBoxOperType);
        body.put("view", view);
        body.put("billCode", billCode);
        // needUpdateStatus is a primitive, so this key is always present, as true or false.
        body.put("needUpdateStatus", needUpdateStatus);
        body.put("token", this.session.getLoginUserToken());

        // Submitted through submitOperateBox, unlike the other methods, which call getter-style
        // endpoints.
        ApiClient.getApi().submitOperateBox(this.session.getApiHost(), body).enqueue(callback);
    }

    /**
     * Looks up rule details by child box code. queryBoxRuleDetailsByRule returns the same response
     * type but takes a rule id and calls another endpoint.
     */
    @Override
    public void queryBoxRuleDetailsByBox(String boxCode, ResponseCallback<GetBoxRuleDetailListResponse> callback) {
        final Map<String, Object> body = new HashMap<>(6);
        body.put("companyId", this.session.getLoginCompanyId());
        body.put("userId", this.session.getLoginUserId());
        body.put("storageId", this.session.getLoginStorageId());

        body.put("boxCode", boxCode);
        body.put("token", this.session.getLoginUserToken());

        // Endpoint keyed by box code.
        ApiClient.getApi().getBoxRuleDetailListByBoxCode(this.session.getApiHost(), body).enqueue(callback);
    }

    @Override
    public void queryBoxRuleDetailsByRule(String boxRuleId, ResponseCallback<GetBoxRuleDetailListResponse> callback) {
        // Same login fields as the other methods; only the rule-id key below differs.
        final Map<String, Object> body = new HashMap<>(5);
        body.put("companyId", this.session.getLoginCompanyId());
        body.put("userId", this.session.getLoginUserId());
        body.put("storageId", this.session.getLoginStorageId());

        // The rule id is sent as "boxRuleId". Compare queryBoxRuleByBoxCode, which sends its argument as
        // "boxCode".
        body.put("boxRuleId", boxRuleId);
        body.put("token", this.session.getLoginUserToken());

        // Endpoint keyed by rule id. It answers with the same GetBoxRuleDetailListResponse as the
        // box-code variant.
        ApiClient.getApi().getRuleDetailListByRuleId(this.session.getApiHost(), body).enqueue(callback);
    }

    /**
     * 根据箱码获取箱信息
     *
     * @param boxCode      箱码
     * @param callback     回调
     */
    @Override
    public void queryBoxRuleByBoxCode(String boxCode, ResponseCallback<GetBoxRuleResponse> callback) {
        final Map<String, Object> body = new HashMap<>(6);
        body.put("companyId", this.session.getLoginCompanyId());
        body.put("userId", this.session.getLoginUserId());
        body.put("storageId", this.session.getLoginStorageId());

        // Sent under "boxCode", the same key queryBoxRuleAndDetailsByBoxCode uses.
        body.put("boxCode", boxCode);
        body.put("token", this.session.getLoginUserToken());

        // Returns only the rule. The variant below, with the isComplex flag, asks
        // getBoxRuleAndDetailsByBoxCode for rule and details together.
        ApiClient.getApi().getRuleByBoxCode(this.session.getApiHost(), body).enqueue(callback);
    }

    /**
     * 根据箱码获取箱信息
     *
     * @param boxCode       箱码
     * @param isComplex     是否复合
     * @param callback      回调
     */
    @Override
    public void queryBoxRuleAndDetailsByBoxCode(String boxCode, boolean isComplex, ResponseCallback<GetBoxRuleResponse> callback) {
        final Map<String, Object> body = new HashMap<>(6);
        body.put("companyId", this.session.getLoginCompanyId());
        body.put("userId", this.session.getLoginUserId());
        body.put("storageId", this.session.getLoginStorageId());

        body.put("boxCode", boxCode);
        // This flag and the endpoint are the only differences from queryBoxRuleByBoxCode. A primitive, so
        // it is always sent.
        body.put("isComplex", isComplex);
        body.put("token", this.session.getLoginUserToken());

        // Both box-code queries report through GetBoxRuleResponse, so callers can share one
        // callback type.
        ApiClient.getApi().getBoxRuleAndDetailsByBoxCode(this.session.getApiHost(), body).enqueue(callback);
    }

    /**
     * Lists the serials under an outer box by calling the getSerialList endpoint.
     */
    @Override
    public void queryOuterBoxSns(String snBoxCode, ResponseCallback<GetOuterBoxSnListResponse> callback) {
        final Map<String, Object> body = new HashMap<>(6);
        body.put("companyId", this.session.getLoginCompanyId());
        body.put("userId", this.session.getLoginUserId());
        body.put("storageId", this.session.getLoginStorageId());

        // The code is sent under the plain key "code", unlike the "snBoxCode" key used by
        // querySnOuterBoxByBoxCode.
        body.put("code", snBoxCode);
        body.put("token", this.session.getLoginUserToken());

        // The response is a GetOuterBoxSnListResponse, a list, unlike the single box returned by
        // querySnOuterBoxByBoxCode.
        ApiClient.getApi().getSerialList(this.session.getApiHost(), body).enqueue(callback);
    }
}
