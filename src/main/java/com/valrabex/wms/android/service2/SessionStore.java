package com.valrabex.wms.android.service2;

import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.base.PageResponse;
import com.valrabex.wms.android.model.goods.Owner;
import com.valrabex.wms.android.model.inv.SerialNumber;
import com.valrabex.wms.android.model.print.ws.WsPrintConfig;
import com.valrabex.wms.android.model.stock.StockInApplyCondition;
import com.valrabex.wms.android.model.storage.Area;
import com.valrabex.wms.android.model.storage.AreaPair;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.storage.LocatorTagPair;
import com.valrabex.wms.android.model.storage.UserGoodsCardConfig;
import com.valrabex.wms.android.model.trade.PickSeedMode;
import com.valrabex.wms.android.model.user.BindAccountResponse;
import com.valrabex.wms.android.model.user.GetLanguageConfigResponse;
import com.valrabex.wms.android.model.user.GetLinkCompanyListResponse;
import com.valrabex.wms.android.model.user.GetLinkStorageListResponse;
import com.valrabex.wms.android.model.user.GetUserGoodsCardConfigResponse;
import com.valrabex.wms.android.model.user.GetUserStorageProfileResponse;
import com.valrabex.wms.android.model.user.LoginAccount;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.User;
import com.valrabex.wms.android.model.user.UserOperateConfigType;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.model.user.UserStorageOperateConfigType;
import com.valrabex.wms.android.repository.remote.ApiClient;
import com.valrabex.wms.android.repository.remote.ResponseCallback;
import com.valrabex.wms.android.db.config.PreferenceStore;
import com.valrabex.wms.android.db.config.UserConfigDao;
import com.valrabex.wms.android.util.AesCrypto;
import com.valrabex.wms.android.util.PasswordUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.goodscard.GoodsCardConfigUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Implements WmsApi on top of three stores. PreferenceStore holds the live session, UserConfigDao
 * holds per-user and per-storage data, and ApiClient sends remote requests. The user id and
 * storage id are read from the session on every call and never cached in this class. After a login
 * or a storage switch, the next call already works on the new user's rows.
 */
public class SessionStore implements WmsApi {

    /**
     * Created on the first getInstance call and returned unchanged on every later call.
     */
    private static WmsApi instance;

    private UserConfigDao database;
    private PreferenceStore session;

    /**
     * Private so that getInstance is the only way to get a store. Both dependencies are fetched
     * once here and kept for the life of the instance.
     */
    private SessionStore() {
        database = UserConfigDao.getInstance();
        session = PreferenceStore.getInstance();
    }

    public static WmsApi getInstance() {
        if (instance == null) {
            instance = new SessionStore();
        }
        return instance;
    }

    /**
     * User-scoped integer setting, keyed by the user id alone. Every storage that user works in
     * shares the same value.
     */
    private int readUserConfig(String key) {
        String userId = session.getUserId();
        return database.getUserConfig(userId, key);
    }

    /**
     * Storage-scoped integer setting, keyed by user id plus storage id. Each storage keeps its own
     * value for the same user.
     */
    private int readStorageConfig(String key) {
        String userId = session.getUserId();
        String storageId = session.getStorageId();
        return database.getStorageConfig(userId, storageId, key);
    }

    /**
     * Counterpart of readUserConfig. A value written here is visible from every storage of the
     * session user.
     */
    private void writeUserConfig(String key, int value) {
        String userId = session.getUserId();
        database.saveUserConfig(userId, key, value);
    }

    /**
     * Counterpart of readStorageConfig. A value written here is visible only while the session
     * holds the same storage id.
     */
    private void writeStorageConfig(String key, int value) {
        String userId = session.getUserId();
        String storageId = session.getStorageId();
        database.saveStorageConfig(userId, storageId, key, value);
    }

    /**
     * Clears the login fields and resets the language to the device locale's language code, for
     * example "en". This method does not reset the account id, the storage id or any database
     * rows.
     */
    @Override
    public void clearSession() {
        session.setLoggedIn(false);
        session.setCompanyId(null);
        session.setUserId(null);
        session.setToken(null);
        session.setApiHost(null);
        session.setLinkCode(null);
        session.setLanguage(Locale.getDefault().getLanguage());
    }

    /**
     * A null user is ignored and leaves the session as it was. The storage id is not set here and
     * keeps whatever the session already holds.
     */
    @Override
    public void setUser(User user) {
        if (user == null) {
            return;
        }
        // Session fields are written before the user row is saved. getCurrentUser looks up by the
        // session user id, so it finds this user once saveUser has run.
        session.setLoggedIn(true);
        session.setAccountId(user.getAccountId());
        session.setCompanyId(user.getCompanyId());
        session.setUserId(user.getUserId());
        session.setToken(user.getToken());
        session.setApiHost(user.getApiHost());
        database.saveUser(user);
    }

    /**
     * The long argument is stored as the session timestamp and read back by getTimestamp. It does
     * not change the session user id.
     */
    @Override
    public void setUserId(long userId) {
        session.setTimestamp(userId);
    }

    /**
     * Written to the saved token in preferences and to the current user's database row. The
     * session token that the remote calls below send is set by setUser, not here.
     */
    @Override
    public void setToken(String token) {
        session.setSavedToken(token);
        database.saveUserToken(session.getUserId(), token);
    }

    /**
     * Looked up by user id and storage id, while setToken writes with the user id alone.
     */
    @Override
    public String getToken() {
        return database.getToken(session.getUserId(), session.getStorageId());
    }

    /**
     * Returns the session company id.
     */
    @Override
    public String getDeviceId() {
        return session.getCompanyId();
    }

    /**
     * Returns the session user id.
     */
    @Override
    public String getAccountName() {
        return session.getUserId();
    }

    /**
     * Returns the session storage id string directly. getStorageId below asks the database
     * instead.
     */
    @Override
    public String getDeviceName() {
        return session.getStorageId();
    }

    @Override
    public User getCurrentUser() {
        return database.getUser(session.getUserId());
    }

    /**
     * An empty name, as judged by StringUtils.isEmpty, returns null without a database lookup.
     */
    @Override
    public User findUserByName(String accountName) {
        if (StringUtils.isEmpty(accountName)) {
            return null;
        }
        return database.getUser(accountName);
    }

    @Override
    public long getTimestamp() {
        return session.getTimestamp();
    }

    @Override
    public void setLastSyncTime(long syncTime) {
        session.setLastSyncTime(syncTime);
    }

