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

    void saveStockInMoveOnMode(int moveOnMode);

    List<Integer> getBulkWeightScanModes();

    void saveInvPropConvertDefectiveMoveOnMode(int mode);

    void saveReplenishOnMode(int mode);

    void setAppUpdateInstallTime(long appUpdateInstallTime);

    void fetchLinkCompanyList(ResponseCallback<GetLinkCompanyListResponse> callback);

    /**
     * Takes a boxed Integer, so null is a legal argument here, as it is for the
     * other Integer setters.
     */
    void saveInvFastLocatorUseMode(Integer locatorUseMode);

    /**
     * Both arguments are Strings, so swapping the account id and the lock pattern still compiles.
     */
    void saveLockPattern(String accountId, String lockPattern);

    WsPrintConfig getWsPrintConfig(String pageName);

    /**
     * Returns a boxed Integer, so the value may be null. Unboxing it into an int without a check
     * throws NullPointerException. The same holds for the other Integer getters, such as
     * getSeedExamineMode, getFastLocatorUseMode and getSkuQueryMode.
     */
    Integer getContainerMoveOffScanMode();

    AreaPair getTransferAreaPair();

    /**
     * Three String parameters come before the callback, so only their position tells the
     * temporary token, the account and the verification code apart.
     */
    void verifyLoginVerifyVerificationCode(String tempToken, String account, String verificationCode, ResponseCallback<LoginResponse> callback);

    int getWeightMode();

    int getInvReviewMode();

    void setUser(User user);

    void clearSession();

    void saveInvFastReviewMode(int reviewMode);

    void savePrintType(int printType, String pageName);

    int getLoginCompanyVersion();

    void saveExamineSeedMode(Integer mode);

    void saveSkuPropConvertMode(Integer skuQueryMode);

    int getCheckWeightMode();

    void saveGoodsCardConfig(UserGoodsCardConfig userGoodsCardConfig);

    void saveStockInScanMode(int scanMode);

    Integer getInvProp();

    int getFastMoveOnMode();

    void saveFastMoveLocatorUseMode(int locatorUseMode);

    void saveReviewArea(Area area);

    void saveSkuLocConfig(Integer locatorUseMode, Area area, Owner owner, Integer invType, Integer invProp, Integer historyMode);

    int getOriginalStockInLessReceiveDialogConfig();

    boolean isSeedHideDetail();

    int getGuideLocatorUseMode();

    Integer getFastLocatorUseMode();

    void saveFastExamineMode(int mode);

    int getPatrolScanMode();

    Integer getSeedExamineMode();

    void saveHandoverType(int handoverType);

    int getContainerMoveMode();

    int getPatrolSkuQueryMode();

    void bindAccount(String account, String verificationCode, ResponseCallback<BindAccountResponse> callback);

    User getUser(String userId);

    /**
     * The temporary token comes first and the account second. Both are Strings, so the compiler
     * cannot catch a reversed call.
     */
    void sendLoginVerifyVerificationCode(String tempToken, String account, ResponseCallback<BaseResponse> callback);

    long getAppCheckUpdateTime();

    User getCurrentUser();

    void setAppCheckUpdateTime(long appCheckUpdateTime);

    void saveSeedPickStyle(int style);

    int getReplenishOffMode();

    void setPreviewSeedPickStyle(int style);

    int getContainerMoveOffMode();

    /**
     * Both areas have the same type, so nothing in the signature ties either argument to a side of
     * the AreaPair that getReplenishAreaPair returns. Keep the order the same in callers and
     * implementations.
     */
    void saveReplenishArea(Area srcArea, Area tarArea);

    int getStockInOnMode();

    void saveFastMoveOnMode(int mode);

    void setSeedBasketShowType(int showType);

    void saveFastMoveSkuQueryMode(int skuQueryMode);

    void saveUserProfile(UserProfile userProfile);

    void saveFastMoveOffMode(int mode);

    void updateUserInvInSearch(String moduleType, StockInApplyCondition stockInApplyCondition, ResponseCallback<BaseResponse> callback);

    /**
     * This has the same shape as verifyLoginVerifyVerificationCode: three Strings and then the
     * callback, matched only by position.
     */
    void loginAfterUpdate(String companyId, String userId, String token, ResponseCallback<LoginResponse> callback);

    int getPackageInType();

    AreaPair getMoveAreaPair();

    void saveExamineScanMode(int mode);

    void saveGoodsQueryMode(int queryMode, String pageName);

    void saveSeedHideDetail(boolean seedHideDetail);

    int getPuzzleStockInDialogConfig();

    boolean isLogin();

    void saveGuideSkuQueryMode(int skuQueryMode);

    String getLoginUserId();

    Integer getContainerOutQueryMode();

    void saveInvFastSkuQueryMode(int skuQueryMode);

    Locator getLocator(String pageName);

    Locator getOperateLocator(String module);

    Integer getInvType();

    /**
     * Unlike the callback-based calls, this one returns its List directly to the caller. It takes
     * the task id, SKU id and locator id as plain Strings together with the inventory property.
     */
    List<SerialNumber> getBulkPickSerialNumbers(String taskId, String skuId, int invProp, String locatorId);

    void setLoginCompanyVersion(int loginCompanyVersion);

    Integer getSkuQueryMode();

    int getPickMode(String module);

    String getLoginCompanyId();

    void setMatchTradeBySkuAutoSubmit(boolean enable);

    void switchCompany(String accountId, String targetCompanyId, ResponseCallback<LoginResponse> callback);

    void saveReviewRemindDiff(String moduleCode, boolean remindDiff);

    void saveInvFastReviewType(int reviewType);

    Integer getLocatorPackingMode();

    void saveReplenishMemoryToken(String memoryToken);

    void saveInvTransferOnLocator(Locator onLocator);

    Integer getPatrolReplenishMode();

    void setGoodsWeightAutoSubmit(boolean enable);

    int getContainerInQueryMode();

    /**
     * getWsPrintConfig takes the same page name as its key, so a save and a later read must use
     * the same name.
     */
    void savePrintWorkbenchConfig(String pageName, WsPrintConfig printConfig);

    int getInvPropConvertDefectiveMoveOnMode();

    /**
     * accountId, targetCompanyId and switchToken are adjacent Strings, so callers must keep them in exactly
     * this order.
     */
    void switchCompanyWithToken(String accountId, String targetCompanyId, String switchToken, ResponseCallback<LoginResponse> callback);

    void saveGuideLocatorUseMode(int locatorUseMode);

    Integer getStockInScanMode();

    Integer getFastMoveSkuQueryMode();

    /**
     * Keyed by the same module that saveStockInApplyCondition takes.
     */
    StockInApplyCondition getStockInApplyCondition(String module);

    void saveBulkWeightAutoSubmit(boolean autoSubmit);

    void markIgnoreEmptyLockPattern(String accountId);

    UserGoodsCardConfig getGoodsCardConfig();

    void updateFavModuleList(List<String> codeList, ResponseCallback<BaseResponse> callback);

    LoginAccount getCurrentLoginAccount();

    void saveFastMoveOperateMode(int mode);

    void queryUsers(String keywords, int pageIndex, ResponseCallback<PageResponse<User>> callback);

    void fetchLanguageConfig(ResponseCallback<GetLanguageConfigResponse> callback);

    void saveGoodsInfoQueryMode(int mode);

    int getExamineScanMode();

    void saveFastStockInLocatorUseMode(int locatorUseMode);

    int getMoveTaskMoveOnMode();

    void savePuzzleStockInDialogConfig(int config);

    String getLoginAccountId();

    void saveOriginalStockInLessReceiveDialogConfig(int config);

    /**
     * The source area comes before the target area. Both are Area, so a swapped call compiles.
     */
    void saveInvTransferAreas(Area srcArea, Area tarArea);

    void fetchGoodsCardConfig(ResponseCallback<GetUserGoodsCardConfigResponse> callback);

    void saveTradeLocatorQueryMode(int mode);

    UserProfile getUserProfile();

    void fetchLinkStorageList(ResponseCallback<GetLinkStorageListResponse> callback);

    void saveStockInGoodsInfoCheckDialogConfig(int config);

    Integer getFastStockInLocatorUseMode();

    int getDeliveryHandoverType();

    void setSeedColumnNum(int seedColumnNum);

    void saveGuideMoveOnMode(int moveOnMode);

    void updateUserGoodsCardConfig(UserGoodsCardConfig userGoodsCardConfig, ResponseCallback<GetUserGoodsCardConfigResponse> callback);

    void setBarCodeExamineAutoSubmit(boolean enable);

    void setCheckWeightAutoSubmit(boolean enable);

    int getStockInMoveOnMode();

    void loginByPattern(String companyId, String userId, String token, ResponseCallback<LoginResponse> callback);

    int getMultiStockInMode();

    void saveSkuLocQueryMode(int mode);

    void savePickAreas(List<Area> pickAreas);

    void saveInputSnScanMode(int scanMode);

    Integer getSkuLocLocatorUseMode();

    void setLoginStorageId(String storageId);

    void saveReplenishOffMode(int offMode);

    /**
     * The original serial number comes before the target one. Both are SerialNumber, so a swapped call
     * compiles.
     */
    void saveBulkPickSerialNumber(String taskId, String skuId, int invProp, SerialNumber originalSn, SerialNumber targetSn, String locatorId);

    /**
     * The source tag ids come first and the target tag ids second, the same order that
     * saveMoveLocatorTags uses.
     */
    void saveLocatorTagIds(List<String> srcLocatorTagIds, List<String> tarLocatorTagIds);

    void saveOperateLocator(Locator locator, String module);

    void saveBulkPickSns(String taskId, String skuId, int invProp, String locatorId, List<SerialNumber> serialNumbers);

    void saveStorageAreaInvAlarmScanMode(int mode);

    void setRelayPickAutoSubmit(boolean enable);

    Locator getMoveOnLocator();

    Integer getReplenishOnMode();

    void saveBulkWeightScanModes(List<Integer> modeSeq);

    String getReplenishMemoryToken();

    void saveGuideMoveOffMode(int moveOffMode);

    int getOriginalStockInDialogConfig();

    void saveOriginalStockInDialogConfig(int config);

    Owner getOwner();

    void saveMoveTaskOffMode(int moveOffMode);

    void setSeedBasketStyle(int style);

    void saveLoginAccount(LoginAccount loginAccount);

    void setFreeExamineAutoSubmit(boolean enable);

    /**
     * This pairs with getWeightModeSeq, which takes the same boolean flag.
     */
    void saveWeightModes(List<Integer> modeSeq, boolean isBatch);

    Locator getInvTransferLocator();

    Integer getFastExamineOperateMode();

    List<Integer> getBulkPackageModes();

    /**
     * locatorId and locatorCode are adjacent Strings, so only their position tells them apart.
     */
    void saveLocatorConfig(String locatorId, String locatorCode, int locatorUseMode, boolean isContainer, String pageName);

    LoginAccount findLoginAccount(String accountId);

    void loginByAccountAndVerificationCode(String account, String verificationCode, ResponseCallback<LoginResponse> callback);

    boolean isRemindDiffEnabled(String moduleCode);

    int getNoApplyStockInOnMode();

    void saveMoveOnMode(int mode);

    int getContainerMoveGuideMode();

    void saveReplenishMoveOnLocator(Locator locator);

    void setPerformanceRecordAutoSubmit(boolean enable);

    void saveMoveOnTargetMode(int mode);

    int getPrintType(String businessCode);

    void setOnAutoSubmit(boolean enable);

    int getInvPropConvertNormalMoveOnMode();

    void setLastAppVersionName(String versionName);

    void saveInvPropConvertNormalMoveOnMode(int mode);

    int getStockInGoodsInfoCheckDialogConfig();

    void setPatrolReplenishMode(int mode);

    void saveStockInApplyCondition(String module, StockInApplyCondition stockInApplyCondition);

    int getSkuLocScanMode();

    int getStorageAreaInvAlarmScanMode();

    void savePickMode(int pickMode, String module);

    void setCheckWeightMode(int mode);

    boolean isOnlyGuideIdleLocator();

    List<Integer> getWeightModeSeq(boolean isBatch);

    long getAppUpdateInstallTime();

    Integer getHistoryMode();

    int getFastMoveOffMode();

    void setPassword(String passwordNew, ResponseCallback<BaseResponse> callback);

    void loginByAccountAndPassword(String username, String password, ResponseCallback<LoginResponse> callback);

    void saveMoveLocatorTags(List<String> srcTagIds, List<String> tarTagIds);

    Integer getFastStockInMoveOnTargetMode();

    void saveContainerMoveMode(int mode);

    Area getDefaultArea();

    void saveOnlyGuideIdleLocator(boolean onlyGuideIdleLocator);

    void saveMoveAreas(Area srcArea, Area tarArea);

    void deleteBulkPickSns(String taskId);

    void savePatrolScanMode(int scanMode);

    void saveBulkPackageModeSeq(List<Integer> modeSeq);

    List<Area> getPickAreas();

    void setDateInputMode(int mode);

    Integer getFastStockInMoveOnMode();

    LoginAccount getLastLoginAccount();

    int getFastMoveOperateMode();

    Locator getWlnOperateLocator(String module);

    void sendBindAccountVerificationCode(String account, ResponseCallback<BaseResponse> callback);

    LocatorTagPair getCurrentLocatorTagPair();

    void saveSeedMode(int mode);

    void saveMoveOffScanMode(int moveOffScanMode);

    String getLoginStorageId();

    int getSeedMode();

    void saveMoveOffMode(int moveOffMode);

    Integer getInvFastLocatorUseMode();

    void saveExamineStockInMoveOnMode(int moveOnMode);

    void saveContainerOutQueryMode(int containerOutQueryMode);

    int getMoveOnMode();

    void setTradePickAutoSubmit(boolean enable);

    LocatorTagPair getLocatorTagPair();

    void changePassword(String passwordOld, String passwordNew, ResponseCallback<BaseResponse> callback);

    void saveCreateMoveTaskMoveOnMode(int moveOnMode);

    Area getReviewArea();

    void saveStockInApplyConditions(List<StockInApplyCondition> stockInConditionList);

    void saveSkuQueryMode(int skuQueryMode);

    int getPackageOutType();

    void sendLoginVerificationCode(String account, ResponseCallback<BaseResponse> callback);

    int getGoodsQueryMode(String pageName);

    void saveWlnOperateLocator(Locator locator, String module);

    void fetchStorageProfile(ResponseCallback<GetUserStorageProfileResponse> callback);

    int getMoveOnScanMode();

    /**
     * 商品资料的查询方式（ScanMode），saveGoodsInfoQueryMode 保存
     */
    int getGoodsInfoQueryMode();

    /**
     * 上次启动时的应用版本，setLastAppVersionName 保存
     */
    String getLastAppVersionName();

    /**
     * 当前登录会话的描述（账套、用户、仓库），用于日志
     */
    String getLoginInfo();

    /**
     * 交易单货位查询方式（ScanMode），saveTradeLocatorQueryMode 保存
     */
    int getTradeLocQueryMode();

    /**
     * 抽检核验方式（LotteryExamineType）
     */
    int getLotteryExamineMode();

    /**
     * 保存抽检核验方式（LotteryExamineType）
     */
    void saveLotteryMode(int mode);

    /**
     * 保存容器寄存的入库包裹类型
     */
    void saveContainerDepositConfig(int packageInType);

    /**
     * 保存容器寄存的出库包裹类型
     */
    void savePackageOutType(int packageOutType);

    /**
     * 保存容器寄存的入库容器查询方式
     */
    void setContainerDepositQueryMode(int queryMode);

    /**
     * 引导移库的下架方式（MoveOffMode），saveGuideMoveOffMode 保存
     */
    int getGuideMoveOffMode();

    /**
     * 引导移库的商品查询方式（ScanMode），saveGuideSkuQueryMode 保存
     */
    int getGuideSkuQueryMode();

    /**
     * 引导移库的上架方式，saveGuideMoveOnMode 保存
     */
    int getGuideMoveOnMode();

    /**
     * 保存储位箱的装箱方式（LocatorPackingMode）
     */
    void saveLocatorBoxPackingType(int packingType);

    /**
     * 库存复核的复核类型（InvReviewType），saveInvFastReviewType 保存
     */
    Integer getInvReviewType();

    /**
     * 库存快速复核的商品查询方式（ScanMode）
     */
    int getReviewSkuQueryMode();

    /**
     * 保存库存快速复核的商品查询方式（ScanMode）
     */
    void saveReviewSkuQueryMode(int skuQueryMode);

    /**
     * 库存快速加工的商品查询方式（ScanMode），saveInvFastSkuQueryMode 保存
     */
    int getInvFastSkuQueryMode();

    /**
     * 移库任务的下架方式（MoveOffMode），saveMoveTaskOffMode 保存
     */
    int getMoveTaskOffMode();

    /**
     * 库存转移的下架方式（MoveOffMode）
     */
    int getTransferOffMode();

    /**
     * 保存库存转移的下架方式（MoveOffMode）
     */
    void saveInvTransferOffMode(int offMode);

    /**
     * 保存库存转移的上架方式
     */
    void saveInvTransferOnMode(int onMode);

    /**
     * 移库的源/目标库位标签，saveMoveLocatorTags 保存
     */
    LocatorTagPair loadUserMoveLocatorTagPair();

    /**
     * 库存属性转换的商品查询方式（ScanMode），saveSkuPropConvertMode 保存
     */
    Integer getPropConvertSkuQueryMode();

    /**
     * 保存巡检补货的商品查询方式（ScanMode），getPatrolSkuQueryMode 读取
     */
    void setPatrolSkuQueryMode(int skuQueryMode);
}
