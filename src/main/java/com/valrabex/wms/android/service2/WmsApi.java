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
import com.valrabex.wms.android.model.user.BindAccountResponse;
import com.valrabex.wms.android.model.user.GetLanguageConfigResponse;
import com.valrabex.wms.android.model.user.GetLinkCompanyListResponse;
import com.valrabex.wms.android.model.user.GetLinkStorageListResponse;
import com.valrabex.wms.android.model.user.GetUserGoodsCardConfigResponse;
import com.valrabex.wms.android.model.user.GetUserStorageProfileResponse;
import com.valrabex.wms.android.model.user.LoginAccount;
import com.valrabex.wms.android.model.user.LoginResponse;
import com.valrabex.wms.android.model.user.User;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.repository.remote.ResponseCallback;

import java.util.List;

/**
 * Every member that takes a ResponseCallback returns void and delivers its result only through
 * that callback. The other getters and setters return or take their values directly.
 */
public interface WmsApi {
    AreaPair getReplenishAreaPair();

    void setSelectedTab(int tabId);

    List<Integer> getBulkWeightScanModes();

    void saveInvPropConvertDefectiveMoveOnMode(int mode);

    void setCopies(int priority);

    void setAppUpdateInstallTime(long appUpdateInstallTime);

    void fetchLinkCompanyList(ResponseCallback<GetLinkCompanyListResponse> callback);

    /**
     * Takes a boxed Integer, so null is a legal argument here, as it is for setDefaultOwnerId and
     * setDefaultStorageId.
     */
    void setLastSelectedId(Integer areaId);

    /**
     * Both arguments are Strings, so swapping account and password still compiles.
     */
    void saveLockPattern(String accountId, String lockPattern);

    WsPrintConfig getWsPrintConfig(String pageName);

    /**
     * Returns a boxed Integer, so the value may be null. Unboxing it into an int without a check
     * throws NullPointerException. The same holds for the other Integer getters, such as
     * getDefaultAreaId, getDefaultLocatorId and getSelectedOwnerId.
     */
    Integer getStorageId();

    AreaPair getTransferAreaPair();

    /**
     * Three String parameters come before the callback, so only their position tells account,
     * password and deviceId apart.
     */
    void verifyLoginVerifyVerificationCode(String tempToken, String account, String verificationCode, ResponseCallback<LoginResponse> callback);

    int getSequence();

    int getSelectedPosition();

    void setUser(User user);

    void clearSession();

    void setIndexValue(int index);

    void savePrintType(int printType, String pageName);

    int getLoginCompanyVersion();

    void setDefaultOwnerId(Integer ownerId);

    void setRecentId(Integer storageId);

    int getFailCount();

    void saveGoodsCardConfig(UserGoodsCardConfig userGoodsCardConfig);

    void setPageIndex(int pageIndex);

    Integer getInvProp();

    int getTimeoutSeconds();

    void setPort(int status);

    void saveReviewArea(Area area);

    void saveSkuLocConfig(Integer locatorUseMode, Area area, Owner owner, Integer invType, Integer invProp, Integer historyMode);

    int getOriginalStockInLessReceiveDialogConfig();

    boolean isOnline();

    int getLocatorCount();

    Integer getDefaultLocatorId();

    void setCount(int count);

    int getIndex();

    Integer getDefaultAreaId();

    void setAreaType(int type);

    int getBatchCount();

    int getSkuCount();

    void bindAccount(String account, String password, ResponseCallback<BindAccountResponse> callback);

    User getUser(String userId);

    /**
     * oldPwd comes first and newPwd second. Both are Strings, so the compiler cannot catch a
     * reversed call.
     */
    void sendLoginVerifyVerificationCode(String tempToken, String account, ResponseCallback<BaseResponse> callback);

    long getAppCheckUpdateTime();

    User getCurrentUser();

    void setAppCheckUpdateTime(long appCheckUpdateTime);

    void setCheckedState(int isChecked);

    int getPageSize();

    void setCategory(int orientation);

    int getHeight();

    /**
     * Both areas have the same type, so nothing in the signature ties either argument to a side of
     * the AreaPair that getAreaPair returns. Keep the order the same in callers and
     * implementations.
     */
    void saveReplenishArea(Area srcArea, Area tarArea);

    int getQuantity();

    void setStep(int source);

