/*
 * Holds the logged-in user's identity, session values and per-user operation settings as a mutable
 * bean whose methods only read or write fields. Values arrive either all at once through the full
 * constructor or one by one through setters. The full constructor leaves token and apiHost at
 * null, so those two are filled through their setters. No accessor checks or normalises its input:
 * null strings and any int value are stored as given and read back unchanged.
 */
package com.valrabex.wms.android.model.user;

import com.valrabex.wms.android.model.base.BaseModel;

/**
 * 当前登录用户数据模型
 */
public class User extends BaseModel {

    /**
     * Fixed serialization version: if instances go through Java serialization, keeping this value
     * lets streams written before a field change still load, while changing it makes those older
     * streams fail to deserialize.
     */
    private static final long serialVersionUID = -648617384177554264L;

    /**
     * Declared first but passed eighth to the full constructor, after account, so the field order
     * here is not the argument order.
     */
    private String workingStorageId;
    private String companyId;
    private String userId;
    private String userCode;
    private String userName;
    private String userNick;
    private String accountId;
    private String account;
    /**
     * Neither token nor apiHost is a constructor parameter, so after either constructor both are
     * null until setToken or setApiHost runs.
     */
    private String token;
    private String apiHost;
    /**
     * Seed layout and style settings are plain ints with no range check. The no-arg constructor
     * leaves them at 0, which cannot be told apart from an explicit 0.
     */
    private int seedColumnNum;
    private int seedBasketShowType;
    private int seedBasketStyle;
    private int seedPickStyle;
    private int previewSeedPickStyle;
    /**
     * Auto-submit switches are primitive booleans, so they start false and an absent value reads
     * the same as an explicit false.
     */
    private boolean enableBarCodeExamineAutoSubmit;
    private boolean enableFreeExamineAutoSubmit;
    private boolean enableCheckWeightAutoSubmit;
    private boolean enableOnAutoSubmit;
    private boolean enablePerformanceRecordAutoSubmit;
    private boolean enableGoodsWeightAutoSubmit;
    private boolean enableMatchTradeBySkuAutoSubmit;
    private boolean enableBulkWeightAutoSubmit;
    private boolean enableTradePickAutoSubmit;
    private boolean enableRelayPickAutoSubmit;
    /**
     * Int mode code stored without validation; it is 0 until set.
     */
    private int dateInputMode;

