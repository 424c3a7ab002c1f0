/*
 * Serves the container screens through two paths: per-user settings kept in UserConfigDao, and
 * requests sent through ApiClient. Each setting getter and saver keys its value by the login user
 * id and the login storage id from the PreferenceStore session. The same user can therefore have
 * separate values in each storage. Each remote method fills a map with company id, storage id,
 * user id and token from the session, then adds its own arguments. It then enqueues the matching
 * API call against the session's API host and leaves the response to the caller's callback. One
 * lazily created instance is shared through getInstance.
 */
package com.valrabex.wms.android.service2;

import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.base.PageResponse;
import com.valrabex.wms.android.model.equipment.ContainerLog;
import com.valrabex.wms.android.model.equipment.GetContainerConsignResponse;
import com.valrabex.wms.android.model.equipment.GetContainerResponse;
import com.valrabex.wms.android.model.equipment.GetContainerTurnoverResponse;
import com.valrabex.wms.android.repository.remote.ApiClient;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.db.config.PreferenceStore;
import com.valrabex.wms.android.db.config.UserConfigDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContainerServiceImpl implements ContainerService {

    // ========================================================================
    // 字段
    // ========================================================================

    // 用户配置存储
    private UserConfigDao userConfigDao;

    // 用户会话
    private PreferenceStore session;

    // ========================================================================
    // 单例
    // ========================================================================

    private static ContainerService instance;

    /**
     * Built on first use and then reused. The private constructor leaves this as the only entry
     * point.
     */
    public static ContainerService getInstance() {
        if (instance == null) {
            instance = new ContainerServiceImpl();
        }
        return instance;
    }

    // ========================================================================
    // 构造函数
    // ========================================================================

    private ContainerServiceImpl() {
        userConfigDao = UserConfigDao.getInstance();
        session = PreferenceStore.getInstance();
    }

    // ========================================================================
    // ContainerService
    // ========================================================================

    @Override
    public Integer getContainerMoveMode() {
        // Returns the container-move mode saved for the current user in the current storage.
        return userConfigDao.getContainerMoveMode(session.getLoginUserId(), session.getLoginStorageId());
    }

    /**
     * Fetches one page of a container's log, with the container given by id rather than by code.
     * The service keeps no paging state, so the caller tracks pageIndex and calls again with the
     * next value to load more.
     */
    @Override
    public void queryContainerLogs(String containerId, int pageIndex, ResponseCallback<PageResponse<ContainerLog>> callback) {
        Map<String, Object> params = new HashMap<>(6);
        params.put("companyId", session.getLoginCompanyId());
        params.put("storageId", session.getLoginStorageId());
        params.put("userId", session.getLoginUserId());
        params.put("containerId", containerId);
        params.put("pageIndex", pageIndex);
        params.put("token", session.getLoginUserToken());
        ApiClient.getApi().getPaginationContainerLogList(session.getApiHost(), params).enqueue(callback);
    }

    /**
     * Reads the move-off mode for the login user in the login storage. saveContainerMoveOffMode
     * writes under the same pair of ids through saveMoveOffMode.
     */
    @Override
    public Integer getContainerMoveOffMode() {
        return userConfigDao.getContainerMoveOffMode(session.getLoginUserId(), session.getLoginStorageId());
    }

    /**
     * Looks up what is bound to a container by its code. queryFilteredContainerConsigns calls the
     * same getContainerConsign endpoint with extra filter keys.
     */
    @Override
    public void queryContainerConsigns(String containerCode, ResponseCallback<GetContainerConsignResponse> callback) {
        Map<String, Object> params = new HashMap<>(5);
        params.put("companyId", session.getLoginCompanyId());
        params.put("storageId", session.getLoginStorageId());
        params.put("userId", session.getLoginUserId());
        params.put("containerCode", containerCode);
        params.put("token", session.getLoginUserToken());
        ApiClient.getApi().getContainerConsign(session.getApiHost(), params).enqueue(callback);
    }

    @Override
    public void saveContainerMoveMode(int mode) {
        userConfigDao.saveContainerMoveMode(session.getLoginUserId(), session.getLoginStorageId(), mode);
    }

    /**
     * Binds consignments to a container through submitContainerConsignDeposit. Every argument goes
     * into the map unchanged, and because HashMap accepts null values, a null remark or bill field
     * is kept as a null entry.
     */
    @Override
    public void submitContainerBind(
            int consignType, List<String> consignCodes, String containerCode,
            String deliveryOlCode, String remark, String billId, String billCode,
            ResponseCallback<BaseResponse> callback) {
        Map<String, Object> params = new HashMap<>(9);
        params.put("companyId", session.getLoginCompanyId());
        params.put("storageId", session.getLoginStorageId());
        params.put("userId", session.getLoginUserId());
        params.put("consignType", consignType);
        // The whole list goes under the singular key consignCode. queryFilteredContainerConsigns
        // puts a single string under the same key.
        params.put("consignCode", consignCodes);
        params.put("containerCode", containerCode);
        params.put("deliveryOlCode", deliveryOlCode);
        params.put("remark", remark);
        params.put("billId", billId);
        params.put("billCode", billCode);
        params.put("token", session.getLoginUserToken());
        ApiClient.getApi().submitContainerConsignDeposit(session.getApiHost(), params).enqueue(callback);
    }

    @Override
    public Integer getContainerMoveGuideMode() {
        return userConfigDao.getContainerMoveGuideMode(session.getLoginUserId(), session.getLoginStorageId());
    }

    /**
     * Takes consignments out of a container through submitContainerConsignTakeOut. The container
     * is given by id and the codes go under consignCodeList, whereas submitContainerBind uses
     * containerCode and consignCode.
     */
    @Override
    public void submitContainerUnbind(String containerId, List<String> consignCodeList, ResponseCallback<BaseResponse> callback) {
        Map<String, Object> params = new HashMap<>(5);
        params.put("companyId", session.getLoginCompanyId());
        params.put("storageId", session.getLoginStorageId());
        params.put("userId", session.getLoginUserId());
        params.put("containerId", containerId);
        params.put("consignCodeList", consignCodeList);
        params.put("token", session.getLoginUserToken());
        ApiClient.getApi().submitContainerConsignTakeOut(session.getApiHost(), params).enqueue(callback);
    }

    /**
     * The save goes through saveMoveOffScanMode, while getContainerMoveOffScanMode reads through
     * the DAO's getContainerMoveOffScanMode. Both use the login user and storage ids.
     */
    @Override
    public void saveContainerMoveOffScanMode(int scanMode) {
        userConfigDao.saveMoveOffScanMode(session.getLoginUserId(), session.getLoginStorageId(), scanMode);
    }

    /**
     * Unlike the other savers, this one takes an Integer and hands it to setContainerMoveGuideMode
     * as it is, so a null guide mode reaches the DAO.
     */
    @Override
    public void saveContainerMoveGuideMode(Integer guideMode) {
        userConfigDao.setContainerMoveGuideMode(session.getLoginUserId(), session.getLoginStorageId(), guideMode);
    }

    /**
     * Queries a container's turnover by code. The two flags are sent under enableProduceBatchSn
     * and enableBatchSn; for example, produceBatch true and batch false put true and false under
     * those keys.
     */
    @Override
    public void queryContainerTurnovers(String containerCode, boolean produceBatch, boolean batch, ResponseCallback<GetContainerTurnoverResponse> callback) {
        // The capacity of 5 is only an initial size hint. The seven entries below still fit
        // because HashMap grows as needed.
        Map<String, Object> params = new HashMap<>(5);
        params.put("companyId", session.getLoginCompanyId());
        params.put("storageId", session.getLoginStorageId());
        params.put("userId", session.getLoginUserId());
        params.put("containerCode", containerCode);
        params.put("enableProduceBatchSn", produceBatch);
        params.put("enableBatchSn", batch);
        params.put("token", session.getLoginUserToken());
        ApiClient.getApi().getContainerTurnover(session.getApiHost(), params).enqueue(callback);
    }

    @Override
    public Integer getContainerMoveOffScanMode() {
        return userConfigDao.getContainerMoveOffScanMode(session.getLoginUserId(), session.getLoginStorageId());
    }

    /**
     * Uses the same endpoint as queryContainerConsigns, adding consignType, a single consignCode
     * and deliveryOlCode as filters. A null filter stays in the map as a null value.
     */
    @Override
    public void queryFilteredContainerConsigns(String containerCode, int consignType, String consignCode, String deliveryOlCode, ResponseCallback<GetContainerConsignResponse> callback) {
        Map<String, Object> params = new HashMap<>(8);
        params.put("companyId", session.getLoginCompanyId());
        params.put("storageId", session.getLoginStorageId());
        params.put("userId", session.getLoginUserId());
        params.put("containerCode", containerCode);
        params.put("consignType", consignType);
        params.put("consignCode", consignCode);
        params.put("deliveryOlCode", deliveryOlCode);
        params.put("token", session.getLoginUserToken());
        ApiClient.getApi().getContainerConsign(session.getApiHost(), params).enqueue(callback);
    }

    @Override
    public void saveContainerMoveOffMode(int mode) {
        userConfigDao.saveMoveOffMode(session.getLoginUserId(), session.getLoginStorageId(), mode);
    }

    /**
     * Looks up a container by code through getContainer. The result reaches the caller only
     * through callback.
     */
    @Override
    public void queryContainers(String containerCode, ResponseCallback<GetContainerResponse> callback) {
        Map<String, Object> params = new HashMap<>(5);
        params.put("companyId", session.getLoginCompanyId());
        params.put("storageId", session.getLoginStorageId());
        params.put("userId", session.getLoginUserId());
        params.put("containerCode", containerCode);
        params.put("token", session.getLoginUserToken());
        ApiClient.getApi().getContainer(session.getApiHost(), params).enqueue(callback);
    }
}