    void setTagIndex(int mode);

    void setRequestTimeout(int timeout);

    void saveUserProfile(UserProfile userProfile);

    void setFlag(int flagValue);

    void updateUserInvInSearch(String moduleType, StockInApplyCondition stockInApplyCondition, ResponseCallback<BaseResponse> callback);

    /**
     * This has the same shape as loginWithPassword: three Strings and then the callback, matched
     * only by position.
     */
    void loginAfterUpdate(String companyId, String userId, String token, ResponseCallback<LoginResponse> callback);

    int getNetworkType();

    AreaPair getMoveAreaPair();

    void saveExamineScanMode(int mode);

    void setTextOption(int locatorId, String locatorName);

    void setDetail(boolean selectable);

    int getPuzzleStockInDialogConfig();

    boolean isLogin();

    void setDirection(int direction);

    String getLoginUserId();

    Integer getPreferredId();

    void setLimitCount(int limit);

    Locator getLocator(String pageName);

    Locator getOperateLocator(String module);

    Integer getInvType();

    /**
     * Unlike the callback-based calls, this one returns its List directly to the caller. It takes
     * accessKey and secretKey as plain Strings together with the page number.
     */
    List<SerialNumber> getBulkPickSerialNumbers(String taskId, String skuId, int invProp, String locatorId);

    void setLoginCompanyVersion(int loginCompanyVersion);

    Integer getSelectedOwnerId();

    int getCountByBarcode(String keyword);

    String getLoginCompanyId();

    void setEditable(boolean editable);

    void switchCompany(String accountId, String targetCompanyId, ResponseCallback<LoginResponse> callback);

    void setConfigEnabled(String name, boolean flagValue);

    void setFilterType(int filterType);

    Integer getLocatorPackingMode();

    void saveReplenishMemoryToken(String memoryToken);

    void saveInvTransferOnLocator(Locator onLocator);

    Integer getShowMode();

    void setEnableSound(boolean enableSound);

    int getErrorCode();

    /**
     * getPrintConfig takes the same referenceCode as its key, so a save and a later read must use
     * the same code.
     */
    void savePrintWorkbenchConfig(String pageName, WsPrintConfig printConfig);

    int getInvPropConvertDefectiveMoveOnMode();

    /**
     * token, companyCode and password are adjacent Strings, so callers must keep them in exactly
     * this order.
     */
    void switchCompanyWithToken(String accountId, String targetCompanyId, String switchToken, ResponseCallback<LoginResponse> callback);

    void setLocatorType(int iconResId);

    Integer getRecentId();

    Integer getCachedId();

    /**
     * This is read by the same applyCode that setStockInApply takes as its key.
     */
    StockInApplyCondition getStockInApplyCondition(String module);

    void setAutoRefresh(boolean autoRefresh);

    void markIgnoreEmptyLockPattern(String accountId);

    UserGoodsCardConfig getGoodsCardConfig();

    void updateFavModuleList(List<String> codeList, ResponseCallback<BaseResponse> callback);

    LoginAccount getCurrentLoginAccount();

    void setTagCount(int tagCount);

    void queryUsers(String keyword, int pageNo, ResponseCallback<PageResponse<User>> callback);

    void fetchLanguageConfig(ResponseCallback<GetLanguageConfigResponse> callback);

    void setVersion(int version);

    int getExamineScanMode();

    void setSortOrder(int minCount);

    int getTotalCount();

    void savePuzzleStockInDialogConfig(int config);

    String getLoginAccountId();

    void saveOriginalStockInLessReceiveDialogConfig(int config);

    /**
     * oldArea comes before newArea. Both are Area, so a swapped call compiles.
     */
    void saveInvTransferAreas(Area srcArea, Area tarArea);

    void fetchGoodsCardConfig(ResponseCallback<GetUserGoodsCardConfigResponse> callback);

    void setLimit(int maxCount);

    UserProfile getUserProfile();

    void fetchLinkStorageList(ResponseCallback<GetLinkStorageListResponse> callback);

    void saveStockInGoodsInfoCheckDialogConfig(int config);

    Integer getCurrentLocatorId();

    int getRetryCount();

    void setSize(int size);

    void setMaxRetry(int position);

    void updateUserGoodsCardConfig(UserGoodsCardConfig userGoodsCardConfig, ResponseCallback<GetUserGoodsCardConfigResponse> callback);

