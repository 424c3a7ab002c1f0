/*
 * Holds one storage's policy settings as a flat set of boolean switches, int modes, Strings and
 * lists, with no logic of its own. Values arrive in one of two ways: the no-argument constructor
 * followed by setters, or the one positional constructor that sets every field at once. Callers
 * then read them back through the getters. Nothing is checked, converted or derived on the way in
 * or out, so a getter returns exactly what was last stored. Fields never set keep Java defaults
 * (false, 0, 0.0 or null), and list fields are held by reference and shared with whoever passed or
 * reads them.
 */
package com.valrabex.wms.android.model.storage;

import com.valrabex.wms.android.model.base.BaseModel;

import java.util.List;

/**
 * Adds only private fields and their accessors on top of BaseModel. It defines no equals,
 * hashCode, toString or other behaviour, so anything of that kind comes from BaseModel.
 */
public class StoragePolicy extends BaseModel {
    /**
     * Pins the class version used by Java serialization when instances are serialized. Changing
     * this number makes previously written instances fail to deserialize with
     * InvalidClassException. Adding a field while keeping it unchanged lets old streams still
     * load, with the new field at its default.
     */
    private static final long serialVersionUID = -9200504202016408896L;

    /**
     * The only field with an explicit initializer. Since false is already the boolean default, the
     * no-argument constructor gives the same value either way. The full constructor assigns it
     * last, after this initializer has already run, so the argument always wins.
     */
    private boolean disablePickLocInvChange = false;
    /**
     * Stays null under the no-argument constructor until setStorageId is called; nothing else in
     * the class reads it or ties it to the other settings.
     */
    private String storageId;
    /**
     * Stored as given with no range check, so zero or a negative length passes straight through to
     * whatever reads it.
     */
    private int barCodeCutLength;
    /**
     * Kept as a raw int code; the class defines no allowed values, so its meaning is decided
     * entirely by the code that reads it.
     */
    private int checkWeightType;
    /**
     * A double, so it can hold fractional values and carries binary floating-point rounding; it
     * reads as 0.0 until set.
     */
    private double checkWeightValue;
    /**
     * Each Sn-related switch here is an independent boolean. The class enforces no relation among
     * them, so enableStandardSn and enableConciseSn, for example, can both be true at the same
     * time.
     */
    private boolean enableSn;
    private boolean enableStandardSn;
    private boolean enableConciseSn;
    private boolean enableVerifySnPrefix;
    private boolean enableOutVerifySnPrefix;
    private boolean enableBatchSn;
    private boolean enableProduceBatchSn;
    private boolean enableStandardProduceBatchSn;
    /**
     * Its accessors are named getEnableConciseProduceBatchSn and setEnableConciseProduceBatchSn.
     * Mapping by accessor therefore sees the property enableConciseProduceBatchSn, while mapping
     * by field sees enableConciseProductBatchSn.
     */
    private boolean enableConciseProductBatchSn;
    /**
     * Held as free text; no parsing or validation happens here, so any format rules live with the
     * reader.
     */
    private String inputSnStep;
    private int pickVerifyMode;
    /**
     * A single String rather than a list, so any splitting into several trade types is left to the
     * code that reads it.
     */
    private String allotScanTradeTypes;
    private boolean enablePickReportLack;
    private boolean enableExamineReportLack;
    private boolean enableAutoPickGift;
    private boolean enableAutoExamineGift;
    /**
     * Both seed flags are independent booleans and may both be true; nothing here decides which
     * takes precedence.
     */
    private boolean enableSeedOnly;
    private boolean enableSeedAndSeedOnly;
    /**
     * These four type fields are plain Strings assigned without checks; a null argument stays
     * null.
     */
    private String verifyProduceBatchType;
    private String excessStockInApplyType;
    private String diffStockInApplyType;
    private String checkInBillType;
    private boolean enableProcessMultiUnit;
    private boolean enableNormalTradeLockBox;
    private boolean enableBulkTradePartlyFinished;
    /**
     * The defective-inventory switch and defectiveOnlyInDefectiveLocator are stored separately.
     * The second can be true while the first is false, and this class does not reconcile them.
     */
    private boolean enableDefectiveInventory;
    private boolean enableInvPropExtProp;
    private boolean defectiveOnlyInDefectiveLocator;
    /**
     * List fields start as null, not empty, under the no-argument constructor, so readers must
     * handle null as well as an empty list.
     */
    private List<Integer> tradeProcessList;
    private boolean enableScanSnAndRegist;
    private int relayPickType;
    /**
     * The flag and invInRegisterSnBillTypeList are separate fields. Nothing keeps the list empty
     * while the flag is false, or requires it filled while the flag is true.
     */
    private boolean invInRegisterSn;
    private List<Integer> invInRegisterSnBillTypeList;
    /**
     * The consumable match, sector and type codes are raw ints with no defined range here; all
     * three read as 0 until set.
     */
    private int consumableMatchType;
    private String wdzGrantView;
    private int consumableRegistSector;
    private int consumableRegistType;
    /**
     * autoUseRecommendConsumable and forceInputConsumable are independent, so both may be true
     * together; this class does not resolve the combination.
     */
    private boolean autoUseRecommendConsumable;
    private boolean forceInputConsumable;
    private boolean enableSpecialBarCodeCommit;
    private boolean enableUseContainerInventoryIn;
    private boolean enableOpenBasicMultiUnit;
    private boolean enableStoreProcessAutoFill;
    private int locatorBoxMode;
    /**
     * Stored by reference like the Integer lists, and left null until set.
     */
    private List<String> scanTradeShowWaveModules;
    private boolean allowAllotTradeSowing;
    /**
     * Keeps an is prefix, but its accessors are getRecordConsumableWeight and
     * setRecordConsumableWeight. Accessor-based mapping therefore names the property
     * recordConsumableWeight, not isRecordConsumableWeight.
     */
    private boolean isRecordConsumableWeight;
    private boolean useConsumableVolume;
    /**
     * Its accessors are getEnablePickingGoodsWeight and setEnablePickingGoodsWeight.
     * Accessor-based mapping exposes it as enablePickingGoodsWeight, and a search by accessor name
     * will not show this field.
     */
    private boolean enablePickReplenishmentDisplayWeight;
    private int autoReplenishTriggerInvType;
    private boolean enableProduceBatchMultipleDate;
    private boolean forbiddenModifyProduceBatchExtProp;
    private boolean enableIpcEquipment;
    private boolean enableVideoMonitorForceUseLocator;
    /**
     * A raw int with no range check; it reads as 0 when never set.
     */
    private int waitAllotGoodsSizeSpecialValue;
    private int verifyProduceBatchMode;
    private boolean enableAutoOutProduceBatch;
    /**
     * The rule flag, produceBatchForbiddenReceiveVerify and produceBatchForbiddenReceiveBizType
     * are stored independently. Setting the int or the String does not turn the flag on, and
     * clearing the flag does not reset them.
     */
    private boolean enableProduceBatchForbiddenReceiveRule;
    private int produceBatchForbiddenReceiveVerify;
    private String produceBatchForbiddenReceiveBizType;
    private List<Integer> originalInAbnormalReceivingTypeList;
    private boolean enableCheckScanSn;
    /**
     * Declared, and passed to the full constructor, right after enableCheckScanSn, although its
     * accessors sit earlier, after those of allotScanTradeTypes. Constructor argument positions
     * follow field order, not accessor order.
     */
    private boolean enableCodeSet;
    private boolean enableReplenishTransfer;
    private boolean enableContainerReplenishTransfer;
    private boolean enableBulkPackageScanHistoryPackage;
    private boolean enableGuideByLocatorCapacity;

