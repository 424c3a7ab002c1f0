/*
 * Holds per-user feature switches as a mutable bean: one String user id plus boolean flags, each
 * read and written through a get/set pair. The full constructor fills every field in declaration
 * order. Every flag is a primitive that starts false, except enableAutoCalculateProduce, which is
 * boxed and reads as true while still null. Three accessor pairs carry names that differ from the
 * fields they touch, so searching by field name alone misses their callers. No method validates or
 * combines flags, and each getter reads exactly one field.
 */
package com.valrabex.wms.android.model.user;

import com.valrabex.wms.android.model.base.BaseModel;

/**
 * 用户配置数据模型
 */
public class UserProfile extends BaseModel {

    /**
     * Fixed serialization version: if instances go through Java serialization, changing this value
     * makes previously written streams fail to load.
     */
    private static final long serialVersionUID = 4160303802429163911L;

    /**
     * The only non-flag field; it stays null after the no-arg constructor until setUserId or the
     * full constructor assigns it.
     */
    private String userId;
    /**
     * Primitive flags like this start false after the no-arg constructor, so a value that was
     * never set reads as off.
     */
    private boolean enable3PL;
    /** 是否启用 医药行业版 */
    private boolean enableMedicalIndustry;
    private boolean enableExamineStockIn;
    private boolean enablePuzzleStockIn;
    private boolean enableGiveUpTask;
    private boolean enableForceSubmitTask;
    private boolean enableForceSubmitExamine;
    private boolean enableForceSubmitWeight;
    private boolean enableOverReplenish;
    private boolean enableOverMove;
    private boolean enableExamineLackSplit;
    private boolean enableInvFastProcess;
    private boolean enableGoodsSnCustomRemark;
    private boolean enablePickBluetoothPrint;
    private boolean enableOpenVideoMonitor;
    private boolean enableUpdateGoodsInfo;
    /**
     * Accessed through getEnableMoveLockedInv and setEnableMoveLockedInv, where the accessors
     * spell Move but the field spells Mov.
     */
    private boolean enableMovLockedInv;
    /**
     * Read and written through getEnableFastInputSnBox and setEnableFastInputSnBox, not through
     * accessors named after this field.
     */
    private boolean enableGoodsSerialScan;
    /**
     * Boxed, unlike every other flag, so it can hold null. Its getter turns null into true, which
     * makes this the one switch that reads as on in a freshly created instance.
     */
    private Boolean enableAutoCalculateProduce;
    /**
     * Exposed through getEnableMatchProduceSn and setEnableMatchProduceSn rather than accessors
     * named after this field.
     */
    private boolean enableMatchBillAndGoodsByProduceBatch;
    private boolean enableNewGoodsCardFlexible;
    /** 是否允许手动选择波次拣货 */
    private boolean allowSelectWavePicking;
    /** 是否允许编辑复核量 */
    private boolean allowEditCheckSize;
    private boolean enableTogglePadMode;
    private boolean enableInvInTask;
    /** 启用部分接力拣货 */
    private boolean enablePartlyRelayPick;
    /** 启用入库更换指定生产批号 */
    private boolean enableInChangeAssignProduceBatch;
    private boolean enableLocInvMultiOwner;
    private boolean enableEditPickNumWithoutScan;
    private boolean ignoreWaveOutProcessLimitRule;
    private boolean enableScanBulkPackageCompletedTrade;
    /** 启用只能引导空闲货位 */
    private boolean enableAddMoveJobOnlyGuideIdleLocator;
    /** 启用货位绑定周转筐 */
    private boolean enableAddMoveJobLocatorBindCirculationBasket;
    /** 禁用逗号来分隔序列号 */
    private boolean disableCommaForSnSplitter;

    public boolean getAllowEditCheckSize() {
        return allowEditCheckSize;
    }

    public boolean getAllowSelectWavePicking() {
        return allowSelectWavePicking;
    }

