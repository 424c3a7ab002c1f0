/*
 * Keeps the logged-in session and the user's saved operating settings behind the WmsApi interface,
 * as one shared instance. Session facts such as the login flag, the account, company, user and
 * storage ids, the token, the API host and the locale live in PreferenceStore. Settings live in
 * UserConfigDao rows keyed by the session's user id and, for most of them, its storage id too, so
 * setUser and setLoginStorageId must run before those reads and writes are meaningful. Remote
 * calls fill a parameter map from the same session fields and enqueue an ApiClient request whose
 * result goes straight to the caller's callback.
 */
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

public class SessionStore implements WmsApi {

    /**
     * The single instance, created by getInstance on its first call and never replaced. It is
     * typed as WmsApi so callers see only the interface.
     */
    private static WmsApi instance;

    /**
     * Settings store. Nearly every getter and saver below forwards to it, adding the session's
     * user id and usually its storage id, and both ids are read again on every call.
     */
    private UserConfigDao database;
    /**
     * Preference-backed session state and the source of the ids and token used for keys and
     * requests. This class caches none of them, so a change made through setUser or
     * setLoginStorageId takes effect on the very next call.
     */
    private PreferenceStore session;

    /**
     * Private, so getInstance is the only way to obtain an object. Both stores come from their own
     * getInstance methods once and are kept for the object's lifetime.
     */
    private SessionStore() {
        database = UserConfigDao.getInstance();
        session = PreferenceStore.getInstance();
    }

    /**
     * Creates the instance while the field is still null and returns that same object on every
     * later call.
     */
    public static WmsApi getInstance() {
        if (instance == null) {
            instance = new SessionStore();
        }
        return instance;
    }

    /**
     * Looks up a generic integer setting by key for the session's user alone, so the value is the
     * same in every storage. Keys are UserOperateConfigType names, and writeUserConfig is the
     * matching writer.
     */
    private int readUserConfig(String key) {
        String userId = session.getLoginUserId();
        return database.getOperateConfigValue(userId, key);
    }

    /**
     * Storage-scoped counterpart of readUserConfig. The same key holds a separate value for each
     * user and storage pair, so once setLoginStorageId switches storage, the next read returns
     * that storage's value.
     */
    private int readStorageConfig(String key) {
        String userId = session.getLoginUserId();
        String storageId = session.getLoginStorageId();
        return database.getStorageOperateConfigValue(userId, storageId, key);
    }

    /**
     * Stores the value under the user id and key only. readUserConfig reads it back;
     * readStorageConfig does not, even for the same key name.
     */
    private void writeUserConfig(String key, int value) {
        String userId = session.getLoginUserId();
        database.saveOperateConfig(userId, key, value);
    }

    /**
     * Uses the saveOperateConfig overload that also takes the storage id, while writeUserConfig
     * uses the one without it. Each public saver and its getter must use the same
     * UserStorageOperateConfigType constant, because the constant's name is the whole key.
     */
    private void writeStorageConfig(String key, int value) {
        String userId = session.getLoginUserId();
        String storageId = session.getLoginStorageId();
        database.saveOperateConfig(userId, storageId, key, value);
    }

    /**
     * Logs out by clearing the login flag, the company, user and account ids, the token and the
     * API host, then resetting the locale to the device language. The storage id, company version,
     * app-update times, last version name and every database row are left as they are, so a user's
     * saved settings are found again after that user logs back in.
     */
    @Override
    public void clearSession() {
        session.setLogin(false);
        session.setLoginCompanyId(null);
        session.setLoginUserId(null);
        session.setLoginUserToken(null);
        session.setApiHost(null);
        session.setLoginAccountId(null);
        // Locale.getDefault().getLanguage() gives the bare language code of the device locale, for
        // example "en" when the default locale is en_US.
        session.setLocale(Locale.getDefault().getLanguage());
    }

    /**
     * Ignores a null user and leaves any current session as it was. Otherwise it marks the session
     * logged in, copies the account, company and user ids, the token and the API host into
     * preferences, then saves the whole user to the database, where getCurrentUser and getUser
     * look it up by user id. It does not set the storage id; setLoginStorageId does that
     * afterwards.
     */
    @Override
    public void setUser(User user) {
        if (user == null) {
            return;
        }
        session.setLogin(true);
        session.setLoginAccountId(user.getAccountId());
        session.setLoginCompanyId(user.getCompanyId());
        session.setLoginUserId(user.getUserId());
        session.setLoginUserToken(user.getToken());
        session.setApiHost(user.getApiHost());
        database.saveUser(user);
    }

    /**
     * Saves the time of the last app update check, which getAppCheckUpdateTime reads back.
     */
    @Override
    public void setAppCheckUpdateTime(long appCheckUpdateTime) {
        session.setAppCheckUpdateTime(appCheckUpdateTime);
    }

    /**
     * Written to the session storage id in preferences and to the current user's working storage id
     * in the database. The session token that the remote calls below send is set by setUser.
     */
    @Override
    public void setLoginStorageId(String storageId) {
        session.setLoginStorageId(storageId);
        // Reads the user id from the session, so setUser has to run first. Otherwise the working
        // storage id is filed under whatever user id the session still holds.
        database.setWorkingStorageId(session.getLoginUserId(), storageId);
    }

    /**
     * A value stored by saveReplenishMemoryToken for this user and storage. It is separate from
     * the login token that the remote calls send.
     */
    @Override
    public String getReplenishMemoryToken() {
        return database.getReplenishMemoryToken(session.getLoginUserId(), session.getLoginStorageId());
    }

    @Override
    public String getLoginCompanyId() {
        return session.getLoginCompanyId();
    }

    @Override
    public String getLoginUserId() {
        return session.getLoginUserId();
    }

    /**
     * Returns the session storage id string directly.
     */
    @Override
    public String getLoginStorageId() {
        return session.getLoginStorageId();
    }

    /**
     * Reads the row that setUser saved, using the session's user id. Unlike getUser, it does not
     * check for an empty id before querying.
     */
    @Override
    public User getCurrentUser() {
        return database.getUser(session.getLoginUserId());
    }

    /**
     * An empty user id, as judged by StringUtils.isEmpty, returns null without a database lookup.
     */
    @Override
    public User getUser(String userId) {
        if (StringUtils.isEmpty(userId)) {
            return null;
        }
        return database.getUser(userId);
    }

    /**
     * Both app-update times are plain preference values that clearSession does not touch, so they
     * survive a logout.
     */
    @Override
    public long getAppUpdateInstallTime() {
        return session.getAppUpdateInstallTime();
    }

    @Override
    public void setAppUpdateInstallTime(long appUpdateInstallTime) {
        session.setAppUpdateInstallTime(appUpdateInstallTime);
    }

    @Override
    public long getAppCheckUpdateTime() {
        return session.getAppCheckUpdateTime();
    }

    /**
     * Returns one int mode for the current user and storage. The ordered mode lists kept by
     * saveWeightModes are read with getWeightModeSeq instead.
     */
    @Override
    public int getWeightMode() {
        return database.getWeightMode(session.getLoginUserId(), session.getLoginStorageId());
    }

    /**
     * Writes the storage-scoped INV_PROP_CONVERT_DEFECTIVE_MOVE_ON_MODE_CONFIG value.
     * getInvPropConvertDefectiveMoveOnMode reads the same key, so the two must keep using it together.
     */
    @Override
    public void saveInvPropConvertDefectiveMoveOnMode(int mode) {
        writeStorageConfig(UserStorageOperateConfigType.INV_PROP_CONVERT_DEFECTIVE_MOVE_ON_MODE_CONFIG.name, mode);
    }

    @Override
    public int getInvReviewMode() {
        return database.getInvReviewMode(session.getLoginUserId(), session.getLoginStorageId());
    }

    /**
     * Stores the ordered list of modes for the current user and storage, and getBulkPackageModes
     * reads the list back under the same two ids.
     */
    @Override
    public void saveBulkPackageModeSeq(List<Integer> modeSeq) {
        database.saveBulkPackageModeSeq(session.getLoginUserId(), session.getLoginStorageId(), modeSeq);
    }

    @Override
    public List<Integer> getBulkPackageModes() {
        return database.getBulkPackageModes(session.getLoginUserId(), session.getLoginStorageId());
    }

    /**
     * setPatrolSkuQueryMode writes this value for the same user and storage pair.
     */
    @Override
    public int getPatrolSkuQueryMode() {
        return database.getPatrolSkuQueryMode(session.getLoginUserId(), session.getLoginStorageId());
    }

    /**
     * Returns Integer, and no default is filled in here. It reads through the DAO's
     * getLocatorUseMode. saveGuideLocatorUseMode writes through saveLocatorUseMode, and
     * getGuideLocatorUseMode reads through getLocatorUseMode2.
     */
    @Override
    public Integer getSkuLocLocatorUseMode() {
        return database.getLocatorUseMode(session.getLoginUserId(), session.getLoginStorageId());
    }

    @Override
    public String getLoginAccountId() {
        return session.getLoginAccountId();
    }

    @Override
    public void setLastAppVersionName(String versionName) {
        session.setLastAppVersionName(versionName);
    }

    /**
     * isBatch selects one of two stored lists for the same user and storage. getWeightModeSeq must
     * be called with the same flag to read back what was written here.
     */
    @Override
    public void saveWeightModes(List<Integer> modeSeq, boolean isBatch) {
        database.saveWeightModes(session.getLoginUserId(), session.getLoginStorageId(), modeSeq, isBatch);
    }