    /**
     * Like most boolean getters here, this one uses the get prefix. JavaBeans introspection
     * accepts getX as well as isX for booleans, so the property name is still
     * disablePickLocInvChange.
     */
    public boolean getDisablePickLocInvChange() {
        return disablePickLocInvChange;
    }

    public void setDisablePickLocInvChange(boolean disablePickLocInvChange) {
        this.disablePickLocInvChange = disablePickLocInvChange;
    }

    public String getStorageId() {
        return storageId;
    }

    public void setStorageId(String storageId) {
        this.storageId = storageId;
    }

    public int getBarCodeCutLength() {
        return barCodeCutLength;
    }

    public void setBarCodeCutLength(int barCodeCutLength) {
        this.barCodeCutLength = barCodeCutLength;
    }

    public int getCheckWeightType() {
        return checkWeightType;
    }

    public void setCheckWeightType(int checkWeightType) {
        this.checkWeightType = checkWeightType;
    }

    public double getCheckWeightValue() {
        return checkWeightValue;
    }

    public void setCheckWeightValue(double checkWeightValue) {
        this.checkWeightValue = checkWeightValue;
    }

    public boolean getEnableSn() {
        return enableSn;
    }

    public void setEnableSn(boolean enableSn) {
        this.enableSn = enableSn;
    }

    public boolean getEnableStandardSn() {
    	return enableStandardSn;
    }