    public boolean getDisableCommaForSnSplitter() {
        return disableCommaForSnSplitter;
    }

    public boolean getEnable3PL() {
        return enable3PL;
    }

    public boolean getEnableAddMoveJobLocatorBindCirculationBasket() {
        return enableAddMoveJobLocatorBindCirculationBasket;
    }

    public boolean getEnableAddMoveJobOnlyGuideIdleLocator() {
        return enableAddMoveJobOnlyGuideIdleLocator;
    }

    /**
     * Falls back to true for null. For example, new UserProfile() leaves the field null and this
     * returns true. After setEnableAutoCalculateProduce(false), or after the full constructor with
     * false, it returns false.
     */
    public boolean getEnableAutoCalculateProduce() {
        return enableAutoCalculateProduce != null ? enableAutoCalculateProduce : true;
    }

    public boolean getEnableEditPickNumWithoutScan() {
        return enableEditPickNumWithoutScan;
    }

    public boolean getEnableExamineLackSplit() {
        return enableExamineLackSplit;
    }

    public boolean getEnableExamineStockIn() {
        return enableExamineStockIn;
    }

    /**
     * Reads enableGoodsSerialScan under a different property name, so renaming the field or this
     * pair means updating both sides.
     */
    public boolean getEnableFastInputSnBox() {
        return enableGoodsSerialScan;
    }

    public boolean getEnableForceSubmitExamine() {
        return enableForceSubmitExamine;
    }

    public boolean getEnableForceSubmitTask() {
        return enableForceSubmitTask;
    }

    public boolean getEnableForceSubmitWeight() {
        return enableForceSubmitWeight;
    }

    public boolean getEnableGiveUpTask() {
        return enableGiveUpTask;
    }

    public boolean getEnableGoodsSnCustomRemark() {
        return enableGoodsSnCustomRemark;
    }

    public boolean getEnableInChangeAssignProduceBatch() {
        return enableInChangeAssignProduceBatch;
    }

    public boolean getEnableInvFastProcess() {
        return enableInvFastProcess;
    }

    public boolean getEnableInvInTask() {
        return enableInvInTask;
    }

    public boolean getEnableLocInvMultiOwner() {
        return enableLocInvMultiOwner;
    }

    /**
     * Reads enableMatchBillAndGoodsByProduceBatch; callers know this flag only by the
     * MatchProduceSn name.
     */
    public boolean getEnableMatchProduceSn() {
        return enableMatchBillAndGoodsByProduceBatch;
    }

    public boolean getEnableMedicalIndustry() {
        return enableMedicalIndustry;
    }

    /**
     * Reads enableMovLockedInv despite the Move spelling in the method name.
     */
    public boolean getEnableMoveLockedInv() {
        return enableMovLockedInv;
    }

    public boolean getEnableNewGoodsCardFlexible() {
        return enableNewGoodsCardFlexible;
    }

    public boolean getEnableOpenVideoMonitor() {
        return enableOpenVideoMonitor;
    }

    public boolean getEnableOverMove() {
        return enableOverMove;
    }

    public boolean getEnableOverReplenish() {
        return enableOverReplenish;
    }

    public boolean getEnablePartlyRelayPick() {
        return enablePartlyRelayPick;
    }

    public boolean getEnablePickBluetoothPrint() {
        return enablePickBluetoothPrint;
    }

    public boolean getEnablePuzzleStockIn() {
        return enablePuzzleStockIn;
    }

    public boolean getEnableScanBulkPackageCompletedTrade() {
        return enableScanBulkPackageCompletedTrade;
    }

    public boolean getEnableTogglePadMode() {
        return enableTogglePadMode;
    }

    public boolean getEnableUpdateGoodsInfo() {
        return enableUpdateGoodsInfo;
    }

    public boolean getIgnoreWaveOutProcessLimitRule() {
        return ignoreWaveOutProcessLimitRule;
    }