    @Override
    public long getLastSyncTime() {
        return session.getLastSyncTime();
    }

    @Override
    public int getSequence() {
        return database.getSequence(session.getUserId(), session.getStorageId());
    }

    /**
     * Writes the storage-scoped INV_PROP_CONVERT_DEFECTIVE_MOVE_ON_MODE_CONFIG value. getColor
     * reads the same key, so the two must keep using it together.
     */
    @Override
    public void setSelection(int selection) {
        writeStorageConfig(UserStorageOperateConfigType.INV_PROP_CONVERT_DEFECTIVE_MOVE_ON_MODE_CONFIG.name, selection);
    }

    @Override
    public int getSelectedPosition() {
        return database.getSelectedPosition(session.getUserId(), session.getStorageId());
    }

    @Override
    public void setIdList(List<Integer> idList) {
        database.setIdList(session.getUserId(), session.getStorageId(), idList);
    }

    @Override
    public List<Integer> getSelectedIds() {
        return database.getSelectedIds(session.getUserId(), session.getStorageId());
    }

    @Override
    public int getSkuCount() {
        return database.getSkuCount(session.getUserId(), session.getStorageId());
    }

    @Override
    public Integer getLocatorId() {
        return database.getLocatorId(session.getUserId(), session.getStorageId());
    }

    @Override
    public String getLinkCode() {
        return session.getLinkCode();
    }

    /**
     * Kept in preferences only. Nothing is written to the database.
     */
    @Override
    public void setSecret(String secret) {
        session.setSecret(secret);
    }

    @Override
    public void setIdsWithFlag(List<Integer> idList, boolean flag) {
        database.setIdsWithFlag(session.getUserId(), session.getStorageId(), idList, flag);
    }

    @Override
    public List<Integer> getIdsByFlag(boolean flag) {
        return database.getIdsByFlag(session.getUserId(), session.getStorageId(), flag);
    }

    /**
     * Not keyed by user or storage, so every session sees the same remark.
     */
    @Override
    public void setRemark(String remark) {
        database.setRemark(remark);
    }

    @Override
    public boolean isAutoPrint() {
        return session.isAutoPrint();
    }

    @Override
    public void setRowCount(int rowCount) {
        session.setRowCount(rowCount);
    }

    @Override
    public int getPageSize() {
        return database.getPageSize(session.getUserId(), session.getStorageId());
    }

    @Override
    public Integer getOwnerId() {
        return database.getOwnerId(session.getUserId(), session.getStorageId());
    }

    @Override
    public int getIndex() {
        return database.getIndex(session.getUserId(), session.getStorageId());
    }

    @Override
    public List<Integer> getSelectedIdList() {
        return database.getSelectedIdList(session.getUserId(), session.getStorageId());
    }

    @Override
    public int getPageNumber() {
        return session.getPageNumber();
    }

    @Override
    public int getResultCode() {
        return database.getResultCode(session.getUserId(), session.getStorageId());
    }

    @Override
    public int getPendingCount() {
        return database.getPendingCount(session.getUserId(), session.getStorageId());
    }

    @Override
    public int getFailCount() {
        return database.getFailCount(session.getUserId(), session.getStorageId());
    }

    @Override
    public int getErrorCode() {
        return database.getErrorCode(session.getUserId(), session.getStorageId());
    }

    @Override
    public void setCount(int count) {
        database.setCount(session.getUserId(), session.getStorageId(), count);
    }

    @Override
    public void setArea(Area area) {
        database.setArea(session.getUserId(), session.getStorageId(), area);
    }

    @Override
    public Area getArea() {
        return database.getArea(session.getUserId(), session.getStorageId());
    }

    @Override
    public void setDefaultLocator(Locator locator) {
        database.setDefaultLocator(session.getUserId(), session.getStorageId(), locator);
    }

    @Override
    public Owner getOwner() {
        return database.getOwner(session.getUserId(), session.getStorageId());
    }

    @Override
    public int getCursor() {
        return database.getCursor(session.getUserId(), session.getStorageId());
    }

    @Override
    public int getBatchCount() {
        return database.getBatchCount(session.getUserId(), session.getStorageId());
    }

    @Override
    public void setCopies(int copies) {
        database.setCopies(session.getUserId(), session.getStorageId(), copies);
    }

    @Override
    public int getHeight() {
        return database.getHeight(session.getUserId(), session.getStorageId());
    }

    @Override
    public void setHost(String host) {
        database.setHost(session.getUserId(), session.getStorageId(), host);
    }

    @Override
    public void setPort(int port) {
        database.setPort(session.getUserId(), session.getStorageId(), port);
    }

    /**
     * Keyed by storage id only, so every user of that storage shares the name. The DAO takes the
     * name before the locator, the reverse of this method's parameters.
     */
    @Override
    public void setLocatorName(Locator locator, String locatorName) {
        database.saveLocatorName(session.getStorageId(), locatorName, locator);
    }

    /**
     * Keyed by storage id only, like setLocatorName. The code is passed before the locator.
     */
    @Override
    public void setLocatorCode(Locator locator, String locatorCode) {
        database.saveLocatorCode(session.getStorageId(), locatorCode, locator);
    }

    /**
     * Returned from the database for the session user and storage, unlike getDeviceName, which
     * returns the session string.
     */
    @Override
    public Integer getStorageId() {
        return database.getStorageId(session.getUserId(), session.getStorageId());
    }

    /**
     * User-scoped: saved with the user id alone, so it applies in every storage.
     */
    @Override
    public void setCheckedState(int checkedState) {
        database.setCheckedState(session.getUserId(), checkedState);
    }

    /**
     * Reads the key written by setSelection.
     */
    @Override
    public int getColor() {
        return readStorageConfig(UserStorageOperateConfigType.INV_PROP_CONVERT_DEFECTIVE_MOVE_ON_MODE_CONFIG.name);
    }

    @Override
    public void setFlag(int flag) {
        database.setFlag(session.getUserId(), session.getStorageId(), flag);
    }

    /**
     * User-scoped: saved with the user id alone.
     */
    @Override
    public void setCategory(int category) {
        database.setCategory(session.getUserId(), category);
    }

    @Override
    public int getTotalCount() {
        return database.getTotalCount(session.getUserId(), session.getStorageId());
    }

    /**
     * A null profile is ignored and nothing is saved.
     */
    @Override
    public void setUserProfile(UserProfile userProfile) {
        if (userProfile == null) {
            return;
        }
        database.saveUserProfile(session.getUserId(), userProfile);
    }

