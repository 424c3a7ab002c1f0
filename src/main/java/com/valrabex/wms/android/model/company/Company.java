/*
 * Carries one company's identity, version type and on/off feature flags, each reached through a
 * plain getter and setter pair. An object is either built empty and filled through setters, or
 * built all at once through the twenty-argument constructor. Nothing here ties versionType to
 * CompanyVersionType, whose keys run from 1 to 7, so any int is stored as given. The boolean flags
 * are read through getEnable... getters, except the expiry flag, which uses isExpired.
 */
package com.valrabex.wms.android.model.company;

import com.valrabex.wms.android.model.base.BaseModel;

/**
 * 公司模型
 */
public class Company extends BaseModel {

    /**
     * 序列化ID
     */
    private static final long serialVersionUID = 5930258750177959207L;

    /**
     * 公司ID
     */
    private String companyId;

    /**
     * 公司名称
     */
    private String companyName;

    /**
     * 版本类型
     */
    private int versionType;

    /**
     * 货主模块
     */
    private boolean enableOwnerModule;

    /**
     * 批量模块
     */
    private boolean enableBulkModule;

    /**
     * 分配区域匹配
     */
    private boolean enableAreaMatchModule;

    /**
     * 分配优先级
     */
    private boolean enableAllotPreferenceModule;

    /**
     * 绩效进阶
     */
    private boolean enableAdvancedPerformanceModule;

    /**
     * SN模块
     */
    private boolean enableSnModule;

    /**
     * 入库批次模块
     **/
    private boolean enableInBatchModule;

    /**
     * 包含生产批号
     */
    private boolean enableProduceBatchModule;

    /**
     * 单位模块
     */
    private boolean enableUnitModule;

    /**
     * 箱号模块
     */
    private boolean enableBoxModule;

    /**
     * 交接模块
     */
    private boolean enableHandoverModule;

    /**
     * 库存冻结模块
     */
    private boolean enableInvFreezeModule;

    /**
     * 仓储报表模块
     */
    private boolean enableStorageReportModule;

    /**
     * 移库任务模块
     */
    private boolean enableMoveJobModule;

    /**
     * 自动补货任务模块
     */
    private boolean enableAutoReplenishJobModule;

    /**
     * 盘点任务模块
     */
    private boolean enableStockTakeJobModule;

    /**
     * 是否过期
     */
    private boolean expired = false;

    /**
     * Null until set, since neither the no-arg constructor nor a field initializer assigns it. The
     * full constructor takes it as argument 1.
     */
    public String getCompanyId() {
        return companyId;
    }

    /**
     * Filled by argument 2 of the full constructor, and null on an object built empty.
     */
    public String getCompanyName() {
        return companyName;
    }

    /**
     * The getters are in alphabetical order, which is not the constructor's argument order. This
     * flag is argument 8.
     */
    public boolean getEnableAdvancedPerformanceModule() {
        return enableAdvancedPerformanceModule;
    }

    /**
     * Set from argument 7 of the full constructor, and false on an object built empty.
     */
    public boolean getEnableAllotPreferenceModule() {
        return enableAllotPreferenceModule;
    }

    /**
     * Set from argument 6 of the full constructor, and false on an object built empty.
     */
    public boolean getEnableAreaMatchModule() {
        return enableAreaMatchModule;
    }

    /**
     * Set from argument 18, the last module flag before expired.
     */
    public boolean getEnableAutoReplenishJobModule() {
        return enableAutoReplenishJobModule;
    }

    public boolean getEnableBoxModule() {
        return enableBoxModule;
    }

    /**
     * Set from argument 5, the second boolean in the constructor.
     */
    public boolean getEnableBulkModule() {
        return enableBulkModule;
    }

    public boolean getEnableHandoverModule() {
        return enableHandoverModule;
    }

    public boolean getEnableInBatchModule() {
        return enableInBatchModule;
    }

    public boolean getEnableInvFreezeModule() {
        return enableInvFreezeModule;
    }

    public boolean getEnableMoveJobModule() {
        return enableMoveJobModule;
    }

    /**
     * Set from argument 4, the first boolean in the constructor.
     */
    public boolean getEnableOwnerModule() {
        return enableOwnerModule;
    }

    public boolean getEnableProduceBatchModule() {
        return enableProduceBatchModule;
    }

    /**
     * Set from argument 9 of the full constructor.
     */
    public boolean getEnableSnModule() {
        return enableSnModule;
    }

    /**
     * Set from argument 19, the final module flag.
     */
    public boolean getEnableStockTakeJobModule() {
        return enableStockTakeJobModule;
    }

    public boolean getEnableStorageReportModule() {
        return enableStorageReportModule;
    }

    public boolean getEnableUnitModule() {
        return enableUnitModule;
    }

    /**
     * Returns 0 on an object built empty. No CompanyVersionType constant uses 0, because their
     * keys run from 1 to 7. The full constructor takes this value as argument 3.
     */
    public int getVersionType() {
        return versionType;
    }