    @Override
    public List<Integer> getWeightModeSeq(boolean isBatch) {
        return database.getWeightModeSeq(session.getLoginUserId(), session.getLoginStorageId(), isBatch);
    }

    /**
     * Takes the account id from the caller and never reads the session, so it works whether or not
     * anyone is logged in. saveLockPattern is keyed the same way.
     */
    @Override
    public void markIgnoreEmptyLockPattern(String accountId) {
        database.markIgnoreEmptyLockPattern(accountId);
    }

    @Override
    public boolean isLogin() {
        return session.isLogin();
    }

    /**
     * Kept in preferences beside the session ids, but clearSession does not reset it, so the last
     * value stays until it is set again.
     */
    @Override
    public void setLoginCompanyVersion(int loginCompanyVersion) {
        session.setLoginCompanyVersion(loginCompanyVersion);
    }

    /**
     * Read here and written by saveReplenishOffMode further down, both for the same user and
     * storage.
     */
    @Override
    public int getReplenishOffMode() {
        return database.getReplenishOffMode(session.getLoginUserId(), session.getLoginStorageId());
    }

    /**
     * Returns Integer, so a null from the DAO reaches the caller unchanged, unlike getSeedMode,
     * which substitutes a default.
     */
    @Override
    public Integer getFastExamineOperateMode() {
        return database.getFastExamineOperateMode(session.getLoginUserId(), session.getLoginStorageId());
    }

    @Override
    public int getPatrolScanMode() {
        return database.getPatrolScanMode(session.getLoginUserId(), session.getLoginStorageId());
    }

    /**
     * Returns the list for the current user and storage. saveBulkWeightScanModes writes a list
     * through the DAO's singular saveBulkWeightScanMode.
     */
    @Override
    public List<Integer> getBulkWeightScanModes() {
        return database.getBulkWeightScanModes(session.getLoginUserId(), session.getLoginStorageId());
    }

    @Override
    public int getLoginCompanyVersion() {
        return session.getLoginCompanyVersion();
    }

    @Override
    public int getMultiStockInMode() {
        return database.getMultiStockInMode(session.getLoginUserId(), session.getLoginStorageId());
    }

    @Override
    public int getNoApplyStockInOnMode() {
        return database.getNoApplyStockInOnMode(session.getLoginUserId(), session.getLoginStorageId());
    }

    @Override
    public int getCheckWeightMode() {
        return database.getCheckWeightMode(session.getLoginUserId(), session.getLoginStorageId());
    }

    @Override
    public int getContainerInQueryMode() {
        return database.getContainerInQueryMode(session.getLoginUserId(), session.getLoginStorageId());
    }

    /**
     * Stored per user and storage. getFastExamineOperateMode reads a value under the same ids and
     * returns it boxed.
     */
    @Override
    public void saveFastExamineMode(int mode) {
        database.saveFastExamineMode(session.getLoginUserId(), session.getLoginStorageId(), mode);
    }

    /**
     * Stores one area for the current user and storage, and getReviewArea reads with the same pair
     * of ids.
     */
    @Override
    public void saveReviewArea(Area area) {
        database.saveReviewArea(session.getLoginUserId(), session.getLoginStorageId(), area);
    }

    @Override
    public Area getDefaultArea() {
        return database.getDefaultArea(session.getLoginUserId(), session.getLoginStorageId());
    }

    @Override
    public void saveReplenishMoveOnLocator(Locator locator) {
        database.saveReplenishMoveOnLocator(session.getLoginUserId(), session.getLoginStorageId(), locator);
    }

    @Override
    public Owner getOwner() {
        return database.getOwner(session.getLoginUserId(), session.getLoginStorageId());
    }

    @Override
    public int getContainerMoveGuideMode() {
        return database.getContainerMoveGuideMode(session.getLoginUserId(), session.getLoginStorageId());
    }

    @Override
    public int getContainerMoveMode() {
        return database.getContainerMoveMode(session.getLoginUserId(), session.getLoginStorageId());
    }

    @Override
    public void saveReplenishOnMode(int mode) {
        database.saveReplenishOnMode(session.getLoginUserId(), session.getLoginStorageId(), mode);
    }

    @Override
    public int getContainerMoveOffMode() {
        return database.getContainerMoveOffMode(session.getLoginUserId(), session.getLoginStorageId());
    }

    /**
     * Passes only the task id beyond user and storage. Entries written by saveBulkPickSns are also
     * keyed by sku, inventory property and locator, and this call does not narrow by any of those.
     */
    @Override
    public void deleteBulkPickSns(String taskId) {
        database.deleteBulkPickSns(session.getLoginUserId(), session.getLoginStorageId(), taskId);
    }

    /**
     * Written per user and storage. The getter for the fast-move screen, getFastLocatorUseMode,
     * returns an Integer read with the same two ids.
     */
    @Override
    public void saveFastMoveLocatorUseMode(int locatorUseMode) {
        database.saveFastMoveLocatorUseMode(session.getLoginUserId(), session.getLoginStorageId(), locatorUseMode);
    }

    /**
     * Keyed by storage id only, so every user of that storage shares the locator. The DAO takes
     * the module before the locator, the reverse of this method's parameters.
     */
    @Override
    public void saveWlnOperateLocator(Locator locator, String module) {
        database.saveOperateLocator(session.getLoginStorageId(), module, locator);
    }

    /**
     * Keyed by storage id only, like saveWlnOperateLocator. The module is passed before the locator.
     */
    @Override
    public void saveOperateLocator(Locator locator, String module) {
        database.saveOperateLocator2(session.getLoginStorageId(), module, locator);
    }

    @Override
    public Integer getContainerMoveOffScanMode() {
        return database.getContainerMoveOffScanMode(session.getLoginUserId(), session.getLoginStorageId());
    }

    /**
     * User-scoped: only the user id is passed, so the style applies in every storage.
     * setPreviewSeedPickStyle, setSeedBasketStyle, setSeedBasketShowType and setSeedColumnNum are
     * scoped the same way.
     */
    @Override
    public void saveSeedPickStyle(int style) {
        database.saveSeedPickStyle(session.getLoginUserId(), style);
    }

    /**
     * Reads the key written by saveInvPropConvertDefectiveMoveOnMode.
     */
    @Override
    public int getInvPropConvertDefectiveMoveOnMode() {
        return readStorageConfig(UserStorageOperateConfigType.INV_PROP_CONVERT_DEFECTIVE_MOVE_ON_MODE_CONFIG.name);
    }

    @Override
    public void saveFastMoveOffMode(int mode) {
        database.saveFastMoveOffMode(session.getLoginUserId(), session.getLoginStorageId(), mode);
    }

    @Override
    public void setPreviewSeedPickStyle(int style) {
        database.setPreviewSeedPickStyle(session.getLoginUserId(), style);
    }

    /**
     * Per user and storage. saveCreateMoveTaskMoveOnMode further down writes through the DAO with
     * the same two ids.
     */
    @Override
    public int getMoveTaskMoveOnMode() {
        return database.getMoveTaskMoveOnMode(session.getLoginUserId(), session.getLoginStorageId());
    }

    /**
     * A null profile is dropped without touching the stored one. The profile is filed under the
     * login user id, and getUserProfile reads it back with that id.
     */
    @Override
    public void saveUserProfile(UserProfile userProfile) {
        if (userProfile == null) {
            return;
        }
        database.saveUserProfile(session.getLoginUserId(), userProfile);
    }

    /**
     * Returns null when the session holds no user id, instead of querying the database with an
     * empty key.
     */
    @Override
    public UserProfile getUserProfile() {
        String accountName = session.getLoginUserId();
        if (StringUtils.isEmpty(accountName)) {
            return null;
        }
        return database.getUserProfile(accountName);
    }

    /**
     * Returns early when moduleType is empty or the condition is null. Nothing is enqueued in that
     * case, so the callback is never invoked and a caller waiting on it gets no answer.
     */
    @Override
    public void updateUserInvInSearch(String moduleType, StockInApplyCondition stockInApplyCondition, ResponseCallback<BaseResponse> callback) {
        if (StringUtils.isEmpty(moduleType) || stockInApplyCondition == null) {
            return;
        }
        // Twelve entries go in. The constructor argument is only the starting table size, and
        // HashMap grows as needed; the same holds for every map built below.
        Map<String, Object> params = new HashMap<>(12);
        params.put("companyId", this.session.getLoginCompanyId());
        params.put("userId", this.session.getLoginUserId());
        params.put("type", stockInApplyCondition.getType());
        params.put("status", stockInApplyCondition.getStatus());
        params.put("skuList", stockInApplyCondition.getSkuList());
        params.put("ownerList", stockInApplyCondition.getOwnerList());
        params.put("supplierList", stockInApplyCondition.getSupplierList());
        params.put("startTime", stockInApplyCondition.getStartTime());
        params.put("endTime", stockInApplyCondition.getEndTime());
        params.put("invInSearch", stockInApplyCondition.getInvInSearch());
        // The module goes to the server as pdaModule, the same field that
        // saveStockInApplyConditions reads back from each condition with getPdaModule to choose
        // its local key.
        params.put("pdaModule", moduleType);
        params.put("token", this.session.getLoginUserToken());
        // Sent to the API host stored by setUser, with the token from the same call. storageId is
        // not part of this request, whereas updateFavModuleList sends one.
        ApiClient.getInstance().updateUserInvInSearch(this.session.getApiHost(), params).enqueue(callback);
    }