    void setEnabledFlag(boolean enabledFlag);

    void setSmooth(boolean showDetail);

    int getCacheSize();

    void loginByPattern(String companyId, String userId, String token, ResponseCallback<LoginResponse> callback);

    int getResultCode();

    void setRetryCount(int retryCount);

    void savePickAreas(List<Area> pickAreas);

    void setRowHeight(int width);

    Integer getLocatorId();

    void setLoginStorageId(String storageId);

    void setOperateMode(int brightness);

    /**
     * updatedRecord comes before originalRecord. Both are SerialNumber, so a swapped call
     * compiles.
     */
    void saveBulkPickSerialNumber(String taskId, String skuId, int invProp, SerialNumber originalSn, SerialNumber targetSn, String locatorId);

    /**
     * The new list comes first and the old list second, the same order that mergeLists uses.
     */
    void saveLocatorTagIds(List<String> srcLocatorTagIds, List<String> tarLocatorTagIds);

    void saveOperateLocator(Locator locator, String module);

    void saveBulkPickSns(String taskId, String skuId, int invProp, String locatorId, List<SerialNumber> serialNumbers);

    void saveStorageAreaInvAlarmScanMode(int mode);

    void setVisible(boolean visible);

    Locator getMoveOnLocator();

    Integer getLastAreaId();

    void saveBulkWeightScanModes(List<Integer> modeSeq);

    String getReplenishMemoryToken();

    void setRequestCode(int requestCode);

    int getOriginalStockInDialogConfig();

    void saveOriginalStockInDialogConfig(int config);

    Owner getOwner();

    void setDisplayOption(int mode);

    void setRetryInterval(int interval);

    void saveLoginAccount(LoginAccount loginAccount);

    void setReadOnly(boolean showHints);

    /**
     * This pairs with getIdsByFlag, which takes the same boolean flag.
     */
    void saveWeightModes(List<Integer> modeSeq, boolean isBatch);

    Locator getInvTransferLocator();

    Integer getOwnerId();

    List<Integer> getBulkPackageModes();

    /**
     * host and account are adjacent Strings, so only their position tells them apart.
     */
    void saveLocatorConfig(String locatorId, String locatorCode, int locatorUseMode, boolean isContainer, String pageName);

    LoginAccount findLoginAccount(String accountId);

    void loginByAccountAndVerificationCode(String account, String verificationCode, ResponseCallback<LoginResponse> callback);

    boolean isConfigEnabled(String permission);

    int getPendingCount();

    void setSortMode(int iconId);

    int getCursor();

    void saveReplenishMoveOnLocator(Locator locator);

    void setShowTime(boolean hasLocator);

    void setInputMode(int pageCount);

    int getPrintType(String businessCode);

    void setKeepScreenOn(boolean keepScreenOn);

    int getInvPropConvertNormalMoveOnMode();

    void setLastAppVersionName(String versionName);

    void saveInvPropConvertNormalMoveOnMode(int mode);

    int getStockInGoodsInfoCheckDialogConfig();

    void setFilterMode(int scanMode);

    void saveStockInApplyCondition(String module, StockInApplyCondition stockInApplyCondition);

    int getScanMode();

    int getStorageAreaInvAlarmScanMode();

    void setModuleOption(int index, String title);

    void setCheckMode(int copies);

    boolean isOnlyGuideIdleLocator();

    List<Integer> getWeightModeSeq(boolean isBatch);

    long getAppUpdateInstallTime();

    Integer getMaxRetry();

    int getMinCount();

    void setPassword(String passwordNew, ResponseCallback<BaseResponse> callback);

    void loginByAccountAndPassword(String username, String password, ResponseCallback<LoginResponse> callback);

    void saveMoveLocatorTags(List<String> srcTagIds, List<String> tarTagIds);

    Integer getSelectedAreaId();

    void setPrintMode(int fontSize);

    Area getDefaultArea();

    void saveOnlyGuideIdleLocator(boolean onlyGuideIdleLocator);

    void saveMoveAreas(Area srcArea, Area tarArea);

    void deleteBulkPickSns(String taskId);

    void setViewMode(int tab);

    void saveBulkPackageModeSeq(List<Integer> modeSeq);

    List<Area> getPickAreas();

    void setUserMode(int volume);