    /**
     * False by default through the field initializer. The full constructor overwrites it with its
     * last argument.
     */
    public boolean isExpired() {
        return expired;
    }

    /**
     * No check is made, so a null or empty ID is stored as given.
     */
    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setEnableAdvancedPerformanceModule(boolean enableAdvancedPerformanceModule) {
        this.enableAdvancedPerformanceModule = enableAdvancedPerformanceModule;
    }

    public void setEnableAllotPreferenceModule(boolean enableAllotPreferenceModule) {
        this.enableAllotPreferenceModule = enableAllotPreferenceModule;
    }

    public void setEnableAreaMatchModule(boolean enableAreaMatchModule) {
        this.enableAreaMatchModule = enableAreaMatchModule;
    }

    public void setEnableAutoReplenishJobModule(boolean enableAutoReplenishJobModule) {
        this.enableAutoReplenishJobModule = enableAutoReplenishJobModule;
    }

    public void setEnableBoxModule(boolean enableBoxModule) {
        this.enableBoxModule = enableBoxModule;
    }

    public void setEnableBulkModule(boolean enableBulkModule) {
        this.enableBulkModule = enableBulkModule;
    }

    public void setEnableHandoverModule(boolean enableHandoverModule) {
        this.enableHandoverModule = enableHandoverModule;
    }

    public void setEnableInBatchModule(boolean enableInBatchModule) {
        this.enableInBatchModule = enableInBatchModule;
    }

    public void setEnableInvFreezeModule(boolean enableInvFreezeModule) {
        this.enableInvFreezeModule = enableInvFreezeModule;
    }

    public void setEnableMoveJobModule(boolean enableMoveJobModule) {
        this.enableMoveJobModule = enableMoveJobModule;
    }

    public void setEnableOwnerModule(boolean enableOwnerModule) {
        this.enableOwnerModule = enableOwnerModule;
    }

    public void setEnableProduceBatchModule(boolean enableProduceBatchModule) {
        this.enableProduceBatchModule = enableProduceBatchModule;
    }

    public void setEnableSnModule(boolean enableSnModule) {
        this.enableSnModule = enableSnModule;
    }

    public void setEnableStockTakeJobModule(boolean enableStockTakeJobModule) {
        this.enableStockTakeJobModule = enableStockTakeJobModule;
    }

    public void setEnableStorageReportModule(boolean enableStorageReportModule) {
        this.enableStorageReportModule = enableStorageReportModule;
    }

    public void setEnableUnitModule(boolean enableUnitModule) {
        this.enableUnitModule = enableUnitModule;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    /**
     * Stores any int unchanged. It is not checked against the CompanyVersionType keys.
     */
    public void setVersionType(int versionType) {
        this.versionType = versionType;
    }

    /**
     * Leaves both strings null, versionType 0 and every flag false, so callers fill the fields
     * through the setters.
     */
    public Company(){
        super();
    }

    /**
     * Arguments are positional, and the sixteen module flags plus expired are all booleans, so
     * swapping two of them still compiles. The order is owner, bulk, area match, allot preference,
     * advanced performance, SN, in-batch, produce batch, unit, box, handover, inventory freeze,
     * storage report, move job, auto replenish job, stock take job, then expired.
     */
    public Company(String companyId, String companyName, int versionType,
                   boolean enableOwnerModule, boolean enableBulkModule,
                   boolean enableAreaMatchModule, boolean enableAllotPreferenceModule,
                   boolean enableAdvancedPerformanceModule, boolean enableSnModule,
                   boolean enableInBatchModule, boolean enableProduceBatchModule,
                   boolean enableUnitModule, boolean enableBoxModule,
                   boolean enableHandoverModule, boolean enableInvFreezeModule,
                   boolean enableStorageReportModule, boolean enableMoveJobModule,
                   boolean enableAutoReplenishJobModule, boolean enableStockTakeJobModule, boolean expired) {
        super();
        this.companyId = companyId;
        this.companyName = companyName;
        this.versionType = versionType;
        this.enableOwnerModule = enableOwnerModule;
        this.enableBulkModule = enableBulkModule;
        this.enableAreaMatchModule = enableAreaMatchModule;
        this.enableAllotPreferenceModule = enableAllotPreferenceModule;
        this.enableAdvancedPerformanceModule = enableAdvancedPerformanceModule;
        this.enableSnModule = enableSnModule;
        this.enableInBatchModule = enableInBatchModule;
        this.enableProduceBatchModule = enableProduceBatchModule;
        this.enableUnitModule = enableUnitModule;
        this.enableBoxModule = enableBoxModule;
        this.enableHandoverModule = enableHandoverModule;
        this.enableInvFreezeModule = enableInvFreezeModule;
        this.enableStorageReportModule = enableStorageReportModule;
        this.enableMoveJobModule = enableMoveJobModule;
        this.enableAutoReplenishJobModule = enableAutoReplenishJobModule;
        this.enableStockTakeJobModule = enableStockTakeJobModule;
        // The field initializer runs before this body, so this argument, not the initializer's
        // false, decides the final value.
        this.expired = expired;
    }
}