    /**
     * Returns null without touching the database when the session has no user id.
     */
    @Override
    public UserProfile getUserProfile() {
        String accountName = session.getUserId();
        if (StringUtils.isEmpty(accountName)) {
            return null;
        }
        return database.getUserProfile(accountName);
    }

    /**
     * Returns without sending anything when the module type is empty or the condition is null. The
     * callback is not invoked on that path, so callers must not wait on it.
     */
    @Override
    public void submitStockInApply(String moduleType, StockInApplyCondition stockInApplyCondition, ResponseCallback<BaseResponse> callback) {
        if (StringUtils.isEmpty(moduleType) || stockInApplyCondition == null) {
            return;
        }
        // Twelve entries are put below. A capacity of 12 gives a table of 16 with a resize
        // threshold of 12 at the default 0.75 load factor, so all twelve fit without growing.
        Map<String, Object> params = new HashMap<>(12);
        params.put("companyId", this.session.getCompanyId());
        params.put("userId", this.session.getUserId());
        params.put("type", stockInApplyCondition.getType());
        params.put("status", stockInApplyCondition.getStatus());
        params.put("skuList", stockInApplyCondition.getSkuList());
        params.put("ownerList", stockInApplyCondition.getOwnerList());
        params.put("supplierList", stockInApplyCondition.getSupplierList());
        params.put("startTime", stockInApplyCondition.getStartTime());
        params.put("endTime", stockInApplyCondition.getEndTime());
        params.put("invInSearch", stockInApplyCondition.getInvInSearch());
        params.put("pdaModule", moduleType);
        params.put("token", this.session.getToken());
        // The host comes from the session, as set by setUser.
        ApiClient.getInstance().updateUserInvInSearch(this.session.getApiHost(), params).enqueue(callback);
    }

    /**
     * Stored per module and user, not per storage.
     */
    @Override
    public StockInApplyCondition getStockInCondition(String moduleType) {
        return database.getStockInCondition(moduleType, this.session.getUserId());
    }

    /**
     * A null condition or an empty module type is ignored without saving.
     */
    @Override
    public void setStockInCondition(String moduleType, StockInApplyCondition stockInApplyCondition) {
        if (stockInApplyCondition == null || StringUtils.isEmpty(moduleType)) {
            return;
        }
        database.saveStockInCondition(moduleType, this.session.getUserId(), stockInApplyCondition);
    }

    /**
     * A null or empty list does nothing. Each condition is saved under the module it carries
     * itself, since no module is passed in.
     */
    @Override
    public void setStockInConditionList(List<StockInApplyCondition> stockInConditionList) {
        if (stockInConditionList == null || stockInConditionList.size() == 0) {
            return;
        }
        for (StockInApplyCondition stockInApplyCondition : stockInConditionList) {
            database.saveStockInCondition(stockInApplyCondition.getPdaModule(), this.session.getUserId(), stockInApplyCondition);
        }
    }

    @Override
    public Integer getLocatorIdOrDefault() {
        return database.getLocatorIdOrDefault(session.getUserId(), session.getStorageId());
    }

    @Override
    public Integer getDefaultLocatorId() {
        return database.getDefaultLocatorId(session.getUserId(), session.getStorageId());
    }

    @Override
    public Integer getCurrentLocatorId() {
        return database.getCurrentLocatorId(session.getUserId(), session.getStorageId());
    }

    @Override
    public Integer getPreferredId() {
        return database.getPreferredId(session.getUserId(), session.getStorageId());
    }

    @Override
    public Integer getLastAreaId() {
        return database.getLastAreaId(session.getUserId(), session.getStorageId());
    }

    @Override
    public void setSelectedIds(List<Integer> idList) {
        database.setSelectedIds(session.getUserId(), session.getStorageId(), idList);
    }

    @Override
    public void setAreaPair(Area area1, Area area2) {
        database.setAreaPair(session.getUserId(), session.getStorageId(), area1, area2);
    }

    @Override
    public AreaPair getAreaPair() {
        return database.getAreaPair(session.getUserId(), session.getStorageId());
    }

    @Override
    public List<Area> getAreaList() {
        return database.getAreaList(session.getUserId(), session.getStorageId());
    }

    @Override
    public void setAreaList(List<Area> areaList) {
        database.setAreaList(session.getUserId(), session.getStorageId(), areaList);
    }

    @Override
    public void replaceAreas(Area oldArea, Area newArea) {
        database.replaceAreas(session.getUserId(), session.getStorageId(), oldArea, newArea);
    }

    @Override
    public void setAreaType(int areaType) {
        database.setAreaType(session.getUserId(), session.getStorageId(), areaType);
    }

    @Override
    public void setDefaultOwnerId(Integer ownerId) {
        database.setDefaultOwnerId(session.getUserId(), session.getStorageId(), ownerId);
    }

    @Override
    public Integer getDefaultAreaId() {
        return database.getDefaultAreaId(session.getUserId(), session.getStorageId());
    }

    @Override
    public void setStep(int step) {
        database.setStep(session.getUserId(), session.getStorageId(), step);
    }

    @Override
    public void setBarcode(String barcode) {
        database.setBarcode(session.getUserId(), session.getStorageId(), barcode);
    }

    @Override
    public Locator getCurrentLocator() {
        return database.getCurrentLocator(session.getUserId(), session.getStorageId());
    }

    @Override
    public void setCurrentLocator(Locator currentLocator) {
        database.setCurrentLocator(session.getUserId(), session.getStorageId(), currentLocator);
    }

    @Override
    public Integer getSelectedOwnerId() {
        return database.getSelectedOwnerId(session.getUserId(), session.getStorageId());
    }

    @Override
    public Locator getDefaultLocator() {
        return database.getDefaultLocator(session.getUserId(), session.getStorageId());
    }

    @Override
    public LocatorTagPair getCurrentLocatorTagPair() {
        return database.getCurrentLocatorTagPair(session.getUserId(), session.getStorageId());
    }

    @Override
    public LocatorTagPair getLocatorTagPair() {
        return database.getLocatorTagPair(session.getUserId(), session.getStorageId());
    }

    /**
     * User-scoped: saved with the user id alone.
     */
    @Override
    public void setTagIndex(int tagIndex) {
        database.setTagIndex(session.getUserId(), tagIndex);
    }