    /**
     * Returns null for an instance built with the no-arg constructor whose user id was never set.
     */
    public String getUserId() {
        return userId;
    }

    public void setAllowEditCheckSize(boolean allowEditCheckSize) {
        this.allowEditCheckSize = allowEditCheckSize;
    }

    public void setAllowSelectWavePicking(boolean allowSelectWavePicking) {
        this.allowSelectWavePicking = allowSelectWavePicking;
    }

    public void setDisableCommaForSnSplitter(boolean disableCommaForSnSplitter) {
        this.disableCommaForSnSplitter = disableCommaForSnSplitter;
    }

    public void setEnable3PL(boolean enable3PL) {
        this.enable3PL = enable3PL;
    }

    public void setEnableAddMoveJobLocatorBindCirculationBasket(boolean enableAddMoveJobLocatorBindCirculationBasket) {
        this.enableAddMoveJobLocatorBindCirculationBasket = enableAddMoveJobLocatorBindCirculationBasket;
    }

    public void setEnableAddMoveJobOnlyGuideIdleLocator(boolean enableAddMoveJobOnlyGuideIdleLocator) {
        this.enableAddMoveJobOnlyGuideIdleLocator = enableAddMoveJobOnlyGuideIdleLocator;
    }

    /**
     * Takes a primitive, so after this call the field can no longer be null and the getter's
     * default of true no longer applies. Nothing in this class restores the unset state.
     */
    public void setEnableAutoCalculateProduce(boolean enableAutoCalculateProduce) {
        this.enableAutoCalculateProduce = enableAutoCalculateProduce;
    }

    public void setEnableEditPickNumWithoutScan(boolean enableEditPickNumWithoutScan) {
        this.enableEditPickNumWithoutScan = enableEditPickNumWithoutScan;
    }

    public void setEnableExamineLackSplit(boolean enableExamineLackSplit) {
        this.enableExamineLackSplit = enableExamineLackSplit;
    }

    public void setEnableExamineStockIn(boolean enableExamineStockIn) {
        this.enableExamineStockIn = enableExamineStockIn;
    }

    /**
     * Writes enableGoodsSerialScan; only the parameter carries the field's name, the method keeps
     * the FastInputSnBox property name.
     */
    public void setEnableFastInputSnBox(boolean enableGoodsSerialScan) {
        this.enableGoodsSerialScan = enableGoodsSerialScan;
    }

    public void setEnableForceSubmitExamine(boolean enableForceSubmitExamine) {
        this.enableForceSubmitExamine = enableForceSubmitExamine;
    }

    public void setEnableForceSubmitTask(boolean enableForceSubmitTask) {
        this.enableForceSubmitTask = enableForceSubmitTask;
    }

    public void setEnableForceSubmitWeight(boolean enableForceSubmitWeight) {
        this.enableForceSubmitWeight = enableForceSubmitWeight;
    }

    public void setEnableGiveUpTask(boolean enableGiveUpTask) {
        this.enableGiveUpTask = enableGiveUpTask;
    }

    public void setEnableGoodsSnCustomRemark(boolean enableGoodsSnCustomRemark) {
        this.enableGoodsSnCustomRemark = enableGoodsSnCustomRemark;
    }

    public void setEnableInChangeAssignProduceBatch(boolean enableInChangeAssignProduceBatch) {
        this.enableInChangeAssignProduceBatch = enableInChangeAssignProduceBatch;
    }

    public void setEnableInvFastProcess(boolean enableInvFastProcess) {
        this.enableInvFastProcess = enableInvFastProcess;
    }

    public void setEnableInvInTask(boolean enableInvInTask) {
        this.enableInvInTask = enableInvInTask;
    }

    public void setEnableLocInvMultiOwner(boolean enableLocInvMultiOwner) {
        this.enableLocInvMultiOwner = enableLocInvMultiOwner;
    }