    public void setEnableStandardSn(boolean enableStandardSn) {
    	this.enableStandardSn = enableStandardSn;
    }

    public boolean getEnableConciseSn() {
    	return enableConciseSn;
    }

    public void setEnableConciseSn(boolean enableConciseSn) {
    	this.enableConciseSn = enableConciseSn;
    }

    public boolean getEnableVerifySnPrefix() {
        return enableVerifySnPrefix;
    }

    public void setEnableVerifySnPrefix(boolean enableVerifySnPrefix) {
        this.enableVerifySnPrefix = enableVerifySnPrefix;
    }

    public boolean getEnableOutVerifySnPrefix() {
        return enableOutVerifySnPrefix;
    }

    public void setEnableOutVerifySnPrefix(boolean enableOutVerifySnPrefix) {
        this.enableOutVerifySnPrefix = enableOutVerifySnPrefix;
    }

    public boolean getEnableBatchSn() {
        return enableBatchSn;
    }

    public void setEnableBatchSn(boolean enableBatchSn) {
        this.enableBatchSn = enableBatchSn;
    }

    public boolean getEnableProduceBatchSn() {
        return enableProduceBatchSn;
    }

    public void setEnableProduceBatchSn(boolean enableProduceBatchSn) {
        this.enableProduceBatchSn = enableProduceBatchSn;
    }

    public boolean getEnableStandardProduceBatchSn() {
    	return enableStandardProduceBatchSn;
    }

    public void setEnableStandardProduceBatchSn(boolean enableStandardProduceBatchSn) {
    	this.enableStandardProduceBatchSn = enableStandardProduceBatchSn;
    }

    /**
     * Reads enableConciseProductBatchSn under a getter spelled with Produce, so both spellings
     * must be searched to find every use of this setting.
     */
    public boolean getEnableConciseProduceBatchSn() {
    	return enableConciseProductBatchSn;
    }

    /**
     * The parameter carries the field's spelling rather than the accessor's; the value is stored
     * unchanged.
     */
    public void setEnableConciseProduceBatchSn(boolean enableConciseProductBatchSn) {
    	this.enableConciseProductBatchSn = enableConciseProductBatchSn;
    }

    public String getInputSnStep() {
        return inputSnStep;
    }

    public void setInputSnStep(String inputSnStep) {
        this.inputSnStep = inputSnStep;
    }

    public int getPickVerifyMode() {
        return pickVerifyMode;
    }

    public void setPickVerifyMode(int pickVerifyMode) {
        this.pickVerifyMode = pickVerifyMode;
    }

    public String getAllotScanTradeTypes() {
        return allotScanTradeTypes;
    }

    public void setAllotScanTradeTypes(String allotScanTradeTypes) {
        this.allotScanTradeTypes = allotScanTradeTypes;
    }

    public boolean getEnableCodeSet() {
        return enableCodeSet;
    }

    public void setEnableCodeSet(boolean enableCodeSet) {
        this.enableCodeSet = enableCodeSet;
    }

    public boolean getEnablePickReportLack() {
        return enablePickReportLack;
    }

    public void setEnablePickReportLack(boolean enablePickReportLack) {
        this.enablePickReportLack = enablePickReportLack;
    }

    public boolean getEnableExamineReportLack() {
        return enableExamineReportLack;
    }

    public void setEnableExamineReportLack(boolean enableExamineReportLack) {
        this.enableExamineReportLack = enableExamineReportLack;
    }

    public boolean getEnableAutoPickGift() {
        return enableAutoPickGift;
    }

    public void setEnableAutoPickGift(boolean enableAutoPickGift) {
        this.enableAutoPickGift = enableAutoPickGift;
    }

    public boolean getEnableAutoExamineGift() {
        return enableAutoExamineGift;
    }

    public void setEnableAutoExamineGift(boolean enableAutoExamineGift) {
        this.enableAutoExamineGift = enableAutoExamineGift;
    }

    public boolean getEnableSeedOnly() {
        return enableSeedOnly;
    }

    public void setEnableSeedOnly(boolean enableSeedOnly) {
        this.enableSeedOnly = enableSeedOnly;
    }

    public boolean getEnableSeedAndSeedOnly() {
        return enableSeedAndSeedOnly;
    }

    public void setEnableSeedAndSeedOnly(boolean enableSeedAndSeedOnly) {
        this.enableSeedAndSeedOnly = enableSeedAndSeedOnly;
    }

    public String getVerifyProduceBatchType() {
        return verifyProduceBatchType;
    }

    public void setVerifyProduceBatchType(String verifyProduceBatchType) {
        this.verifyProduceBatchType = verifyProduceBatchType;
    }