    /**
     * Keyed by module and then user id, the reverse of the user-first order most DAO calls here
     * use. No storage id is passed, so a saved condition is shared across storages.
     */
    @Override
    public StockInApplyCondition getStockInApplyCondition(String module) {
        return database.getStockInApplyCondition(module, this.session.getLoginUserId());
    }

    /**
     * Both a null condition and an empty module are ignored, so this path never stores a condition
     * under an empty module key.
     */
    @Override
    public void saveStockInApplyCondition(String module, StockInApplyCondition stockInApplyCondition) {
        if (stockInApplyCondition == null || StringUtils.isEmpty(module)) {
            return;
        }
        database.saveStockInApplyCondition(module, this.session.getLoginUserId(), stockInApplyCondition);
    }

    /**
     * A null or empty list does nothing. Each element is stored for the login user under its own
     * pdaModule value, so one call can refresh the conditions of several modules at once.
     */
    @Override
    public void saveStockInApplyConditions(List<StockInApplyCondition> stockInConditionList) {
        if (stockInConditionList == null || stockInConditionList.size() == 0) {
            return;
        }
        for (StockInApplyCondition stockInApplyCondition : stockInConditionList) {
            database.saveStockInApplyCondition(stockInApplyCondition.getPdaModule(), this.session.getLoginUserId(), stockInApplyCondition);
        }
    }

    /**
     * Boxed result, so a caller unboxing it gets a NullPointerException whenever the DAO returns
     * null.
     */
    @Override
    public Integer getLocatorPackingMode() {
        return database.getLocatorPackingMode(session.getLoginUserId(), session.getLoginStorageId());
    }

    @Override
    public Integer getFastLocatorUseMode() {
        return database.getFastLocatorUseMode(session.getLoginUserId(), session.getLoginStorageId());
    }

    @Override
    public Integer getFastStockInLocatorUseMode() {
        return database.getFastStockInLocatorUseMode(session.getLoginUserId(), session.getLoginStorageId());
    }

    @Override
    public Integer getContainerOutQueryMode() {
        return database.getContainerOutQueryMode(session.getLoginUserId(), session.getLoginStorageId());
    }

    /**
     * Returned boxed although saveReplenishOnMode takes a primitive int. Unboxing the result
     * throws NullPointerException whenever the DAO returns null.
     */
    @Override
    public Integer getReplenishOnMode() {
        return database.getReplenishOnMode(session.getLoginUserId(), session.getLoginStorageId());
    }

    @Override
    public void saveBulkWeightScanModes(List<Integer> modeSeq) {
        database.saveBulkWeightScanMode(session.getLoginUserId(), session.getLoginStorageId(), modeSeq);
    }

    /**
     * Source and target areas go to the DAO in one call for the current user and storage.
     * getReplenishAreaPair returns an AreaPair read with the same two ids.
     */
    @Override
    public void saveReplenishArea(Area srcArea, Area tarArea) {
        database.saveReplenishArea(session.getLoginUserId(), session.getLoginStorageId(), srcArea, tarArea);
    }

    @Override
    public AreaPair getReplenishAreaPair() {
        return database.getReplenishAreaPair(session.getLoginUserId(), session.getLoginStorageId());
    }

    /**
     * Reads a list of areas for the current user and storage, and savePickAreas writes a list
     * under the same pair.
     */
    @Override
    public List<Area> getPickAreas() {
        return database.getPickAreas(session.getLoginUserId(), session.getLoginStorageId());
    }

    @Override
    public void savePickAreas(List<Area> pickAreas) {
        database.savePickAreas(session.getLoginUserId(), session.getLoginStorageId(), pickAreas);
    }

    /**
     * Source and target are saved together. getTransferAreaPair reads an AreaPair for the same
     * user and storage.
     */
    @Override
    public void saveInvTransferAreas(Area srcArea, Area tarArea) {
        database.saveInvTransferAreas(session.getLoginUserId(), session.getLoginStorageId(), srcArea, tarArea);
    }

    @Override
    public void saveHandoverType(int handoverType) {
        database.saveHandoverType(session.getLoginUserId(), session.getLoginStorageId(), handoverType);
    }

    /**
     * Takes Integer, so a null is passed on to the DAO as is.
     */
    @Override
    public void saveExamineSeedMode(Integer mode) {
        database.saveExamineSeedMode(session.getLoginUserId(), session.getLoginStorageId(), mode);
    }

    @Override
    public Integer getSeedExamineMode() {
        return database.getSeedExamineMode(session.getLoginUserId(), session.getLoginStorageId());
    }

    @Override
    public void saveFastMoveOnMode(int mode) {
        database.saveFastMoveOnMode(session.getLoginUserId(), session.getLoginStorageId(), mode);
    }

    /**
     * Scoped to user and storage, so each storage keeps its own token. getReplenishMemoryToken
     * reads it back with the same ids.
     */
    @Override
    public void saveReplenishMemoryToken(String memoryToken) {
        database.saveReplenishMemoryToken(session.getLoginUserId(), session.getLoginStorageId(), memoryToken);
    }

    @Override
    public Locator getInvTransferLocator() {
        return database.getInvTransferLocator(session.getLoginUserId(), session.getLoginStorageId());
    }

    /**
     * Written per user and storage. getInvTransferLocator reads a single Locator with the same two
     * ids.
     */
    @Override
    public void saveInvTransferOnLocator(Locator onLocator) {
        database.saveInvTransferOnLocator(session.getLoginUserId(), session.getLoginStorageId(), onLocator);
    }

    @Override
    public Integer getSkuQueryMode() {
        return database.getSkuQueryMode(session.getLoginUserId(), session.getLoginStorageId());
    }

    @Override
    public Locator getMoveOnLocator() {
        return database.getMoveOnLocator(session.getLoginUserId(), session.getLoginStorageId());
    }

    /**
     * Makes the same DAO call with the same keys as getLocatorTagPair below, so both return the
     * same pair for a given user and storage.
     */
    @Override
    public LocatorTagPair getCurrentLocatorTagPair() {
        return database.getLocatorTagPair(session.getLoginUserId(), session.getLoginStorageId());
    }

    @Override
    public LocatorTagPair getLocatorTagPair() {
        return database.getLocatorTagPair(session.getLoginUserId(), session.getLoginStorageId());
    }

    @Override
    public void setSeedBasketShowType(int showType) {
        database.setSeedBasketShowType(session.getLoginUserId(), showType);
    }

    @Override
    public void saveFastMoveOperateMode(int mode) {
        database.saveFastMoveOperateMode(session.getLoginUserId(), session.getLoginStorageId(), mode);
    }

    /**
     * Unlike the seed style setters, this flag is kept per storage as well as per user.
     * isSeedHideDetail reads it with both ids.
     */
    @Override
    public void saveSeedHideDetail(boolean seedHideDetail) {
        database.saveSeedHideDetail(session.getLoginUserId(), session.getLoginStorageId(), seedHideDetail);
    }

    /**
     * Local copy only. fetchGoodsCardConfig asks the server for the config, and
     * updateUserGoodsCardConfig sends changes to it.
     */
    @Override
    public UserGoodsCardConfig getGoodsCardConfig() {
        return database.getGoodsCardConfig(this.session.getLoginUserId(), this.session.getLoginStorageId());
    }

    /**
     * The database row is written first. Then the card mode derived by
     * GoodsCardConfigUtils.getConfigType is cached in preferences, so the cached mode follows the
     * stored config. Keep both steps together.
     */
    @Override
    public void saveGoodsCardConfig(UserGoodsCardConfig userGoodsCardConfig) {
        database.saveGoodsCardConfig(this.session.getLoginUserId(), this.session.getLoginStorageId(), userGoodsCardConfig);
        this.session.setGoodsCardMode(GoodsCardConfigUtils.getConfigType(userGoodsCardConfig));
    }

    /**
     * Source and target areas are stored together. getMoveAreaPair reads through the DAO's
     * getMovePair with the same user and storage.
     */
    @Override
    public void saveMoveAreas(Area srcArea, Area tarArea) {
        database.saveMoveAreas(session.getLoginUserId(), session.getLoginStorageId(), srcArea, tarArea);
    }

    /**
     * Writes through the DAO's saveLocatorUseMode. getGuideLocatorUseMode reads through
     * getLocatorUseMode2 and getSkuLocLocatorUseMode through getLocatorUseMode, so check the DAO
     * pairing before changing any of these three.
     */
    @Override
    public void saveGuideLocatorUseMode(int locatorUseMode) {
        database.saveLocatorUseMode(session.getLoginUserId(), session.getLoginStorageId(), locatorUseMode);
    }

    /**
     * Source and target tag-id lists are stored in one call for the current user and storage.
     * saveMoveLocatorTags further down is a separate DAO call with the same shape.
     */
    @Override
    public void saveLocatorTagIds(List<String> srcLocatorTagIds, List<String> tarLocatorTagIds) {
        database.saveLocatorTagIds(session.getLoginUserId(), session.getLoginStorageId(), srcLocatorTagIds, tarLocatorTagIds);
    }