    Integer getRecentOwnerId();

    LoginAccount getLastLoginAccount();

    int getLanguageId();

    Locator getWlnOperateLocator(String module);

    void sendBindAccountVerificationCode(String account, ResponseCallback<BaseResponse> callback);

    LocatorTagPair getCurrentLocatorTagPair();

    void setSeedMode(int listStyle);

    void setShelfMode(int splitMode);

    String getLoginStorageId();

    int getPickSeedMode();

    void setMoveMode(int vibrateMode);

    Integer getLastLocatorId();

    void setStockMode(int themeType);

    void setReceiveMode(int languageType);

    int getListMode();

    void setAutoSubmit(boolean autoPrint);

    LocatorTagPair getLocatorTagPair();

    void changePassword(String oldPassword, String newPassword, ResponseCallback<BaseResponse> callback);

    void setCountMode(int soundMode);

    Area getReviewArea();

    void saveStockInApplyConditions(List<StockInApplyCondition> stockInConditionList);

    void setPackMode(int pickMode);

    int getInputType();

    void sendLoginVerificationCode(String account, ResponseCallback<BaseResponse> callback);

    int getCountByKeyword(String name);

    void saveWlnOperateLocator(Locator locator, String module);

    void fetchStorageProfile(ResponseCallback<GetUserStorageProfileResponse> callback);

    int getScanOption();

    /**
     * 商品资料的查询方式（ScanMode），setVersion 保存
     */
    int getGoodsInfoScanMode();

    /**
     * 上次启动时的应用版本，setSecret 保存
     */
    String getLastAppVersionName();

    /**
     * 当前登录会话的描述（账套、用户、仓库），用于日志
     */
    String getLoginInfo();

    /**
     * 交易单货位查询方式（ScanMode），setLimit 保存
     */
    int getTradeLocScanMode();

    /**
     * 抽检核验方式（LotteryExamineType）
     */
    int getLotteryExamineType();

    /**
     * 保存抽检核验方式（LotteryExamineType）
     */
    void setLotteryExamineType(int type);

    /**
     * 保存容器寄存的入库包裹类型
     */
    void saveContainerDepositConfig(int packageInType);

    /**
     * 保存容器寄存的出库包裹类型
     */
    void setOutPackageType(int type);

    /**
     * 保存容器寄存的入库容器查询方式
     */
    void setInQueryMode(int mode);

    /**
     * 引导移库的下架方式（MoveOffMode），setRequestCode 保存
     */
    int getMoveOffModeKey();

    /**
     * 引导移库的商品查询方式（ScanMode），setDirection 保存
     */
    int getScanModeKey();

    /**
     * 引导移库的上架方式，setMaxRetry 保存
     */
    int getMoveOnMode();

    /**
     * 保存储位箱的装箱方式（LocatorPackingMode）
     */
    void saveLocatorBoxPackingType(int packingType);

    /**
     * 库存复核的复核类型（InvReviewType），setFilterType 保存
     */
    Integer getReviewType();

    /**
     * 库存快速复核的商品查询方式（ScanMode）
     */
    int getReviewSkuQueryMode();

    /**
     * 保存库存快速复核的商品查询方式（ScanMode）
     */
    void saveReviewSkuQueryMode(int mode);

    /**
     * 库存快速加工的商品查询方式（ScanMode），setLimitCount 保存
     */
    int getInvFastSkuQueryMode();

    /**
     * 移库任务的下架方式（MoveOffMode），setDisplayOption 保存
     */
    int getMoveTaskOffMode();

    /**
     * 库存转移的下架方式（MoveOffMode）
     */
    int getTransferOffMode();

    /**
     * 保存库存转移的下架方式（MoveOffMode）
     */
    void saveInvTransferOffMode(int mode);

    /**
     * 保存库存转移的上架方式
     */
    void saveInvTransferOnMode(int mode);

    /**
     * 移库的源/目标库位标签，mergeLists 保存
     */
    LocatorTagPair loadUserMoveLocatorTagPair();

    /**
     * 库存属性转换的商品查询方式（ScanMode），setRecentId 保存
     */
    Integer getPropConvertSkuQueryMode();

    /**
     * 保存巡检补货的商品查询方式（ScanMode），getSkuCount 读取
     */
    void setPatrolSkuQueryMode(int mode);
}