    public String getExcessStockInApplyType() {
        return excessStockInApplyType;
    }

    public void setExcessStockInApplyType(String excessStockInApplyType) {
        this.excessStockInApplyType = excessStockInApplyType;
    }

    public String getDiffStockInApplyType() {
        return diffStockInApplyType;
    }

    public void setDiffStockInApplyType(String diffStockInApplyType) {
        this.diffStockInApplyType = diffStockInApplyType;
    }

    public String getCheckInBillType() {
        return checkInBillType;
    }

    public void setCheckInBillType(String checkInBillType) {
        this.checkInBillType = checkInBillType;
    }

    public boolean getEnableProcessMultiUnit() {
        return enableProcessMultiUnit;
    }

    public void setEnableProcessMultiUnit(boolean enableProcessMultiUnit) {
        this.enableProcessMultiUnit = enableProcessMultiUnit;
    }

    public boolean getEnableNormalTradeLockBox() {
        return enableNormalTradeLockBox;
    }

    public void setEnableNormalTradeLockBox(boolean enableNormalTradeLockBox) {
        this.enableNormalTradeLockBox = enableNormalTradeLockBox;
    }

    public boolean getEnableBulkTradePartlyFinished() {
        return enableBulkTradePartlyFinished;
    }

    public void setEnableBulkTradePartlyFinished(boolean enableBulkTradePartlyFinished) {
        this.enableBulkTradePartlyFinished = enableBulkTradePartlyFinished;
    }

    public boolean getEnableDefectiveInventory() {
        return enableDefectiveInventory;
    }

    public void setEnableDefectiveInventory(boolean enableDefectiveInventory) {
        this.enableDefectiveInventory = enableDefectiveInventory;
    }

    public boolean getEnableInvPropExtProp() {
        return enableInvPropExtProp;
    }

    public void setEnableInvPropExtProp(boolean enableInvPropExtProp) {
        this.enableInvPropExtProp = enableInvPropExtProp;
    }

    public boolean getDefectiveOnlyInDefectiveLocator() {
        return defectiveOnlyInDefectiveLocator;
    }

    public void setDefectiveOnlyInDefectiveLocator(boolean defectiveOnlyInDefectiveLocator) {
        this.defectiveOnlyInDefectiveLocator = defectiveOnlyInDefectiveLocator;
    }

    /**
     * Returns the stored list itself, not a copy. A caller that adds or removes items changes this
     * policy's list directly, and the result may be null.
     */
    public List<Integer> getTradeProcessList() {
        return tradeProcessList;
    }

    /**
     * Stores the caller's reference, so later changes the caller makes to that list show through
     * getTradeProcessList.
     */
    public void setTradeProcessList(List<Integer> tradeProcessList) {
        this.tradeProcessList = tradeProcessList;
    }

    public boolean getEnableScanSnAndRegist() {
        return enableScanSnAndRegist;
    }

    public void setEnableScanSnAndRegist(boolean enableScanSnAndRegist) {
        this.enableScanSnAndRegist = enableScanSnAndRegist;
    }

    public int getRelayPickType() {
        return relayPickType;
    }

    public void setRelayPickType(int relayPickType) {
        this.relayPickType = relayPickType;
    }

    public boolean getInvInRegisterSn() {
        return invInRegisterSn;
    }

    public void setInvInRegisterSn(boolean invInRegisterSn) {
        this.invInRegisterSn = invInRegisterSn;
    }

    /**
     * Same sharing rule as the other list getters: the returned list is the live field, and it may
     * be null.
     */
    public List<Integer> getInvInRegisterSnBillTypeList() {
        return invInRegisterSnBillTypeList;
    }

    public void setInvInRegisterSnBillTypeList(List<Integer> invInRegisterSnBillTypeList) {
        this.invInRegisterSnBillTypeList = invInRegisterSnBillTypeList;
    }

    public int getConsumableMatchType() {
        return consumableMatchType;
    }

    public void setConsumableMatchType(int consumableMatchType) {
        this.consumableMatchType = consumableMatchType;
    }

    public String getWdzGrantView() {
        return wdzGrantView;
    }

    public void setWdzGrantView(String wdzGrantView) {
        this.wdzGrantView = wdzGrantView;
    }

    public int getConsumableRegistSector() {
        return consumableRegistSector;
    }

    public void setConsumableRegistSector(int consumableRegistSector) {
        this.consumableRegistSector = consumableRegistSector;
    }

    public int getConsumableRegistType() {
        return consumableRegistType;
    }