    @Override
    public AreaPair getTransferAreaPair() {
        return database.getTransferAreaPair(this.session.getLoginUserId(), this.session.getLoginStorageId());
    }

    @Override
    public Area getReviewArea() {
        return database.getReviewArea(session.getLoginUserId(), session.getLoginStorageId());
    }

    /**
     * Makes no argument checks, unlike updateUserInvInSearch. The code list is sent as given,
     * together with the session's company, user, storage and token.
     */
    @Override
    public void updateFavModuleList(List<String> codeList, ResponseCallback<BaseResponse> callback) {
        Map<String, Object> params = new HashMap<>(5);
        params.put("companyId", this.session.getLoginCompanyId());
        params.put("userId", this.session.getLoginUserId());
        params.put("storageId", this.session.getLoginStorageId());
        params.put("favModuleCodeList", codeList);
        params.put("token", this.session.getLoginUserToken());
        ApiClient.getInstance().updateFavModuleList(this.session.getApiHost(), params).enqueue(callback);
    }

    /**
     * The page size is fixed at 20 and is not exposed to callers; only pageIndex and keywords vary
     * between requests. A null keywords value is allowed into the map, since HashMap accepts null
     * values.
     */
    @Override
    public void queryUsers(String keywords, int pageIndex, ResponseCallback<PageResponse<User>> callback) {
        Map<String, Object> params = new HashMap<>(5);
        params.put("companyId", this.session.getLoginCompanyId());
        params.put("userId", this.session.getLoginUserId());
        params.put("storageId", this.session.getLoginStorageId());
        params.put("keywords", keywords);
        params.put("pageSize", 20);
        params.put("pageIndex", pageIndex);
        params.put("token", this.session.getLoginUserToken());
        // Goes to the queryPaginationOperInfo endpoint at the session's API host. The callback
        // receives a PageResponse of User.
        ApiClient.getInstance().queryPaginationOperInfo(this.session.getApiHost(), params).enqueue(callback);
    }

    /**
     * Submits the code that sendBindAccountVerificationCode asked the server to send to the
     * account, together with the session's company, user and token.
     */
    @Override
    public void bindAccount(String account, String verificationCode, ResponseCallback<BindAccountResponse> callback) {
        Map<String, Object> params = new HashMap<>(5);
        params.put("companyId", this.session.getLoginCompanyId());
        params.put("userId", this.session.getLoginUserId());
        params.put("account", account);
        params.put("verificationCode", verificationCode);
        params.put("token", this.session.getLoginUserToken());
        // This call and the other account, password and company-switch calls are built without an
        // API host, while the storage and config calls pass session.getApiHost() as the first
        // argument.
        ApiClient.getInstance().verifyBindAccountVerificationCode(params).enqueue(callback);
    }

    /**
     * One of only two calls here, with fetchLinkCompanyList, that send the session's account id.
     * storageId is not sent.
     */
    @Override
    public void fetchLinkStorageList(ResponseCallback<GetLinkStorageListResponse> callback) {
        Map<String, Object> params = new HashMap<>(4);
        params.put("accountId", this.session.getLoginAccountId());
        params.put("companyId", this.session.getLoginCompanyId());
        params.put("userId", this.session.getLoginUserId());
        params.put("token", this.session.getLoginUserToken());
        ApiClient.getInstance().getOperStorageInfo(this.session.getApiHost(), params).enqueue(callback);
    }

    /**
     * Sends the same four session fields as fetchLanguageConfig and fetchStorageProfile; only the
     * endpoint and the response type differ. The response is not stored here; saveGoodsCardConfig
     * is what writes a config locally.
     */
    @Override
    public void fetchGoodsCardConfig(ResponseCallback<GetUserGoodsCardConfigResponse> callback) {
        Map<String, Object> params = new HashMap<>(4);
        params.put("companyId", this.session.getLoginCompanyId());
        params.put("userId", this.session.getLoginUserId());
        params.put("storageId", this.session.getLoginStorageId());
        params.put("token", this.session.getLoginUserToken());
        ApiClient.getInstance().getUserGoodsCardConfig(this.session.getApiHost(), params).enqueue(callback);
    }

    @Override
    public void fetchLanguageConfig(ResponseCallback<GetLanguageConfigResponse> callback) {
        Map<String, Object> params = new HashMap<>(4);
        params.put("companyId", this.session.getLoginCompanyId());
        params.put("userId", this.session.getLoginUserId());
        params.put("storageId", this.session.getLoginStorageId());
        params.put("token", this.session.getLoginUserToken());
        ApiClient.getInstance().getSysLanguage(this.session.getApiHost(), params).enqueue(callback);
    }

    @Override
    public void fetchStorageProfile(ResponseCallback<GetUserStorageProfileResponse> callback) {
        Map<String, Object> params = new HashMap<>(4);
        params.put("companyId", this.session.getLoginCompanyId());
        params.put("userId", this.session.getLoginUserId());
        params.put("storageId", this.session.getLoginStorageId());
        params.put("token", this.session.getLoginUserToken());
        ApiClient.getInstance().getUserStorageProfile(this.session.getApiHost(), params).enqueue(callback);
    }

    /**
     * First step of account binding: asks the server to send a code to the given account, which
     * bindAccount later submits.
     */
    @Override
    public void sendBindAccountVerificationCode(String account, ResponseCallback<BaseResponse> callback) {
        Map<String, Object> params = new HashMap<>(4);
        params.put("companyId", this.session.getLoginCompanyId());
        params.put("userId", this.session.getLoginUserId());
        params.put("account", account);
        params.put("token", this.session.getLoginUserToken());
        ApiClient.getInstance().sendBindAccountVerificationCode(params).enqueue(callback);
    }

    /**
     * Only the new password is sent, and only after AesCrypto encryption; unlike the login call,
     * no passwordStrength is added.
     */
    @Override
    public void setPassword(String passwordNew, ResponseCallback<BaseResponse> callback) {
        Map<String, Object> params = new HashMap<>(4);
        params.put("companyId", this.session.getLoginCompanyId());
        params.put("userId", this.session.getLoginUserId());
        // Uses the same key string as every other AesCrypto.encrypt call in this class.
        params.put("passwordNew", AesCrypto.encrypt(passwordNew, "PASSWORD_ENCRYPTION_KEY_PLACEHOLDER"));
        params.put("token", this.session.getLoginUserToken());
        ApiClient.getInstance().settingEncryptPassword(params).enqueue(callback);
    }

    /**
     * Reads no session fields, so it works with an empty session; the map holds only the account.
     */
    @Override
    public void sendLoginVerificationCode(String account, ResponseCallback<BaseResponse> callback) {
        Map<String, Object> params = new HashMap<>(1);
        params.put("account", account);
        ApiClient.getInstance().sendLoginVerificationCode(params).enqueue(callback);
    }

    /**
     * Second step after sendLoginVerificationCode: sends the account and the code it delivered.
     * This method does not call setUser, so the session is unchanged until someone stores the
     * returned user.
     */
    @Override
    public void loginByAccountAndVerificationCode(String account, String verificationCode, ResponseCallback<LoginResponse> callback) {
        Map<String, Object> params = new HashMap<>(2);
        params.put("account", account);
        params.put("verificationCode", verificationCode);
        ApiClient.getInstance().loginByAccountAndVerificationCode(params).enqueue(callback);
    }

    /**
     * Read per user and storage. saveContainerDepositConfig, further down, takes a parameter named
     * packageInType and writes with the same ids.
     */
    @Override
    public int getPackageInType() {
        return database.getPackageInType(session.getLoginUserId(), session.getLoginStorageId());
    }

    /**
     * Stored per user and storage. getSkuLocScanMode and getSkuQueryMode read other values under
     * the same two ids.
     */
    @Override
    public void saveSkuLocQueryMode(int mode) {
        database.saveSkuLocQueryMode(session.getLoginUserId(), session.getLoginStorageId(), mode);
    }

    @Override
    public int getDeliveryHandoverType() {
        return database.getDeliveryHandoverType(session.getLoginUserId(), session.getLoginStorageId());
    }

    @Override
    public void setSeedBasketStyle(int style) {
        database.setSeedBasketStyle(session.getLoginUserId(), style);
    }

    @Override
    public void saveFastMoveSkuQueryMode(int skuQueryMode) {
        database.saveFastMoveSkuQueryMode(session.getLoginUserId(), session.getLoginStorageId(), skuQueryMode);
    }

    @Override
    public void setBarCodeExamineAutoSubmit(boolean enable) {
        database.setBarCodeExamineAutoSubmit(session.getLoginUserId(), enable);
    }

    @Override
    public int getStockInOnMode() {
        return database.getStockInOnMode(session.getLoginUserId(), session.getLoginStorageId());
    }

    @Override
    public void saveInvFastReviewMode(int reviewMode) {
        database.saveInvFastReviewMode(session.getLoginUserId(), session.getLoginStorageId(), reviewMode);
    }

    /**
     * Passes the module first, before user and storage. savePickMode hands the DAO user, storage,
     * module and then the mode.
     */
    @Override
    public int getPickMode(String module) {
        return database.getPickMode(module, session.getLoginUserId(), session.getLoginStorageId());
    }

    /**
     * Keyed by user, storage and the given code, like the neighbouring lookups.
     */
    @Override
    public int getPrintType(String businessCode) {
        return database.getPrintType(session.getLoginUserId(), session.getLoginStorageId(), businessCode);
    }