    @Override
    public void setTagCount(int tagCount) {
        database.setTagCount(session.getUserId(), session.getStorageId(), tagCount);
    }

    @Override
    public void setDetail(boolean detail) {
        database.setDetail(session.getUserId(), session.getStorageId(), detail);
    }

    @Override
    public UserGoodsCardConfig getGoodsCardConfig() {
        return database.getGoodsCardConfig(this.session.getUserId(), this.session.getStorageId());
    }

    /**
     * The database row is written first. Then the card mode derived by
     * GoodsCardConfigUtils.getCardMode is cached in preferences, so the cached mode follows the
     * stored config. Keep both steps together.
     */
    @Override
    public void setGoodsCardConfig(UserGoodsCardConfig userGoodsCardConfig) {
        database.setGoodsCardConfig(this.session.getUserId(), this.session.getStorageId(), userGoodsCardConfig);
        this.session.setGoodsCardMode(GoodsCardConfigUtils.getCardMode(userGoodsCardConfig));
    }

    @Override
    public void swapAreas(Area area1, Area area2) {
        database.swapAreas(session.getUserId(), session.getStorageId(), area1, area2);
    }

    @Override
    public void setLocatorType(int locatorType) {
        database.setLocatorType(session.getUserId(), session.getStorageId(), locatorType);
    }

    @Override
    public void updateNames(List<String> locatorNameList, List<String> locatorCodeList) {
        database.updateNames(session.getUserId(), session.getStorageId(), locatorNameList, locatorCodeList);
    }

    @Override
    public AreaPair getCurrentAreaPair() {
        return database.getCurrentAreaPair(this.session.getUserId(), this.session.getStorageId());
    }

    @Override
    public Area getSelectedArea() {
        return database.getSelectedArea(session.getUserId(), session.getStorageId());
    }

    /**
     * Sends the given codes as favModuleCodeList to the saveFavoriteModules endpoint, along with
     * the session company, user, storage and token.
     */
    @Override
    public void deleteItems(List<String> codeList, ResponseCallback<BaseResponse> callback) {
        Map<String, Object> params = new HashMap<>(5);
        params.put("companyId", this.session.getCompanyId());
        params.put("userId", this.session.getUserId());
        params.put("storageId", this.session.getStorageId());
        params.put("favModuleCodeList", codeList);
        params.put("token", this.session.getToken());
        ApiClient.getInstance().updateFavModuleList(this.session.getApiHost(), params).enqueue(callback);
    }

    /**
     * Page size is fixed at 20, and pageIndex is passed as given.
     */
    @Override
    public void queryUsers(String keywords, int pageIndex, ResponseCallback<PageResponse<User>> callback) {
        Map<String, Object> params = new HashMap<>(5);
        params.put("companyId", this.session.getCompanyId());
        params.put("userId", this.session.getUserId());
        params.put("storageId", this.session.getStorageId());
        params.put("keywords", keywords);
        params.put("pageSize", 20);
        params.put("pageIndex", pageIndex);
        params.put("token", this.session.getToken());
        ApiClient.getInstance().queryPaginationOperInfo(this.session.getApiHost(), params).enqueue(callback);
    }

    /**
     * Sent without a host argument, unlike the calls that pass session.getApiHost().
     */
    @Override
    public void bindAccount(String account, String verificationCode, ResponseCallback<BindAccountResponse> callback) {
        Map<String, Object> params = new HashMap<>(5);
        params.put("companyId", this.session.getCompanyId());
        params.put("userId", this.session.getUserId());
        params.put("account", account);
        params.put("verificationCode", verificationCode);
        params.put("token", this.session.getToken());
        ApiClient.getInstance().verifyBindAccountVerificationCode(params).enqueue(callback);
    }

    /**
     * Sends the session account id and no storage id.
     */
    @Override
    public void fetchLinkStorageList(ResponseCallback<GetLinkStorageListResponse> callback) {
        Map<String, Object> params = new HashMap<>(4);
        params.put("accountId", this.session.getAccountId());
        params.put("companyId", this.session.getCompanyId());
        params.put("userId", this.session.getUserId());
        params.put("token", this.session.getToken());
        ApiClient.getInstance().getOperStorageInfo(this.session.getApiHost(), params).enqueue(callback);
    }

    @Override
    public void fetchGoodsCardConfig(ResponseCallback<GetUserGoodsCardConfigResponse> callback) {
        Map<String, Object> params = new HashMap<>(4);
        params.put("companyId", this.session.getCompanyId());
        params.put("userId", this.session.getUserId());
        params.put("storageId", this.session.getStorageId());
        params.put("token", this.session.getToken());
        ApiClient.getInstance().getUserGoodsCardConfig(this.session.getApiHost(), params).enqueue(callback);
    }

    @Override
    public void fetchLanguageConfig(ResponseCallback<GetLanguageConfigResponse> callback) {
        Map<String, Object> params = new HashMap<>(4);
        params.put("companyId", this.session.getCompanyId());
        params.put("userId", this.session.getUserId());
        params.put("storageId", this.session.getStorageId());
        params.put("token", this.session.getToken());
        ApiClient.getInstance().getSysLanguage(this.session.getApiHost(), params).enqueue(callback);
    }

    @Override
    public void fetchStorageProfile(ResponseCallback<GetUserStorageProfileResponse> callback) {
        Map<String, Object> params = new HashMap<>(4);
        params.put("companyId", this.session.getCompanyId());
        params.put("userId", this.session.getUserId());
        params.put("storageId", this.session.getStorageId());
        params.put("token", this.session.getToken());
        ApiClient.getInstance().getUserStorageProfile(this.session.getApiHost(), params).enqueue(callback);
    }

    /**
     * Sent without a host argument. Only the account comes from the caller; the rest comes from
     * the session.
     */
    @Override
    public void uploadImage(String account, ResponseCallback<BaseResponse> callback) {
        Map<String, Object> params = new HashMap<>(4);
        params.put("companyId", this.session.getCompanyId());
        params.put("userId", this.session.getUserId());
        params.put("account", account);
        params.put("token", this.session.getToken());
        ApiClient.getInstance().uploadImage(params).enqueue(callback);
    }