    public void setConsumableRegistType(int consumableRegistType) {
        this.consumableRegistType = consumableRegistType;
    }

    public boolean getAutoUseRecommendConsumable() {
        return autoUseRecommendConsumable;
    }

    public void setAutoUseRecommendConsumable(boolean autoUseRecommendConsumable) {
        this.autoUseRecommendConsumable = autoUseRecommendConsumable;
    }

    public boolean getForceInputConsumable() {
        return forceInputConsumable;
    }

    public void setForceInputConsumable(boolean forceInputConsumable) {
        this.forceInputConsumable = forceInputConsumable;
    }

    public boolean getEnableSpecialBarCodeCommit() {
        return enableSpecialBarCodeCommit;
    }

    public void setEnableSpecialBarCodeCommit(boolean enableSpecialBarCodeCommit) {
        this.enableSpecialBarCodeCommit = enableSpecialBarCodeCommit;
    }

    public boolean getEnableUseContainerInventoryIn() {
        return enableUseContainerInventoryIn;
    }

    public void setEnableUseContainerInventoryIn(boolean enableUseContainerInventoryIn) {
        this.enableUseContainerInventoryIn = enableUseContainerInventoryIn;
    }

    public boolean getEnableOpenBasicMultiUnit() {
        return enableOpenBasicMultiUnit;
    }

    public void setEnableOpenBasicMultiUnit(boolean enableOpenBasicMultiUnit) {
        this.enableOpenBasicMultiUnit = enableOpenBasicMultiUnit;
    }

    /**
     * One of two boolean getters here that use the is prefix, the other being
     * isAllowAllotTradeSowing. Callers must use these exact names, while bean mapping still yields
     * the property enableStoreProcessAutoFill.
     */
    public boolean isEnableStoreProcessAutoFill() {
        return enableStoreProcessAutoFill;
    }

    public void setEnableStoreProcessAutoFill(boolean enableStoreProcessAutoFill) {
        this.enableStoreProcessAutoFill = enableStoreProcessAutoFill;
    }

    public int getLocatorBoxMode() {
        return locatorBoxMode;
    }

    public void setLocatorBoxMode(int locatorBoxMode) {
        this.locatorBoxMode = locatorBoxMode;
    }

    public List<String> getScanTradeShowWaveModules() {
        return scanTradeShowWaveModules;
    }

    public void setScanTradeShowWaveModules(List<String> scanTradeShowWaveModules) {
        this.scanTradeShowWaveModules = scanTradeShowWaveModules;
    }

    /**
     * Uses the is prefix, unlike most boolean getters in this class; its setter keeps the usual
     * set prefix.
     */
    public boolean isAllowAllotTradeSowing() {
        return allowAllotTradeSowing;
    }

    public void setAllowAllotTradeSowing(boolean allowAllotTradeSowing) {
        this.allowAllotTradeSowing = allowAllotTradeSowing;
    }

    /**
     * Returns isRecordConsumableWeight, so a search for an is-prefixed getter for this setting
     * finds none.
     */
    public boolean getRecordConsumableWeight() {
        return isRecordConsumableWeight;
    }

    /**
     * Assigns the is-prefixed field from a parameter of the same name, so the this qualifier is
     * what makes the assignment reach the field.
     */
    public void setRecordConsumableWeight(boolean isRecordConsumableWeight) {
        this.isRecordConsumableWeight = isRecordConsumableWeight;
    }

    public boolean getUseConsumableVolume() {
        return useConsumableVolume;
    }

    public void setUseConsumableVolume(boolean useConsumableVolume) {
        this.useConsumableVolume = useConsumableVolume;
    }

    /**
     * Backed by enablePickReplenishmentDisplayWeight, so renaming either the field or this
     * accessor pair without the other breaks the link that readers rely on.
     */
    public boolean getEnablePickingGoodsWeight() {
        return enablePickReplenishmentDisplayWeight;
    }

    public void setEnablePickingGoodsWeight(boolean enablePickReplenishmentDisplayWeight) {
        this.enablePickReplenishmentDisplayWeight = enablePickReplenishmentDisplayWeight;
    }

    public int getAutoReplenishTriggerInvType() {
        return autoReplenishTriggerInvType;
    }

    public void setAutoReplenishTriggerInvType(int autoReplenishTriggerInvType) {
        this.autoReplenishTriggerInvType = autoReplenishTriggerInvType;
    }

    public boolean getEnableProduceBatchMultipleDate() {
        return enableProduceBatchMultipleDate;
    }