    /**
     * Keyed by page name as well as user and storage, so each page keeps its own mode.
     * saveGoodsQueryMode takes the mode first and the page name second.
     */
    @Override
    public int getGoodsQueryMode(String pageName) {
        return database.getGoodsQueryMode(session.getLoginUserId(), session.getLoginStorageId(), pageName);
    }

    @Override
    public void saveStockInMoveOnMode(int moveOnMode) {
        database.saveStockInMoveOnMode(session.getLoginUserId(), session.getLoginStorageId(), moveOnMode);
    }

    /**
     * Reads the key written by savePuzzleStockInDialogConfig.
     */
    @Override
    public int getPuzzleStockInDialogConfig() {
        return readStorageConfig(UserStorageOperateConfigType.PUZZLE_STOCK_IN_DIALOG_CONFIG.name);
    }

    /**
     * Writes PUZZLE_STOCK_IN_DIALOG_CONFIG, which getPuzzleStockInDialogConfig reads back.
     */
    @Override
    public void savePuzzleStockInDialogConfig(int config) {
        writeStorageConfig(UserStorageOperateConfigType.PUZZLE_STOCK_IN_DIALOG_CONFIG.name, config);
    }

    /**
     * Reads the key written by saveOriginalStockInDialogConfig.
     */
    @Override
    public int getOriginalStockInDialogConfig() {
        return readStorageConfig(UserStorageOperateConfigType.ORIGINAL_STOCK_IN_DIALOG_CONFIG.name);
    }

    /**
     * Writes ORIGINAL_STOCK_IN_DIALOG_CONFIG through writeStorageConfig, so a value saved in one
     * storage is not seen after switching to another.
     */
    @Override
    public void saveOriginalStockInDialogConfig(int config) {
        writeStorageConfig(UserStorageOperateConfigType.ORIGINAL_STOCK_IN_DIALOG_CONFIG.name, config);
    }

    /**
     * Writes ORIGINAL_STOCK_IN_LESS_RECEIVE_DIALOG_CONFIG, which
     * getOriginalStockInLessReceiveDialogConfig reads back.
     */
    @Override
    public void saveOriginalStockInLessReceiveDialogConfig(int config) {
        writeStorageConfig(UserStorageOperateConfigType.ORIGINAL_STOCK_IN_LESS_RECEIVE_DIALOG_CONFIG.name, config);
    }

    @Override
    public void saveStockInScanMode(int scanMode) {
        database.saveStockInScanMode(session.getLoginUserId(), session.getLoginStorageId(), scanMode);
    }

    /**
     * Writes STORAGE_AREA_INV_ALARM_SCAN_MODE_CONFIG, which getStorageAreaInvAlarmScanMode reads back.
     */
    @Override
    public void saveStorageAreaInvAlarmScanMode(int mode) {
        writeStorageConfig(UserStorageOperateConfigType.STORAGE_AREA_INV_ALARM_SCAN_MODE_CONFIG.name, mode);
    }

    /**
     * Writes EXAMINE_SCAN_MODE_CONFIG, which getExamineScanMode reads back.
     */
    @Override
    public void saveExamineScanMode(int mode) {
        writeStorageConfig(UserStorageOperateConfigType.EXAMINE_SCAN_MODE_CONFIG.name, mode);
    }

    /**
     * Storage-scoped like the defective variant, but under its own key,
     * INV_PROP_CONVERT_NORMAL_MOVE_ON_MODE_CONFIG, so the normal and defective modes are stored
     * independently.
     */
    @Override
    public void saveInvPropConvertNormalMoveOnMode(int mode) {
        writeStorageConfig(UserStorageOperateConfigType.INV_PROP_CONVERT_NORMAL_MOVE_ON_MODE_CONFIG.name, mode);
    }

    /**
     * Reads the same INV_PROP_CONVERT_NORMAL_MOVE_ON_MODE_CONFIG key that
     * saveInvPropConvertNormalMoveOnMode writes, for the current user and storage.
     */
    @Override
    public int getInvPropConvertNormalMoveOnMode() {
        return readStorageConfig(UserStorageOperateConfigType.INV_PROP_CONVERT_NORMAL_MOVE_ON_MODE_CONFIG.name);
    }

    /**
     * Reads the key written by saveExamineScanMode.
     */
    @Override
    public int getExamineScanMode() {
        return readStorageConfig(UserStorageOperateConfigType.EXAMINE_SCAN_MODE_CONFIG.name);
    }

    /**
     * User-scoped, so the same value applies in every storage. getStockInGoodsInfoCheckDialogConfig
     * reads it back.
     */
    @Override
    public void saveStockInGoodsInfoCheckDialogConfig(int config) {
        writeUserConfig(UserOperateConfigType.STOCK_IN_GOODS_INFO_CHECK_DIALOG_CONFIG.name, config);
    }

    /**
     * User-scoped read through readUserConfig, so the result stays the same when the storage is
     * switched.
     */
    @Override
    public int getStockInGoodsInfoCheckDialogConfig() {
        return readUserConfig(UserOperateConfigType.STOCK_IN_GOODS_INFO_CHECK_DIALOG_CONFIG.name);
    }

    /**
     * Reads the key written by saveStorageAreaInvAlarmScanMode.
     */
    @Override
    public int getStorageAreaInvAlarmScanMode() {
        return readStorageConfig(UserStorageOperateConfigType.STORAGE_AREA_INV_ALARM_SCAN_MODE_CONFIG.name);
    }

    /**
     * This flag and every other set...AutoSubmit method here, plus saveBulkWeightAutoSubmit, pass
     * only the user id, so each flag follows the user across storages.
     */
    @Override
    public void setCheckWeightAutoSubmit(boolean enable) {
        database.setCheckWeightAutoSubmit(this.session.getLoginUserId(), enable);
    }

    @Override
    public void setFreeExamineAutoSubmit(boolean enable) {
        database.setFreeExamineAutoSubmit(this.session.getLoginUserId(), enable);
    }

    /**
     * Per user and storage; getFastStockInLocatorUseMode reads an Integer with the same two ids.
     */
    @Override
    public void saveFastStockInLocatorUseMode(int locatorUseMode) {
        database.saveFastStockInLocatorUseMode(this.session.getLoginUserId(), this.session.getLoginStorageId(), locatorUseMode);
    }

    /**
     * Stored per user and storage. The getter for the same screen, getTradeLocQueryMode, reads
     * through a differently named DAO method.
     */
    @Override
    public void saveTradeLocatorQueryMode(int mode) {
        database.saveTradeLocatorQueryMode(this.session.getLoginUserId(), this.session.getLoginStorageId(), mode);
    }

    @Override
    public void setSeedColumnNum(int seedColumnNum) {
        database.setSeedColumnNum(this.session.getLoginUserId(), seedColumnNum);
    }

    @Override
    public void saveGoodsInfoQueryMode(int mode) {
        database.saveGoodsInfoQueryMode(this.session.getLoginUserId(), this.session.getLoginStorageId(), mode);
    }

    @Override
    public void saveInvFastReviewType(int reviewType) {
        database.saveInvFastReviewType(this.session.getLoginUserId(), this.session.getLoginStorageId(), reviewType);
    }

    /**
     * Three-key lookup: user, storage and page name. saveLocatorConfig stores per-page locator
     * details under the same three values.
     */
    @Override
    public Locator getLocator(String pageName) {
        return database.getLocator(this.session.getLoginUserId(), this.session.getLoginStorageId(), pageName);
    }

    /**
     * Looked up by storage id only. getLocator above also passes the user id.
     */
    @Override
    public Locator getOperateLocator(String module) {
        return database.getOperateLocator(this.session.getLoginStorageId(), module);
    }

    /**
     * Uses the two-argument getLocator with the storage id and the module, not the three-argument
     * form that getLocator above uses, so no user id is involved.
     */
    @Override
    public Locator getWlnOperateLocator(String module) {
        return database.getLocator(this.session.getLoginStorageId(), module);
    }

    /**
     * The DAO expects the locator id before the inventory property, the reverse of this method's parameters.
     * saveBulkPickSns passes the inventory property first.
     */
    @Override
    public List<SerialNumber> getBulkPickSerialNumbers(String taskId, String skuId, int invProp, String locatorId) {
        return database.getBulkPickSerialNumbers(this.session.getLoginUserId(), this.session.getLoginStorageId(), taskId, skuId, locatorId, invProp);
    }

    /**
     * The user, storage, task, sku, inventory property and locator together select the stored
     * list. getBulkPickSerialNumbers must be given the same values to read it, and
     * deleteBulkPickSns clears it by task.
     */
    @Override
    public void saveBulkPickSns(String taskId, String skuId, int invProp, String locatorId, List<SerialNumber> serialNumbers) {
        database.saveBulkPickSns(this.session.getLoginUserId(), this.session.getLoginStorageId(), taskId, skuId, invProp, locatorId, serialNumbers);
    }

    /**
     * Sends the config to the server only. The local row and the cached card mode change through
     * saveGoodsCardConfig.
     */
    @Override
    public void updateUserGoodsCardConfig(UserGoodsCardConfig userGoodsCardConfig, ResponseCallback<GetUserGoodsCardConfigResponse> callback) {
        Map<String, Object> params = new HashMap<>(5);
        params.put("companyId", this.session.getLoginCompanyId());
        params.put("userId", this.session.getLoginUserId());
        params.put("storageId", this.session.getLoginStorageId());
        params.put("token", this.session.getLoginUserToken());
        params.put("userGoodsCardConfig", userGoodsCardConfig);
        ApiClient.getInstance().updateUserGoodsCardConfig(this.session.getApiHost(), params).enqueue(callback);
    }