    /**
     * The new password is encrypted with AesCrypto before it goes into the request. The plain text
     * is never put in the map.
     */
    @Override
    public void uploadData(String passwordNew, ResponseCallback<BaseResponse> callback) {
        Map<String, Object> params = new HashMap<>(4);
        params.put("companyId", this.session.getCompanyId());
        params.put("userId", this.session.getUserId());
        // Every password field in this class uses the same key argument. Change them together so
        // all encrypted values match.
        params.put("passwordNew", AesCrypto.encrypt(passwordNew, "PASSWORD_ENCRYPTION_KEY_PLACEHOLDER"));
        params.put("token", this.session.getToken());
        ApiClient.getInstance().settingEncryptPassword(params).enqueue(callback);
    }

    /**
     * Sends only the account and no session data, so it does not depend on a logged-in session.
     */
    @Override
    public void uploadFile(String account, ResponseCallback<BaseResponse> callback) {
        Map<String, Object> params = new HashMap<>(1);
        params.put("account", account);
        ApiClient.getInstance().sendLoginVerificationCode(params).enqueue(callback);
    }

    /**
     * No session fields are sent, only the account and the verification code.
     */
    @Override
    public void refreshLogin(String account, String verificationCode, ResponseCallback<LoginResponse> callback) {
        Map<String, Object> params = new HashMap<>(2);
        params.put("account", account);
        params.put("verificationCode", verificationCode);
        ApiClient.getInstance().loginByAccountAndVerificationCode(params).enqueue(callback);
    }

    @Override
    public int getNetworkType() {
        return database.getNetworkType(session.getUserId(), session.getStorageId());
    }

    @Override
    public void setRetryCount(int retryCount) {
        database.setRetryCount(session.getUserId(), session.getStorageId(), retryCount);
    }

    @Override
    public int getRetryCount() {
        return database.getRetryCount(session.getUserId(), session.getStorageId());
    }

    @Override
    public void setRetryInterval(int retryInterval) {
        // User-scoped: saved with the user id alone, while setRetryCount is kept per storage.
        database.setRetryInterval(session.getUserId(), retryInterval);
    }

    @Override
    public void setRequestTimeout(int requestTimeout) {
        database.setRequestTimeout(session.getUserId(), session.getStorageId(), requestTimeout);
    }

    /**
     * User-scoped: saved with the user id alone.
     */
    @Override
    public void setEnabledFlag(boolean enabledFlag) {
        database.setEnabledFlag(session.getUserId(), enabledFlag);
    }

    @Override
    public int getQuantity() {
        return database.getQuantity(session.getUserId(), session.getStorageId());
    }

    @Override
    public void setIndexValue(int indexValue) {
        database.setIndexValue(session.getUserId(), session.getStorageId(), indexValue);
    }

    @Override
    public int getCountByBarcode(String barcode) {
        return database.getCountByBarcode(session.getUserId(), session.getStorageId(), barcode);
    }

    /**
     * The code is passed before the user and storage ids, the reverse of the neighbouring count
     * lookups.
     */
    @Override
    public int getCountByCode(String code) {
        return database.getCountByCode(code, session.getUserId(), session.getStorageId());
    }

    @Override
    public int getCountByKeyword(String keyword) {
        return database.getCountByKeyword(session.getUserId(), session.getStorageId(), keyword);
    }

    @Override
    public void setSelectedTab(int selectedTab) {
        database.setSelectedTab(session.getUserId(), session.getStorageId(), selectedTab);
    }

    /**
     * Reads the key written by setAlpha.
     */
    @Override
    public int getUnreadCount() {
        return readStorageConfig(UserStorageOperateConfigType.PUZZLE_STOCK_IN_DIALOG_CONFIG.name);
    }

    /**
     * Writes PUZZLE_STOCK_IN_DIALOG_CONFIG, which getUnreadCount reads back.
     */
    @Override
    public void setAlpha(int alpha) {
        writeStorageConfig(UserStorageOperateConfigType.PUZZLE_STOCK_IN_DIALOG_CONFIG.name, alpha);
    }

    /**
     * Reads the key written by setDelay.
     */
    @Override
    public int getGreen() {
        return readStorageConfig(UserStorageOperateConfigType.ORIGINAL_STOCK_IN_DIALOG_CONFIG.name);
    }

    @Override
    public void setDelay(int delay) {
        writeStorageConfig(UserStorageOperateConfigType.ORIGINAL_STOCK_IN_DIALOG_CONFIG.name, delay);
    }

    /**
     * Writes ORIGINAL_STOCK_IN_LESS_RECEIVE_DIALOG_CONFIG, which getSortType reads back.
     */
    @Override
    public void setOrder(int order) {
        writeStorageConfig(UserStorageOperateConfigType.ORIGINAL_STOCK_IN_LESS_RECEIVE_DIALOG_CONFIG.name, order);
    }

    @Override
    public void setPageIndex(int pageIndex) {
        database.setPageIndex(session.getUserId(), session.getStorageId(), pageIndex);
    }

    /**
     * Writes STORAGE_AREA_INV_ALARM_SCAN_MODE_CONFIG, which getDepth reads back.
     */
    @Override
    public void setWarehouseId(int warehouseId) {
        writeStorageConfig(UserStorageOperateConfigType.STORAGE_AREA_INV_ALARM_SCAN_MODE_CONFIG.name, warehouseId);
    }

    /**
     * Writes EXAMINE_SCAN_MODE_CONFIG, which getUnitCount reads back.
     */
    @Override
    public void setLevel(int level) {
        writeStorageConfig(UserStorageOperateConfigType.EXAMINE_SCAN_MODE_CONFIG.name, level);
    }

    @Override
    public void setOffset(int offset) {
        writeStorageConfig(UserStorageOperateConfigType.INV_PROP_CONVERT_NORMAL_MOVE_ON_MODE_CONFIG.name, offset);
    }

    @Override
    public int getOffset() {
        return readStorageConfig(UserStorageOperateConfigType.INV_PROP_CONVERT_NORMAL_MOVE_ON_MODE_CONFIG.name);
    }

    /**
     * Reads the key written by setLevel.
     */
    @Override
    public int getUnitCount() {
        return readStorageConfig(UserStorageOperateConfigType.EXAMINE_SCAN_MODE_CONFIG.name);
    }

    /**
     * User-scoped, so the same value applies in every storage. getTabIndex reads it back.
     */
    @Override
    public void setTabIndex(int tabIndex) {
        writeUserConfig(UserOperateConfigType.STOCK_IN_GOODS_INFO_CHECK_DIALOG_CONFIG.name, tabIndex);
    }

    @Override
    public int getTabIndex() {
        return readUserConfig(UserOperateConfigType.STOCK_IN_GOODS_INFO_CHECK_DIALOG_CONFIG.name);
    }