    public void setEnableProduceBatchMultipleDate(boolean enableProduceBatchMultipleDate) {
        this.enableProduceBatchMultipleDate = enableProduceBatchMultipleDate;
    }

    public boolean getForbiddenModifyProduceBatchExtProp() {
        return forbiddenModifyProduceBatchExtProp;
    }

    public void setForbiddenModifyProduceBatchExtProp(boolean forbiddenModifyProduceBatchExtProp) {
        this.forbiddenModifyProduceBatchExtProp = forbiddenModifyProduceBatchExtProp;
    }

    public boolean getEnableIpcEquipment() {
        return enableIpcEquipment;
    }

    public void setEnableIpcEquipment(boolean enableIpcEquipment) {
        this.enableIpcEquipment = enableIpcEquipment;
    }

    public boolean getEnableVideoMonitorForceUseLocator() {
        return enableVideoMonitorForceUseLocator;
    }

    public void setEnableVideoMonitorForceUseLocator(boolean enableVideoMonitorForceUseLocator) {
        this.enableVideoMonitorForceUseLocator = enableVideoMonitorForceUseLocator;
    }

    public int getWaitAllotGoodsSizeSpecialValue() {
        return waitAllotGoodsSizeSpecialValue;
    }

    public void setWaitAllotGoodsSizeSpecialValue(int waitAllotGoodsSizeSpecialValue) {
        this.waitAllotGoodsSizeSpecialValue = waitAllotGoodsSizeSpecialValue;
    }

    public int getVerifyProduceBatchMode() {
        return verifyProduceBatchMode;
    }

    public void setVerifyProduceBatchMode(int verifyProduceBatchMode) {
        this.verifyProduceBatchMode = verifyProduceBatchMode;
    }

    public boolean getEnableAutoOutProduceBatch() {
        return enableAutoOutProduceBatch;
    }

    public void setEnableAutoOutProduceBatch(boolean enableAutoOutProduceBatch) {
        this.enableAutoOutProduceBatch = enableAutoOutProduceBatch;
    }

    public boolean getEnableProduceBatchForbiddenReceiveRule() {
        return enableProduceBatchForbiddenReceiveRule;
    }

    public void setEnableProduceBatchForbiddenReceiveRule(boolean enableProduceBatchForbiddenReceiveRule) {
        this.enableProduceBatchForbiddenReceiveRule = enableProduceBatchForbiddenReceiveRule;
    }

    public int getProduceBatchForbiddenReceiveVerify() {
        return produceBatchForbiddenReceiveVerify;
    }

    public void setProduceBatchForbiddenReceiveVerify(int produceBatchForbiddenReceiveVerify) {
        this.produceBatchForbiddenReceiveVerify = produceBatchForbiddenReceiveVerify;
    }

    public String getProduceBatchForbiddenReceiveBizType() {
        return produceBatchForbiddenReceiveBizType;
    }

    public void setProduceBatchForbiddenReceiveBizType(String produceBatchForbiddenReceiveBizType) {
        this.produceBatchForbiddenReceiveBizType = produceBatchForbiddenReceiveBizType;
    }

    /**
     * Returns the live list or null, exactly as last assigned by the setter or the full
     * constructor.
     */
    public List<Integer> getOriginalInAbnormalReceivingTypeList() {
        return originalInAbnormalReceivingTypeList;
    }

    /**
     * Stores the reference as passed; a null argument clears the list back to its unset state.
     */
    public void setOriginalInAbnormalReceivingTypeList(List<Integer> originalInAbnormalReceivingTypeList) {
        this.originalInAbnormalReceivingTypeList = originalInAbnormalReceivingTypeList;
    }

    public boolean getEnableCheckScanSn() {
        return enableCheckScanSn;
    }

    public void setEnableCheckScanSn(boolean enableCheckScanSn) {
        this.enableCheckScanSn = enableCheckScanSn;
    }

    public boolean getEnableReplenishTransfer() {
        return enableReplenishTransfer;
    }

    public void setEnableReplenishTransfer(boolean enableReplenishTransfer) {
        this.enableReplenishTransfer = enableReplenishTransfer;
    }

    public boolean getEnableContainerReplenishTransfer() {
        return enableContainerReplenishTransfer;
    }

    public void setEnableContainerReplenishTransfer(boolean enableContainerReplenishTransfer) {
        this.enableContainerReplenishTransfer = enableContainerReplenishTransfer;
    }

    public boolean getEnableBulkPackageScanHistoryPackage() {
        return enableBulkPackageScanHistoryPackage;
    }