    /**
     * Uses the current session credentials with switchCompany. switchCompanyWithToken reaches the
     * same endpoint with a switch token instead.
     */
    @Override
    public void switchCompany(String accountId, String targetCompanyId, ResponseCallback<LoginResponse> callback) {
        Map<String, Object> params = new HashMap<>(5);
        params.put("accountId", accountId);
        params.put("targetCompanyId", targetCompanyId);
        params.put("companyId", this.session.getLoginCompanyId());
        params.put("userId", this.session.getLoginUserId());
        params.put("token", this.session.getLoginUserToken());
        ApiClient.getInstance().switchCompany(params).enqueue(callback);
    }

    /**
     * Like fetchLinkStorageList, it sends the session's account id, company, user and token, and
     * it goes to the session's API host.
     */
    @Override
    public void fetchLinkCompanyList(ResponseCallback<GetLinkCompanyListResponse> callback) {
        Map<String, Object> params = new HashMap<>(4);
        params.put("accountId", this.session.getLoginAccountId());
        params.put("companyId", this.session.getLoginCompanyId());
        params.put("userId", this.session.getLoginUserId());
        params.put("token", this.session.getLoginUserToken());
        ApiClient.getInstance().getLinkCompanyList(this.session.getApiHost(), params).enqueue(callback);
    }

    /**
     * Builds the login request from the caller's values alone, since no session is needed; the map
     * has three entries.
     */
    @Override
    public void loginByAccountAndPassword(String username, String password, ResponseCallback<LoginResponse> callback) {
        Map<String, Object> params = new HashMap<>(3);
        params.put("account", username);
        params.put("password", AesCrypto.encrypt(password, "PASSWORD_ENCRYPTION_KEY_PLACEHOLDER"));
        // passwordStrength has to be computed here from the plain text, because the server
        // receives only the encrypted password.
        params.put("passwordStrength", PasswordUtils.countCharClasses(password));
        ApiClient.getInstance().loginByAccountAndPassword(params).enqueue(callback);
    }

    /**
     * Takes company, user and token from the caller, not from the session, so it does not depend
     * on what setUser last stored.
     */
    @Override
    public void loginByPattern(String companyId, String userId, String token, ResponseCallback<LoginResponse> callback) {
        Map<String, Object> params = new HashMap<>(3);
        params.put("companyId", companyId);
        params.put("userId", userId);
        params.put("token", token);
        ApiClient.getInstance().loginByPattern(params).enqueue(callback);
    }

    /**
     * Same parameters as loginByPattern, sent to the loginAfterUpdate endpoint.
     */
    @Override
    public void loginAfterUpdate(String companyId, String userId, String token, ResponseCallback<LoginResponse> callback) {
        Map<String, Object> params = new HashMap<>(3);
        params.put("companyId", companyId);
        params.put("userId", userId);
        params.put("token", token);
        ApiClient.getInstance().loginAfterUpdate(params).enqueue(callback);
    }

    /**
     * Sends only the account, the target company and the switch token, with none of the session
     * fields, to the same switchCompany endpoint that switchCompany uses.
     */
    @Override
    public void switchCompanyWithToken(String accountId, String targetCompanyId, String switchToken, ResponseCallback<LoginResponse> callback) {
        Map<String, Object> params = new HashMap<>(3);
        params.put("accountId", accountId);
        params.put("targetCompanyId", targetCompanyId);
        params.put("switchToken", switchToken);
        ApiClient.getInstance().switchCompany(params).enqueue(callback);
    }

    /**
     * tempToken comes from the caller, not the session, and travels with the account and code.
     * sendLoginVerifyVerificationCode sends the same tempToken and account to have the code
     * delivered.
     */
    @Override
    public void verifyLoginVerifyVerificationCode(String tempToken, String account, String verificationCode, ResponseCallback<LoginResponse> callback) {
        Map<String, Object> params = new HashMap<>(3);
        params.put("tempToken", tempToken);
        params.put("account", account);
        params.put("verificationCode", verificationCode);
        ApiClient.getInstance().verifyLoginVerifyVerificationCode(params).enqueue(callback);
    }

    /**
     * Two-entry map with no session fields. The code it triggers is what
     * verifyLoginVerifyVerificationCode later submits.
     */
    @Override
    public void sendLoginVerifyVerificationCode(String tempToken, String account, ResponseCallback<BaseResponse> callback) {
        Map<String, Object> params = new HashMap<>(2);
        params.put("tempToken", tempToken);
        params.put("account", account);
        ApiClient.getInstance().sendLoginVerifyVerificationCode(params).enqueue(callback);
    }

    /**
     * Both the old and the new password are encrypted with the same AesCrypto key before they
     * enter the map. Unlike setPassword, the old password is sent as well.
     */
    @Override
    public void changePassword(String passwordOld, String passwordNew, ResponseCallback<BaseResponse> callback) {
        Map<String, Object> params = new HashMap<>(5);
        params.put("companyId", this.session.getLoginCompanyId());
        params.put("userId", this.session.getLoginUserId());
        params.put("passwordOld", AesCrypto.encrypt(passwordOld, "PASSWORD_ENCRYPTION_KEY_PLACEHOLDER"));
        params.put("passwordNew", AesCrypto.encrypt(passwordNew, "PASSWORD_ENCRYPTION_KEY_PLACEHOLDER"));
        params.put("token", this.session.getLoginUserToken());
        ApiClient.getInstance().modifyEncryptPassword(params).enqueue(callback);
    }

    @Override
    public void setGoodsWeightAutoSubmit(boolean enable) {
        database.setGoodsWeightAutoSubmit(this.session.getLoginUserId(), enable);
    }

    @Override
    public void setPerformanceRecordAutoSubmit(boolean enable) {
        database.setPerformanceRecordAutoSubmit(this.session.getLoginUserId(), enable);
    }

    @Override
    public void setMatchTradeBySkuAutoSubmit(boolean enable) {
        database.setMatchTradeBySkuAutoSubmit(this.session.getLoginUserId(), enable);
    }

    @Override
    public void setRelayPickAutoSubmit(boolean enable) {
        database.setRelayPickAutoSubmit(this.session.getLoginUserId(), enable);
    }

    /**
     * Per user and storage. getGuideMoveOffMode reads the value with the same two ids.
     */
    @Override
    public void saveGuideMoveOffMode(int moveOffMode) {
        database.saveGuideMoveOffMode(this.session.getLoginUserId(), this.session.getLoginStorageId(), moveOffMode);
    }

    @Override
    public void saveBulkWeightAutoSubmit(boolean autoSubmit) {
        database.saveBulkWeightAutoSubmit(this.session.getLoginUserId(), autoSubmit);
    }

    @Override
    public void setOnAutoSubmit(boolean enable) {
        database.setOnAutoSubmit(this.session.getLoginUserId(), enable);
    }

    /**
     * The matching getter, getGuideMoveOnMode, reads through the DAO's getMoveOnMode4.
     */
    @Override
    public void saveGuideMoveOnMode(int moveOnMode) {
        database.saveGuideMoveOnMode(this.session.getLoginUserId(), this.session.getLoginStorageId(), moveOnMode);
    }

    /**
     * Returns Integer with no default. A history mode is also among the values that
     * saveSkuLocConfig passes for the same user and storage.
     */
    @Override
    public Integer getHistoryMode() {
        return database.getHistoryMode(this.session.getLoginUserId(), this.session.getLoginStorageId());
    }

    /**
     * Stored per user and storage. getGuideSkuQueryMode reads with the same ids and returns a
     * primitive int.
     */
    @Override
    public void saveGuideSkuQueryMode(int skuQueryMode) {
        database.saveGuideSkuQueryMode(this.session.getLoginUserId(), this.session.getLoginStorageId(), skuQueryMode);
    }

    /**
     * Passes the storage id before the user id, the reverse of most calls here; the page name
     * selects one config per page.
     */
    @Override
    public WsPrintConfig getWsPrintConfig(String pageName) {
        return database.getWsPrintConfig(this.session.getLoginStorageId(), this.session.getLoginUserId(), pageName);
    }

    /**
     * Same argument order as getWsPrintConfig: storage id first, then user id.
     */
    @Override
    public void savePrintWorkbenchConfig(String pageName, WsPrintConfig printConfig) {
        database.savePrintWorkbenchConfig(this.session.getLoginStorageId(), this.session.getLoginUserId(), pageName, printConfig);
    }

    /**
     * Uses the one-argument getLastLoginAccount, so it finds a saved account by the given id
     * whatever the session holds.
     */
    @Override
    public LoginAccount findLoginAccount(String accountId) {
        return database.getLastLoginAccount(accountId);
    }

    /**
     * The no-argument DAO call is independent of the session; the DAO decides which saved account
     * it returns.
     */
    @Override
    public LoginAccount getLastLoginAccount() {
        return database.getLastLoginAccount();
    }

    /**
     * Not keyed by the session; the account object carries its own identity to the DAO.
     */
    @Override
    public void saveLoginAccount(LoginAccount loginAccount) {
        database.saveLoginAccount(loginAccount);
    }