    public String getAccount() {
        return account;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getApiHost() {
        return apiHost;
    }

    public String getCompanyId() {
        return companyId;
    }

    public int getDateInputMode() {
        return dateInputMode;
    }

    /**
     * Like every boolean accessor in this class, this uses the get prefix rather than is, so new
     * flags should follow the same getX/setX naming to match existing callers.
     */
    public boolean getEnableBarCodeExamineAutoSubmit() {
        return enableBarCodeExamineAutoSubmit;
    }

    public boolean getEnableBulkWeightAutoSubmit() {
        return enableBulkWeightAutoSubmit;
    }

    public boolean getEnableCheckWeightAutoSubmit() {
        return enableCheckWeightAutoSubmit;
    }

    public boolean getEnableFreeExamineAutoSubmit() {
        return enableFreeExamineAutoSubmit;
    }

    public boolean getEnableGoodsWeightAutoSubmit() {
        return enableGoodsWeightAutoSubmit;
    }

    public boolean getEnableMatchTradeBySkuAutoSubmit() {
        return enableMatchTradeBySkuAutoSubmit;
    }

    public boolean getEnableOnAutoSubmit() {
        return enableOnAutoSubmit;
    }

    public boolean getEnablePerformanceRecordAutoSubmit() {
        return enablePerformanceRecordAutoSubmit;
    }

    public boolean getEnableRelayPickAutoSubmit() {
        return enableRelayPickAutoSubmit;
    }

    public boolean getEnableTradePickAutoSubmit() {
        return enableTradePickAutoSubmit;
    }

    public int getPreviewSeedPickStyle() {
        return previewSeedPickStyle;
    }

    public int getSeedBasketShowType() {
        return seedBasketShowType;
    }

    public int getSeedBasketStyle() {
        return seedBasketStyle;
    }

    public int getSeedColumnNum() {
        return seedColumnNum;
    }

    public int getSeedPickStyle() {
        return seedPickStyle;
    }

    public String getToken() {
        return token;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserNick() {
        return userNick;
    }

    public String getWorkingStorageId() {
        return workingStorageId;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setApiHost(String apiHost) {
        this.apiHost = apiHost;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setDateInputMode(int dateInputMode) {
        this.dateInputMode = dateInputMode;
    }

    public void setEnableBarCodeExamineAutoSubmit(boolean enableBarCodeExamineAutoSubmit) {
        this.enableBarCodeExamineAutoSubmit = enableBarCodeExamineAutoSubmit;
    }

    public void setEnableBulkWeightAutoSubmit(boolean enableBulkWeightAutoSubmit) {
        this.enableBulkWeightAutoSubmit = enableBulkWeightAutoSubmit;
    }

    public void setEnableCheckWeightAutoSubmit(boolean enableCheckWeightAutoSubmit) {
        this.enableCheckWeightAutoSubmit = enableCheckWeightAutoSubmit;
    }

    public void setEnableFreeExamineAutoSubmit(boolean enableFreeExamineAutoSubmit) {
        this.enableFreeExamineAutoSubmit = enableFreeExamineAutoSubmit;
    }

    public void setEnableGoodsWeightAutoSubmit(boolean enableGoodsWeightAutoSubmit) {
        this.enableGoodsWeightAutoSubmit = enableGoodsWeightAutoSubmit;
    }

    public void setEnableMatchTradeBySkuAutoSubmit(boolean enableMatchTradeBySkuAutoSubmit) {
        this.enableMatchTradeBySkuAutoSubmit = enableMatchTradeBySkuAutoSubmit;
    }

    public void setEnableOnAutoSubmit(boolean enableOnAutoSubmit) {
        this.enableOnAutoSubmit = enableOnAutoSubmit;
    }

    public void setEnablePerformanceRecordAutoSubmit(boolean enablePerformanceRecordAutoSubmit) {
        this.enablePerformanceRecordAutoSubmit = enablePerformanceRecordAutoSubmit;
    }

    public void setEnableRelayPickAutoSubmit(boolean enableRelayPickAutoSubmit) {
        this.enableRelayPickAutoSubmit = enableRelayPickAutoSubmit;
    }

    public void setEnableTradePickAutoSubmit(boolean enableTradePickAutoSubmit) {
        this.enableTradePickAutoSubmit = enableTradePickAutoSubmit;
    }

    public void setPreviewSeedPickStyle(int previewSeedPickStyle) {
        this.previewSeedPickStyle = previewSeedPickStyle;
    }

    public void setSeedBasketShowType(int seedBasketShowType) {
        this.seedBasketShowType = seedBasketShowType;
    }

    public void setSeedBasketStyle(int seedBasketStyle) {
        this.seedBasketStyle = seedBasketStyle;
    }

    public void setSeedColumnNum(int seedColumnNum) {
        this.seedColumnNum = seedColumnNum;
    }

    public void setSeedPickStyle(int seedPickStyle) {
        this.seedPickStyle = seedPickStyle;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public void setWorkingStorageId(String workingStorageId) {
        this.workingStorageId = workingStorageId;
    }

    /**
     * Leaves every String null, every int 0 and every boolean false, for code that builds the
     * object step by step through setters.
     */
    public User() {
    }

    /**
     * Copies each argument straight into its field with no checks. The argument order differs from
     * the field order: workingStorageId comes after account instead of first. The first eight
     * arguments are all Strings, so a swapped pair still compiles. For example, exchanging the
     * workingStorageId and account arguments stores the storage id as the account without any
     * error. token and apiHost are not set here.
     */
    public User(String companyId,
                String userId,
                String userCode,
                String userName,
                String userNick,
                String accountId,
                String account,
                String workingStorageId,
                int seedColumnNum,
                int seedBasketShowType,
                int seedBasketStyle,
                int seedPickStyle,
                int previewSeedPickStyle,
                boolean enableBarCodeExamineAutoSubmit,
                boolean enableFreeExamineAutoSubmit,
                boolean enableCheckWeightAutoSubmit,
                boolean enableOnAutoSubmit,
                boolean enablePerformanceRecordAutoSubmit,
                boolean enableGoodsWeightAutoSubmit,
                boolean enableMatchTradeBySkuAutoSubmit,
                boolean enableBulkWeightAutoSubmit,
                boolean enableTradePickAutoSubmit,
                boolean enableRelayPickAutoSubmit,
                int dateInputMode) {
        // Assignments follow the parameter list, not the field declarations, so compare against
        // the parameters when adding a field.
        this.companyId = companyId;
        this.userId = userId;
        this.userCode = userCode;
        this.userName = userName;
        this.userNick = userNick;
        this.accountId = accountId;
        this.account = account;
        this.workingStorageId = workingStorageId;
        // Int settings and flags are stored exactly as passed; nothing clamps seedColumnNum or the
        // style codes.
        this.seedColumnNum = seedColumnNum;
        this.seedBasketShowType = seedBasketShowType;
        this.seedBasketStyle = seedBasketStyle;
        this.seedPickStyle = seedPickStyle;
        this.previewSeedPickStyle = previewSeedPickStyle;
        this.enableBarCodeExamineAutoSubmit = enableBarCodeExamineAutoSubmit;
        this.enableFreeExamineAutoSubmit = enableFreeExamineAutoSubmit;
        this.enableCheckWeightAutoSubmit = enableCheckWeightAutoSubmit;
        this.enableOnAutoSubmit = enableOnAutoSubmit;
        this.enablePerformanceRecordAutoSubmit = enablePerformanceRecordAutoSubmit;
        this.enableGoodsWeightAutoSubmit = enableGoodsWeightAutoSubmit;
        this.enableMatchTradeBySkuAutoSubmit = enableMatchTradeBySkuAutoSubmit;
        this.enableBulkWeightAutoSubmit = enableBulkWeightAutoSubmit;
        this.enableTradePickAutoSubmit = enableTradePickAutoSubmit;
        this.enableRelayPickAutoSubmit = enableRelayPickAutoSubmit;
        this.dateInputMode = dateInputMode;
    }

}