    /**
     * Writes enableMatchBillAndGoodsByProduceBatch under the MatchProduceSn property name used by
     * the matching getter.
     */
    public void setEnableMatchProduceSn(boolean enableMatchBillAndGoodsByProduceBatch) {
        this.enableMatchBillAndGoodsByProduceBatch = enableMatchBillAndGoodsByProduceBatch;
    }

    public void setEnableMedicalIndustry(boolean enableMedicalIndustry) {
        this.enableMedicalIndustry = enableMedicalIndustry;
    }

    /**
     * Writes enableMovLockedInv; the field and the parameter spell Mov while the setter spells
     * Move.
     */
    public void setEnableMoveLockedInv(boolean enableMovLockedInv) {
        this.enableMovLockedInv = enableMovLockedInv;
    }

    public void setEnableNewGoodsCardFlexible(boolean enableNewGoodsCardFlexible) {
        this.enableNewGoodsCardFlexible = enableNewGoodsCardFlexible;
    }

    public void setEnableOpenVideoMonitor(boolean enableOpenVideoMonitor) {
        this.enableOpenVideoMonitor = enableOpenVideoMonitor;
    }

    public void setEnableOverMove(boolean enableOverMove) {
        this.enableOverMove = enableOverMove;
    }

    public void setEnableOverReplenish(boolean enableOverReplenish) {
        this.enableOverReplenish = enableOverReplenish;
    }

    public void setEnablePartlyRelayPick(boolean enablePartlyRelayPick) {
        this.enablePartlyRelayPick = enablePartlyRelayPick;
    }

    public void setEnablePickBluetoothPrint(boolean enablePickBluetoothPrint) {
        this.enablePickBluetoothPrint = enablePickBluetoothPrint;
    }

    public void setEnablePuzzleStockIn(boolean enablePuzzleStockIn) {
        this.enablePuzzleStockIn = enablePuzzleStockIn;
    }

    public void setEnableScanBulkPackageCompletedTrade(boolean enableScanBulkPackageCompletedTrade) {
        this.enableScanBulkPackageCompletedTrade = enableScanBulkPackageCompletedTrade;
    }

    public void setEnableTogglePadMode(boolean enableTogglePadMode) {
        this.enableTogglePadMode = enableTogglePadMode;
    }

    public void setEnableUpdateGoodsInfo(boolean enableUpdateGoodsInfo) {
        this.enableUpdateGoodsInfo = enableUpdateGoodsInfo;
    }