    /**
     * Reads the key written by setWarehouseId.
     */
    @Override
    public int getDepth() {
        return readStorageConfig(UserStorageOperateConfigType.STORAGE_AREA_INV_ALARM_SCAN_MODE_CONFIG.name);
    }

    /**
     * User-scoped: saved with the user id alone.
     */
    @Override
    public void setSmooth(boolean smooth) {
        database.setSmooth(this.session.getUserId(), smooth);
    }

    @Override
    public void setReadOnly(boolean readOnly) {
        database.setReadOnly(this.session.getUserId(), readOnly);
    }

    @Override
    public void setSortOrder(int sortOrder) {
        database.setSortOrder(this.session.getUserId(), this.session.getStorageId(), sortOrder);
    }

    @Override
    public void setLimit(int limit) {
        database.setLimit(this.session.getUserId(), this.session.getStorageId(), limit);
    }

    @Override
    public void setSize(int size) {
        database.setSize(this.session.getUserId(), size);
    }

    @Override
    public void setVersion(int version) {
        database.setVersion(this.session.getUserId(), this.session.getStorageId(), version);
    }

    @Override
    public void setFilterType(int filterType) {
        database.setFilterType(this.session.getUserId(), this.session.getStorageId(), filterType);
    }

    @Override
    public Locator findLocatorByCode(String locatorCode) {
        return database.findLocatorByCode(this.session.getUserId(), this.session.getStorageId(), locatorCode);
    }

    /**
     * Looked up by storage id only. findLocatorByCode above also passes the user id.
     */
    @Override
    public Locator findLocatorByName(String locatorName) {
        return database.findLocatorByName(this.session.getStorageId(), locatorName);
    }

    /**
     * Looked up by storage id only.
     */
    @Override
    public Locator findLocator(String locatorId) {
        return database.findLocator(this.session.getStorageId(), locatorId);
    }

    /**
     * The DAO expects the locator before the type, the reverse of this method's parameters.
     * saveSerialNumbers passes the type first.
     */
    @Override
    public List<SerialNumber> querySerialNumbers(String owner, String areaId, int type, String locator) {
        return database.querySerialNumbers(this.session.getUserId(), this.session.getStorageId(), owner, areaId, locator, type);
    }

    @Override
    public void saveSerialNumbers(String owner, String areaId, int type, String locator, List<SerialNumber> serialNumber) {
        database.saveSerialNumbers(this.session.getUserId(), this.session.getStorageId(), owner, areaId, type, locator, serialNumber);
    }

    /**
     * Sends the config to the server only. The local row and the cached card mode change through
     * setGoodsCardConfig.
     */
    @Override
    public void saveGoodsCardConfig(UserGoodsCardConfig userGoodsCardConfig, ResponseCallback<GetUserGoodsCardConfigResponse> callback) {
        Map<String, Object> params = new HashMap<>(5);
        params.put("companyId", this.session.getCompanyId());
        params.put("userId", this.session.getUserId());
        params.put("storageId", this.session.getStorageId());
        params.put("token", this.session.getToken());
        params.put("userGoodsCardConfig", userGoodsCardConfig);
        ApiClient.getInstance().updateUserGoodsCardConfig(this.session.getApiHost(), params).enqueue(callback);
    }

    /**
     * Uses the current session credentials with switchCompany. loginWithToken reaches the same
     * endpoint with a switch token instead.
     */
    @Override
    public void loginWithAccount(String accountId, String targetCompanyId, ResponseCallback<LoginResponse> callback) {
        Map<String, Object> params = new HashMap<>(5);
        params.put("accountId", accountId);
        params.put("targetCompanyId", targetCompanyId);
        params.put("companyId", this.session.getCompanyId());
        params.put("userId", this.session.getUserId());
        params.put("token", this.session.getToken());
        ApiClient.getInstance().switchCompany(params).enqueue(callback);
    }

    @Override
    public void fetchLinkCompanyList(ResponseCallback<GetLinkCompanyListResponse> callback) {
        Map<String, Object> params = new HashMap<>(4);
        params.put("accountId", this.session.getAccountId());
        params.put("companyId", this.session.getCompanyId());
        params.put("userId", this.session.getUserId());
        params.put("token", this.session.getToken());
        ApiClient.getInstance().getLinkCompanyList(this.session.getApiHost(), params).enqueue(callback);
    }

    /**
     * No session fields are sent. The password is encrypted before it goes into the request.
     */
    @Override
    public void loginWithPhone(String username, String password, ResponseCallback<LoginResponse> callback) {
        Map<String, Object> params = new HashMap<>(3);
        params.put("account", username);
        params.put("password", AesCrypto.encrypt(password, "PASSWORD_ENCRYPTION_KEY_PLACEHOLDER"));
        // Strength is measured on the plain password. Measuring the encrypted value would describe
        // the ciphertext instead.
        params.put("passwordStrength", PasswordUtils.getStrength(password));
        ApiClient.getInstance().loginByAccountAndPassword(params).enqueue(callback);
    }

    /**
     * Credentials come from the arguments, not the session, so this does not need setUser to have
     * run.
     */
    @Override
    public void loginWithCode(String companyId, String userId, String token, ResponseCallback<LoginResponse> callback) {
        Map<String, Object> params = new HashMap<>(3);
        params.put("companyId", companyId);
        params.put("userId", userId);
        params.put("token", token);
        ApiClient.getInstance().loginByPattern(params).enqueue(callback);
    }

    /**
     * Same parameters as loginWithCode, sent to the loginWithSecret endpoint.
     */
    @Override
    public void loginWithSecret(String companyId, String userId, String token, ResponseCallback<LoginResponse> callback) {
        Map<String, Object> params = new HashMap<>(3);
        params.put("companyId", companyId);
        params.put("userId", userId);
        params.put("token", token);
        ApiClient.getInstance().loginAfterUpdate(params).enqueue(callback);
    }

    /**
     * No session fields are sent, only the account, the target company and the switch token.
     */
    @Override
    public void loginWithToken(String accountId, String targetCompanyId, String switchToken, ResponseCallback<LoginResponse> callback) {
        Map<String, Object> params = new HashMap<>(3);
        params.put("accountId", accountId);
        params.put("targetCompanyId", targetCompanyId);
        params.put("switchToken", switchToken);
        ApiClient.getInstance().switchCompany(params).enqueue(callback);
    }