    /**
     * An empty session account id returns null without a query. Otherwise it uses the same DAO
     * lookup as findLoginAccount, with the session's id.
     */
    @Override
    public LoginAccount getCurrentLoginAccount() {
        String accountId = this.session.getLoginAccountId();
        if (StringUtils.isEmpty(accountId)) {
            return null;
        }
        return database.getLastLoginAccount(accountId);
    }

    /**
     * The print type goes before the page name in the DAO call. getPrintType looks the value up by
     * user, storage and a code.
     */
    @Override
    public void savePrintType(int printType, String pageName) {
        database.savePrintType(this.session.getLoginUserId(), this.session.getLoginStorageId(), printType, pageName);
    }

    @Override
    public boolean isSeedHideDetail() {
        return database.isSeedHideDetail(this.session.getLoginUserId(), this.session.getLoginStorageId());
    }

    /**
     * Per user and storage; no getter for this scan mode is defined in this class.
     */
    @Override
    public void saveInputSnScanMode(int scanMode) {
        database.saveInputSnScanMode(this.session.getLoginUserId(), this.session.getLoginStorageId(), scanMode);
    }

    /**
     * Returns Integer with no default. The bulk-pick serial-number methods take their own invProp
     * argument rather than this stored value.
     */
    @Override
    public Integer getInvProp() {
        return database.getInvProp(this.session.getLoginUserId(), this.session.getLoginStorageId());
    }

    /**
     * Source and target tag lists are saved together. loadUserMoveLocatorTagPair reads a
     * LocatorTagPair with the same user and storage.
     */
    @Override
    public void saveMoveLocatorTags(List<String> srcTagIds, List<String> tarTagIds) {
        database.saveMoveLocatorTags(this.session.getLoginUserId(), this.session.getLoginStorageId(), srcTagIds, tarTagIds);
    }

    @Override
    public void saveInvFastSkuQueryMode(int skuQueryMode) {
        database.saveInvFastSkuQueryMode(this.session.getLoginUserId(), this.session.getLoginStorageId(), skuQueryMode);
    }

    @Override
    public Integer getInvType() {
        return database.getInvType(this.session.getLoginUserId(), this.session.getLoginStorageId());
    }

    @Override
    public int getFastMoveOffMode() {
        return database.getFastMoveOffMode(this.session.getLoginUserId(), this.session.getLoginStorageId());
    }

    @Override
    public int getFastMoveOnMode() {
        return database.getFastMoveOnMode(this.session.getLoginUserId(), this.session.getLoginStorageId());
    }

    /**
     * Reads the key written by saveOriginalStockInLessReceiveDialogConfig.
     */
    @Override
    public int getOriginalStockInLessReceiveDialogConfig() {
        return readStorageConfig(UserStorageOperateConfigType.ORIGINAL_STOCK_IN_LESS_RECEIVE_DIALOG_CONFIG.name);
    }

    /**
     * Reads through the DAO's getLocatorUseMode2 and returns a primitive int;
     * saveGuideLocatorUseMode is the writer in this class.
     */
    @Override
    public int getGuideLocatorUseMode() {
        return database.getLocatorUseMode2(this.session.getLoginUserId(), this.session.getLoginStorageId());
    }

    @Override
    public int getFastMoveOperateMode() {
        return database.getFastMoveOperateMode(this.session.getLoginUserId(), this.session.getLoginStorageId());
    }

    @Override
    public int getStockInMoveOnMode() {
        return database.getStockInMoveOnMode(this.session.getLoginUserId(), this.session.getLoginStorageId());
    }

    /**
     * Written per user and storage; getReplenishOffMode reads it back with the same two ids.
     */
    @Override
    public void saveReplenishOffMode(int offMode) {
        database.saveReplenishOffMode(session.getLoginUserId(), session.getLoginStorageId(), offMode);
    }

    /**
     * Takes Integer, so a null goes to the DAO unchanged. getInvFastLocatorUseMode also returns it
     * boxed.
     */
    @Override
    public void saveInvFastLocatorUseMode(Integer locatorUseMode) {
        database.saveInvFastLocatorUseMode(session.getLoginUserId(), session.getLoginStorageId(), locatorUseMode);
    }

    /**
     * Stored under the caller's account id, not the session, like markIgnoreEmptyLockPattern.
     */
    @Override
    public void saveLockPattern(String accountId, String lockPattern) {
        database.saveLockPattern(accountId, lockPattern);
    }

    @Override
    public Integer getStockInScanMode() {
        return database.getStockInScanMode(session.getLoginUserId(), session.getLoginStorageId());
    }

    @Override
    public int getSkuLocScanMode() {
        return database.getSkuLocScanMode(session.getLoginUserId(), session.getLoginStorageId());
    }

    @Override
    public void saveGoodsQueryMode(int queryMode, String pageName) {
        database.saveGoodsQueryMode(session.getLoginUserId(), session.getLoginStorageId(), queryMode, pageName);
    }

    @Override
    public int getSeedMode() {
        // The DAO result is boxed. When it is null, the method returns
        // PickSeedMode.PICK_AND_SEED.key; any stored number, say 2, is returned as it is.
        Integer pickSeedMode = database.getSeedMode(session.getLoginUserId(), session.getLoginStorageId());
        // fall back to pick-and-seed when nothing is stored
        return pickSeedMode != null ? pickSeedMode.intValue() : PickSeedMode.PICK_AND_SEED.key;
    }

    @Override
    public void saveSkuPropConvertMode(Integer skuQueryMode) {
        database.saveSkuPropConvertMode(session.getLoginUserId(), session.getLoginStorageId(), skuQueryMode);
    }

    /**
     * Writes through the DAO's saveMoveOffMode2, while saveMoveOffMode below uses saveMoveOffMode;
     * getMoveTaskOffMode reads through the DAO method of its own name.
     */
    @Override
    public void saveMoveTaskOffMode(int moveOffMode) {
        database.saveMoveOffMode2(session.getLoginUserId(), session.getLoginStorageId(), moveOffMode);
    }

    /**
     * Saves six settings in one DAO call for the current user and storage: locator use mode, area,
     * owner, inventory type, inventory property and history mode. Most are boxed or object types,
     * so any of them may be passed as null.
     */
    @Override
    public void saveSkuLocConfig(Integer locatorUseMode, Area area, Owner owner, Integer invType, Integer invProp, Integer historyMode) {
        database.saveSkuLocConfig(session.getLoginUserId(), session.getLoginStorageId(), locatorUseMode, area, owner, invType, invProp, historyMode);
    }

    /**
     * Read per user and storage. saveOnlyGuideIdleLocator writes the flag with the same ids.
     */
    @Override
    public boolean isOnlyGuideIdleLocator() {
        return database.isOnlyGuideIdleLocator(session.getLoginUserId(), session.getLoginStorageId());
    }

    @Override
    public void saveMoveOnMode(int mode) {
        database.saveMoveOnMode(session.getLoginUserId(), session.getLoginStorageId(), mode);
    }

    @Override
    public int getMoveOnMode() {
        return database.getMoveOnMode(session.getLoginUserId(), session.getLoginStorageId());
    }

    @Override
    public AreaPair getMoveAreaPair() {
        return database.getMovePair(session.getLoginUserId(), session.getLoginStorageId());
    }

    /**
     * Stored per user and storage. getFastStockInMoveOnTargetMode reads a value under the same two
     * ids.
     */
    @Override
    public void saveMoveOnTargetMode(int mode) {
        database.saveMoveOnTargetMode(session.getLoginUserId(), session.getLoginStorageId(), mode);
    }

    /**
     * The DAO takes the module before the pick mode, the reverse of this method's parameters.
     */
    @Override
    public void savePickMode(int pickMode, String module) {
        database.savePickMode(session.getLoginUserId(), session.getLoginStorageId(), module, pickMode);
    }

    /**
     * Per user and storage. getPatrolReplenishMode reads it back as a boxed Integer.
     */
    @Override
    public void setPatrolReplenishMode(int mode) {
        database.setPatrolReplenishMode(session.getLoginUserId(), session.getLoginStorageId(), mode);
    }

    @Override
    public Integer getFastStockInMoveOnTargetMode() {
        return database.getFastStockInMoveOnTargetMode(session.getLoginUserId(), session.getLoginStorageId());
    }

    /**
     * Stored per module code as well as per user and storage. isRemindDiffEnabled takes the same
     * code to read it.
     */
    @Override
    public void saveReviewRemindDiff(String moduleCode, boolean remindDiff) {
        database.saveReviewRemindDiff(session.getLoginUserId(), session.getLoginStorageId(), moduleCode, remindDiff);
    }

    /**
     * Written per user and storage. getCheckWeightMode reads with the same ids.
     */
    @Override
    public void setCheckWeightMode(int mode) {
        database.setCheckWeightMode(session.getLoginUserId(), session.getLoginStorageId(), mode);
    }

    @Override
    public void saveContainerMoveMode(int mode) {
        database.saveContainerMoveMode(session.getLoginUserId(), session.getLoginStorageId(), mode);
    }

    @Override
    public Integer getFastMoveSkuQueryMode() {
        return database.getFastMoveSkuQueryMode(session.getLoginUserId(), session.getLoginStorageId());
    }