    public void setIgnoreWaveOutProcessLimitRule(boolean ignoreWaveOutProcessLimitRule) {
        this.ignoreWaveOutProcessLimitRule = ignoreWaveOutProcessLimitRule;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Leaves userId null, every primitive flag false and enableAutoCalculateProduce null, which
     * its getter reports as true.
     */
    public UserProfile() {
    }

    /**
     * Takes the user id followed by 34 boolean arguments, in the same order as the field
     * declarations. Because the arguments are positional and share one type, a swapped pair still
     * compiles and silently flips two switches. Adding a flag therefore means inserting it at the
     * matching position here and in every call. The parameters for the three renamed accessor
     * pairs use the field names, such as enableGoodsSerialScan, not the names the getters expose.
     */
    public UserProfile(String userId,
                       boolean enable3PL,
                       boolean enableMedicalIndustry,
                       boolean enableExamineStockIn,
                       boolean enablePuzzleStockIn,
                       boolean enableGiveUpTask,
                       boolean enableForceSubmitTask,
                       boolean enableForceSubmitExamine,
                       boolean enableForceSubmitWeight,
                       boolean enableOverReplenish,
                       boolean enableOverMove,
                       boolean enableExamineLackSplit,
                       boolean enableInvFastProcess,
                       boolean enableGoodsSnCustomRemark,
                       boolean enablePickBluetoothPrint,
                       boolean enableOpenVideoMonitor,
                       boolean enableUpdateGoodsInfo,
                       boolean enableMovLockedInv,
                       boolean enableGoodsSerialScan,
                       boolean enableAutoCalculateProduce,
                       boolean enableMatchBillAndGoodsByProduceBatch,
                       boolean enableNewGoodsCardFlexible,
                       boolean allowSelectWavePicking,
                       boolean allowEditCheckSize,
                       boolean enableTogglePadMode,
                       boolean enableInvInTask,
                       boolean enablePartlyRelayPick,
                       boolean enableInChangeAssignProduceBatch,
                       boolean enableLocInvMultiOwner,
                       boolean enableEditPickNumWithoutScan,
                       boolean ignoreWaveOutProcessLimitRule,
                       boolean enableScanBulkPackageCompletedTrade,
                       boolean enableAddMoveJobOnlyGuideIdleLocator,
                       boolean enableAddMoveJobLocatorBindCirculationBasket,
                       boolean disableCommaForSnSplitter) {
        this.userId = userId;
        this.enable3PL = enable3PL;
        this.enableMedicalIndustry = enableMedicalIndustry;
        this.enableExamineStockIn = enableExamineStockIn;
        this.enablePuzzleStockIn = enablePuzzleStockIn;
        this.enableGiveUpTask = enableGiveUpTask;
        this.enableForceSubmitTask = enableForceSubmitTask;
        this.enableForceSubmitExamine = enableForceSubmitExamine;
        this.enableForceSubmitWeight = enableForceSubmitWeight;
        this.enableOverReplenish = enableOverReplenish;
        this.enableOverMove = enableOverMove;
        this.enableExamineLackSplit = enableExamineLackSplit;
        this.enableInvFastProcess = enableInvFastProcess;
        this.enableGoodsSnCustomRemark = enableGoodsSnCustomRemark;
        this.enablePickBluetoothPrint = enablePickBluetoothPrint;
        this.enableOpenVideoMonitor = enableOpenVideoMonitor;
        this.enableUpdateGoodsInfo = enableUpdateGoodsInfo;
        this.enableMovLockedInv = enableMovLockedInv;
        this.enableGoodsSerialScan = enableGoodsSerialScan;
        // Autoboxes the primitive argument, so after this constructor the field is never null and
        // the getter's true fallback is skipped. Passing false here makes
        // getEnableAutoCalculateProduce return false.
        this.enableAutoCalculateProduce = enableAutoCalculateProduce;
        this.enableMatchBillAndGoodsByProduceBatch = enableMatchBillAndGoodsByProduceBatch;
        this.enableNewGoodsCardFlexible = enableNewGoodsCardFlexible;
        this.allowSelectWavePicking = allowSelectWavePicking;
        this.allowEditCheckSize = allowEditCheckSize;
        this.enableTogglePadMode = enableTogglePadMode;
        this.enableInvInTask = enableInvInTask;
        this.enablePartlyRelayPick = enablePartlyRelayPick;
        this.enableInChangeAssignProduceBatch = enableInChangeAssignProduceBatch;
        this.enableLocInvMultiOwner = enableLocInvMultiOwner;
        this.enableEditPickNumWithoutScan = enableEditPickNumWithoutScan;
        this.ignoreWaveOutProcessLimitRule = ignoreWaveOutProcessLimitRule;
        this.enableScanBulkPackageCompletedTrade = enableScanBulkPackageCompletedTrade;
        this.enableAddMoveJobOnlyGuideIdleLocator = enableAddMoveJobOnlyGuideIdleLocator;
        this.enableAddMoveJobLocatorBindCirculationBasket = enableAddMoveJobLocatorBindCirculationBasket;
        // The last assignment mirrors the last field; keep new flags in the same relative place in
        // the field list, the parameter list and this block.
        this.disableCommaForSnSplitter = disableCommaForSnSplitter;
    }

}