    /**
     * Uses a temporary token with the verification code. No session fields are sent.
     */
    @Override
    public void loginWithPassword(String tempToken, String account, String verificationCode, ResponseCallback<LoginResponse> callback) {
        Map<String, Object> params = new HashMap<>(3);
        params.put("tempToken", tempToken);
        params.put("account", account);
        params.put("verificationCode", verificationCode);
        ApiClient.getInstance().verifyLoginVerifyVerificationCode(params).enqueue(callback);
    }

    /**
     * Sends the temporary token and account only, with no session fields.
     */
    @Override
    public void updatePassword(String tempToken, String account, ResponseCallback<BaseResponse> callback) {
        Map<String, Object> params = new HashMap<>(2);
        params.put("tempToken", tempToken);
        params.put("account", account);
        ApiClient.getInstance().sendLoginVerifyVerificationCode(params).enqueue(callback);
    }

    /**
     * Both the old and the new password are encrypted with the same key before sending.
     */
    @Override
    public void changePassword(String passwordOld, String passwordNew, ResponseCallback<BaseResponse> callback) {
        Map<String, Object> params = new HashMap<>(5);
        params.put("companyId", this.session.getCompanyId());
        params.put("userId", this.session.getUserId());
        params.put("passwordOld", AesCrypto.encrypt(passwordOld, "PASSWORD_ENCRYPTION_KEY_PLACEHOLDER"));
        params.put("passwordNew", AesCrypto.encrypt(passwordNew, "PASSWORD_ENCRYPTION_KEY_PLACEHOLDER"));
        params.put("token", this.session.getToken());
        ApiClient.getInstance().modifyEncryptPassword(params).enqueue(callback);
    }

    @Override
    public void setEnableSound(boolean enableSound) {
        database.setEnableSound(this.session.getUserId(), enableSound);
    }

    @Override
    public void setShowTime(boolean showTime) {
        database.setShowTime(this.session.getUserId(), showTime);
    }

    @Override
    public void setEditable(boolean editable) {
        database.setEditable(this.session.getUserId(), editable);
    }

    @Override
    public void setVisible(boolean visible) {
        database.setVisible(this.session.getUserId(), visible);
    }

    @Override
    public void setRequestCode(int requestCode) {
        database.setRequestCode(this.session.getUserId(), this.session.getStorageId(), requestCode);
    }

    @Override
    public void setAutoRefresh(boolean autoRefresh) {
        database.setAutoRefresh(this.session.getUserId(), autoRefresh);
    }

    @Override
    public void setKeepScreenOn(boolean keepScreenOn) {
        database.setKeepScreenOn(this.session.getUserId(), keepScreenOn);
    }

    @Override
    public void setMaxRetry(int maxRetry) {
        database.setMaxRetry(this.session.getUserId(), this.session.getStorageId(), maxRetry);
    }

    @Override
    public int getMaxRetry() {
        return database.getMaxRetry(this.session.getUserId(), this.session.getStorageId());
    }

    @Override
    public void setDirection(int direction) {
        database.setDirection(this.session.getUserId(), this.session.getStorageId(), direction);
    }

    /**
     * The storage id is passed before the user id, the reverse of most DAO calls in this class.
     */
    @Override
    public WsPrintConfig getPrintConfig(String field) {
        return database.getPrintConfig(this.session.getStorageId(), this.session.getUserId(), field);
    }

    /**
     * Same argument order as getPrintConfig: storage id first, then user id.
     */
    @Override
    public void savePrintConfig(String field1, WsPrintConfig printConfig) {
        database.savePrintConfig(this.session.getStorageId(), this.session.getUserId(), field1, printConfig);
    }

    /**
     * Login accounts are looked up by the given id, not by the session user or storage.
     */
    @Override
    public LoginAccount findLoginAccount(String accountId) {
        return database.findLoginAccount(accountId);
    }

    /**
     * Not keyed by the session.
     */
    @Override
    public LoginAccount getLoginAccount() {
        return database.getLoginAccount();
    }

    @Override
    public void setLoginAccount(LoginAccount loginAccount) {
        database.saveLoginAccount(loginAccount);
    }

    /**
     * Returns null without a database lookup when the session holds no account id.
     */
    @Override
    public LoginAccount getCurrentLoginAccount() {
        String accountId = this.session.getAccountId();
        if (StringUtils.isEmpty(accountId)) {
            return null;
        }
        return database.findLoginAccount(accountId);
    }

    @Override
    public void setMessage(int position, String message) {
        database.setMessage(this.session.getUserId(), this.session.getStorageId(), position, message);
    }

    @Override
    public boolean isOnline() {
        return database.isOnline(this.session.getUserId(), this.session.getStorageId());
    }

    @Override
    public void setRowHeight(int rowHeight) {
        database.setRowHeight(this.session.getUserId(), this.session.getStorageId(), rowHeight);
    }

    @Override
    public int getNextIndex() {
        return database.getNextIndex(this.session.getUserId(), this.session.getStorageId());
    }

    @Override
    public void mergeLists(List<String> fieldList1, List<String> fieldList2) {
        database.mergeLists(this.session.getUserId(), this.session.getStorageId(), fieldList1, fieldList2);
    }

    @Override
    public void setLimitCount(int limitCount) {
        database.setLimitCount(this.session.getUserId(), this.session.getStorageId(), limitCount);
    }

    @Override
    public int getAvailableSpace() {
        return database.getAvailableSpace(this.session.getUserId(), this.session.getStorageId());
    }

    @Override
    public int getMinCount() {
        return database.getMinCount(this.session.getUserId(), this.session.getStorageId());
    }

    @Override
    public int getTimeoutSeconds() {
        return database.getTimeoutSeconds(this.session.getUserId(), this.session.getStorageId());
    }

    /**
     * Reads the key written by setOrder.
     */
    @Override
    public int getSortType() {
        return readStorageConfig(UserStorageOperateConfigType.ORIGINAL_STOCK_IN_LESS_RECEIVE_DIALOG_CONFIG.name);
    }

    @Override
    public int getLocatorCount() {
        return database.getLocatorCount(this.session.getUserId(), this.session.getStorageId());
    }

    @Override
    public int getLanguageId() {
        return database.getLanguageId(this.session.getUserId(), this.session.getStorageId());
    }

    @Override
    public int getCacheSize() {
        return database.getCacheSize(this.session.getUserId(), this.session.getStorageId());
    }

    @Override
    public void setOperateMode(int operateMode) {
        database.setOperateMode(session.getUserId(), session.getStorageId(), operateMode);
    }