    public void setEnableBulkPackageScanHistoryPackage(boolean enableBulkPackageScanHistoryPackage) {
        this.enableBulkPackageScanHistoryPackage = enableBulkPackageScanHistoryPackage;
    }

    public boolean getEnableGuideByLocatorCapacity() {
        return enableGuideByLocatorCapacity;
    }

    public void setEnableGuideByLocatorCapacity(boolean enableGuideByLocatorCapacity) {
        this.enableGuideByLocatorCapacity = enableGuideByLocatorCapacity;
    }

    /**
     * Leaves every field at its default: booleans false, ints 0, checkWeightValue 0.0, Strings and
     * lists null. A policy built this way holds only what its caller then sets through the
     * setters.
     */
    public StoragePolicy() {
    }

    /**
     * Takes all 72 settings positionally in field-declaration order, except
     * disablePickLocInvChange, which is declared first but passed last as argument 72. Long runs
     * share a type; for example, arguments 5 through 13 are nine consecutive booleans. Swapping
     * two of them still compiles and silently stores each value in the other field, so match every
     * argument to its parameter name. Adding a setting changes this signature and forces every
     * call site to be updated.
     */
    public StoragePolicy(String storageId, int barCodeCutLength, int checkWeightType,
                         double checkWeightValue, boolean enableSn, boolean enableStandardSn, boolean enableConciseSn, boolean enableVerifySnPrefix,
                         boolean enableOutVerifySnPrefix, boolean enableBatchSn, boolean enableProduceBatchSn,
                         boolean enableStandardProduceBatchSn, boolean enableConciseProductBatchSn, String inputSnStep, int pickVerifyMode,
                         String allotScanTradeTypes, boolean enablePickReportLack, boolean enableExamineReportLack, boolean enableAutoPickGift,
                         boolean enableAutoExamineGift, boolean enableSeedOnly, boolean enableSeedAndSeedOnly, String verifyProduceBatchType,
                         String excessStockInApplyType, String diffStockInApplyType, String checkInBillType, boolean enableProcessMultiUnit,
                         boolean enableNormalTradeLockBox, boolean enableBulkTradePartlyFinished, boolean enableDefectiveInventory,
                         boolean enableInvPropExtProp, boolean defectiveOnlyInDefectiveLocator, List<Integer> tradeProcessList,
                         boolean enableScanSnAndRegist, int relayPickType, boolean invInRegisterSn, List<Integer> invInRegisterSnBillTypeList,
                         int consumableMatchType, String wdzGrantView, int consumableRegistSector, int consumableRegistType,
                         boolean autoUseRecommendConsumable, boolean forceInputConsumable, boolean enableSpecialBarCodeCommit,
                         boolean enableUseContainerInventoryIn, boolean enableOpenBasicMultiUnit, boolean enableStoreProcessAutoFill,
                         int locatorBoxMode, List<String> scanTradeShowWaveModules, boolean allowAllotTradeSowing, boolean isRecordConsumableWeight,
                         boolean useConsumableVolume, boolean enablePickReplenishmentDisplayWeight, int autoReplenishTriggerInvType,
                         boolean enableProduceBatchMultipleDate, boolean forbiddenModifyProduceBatchExtProp, boolean enableIpcEquipment,
                         boolean enableVideoMonitorForceUseLocator, int waitAllotGoodsSizeSpecialValue, int verifyProduceBatchMode,
                         boolean enableAutoOutProduceBatch, boolean enableProduceBatchForbiddenReceiveRule,
                         int produceBatchForbiddenReceiveVerify, String produceBatchForbiddenReceiveBizType,
                         List<Integer> originalInAbnormalReceivingTypeList, boolean enableCheckScanSn, boolean enableCodeSet,
                         boolean enableReplenishTransfer, boolean enableContainerReplenishTransfer,
                         boolean enableBulkPackageScanHistoryPackage, boolean enableGuideByLocatorCapacity,
                         boolean disablePickLocInvChange) {
        // Each assignment copies one argument into the field of the same name, with no checks or
        // conversion, so invalid codes or null Strings are kept as given.
        this.storageId = storageId;
        this.barCodeCutLength = barCodeCutLength;
        this.checkWeightType = checkWeightType;
        this.checkWeightValue = checkWeightValue;
        this.enableSn = enableSn;
        this.enableStandardSn = enableStandardSn;
        this.enableConciseSn = enableConciseSn;
        this.enableVerifySnPrefix = enableVerifySnPrefix;
        this.enableOutVerifySnPrefix = enableOutVerifySnPrefix;
        this.enableBatchSn = enableBatchSn;
        this.enableProduceBatchSn = enableProduceBatchSn;
        this.enableStandardProduceBatchSn = enableStandardProduceBatchSn;
        this.enableConciseProductBatchSn = enableConciseProductBatchSn;
        this.inputSnStep = inputSnStep;
        this.pickVerifyMode = pickVerifyMode;
        this.allotScanTradeTypes = allotScanTradeTypes;
        this.enablePickReportLack = enablePickReportLack;
        this.enableExamineReportLack = enableExamineReportLack;
        this.enableAutoPickGift = enableAutoPickGift;
        this.enableAutoExamineGift = enableAutoExamineGift;
        this.enableSeedOnly = enableSeedOnly;
        this.enableSeedAndSeedOnly = enableSeedAndSeedOnly;
        this.verifyProduceBatchType = verifyProduceBatchType;
        this.excessStockInApplyType = excessStockInApplyType;
        this.diffStockInApplyType = diffStockInApplyType;
        this.checkInBillType = checkInBillType;
        this.enableProcessMultiUnit = enableProcessMultiUnit;
        this.enableNormalTradeLockBox = enableNormalTradeLockBox;
        this.enableBulkTradePartlyFinished = enableBulkTradePartlyFinished;
        this.enableDefectiveInventory = enableDefectiveInventory;
        this.enableInvPropExtProp = enableInvPropExtProp;
        this.defectiveOnlyInDefectiveLocator = defectiveOnlyInDefectiveLocator;
        // Lists are kept by reference here as in the setters, so the caller and this policy share
        // the same list object afterwards.
        this.tradeProcessList = tradeProcessList;
        this.enableScanSnAndRegist = enableScanSnAndRegist;
        this.relayPickType = relayPickType;
        this.invInRegisterSn = invInRegisterSn;
        this.invInRegisterSnBillTypeList = invInRegisterSnBillTypeList;
        this.consumableMatchType = consumableMatchType;
        this.wdzGrantView = wdzGrantView;
        this.consumableRegistSector = consumableRegistSector;
        this.consumableRegistType = consumableRegistType;
        this.autoUseRecommendConsumable = autoUseRecommendConsumable;
        this.forceInputConsumable = forceInputConsumable;
        this.enableSpecialBarCodeCommit = enableSpecialBarCodeCommit;
        this.enableUseContainerInventoryIn = enableUseContainerInventoryIn;
        this.enableOpenBasicMultiUnit = enableOpenBasicMultiUnit;
        this.enableStoreProcessAutoFill = enableStoreProcessAutoFill;
        this.locatorBoxMode = locatorBoxMode;
        this.scanTradeShowWaveModules = scanTradeShowWaveModules;
        this.allowAllotTradeSowing = allowAllotTradeSowing;
        this.isRecordConsumableWeight = isRecordConsumableWeight;
        this.useConsumableVolume = useConsumableVolume;
        this.enablePickReplenishmentDisplayWeight = enablePickReplenishmentDisplayWeight;
        this.autoReplenishTriggerInvType = autoReplenishTriggerInvType;
        this.enableProduceBatchMultipleDate = enableProduceBatchMultipleDate;
        this.forbiddenModifyProduceBatchExtProp = forbiddenModifyProduceBatchExtProp;
        this.enableIpcEquipment = enableIpcEquipment;
        this.enableVideoMonitorForceUseLocator = enableVideoMonitorForceUseLocator;
        this.waitAllotGoodsSizeSpecialValue = waitAllotGoodsSizeSpecialValue;
        this.verifyProduceBatchMode = verifyProduceBatchMode;
        this.enableAutoOutProduceBatch = enableAutoOutProduceBatch;
        this.enableProduceBatchForbiddenReceiveRule = enableProduceBatchForbiddenReceiveRule;
        this.produceBatchForbiddenReceiveVerify = produceBatchForbiddenReceiveVerify;
        this.produceBatchForbiddenReceiveBizType = produceBatchForbiddenReceiveBizType;
        this.originalInAbnormalReceivingTypeList = originalInAbnormalReceivingTypeList;
        this.enableCheckScanSn = enableCheckScanSn;
        this.enableCodeSet = enableCodeSet;
        this.enableReplenishTransfer = enableReplenishTransfer;
        this.enableContainerReplenishTransfer = enableContainerReplenishTransfer;
        this.enableBulkPackageScanHistoryPackage = enableBulkPackageScanHistoryPackage;
        this.enableGuideByLocatorCapacity = enableGuideByLocatorCapacity;
        // Runs after the field initializer, so an explicit true here replaces the initial false.
        this.disablePickLocInvChange = disablePickLocInvChange;
    }

}
