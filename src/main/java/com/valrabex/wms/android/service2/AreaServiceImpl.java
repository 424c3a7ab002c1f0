/*
 * Sends area lookups and storage-alarm reads and writes to the remote API. Each method builds a
 * new map with the company, storage and user ids and the user token, all read from the shared
 * PreferenceStore. It adds its own arguments, then enqueues the call against the API host from
 * that same store, handing over the caller's callback, so the method itself returns nothing.
 * queryAllAreas and queryChildAreas build no request of their own: they call queryAreaByCode and
 * queryAreaListByParent with a null code. One instance is created lazily by getInstance, since the
 * constructor is private.
 */
package com.valrabex.wms.android.service2;

import com.valrabex.wms.android.model.inv.AreaInvAlarm;
import com.valrabex.wms.android.model.storage.GetAreaInvAlarmResponse;
import com.valrabex.wms.android.model.storage.GetAreaListResponse;
import com.valrabex.wms.android.model.storage.SaveAreaInvAlarmResponse;
import com.valrabex.wms.android.repository.remote.ApiClient;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.db.config.UserConfigDao;
import com.valrabex.wms.android.db.config.PreferenceStore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * {@link AreaService} 实现
 */
public class AreaServiceImpl implements AreaService {

    /**
     * Holds the one instance, typed as the interface; it stays null until the first getInstance
     * call.
     */
    private static AreaService instance;

    /**
     * Set once in the constructor. Every request method calls its getters for the login ids, token
     * and API host at request time, so none of these values is copied into fields here.
     */
    private PreferenceStore session;

    /**
     * 构造方法
     */
    private AreaServiceImpl() {
        UserConfigDao.getInstance();
        // Every request method dereferences this store, so it must be set before any of them runs.
        this.session = PreferenceStore.getInstance();
    }

    /**
     * 获取单例
     */
    public static AreaService getInstance() {
        // The first caller creates the instance; every later caller gets that same object back.
        if (instance == null) {
            instance = new AreaServiceImpl();
        }
        return instance;
    }

    /**
     * 根据货位编码查询货位
     *
     * @param areaCode 货位编码
     */
    @Override
    public void queryAreaByCode(final String areaCode, final ResponseCallback<GetAreaListResponse> callback) {
        // Body for getLogicalAreaList. areaCode is put as given, and queryAllAreas passes null
        // here.
        final Map<String, Object> body = new HashMap<>(5);
        body.put("companyId", this.session.getLoginCompanyId());
        body.put("storageId", this.session.getLoginStorageId());
        body.put("userId", this.session.getLoginUserId());
        body.put("areaCode", areaCode);
        body.put("token", this.session.getLoginUserToken());

        // Logical-area endpoint. The parent-based query below uses getStorageAreaList instead,
        // although both report through GetAreaListResponse.
        ApiClient.getApi().getLogicalAreaList(this.session.getApiHost(), body).enqueue(callback);
    }

    /**
     * 根据上级货位查询下级货位
     *
     * @param parentId 上级货位编号
     * @param areaCode 货位编码
     */
    @Override
    public void queryAreaListByParent(final String parentId, final String areaCode,
                                      final ResponseCallback<GetAreaListResponse> callback) {

        // Adds parentId and areaCode to the login fields; queryChildAreas calls this with a null
        // areaCode.
        final Map<String, Object> body = new HashMap<>(6);
        body.put("companyId", this.session.getLoginCompanyId());
        body.put("storageId", this.session.getLoginStorageId());
        body.put("userId", this.session.getLoginUserId());
        body.put("parentId", parentId);
        body.put("areaCode", areaCode);
        body.put("token", this.session.getLoginUserToken());

        // Uses a different endpoint from queryAreaByCode, with the same response type.
        ApiClient.getApi().getStorageAreaList(this.session.getApiHost(), body).enqueue(callback);
    }

    /**
     * 获取存储预警信息
     *
     * @param alarmType 预警数据类型
     * @param ownerId   库存归属客户
     * @param areaId    存储货位ID
     * @param skuId     货品编码
     */
    @Override
    public void queryAreaInvAlarm(final int alarmType, final String ownerId, final String areaId,
                                  final String skuId, final ResponseCallback<GetAreaInvAlarmResponse> callback) {

        // alarmType is a primitive int, so it is always sent. ownerId, areaId and skuId go in as
        // given, null included.
        final Map<String, Object> body = new HashMap<>(8);
        body.put("companyId", this.session.getLoginCompanyId());
        body.put("storageId", this.session.getLoginStorageId());
        body.put("userId", this.session.getLoginUserId());
        body.put("ownerId", ownerId);
        body.put("areaId", areaId);
        body.put("skuId", skuId);
        body.put("alarmType", alarmType);
        body.put("token", this.session.getLoginUserToken());

        // Alarm reads go to getAreaInvAlarm; saveAreaInvAlarm below writes through its own
        // endpoint.
        ApiClient.getApi().getAreaInvAlarm(this.session.getApiHost(), body).enqueue(callback);
    }

    /**
     * 获取所有货位
     *
     * @param callback 请求回调
     */
    @Override
    public void queryAllAreas(final ResponseCallback<GetAreaListResponse> callback) {
        // An all-areas query is a code query with a null code, so it shares queryAreaByCode's
        // endpoint, body and response type.
        this.queryAreaByCode(null, callback);
    }

    /**
     * Builds an inventory-based filter query sent to getStorageAreaListByInv. ownerId, skuId and
     * both use-mode lists are put exactly as passed, whether null or empty.
     */
    @Override
    public void queryAreaListByFilter(final String ownerId, final String skuId, final Boolean isBox,
                                      final List<Integer> includeUseModeList, final List<Integer> excludeUseModeList,
                                      final ResponseCallback<GetAreaListResponse> callback) {
        final Map<String, Object> body = new HashMap<>(9);
        body.put("companyId", this.session.getLoginCompanyId());
        body.put("storageId", this.session.getLoginStorageId());
        body.put("userId", this.session.getLoginUserId());
        body.put("ownerId", ownerId);
        body.put("skuId", skuId);
        // The isBox flag is sent as "isBox". Being a Boolean, it may be null, and null is put in
        // the map as is.
        body.put("isBox", isBox);
        body.put("includeUseModeList", includeUseModeList);
        body.put("excludeUseModeList", excludeUseModeList);
        body.put("token", this.session.getLoginUserToken());

        ApiClient.getApi().getStorageAreaListByInv(this.session.getApiHost(), body).enqueue(callback);
    }

    @Override
    public void saveAreaInvAlarm(final AreaInvAlarm alarm, final ResponseCallback<SaveAreaInvAlarmResponse> callback) {
        // The whole AreaInvAlarm object goes under the "alarm" key, next to the login fields, and
        // is not broken into separate entries.
        final Map<String, Object> body = new HashMap<>(5);
        body.put("companyId", this.session.getLoginCompanyId());
        body.put("storageId", this.session.getLoginStorageId());
        body.put("userId", this.session.getLoginUserId());
        body.put("alarm", alarm);
        body.put("token", this.session.getLoginUserToken());

        ApiClient.getApi().saveAreaInvAlarm(this.session.getApiHost(), body).enqueue(callback);
    }

    /**
     * 查询下级货位
     *
     * @param parentId 上级货位编码
     * @param callback   请求回调
     */
    @Override
    public void queryChildAreas(final String parentId, final ResponseCallback<GetAreaListResponse> callback) {
        // Passes null for the area code, so the request carries the parent id alone.
        this.queryAreaListByParent(parentId, null, callback);
    }
}