    @Override
    public void setLastSelectedId(Integer lastSelectedId) {
        database.setLastSelectedId(session.getUserId(), session.getStorageId(), lastSelectedId);
    }

    /**
     * Not keyed by user or storage.
     */
    @Override
    public void saveKeyValue(String key, String value) {
        database.saveKeyValue(key, value);
    }

    @Override
    public Integer getRecentId() {
        return database.getRecentId(session.getUserId(), session.getStorageId());
    }

    @Override
    public int getScanMode() {
        return database.getScanMode(session.getUserId(), session.getStorageId());
    }

    @Override
    public void setTextOption(int option, String text) {
        database.setTextOption(session.getUserId(), session.getStorageId(), option, text);
    }

    @Override
    public int getPickSeedMode() {
        Integer pickSeedMode = database.getPickSeedMode(session.getUserId(), session.getStorageId());
        // fall back to pick-and-seed when nothing is stored
        return pickSeedMode != null ? pickSeedMode.intValue() : PickSeedMode.PICK_AND_SEED.key;
    }

    @Override
    public void setRecentId(Integer recentId) {
        database.setRecentId(session.getUserId(), session.getStorageId(), recentId);
    }

    @Override
    public void setDisplayOption(int displayOption) {
        database.setDisplayOption(session.getUserId(), session.getStorageId(), displayOption);
    }

    @Override
    public void saveQueryCondition(Integer type, Area area, Owner owner, Integer value1, Integer value2, Integer value3) {
        database.saveQueryCondition(session.getUserId(), session.getStorageId(), type, area, owner, value1, value2, value3);
    }

    @Override
    public boolean isQuickMode() {
        return database.isQuickMode(session.getUserId(), session.getStorageId());
    }

    @Override
    public void setSortMode(int sortMode) {
        database.setSortMode(session.getUserId(), session.getStorageId(), sortMode);
    }

    @Override
    public int getListMode() {
        return database.getListMode(session.getUserId(), session.getStorageId());
    }

    @Override
    public AreaPair getLastAreaPair() {
        return database.getLastAreaPair(session.getUserId(), session.getStorageId());
    }

    @Override
    public void setInputMode(int inputMode) {
        database.setInputMode(session.getUserId(), session.getStorageId(), inputMode);
    }

    /**
     * The DAO takes the module before the option, the reverse of this method's parameters.
     */
    @Override
    public void setModuleOption(int option, String module) {
        database.setModuleOption(session.getUserId(), session.getStorageId(), module, option);
    }

    @Override
    public void setFilterMode(int filterMode) {
        database.setFilterMode(session.getUserId(), session.getStorageId(), filterMode);
    }

    @Override
    public Integer getSelectedAreaId() {
        return database.getSelectedAreaId(session.getUserId(), session.getStorageId());
    }

    @Override
    public void setConfigEnabled(String key, boolean enabled) {
        database.setConfigEnabled(session.getUserId(), session.getStorageId(), key, enabled);
    }

    @Override
    public void setCheckMode(int checkMode) {
        database.setCheckMode(session.getUserId(), session.getStorageId(), checkMode);
    }

    @Override
    public void setPrintMode(int printMode) {
        database.setPrintMode(session.getUserId(), session.getStorageId(), printMode);
    }

    @Override
    public Integer getCachedId() {
        return database.getCachedId(session.getUserId(), session.getStorageId());
    }

    @Override
    public void setAutoConfirm(boolean autoConfirm) {
        database.setAutoConfirm(session.getUserId(), session.getStorageId(), autoConfirm);
    }

    @Override
    public int getInputType() {
        return database.getInputType(session.getUserId(), session.getStorageId());
    }

    @Override
    public void setViewMode(int viewMode) {
        database.setViewMode(session.getUserId(), session.getStorageId(), viewMode);
    }

    /**
     * User-scoped: saved with the user id alone.
     */
    @Override
    public void setUserMode(int userMode) {
        database.setUserMode(session.getUserId(), userMode);
    }

    @Override
    public void updateSerialNumber(String owner, String areaId, int type, SerialNumber oldSerialNumber, SerialNumber newSerialNumber, String locator) {
        database.updateSerialNumber(session.getUserId(), session.getStorageId(), owner, areaId, type, oldSerialNumber, newSerialNumber, locator);
    }

    @Override
    public void setSeedMode(int seedMode) {
        database.setSeedMode(session.getUserId(), session.getStorageId(), seedMode);
    }

    @Override
    public void setShelfMode(int shelfMode) {
        database.setShelfMode(session.getUserId(), session.getStorageId(), shelfMode);
    }

    /**
     * User-scoped: saved with the user id alone.
     */
    @Override
    public void setAutoSubmit(boolean autoSubmit) {
        database.setAutoSubmit(session.getUserId(), autoSubmit);
    }

    @Override
    public Integer getLastLocatorId() {
        return database.getLastLocatorId(session.getUserId(), session.getStorageId());
    }

    @Override
    public void setSerialNumberState(String owner, String areaId, int type, boolean state, String locator) {
        database.setSerialNumberState(session.getUserId(), session.getStorageId(), owner, areaId, type, state, locator);
    }

    @Override
    public boolean isConfigEnabled(String key) {
        return database.isConfigEnabled(session.getUserId(), session.getStorageId(), key);
    }

    @Override
    public int getScanOption() {
        return database.getScanOption(session.getUserId(), session.getStorageId());
    }

    @Override
    public void setMoveMode(int moveMode) {
        database.setMoveMode(session.getUserId(), session.getStorageId(), moveMode);
    }

    @Override
    public Integer getRecentOwnerId() {
        return database.getRecentOwnerId(session.getUserId(), session.getStorageId());
    }

    @Override
    public void setStockMode(int stockMode) {
        database.setStockMode(session.getUserId(), session.getStorageId(), stockMode);
    }

    @Override
    public void setReceiveMode(int receiveMode) {
        database.setReceiveMode(session.getUserId(), session.getStorageId(), receiveMode);
    }

    @Override
    public int getShowMode() {
        return database.getShowMode(session.getUserId(), session.getStorageId());
    }

    @Override
    public void setCountMode(int countMode) {
        database.setCountMode(session.getUserId(), session.getStorageId(), countMode);
    }

    @Override
    public void setPackMode(int packMode) {
        database.setPackMode(session.getUserId(), session.getStorageId(), packMode);
    }
}