    @Override
    public void saveOnlyGuideIdleLocator(boolean onlyGuideIdleLocator) {
        database.saveOnlyGuideIdleLocator(session.getLoginUserId(), session.getLoginStorageId(), onlyGuideIdleLocator);
    }

    @Override
    public int getPackageOutType() {
        return database.getPackageOutType(session.getLoginUserId(), session.getLoginStorageId());
    }

    @Override
    public void savePatrolScanMode(int scanMode) {
        database.savePatrolScanMode(session.getLoginUserId(), session.getLoginStorageId(), scanMode);
    }

    /**
     * User-scoped: only the user id is passed, so the mode is the same in every storage.
     */
    @Override
    public void setDateInputMode(int mode) {
        database.setDateInputMode(session.getLoginUserId(), mode);
    }

    /**
     * Passes an original and a target SerialNumber for one entry of a task's list. The locator id
     * comes last here, after both serial numbers, while saveBulkPickSns puts it before the list.
     */
    @Override
    public void saveBulkPickSerialNumber(String taskId, String skuId, int invProp, SerialNumber originalSn, SerialNumber targetSn, String locatorId) {
        database.saveBulkPickSerialNumber(session.getLoginUserId(), session.getLoginStorageId(), taskId, skuId, invProp, originalSn, targetSn, locatorId);
    }

    @Override
    public void saveSeedMode(int mode) {
        database.saveSeedMode(session.getLoginUserId(), session.getLoginStorageId(), mode);
    }

    @Override
    public void saveMoveOffScanMode(int moveOffScanMode) {
        database.saveMoveOffScanMode(session.getLoginUserId(), session.getLoginStorageId(), moveOffScanMode);
    }

    @Override
    public void setTradePickAutoSubmit(boolean enable) {
        database.setTradePickAutoSubmit(session.getLoginUserId(), enable);
    }

    @Override
    public Integer getInvFastLocatorUseMode() {
        return database.getInvFastLocatorUseMode(session.getLoginUserId(), session.getLoginStorageId());
    }

    /**
     * Saves the locator's id, code, use mode and container flag for one page, keyed by the page
     * name as well as user and storage. getLocator reads by the same page name.
     */
    @Override
    public void saveLocatorConfig(String locatorId, String locatorCode, int locatorUseMode, boolean isContainer, String pageName) {
        database.saveLocatorConfig(session.getLoginUserId(), session.getLoginStorageId(), locatorId, locatorCode, locatorUseMode, isContainer, pageName);
    }

    @Override
    public boolean isRemindDiffEnabled(String moduleCode) {
        return database.isRemindDiffEnabled(session.getLoginUserId(), session.getLoginStorageId(), moduleCode);
    }

    @Override
    public int getMoveOnScanMode() {
        return database.getMoveOnScanMode(session.getLoginUserId(), session.getLoginStorageId());
    }

    @Override
    public void saveMoveOffMode(int moveOffMode) {
        database.saveMoveOffMode(session.getLoginUserId(), session.getLoginStorageId(), moveOffMode);
    }

    /**
     * Reads through the DAO's getMoveOnMode3 and returns it boxed, with no default applied.
     */
    @Override
    public Integer getFastStockInMoveOnMode() {
        return database.getMoveOnMode3(session.getLoginUserId(), session.getLoginStorageId());
    }

    @Override
    public void saveExamineStockInMoveOnMode(int moveOnMode) {
        database.saveExamineStockInMoveOnMode(session.getLoginUserId(), session.getLoginStorageId(), moveOnMode);
    }

    @Override
    public void saveContainerOutQueryMode(int containerOutQueryMode) {
        database.saveContainerOutQueryMode(session.getLoginUserId(), session.getLoginStorageId(), containerOutQueryMode);
    }

    @Override
    public Integer getPatrolReplenishMode() {
        return database.getPatrolReplenishMode(session.getLoginUserId(), session.getLoginStorageId());
    }

    @Override
    public void saveCreateMoveTaskMoveOnMode(int moveOnMode) {
        database.saveCreateMoveTaskMoveOnMode(session.getLoginUserId(), session.getLoginStorageId(), moveOnMode);
    }

    @Override
    public void saveSkuQueryMode(int skuQueryMode) {
        database.saveSkuQueryMode(session.getLoginUserId(), session.getLoginStorageId(), skuQueryMode);
    }

    @Override
    public int getGoodsInfoQueryMode() {
        return database.getGoodsInfoQueryMode(session.getLoginUserId(), session.getLoginStorageId());
    }

    /**
     * A preference value that clearSession does not reset, so it survives a logout.
     */
    @Override
    public String getLastAppVersionName() {
        return session.getLastAppVersionName();
    }

    /**
     * Builds a one-line summary of the session ids, for example
     * companyId:c1,userId:u1,storageId:s1. A null id appears as the text null through string
     * concatenation.
     */
    @Override
    public String getLoginInfo() {
        return "companyId:" + session.getLoginCompanyId()
                + ",userId:" + session.getLoginUserId()
                + ",storageId:" + session.getLoginStorageId();
    }

    @Override
    public int getTradeLocQueryMode() {
        return database.getTradeLocQueryMode(session.getLoginUserId(), session.getLoginStorageId());
    }

    @Override
    public int getLotteryExamineMode() {
        return database.getLotteryExamineMode(session.getLoginUserId(), session.getLoginStorageId());
    }

    /**
     * Written per user and storage. getLotteryExamineMode reads a value with the same two ids.
     */
    @Override
    public void saveLotteryMode(int mode) {
        database.saveLotteryMode(session.getLoginUserId(), session.getLoginStorageId(), mode);
    }

    @Override
    public void saveContainerDepositConfig(int packageInType) {
        database.saveContainerDepositConfig(session.getLoginUserId(), session.getLoginStorageId(), packageInType);
    }

    @Override
    public void savePackageOutType(int packageOutType) {
        database.savePackageOutType(session.getLoginUserId(), session.getLoginStorageId(), packageOutType);
    }

    @Override
    public void setContainerDepositQueryMode(int queryMode) {
        database.setContainerDepositQueryMode(session.getLoginUserId(), session.getLoginStorageId(), queryMode);
    }

    @Override
    public int getGuideMoveOffMode() {
        return database.getGuideMoveOffMode(session.getLoginUserId(), session.getLoginStorageId());
    }

    @Override
    public int getGuideSkuQueryMode() {
        return database.getGuideSkuQueryMode(session.getLoginUserId(), session.getLoginStorageId());
    }

    /**
     * Reads through the DAO's getMoveOnMode4, which saveGuideMoveOnMode pairs with above.
     */
    @Override
    public int getGuideMoveOnMode() {
        return database.getMoveOnMode4(session.getLoginUserId(), session.getLoginStorageId());
    }

    @Override
    public void saveLocatorBoxPackingType(int packingType) {
        database.saveLocatorBoxPackingType(session.getLoginUserId(), session.getLoginStorageId(), packingType);
    }

    @Override
    public Integer getInvReviewType() {
        return database.getInvReviewType(session.getLoginUserId(), session.getLoginStorageId());
    }

    @Override
    public int getReviewSkuQueryMode() {
        return database.getReviewSkuQueryMode(session.getLoginUserId(), session.getLoginStorageId());
    }

    @Override
    public void saveReviewSkuQueryMode(int skuQueryMode) {
        database.saveReviewSkuQueryMode(session.getLoginUserId(), session.getLoginStorageId(), skuQueryMode);
    }

    @Override
    public int getInvFastSkuQueryMode() {
        return database.getInvFastSkuQueryMode(session.getLoginUserId(), session.getLoginStorageId());
    }

    /**
     * Reads through the DAO's getMoveTaskOffMode; saveMoveTaskOffMode writes through
     * saveMoveOffMode2.
     */
    @Override
    public int getMoveTaskOffMode() {
        return database.getMoveTaskOffMode(session.getLoginUserId(), session.getLoginStorageId());
    }

    @Override
    public int getTransferOffMode() {
        return database.getTransferOffMode(session.getLoginUserId(), session.getLoginStorageId());
    }

    /**
     * Off and on modes for inventory transfer are saved by separate calls. getTransferOffMode
     * reads an off mode for the same user and storage.
     */
    @Override
    public void saveInvTransferOffMode(int offMode) {
        database.saveInvTransferOffMode(session.getLoginUserId(), session.getLoginStorageId(), offMode);
    }

    @Override
    public void saveInvTransferOnMode(int onMode) {
        database.saveInvTransferOnMode(session.getLoginUserId(), session.getLoginStorageId(), onMode);
    }

    /**
     * Reads a LocatorTagPair for the current user and storage. saveMoveLocatorTags writes source
     * and target tag lists with the same ids.
     */
    @Override
    public LocatorTagPair loadUserMoveLocatorTagPair() {
        return database.loadUserMoveLocatorTagPair(session.getLoginUserId(), session.getLoginStorageId());
    }

    @Override
    public Integer getPropConvertSkuQueryMode() {
        return database.getPropConvertSkuQueryMode(session.getLoginUserId(), session.getLoginStorageId());
    }

    /**
     * Written per user and storage. getPatrolSkuQueryMode reads it back with the same two ids.
     */
    @Override
    public void setPatrolSkuQueryMode(int skuQueryMode) {
        database.setPatrolSkuQueryMode(session.getLoginUserId(), session.getLoginStorageId(), skuQueryMode);
    }
}
