package com.valrabex.wms.android.db.config;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.trade.ContainerQueryMode;
import com.valrabex.wms.android.model.trade.PackageType;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.util.ListHelper;
import com.valrabex.wms.android.util.NumberHelper;
import com.valrabex.wms.android.util.StringHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户配置信息数据库操作
 */

public class UserConfigDao {

    /**
     * This is static, so every UserConfigDao shares one helper. Each method opens a database from
     * it and closes it again before returning.
     */
    private static SchemaUpgradeHelper dbHelper;

    /**
     * 查询库存转移目标库位配置
     *
     * @param userId 用户ID
     * @param storageId 仓库ID
     * @return 目标库位配置，无配置返回null
     */
    public Locator getInvTransferLocator(String userId, String storageId) {
        // An empty user or storage ID returns null without opening the database.
        if (StringHelper.isEmpty(userId) || StringHelper.isEmpty(storageId)) {
            return null;
        }

        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            String where = "USER_ID=? AND STORAGE_ID=?";
            // The limit of "1" comes with no ordering. If more than one row exists for the pair,
            // which one comes back is not defined.
            cursor = db.query(
                    "USER_INV_TRANSFER_CONFIG",
                    null,
                    where,
                    new String[]{userId, storageId},
                    null,
                    null,
                    null,
                    "1"
            );
            // 只查询一条
            if (cursor.moveToNext()) {
                // 获取库位信息
                String onLocatorId = cursor.getString(cursor.getColumnIndex("ON_LOCATOR_ID"));
                // Both ID and code must be present. A row missing either is treated like no row,
                // and the method returns null.
                String onLocatorCode = cursor.getString(cursor.getColumnIndex("ON_LOCATOR_CODE"));

                // 如果库位编码和ID不为空，返回库位
                if (StringHelper.isNotEmpty(onLocatorCode) && StringHelper.isNotEmpty(onLocatorId)) {
                    Locator locator = new Locator();
                    locator.setLocatorId(onLocatorId);
                    locator.setLocatorCode(onLocatorCode);
                    return locator;
                }
            }
        } finally {
            // The cursor is closed before the database it reads from.
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        // Reached when no row matches, or when the matched row lacks an ID or a code.
        return null;
    }

    /**
     * 查询仓库配置
     *
     * @param storageId 仓库ID
     * @return 仓库配置，无配置返回null
     */
    public StoragePolicy getStoragePolicy(String storageId) {
        // An empty storage ID returns null without a query.
        if (StringHelper.isEmpty(storageId)) {
            return null;
        }

        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            String where = "STORAGE_ID=?";
            // Unlike the other lookups, this query has no row limit, but only the first row is
            // read. If several rows share a storage ID, the one used is whichever SQLite returns
            // first.
            cursor = db.query(
                    "STORAGE_POLICY",
                    null,
                    where,
                    new String[]{storageId},
                    null,
                    null,
                    null,
                    null
            );
            // 只查询一条
            if (cursor.moveToNext()) {
                // 条码切割长度
                int barCodeCutLength = cursor.getInt(cursor.getColumnIndex("BAR_CODE_CUT_LENGTH"));
                // 称重校验类型
                int checkWeightType = cursor.getInt(cursor.getColumnIndex("CHECK_WEIGHT_TYPE"));
                // 校验重量
                double checkWeightValue = cursor.getDouble(cursor.getColumnIndex("CHECK_WEIGHT_VALUE"));
                // 允许商品批次管理
                boolean enableBatchSn = cursor.getInt(cursor.getColumnIndex("ENABLE_BATCH_SN")) == 1;
                // 允许设置商品序列号
                boolean enableSn = cursor.getInt(cursor.getColumnIndex("ENABLE_SN")) == 1;
                // Flags are stored as integers, and only the value 1 reads as true. Every column
                // named in this block must exist in STORAGE_POLICY, because getColumnIndex gives
                // -1 for an unknown name and the read then fails.
                boolean enableStandardSn = cursor.getInt(cursor.getColumnIndex("ENABLE_STANDARD_SN")) == 1;
                // 开启精简码
                boolean enableConciseSn = cursor.getInt(cursor.getColumnIndex("ENABLE_CONCISE_SN")) == 1;
                // 校验序列号前缀
                boolean enableVerifySnPrefix = cursor.getInt(cursor.getColumnIndex("ENABLE_VERIFY_SN_PREFIX")) == 1;
                // 出库校验序列号前缀
                boolean enableOutVerifySnPrefix = cursor.getInt(cursor.getColumnIndex("ENABLE_OUT_VERIFY_SN_PREFIX")) == 1;
                boolean enableProduceBatchSn = cursor.getInt(cursor.getColumnIndex("ENABLE_PRODUCE_BATCH_SN")) == 1;
                boolean enableStandardProduceBatchSn = cursor.getInt(cursor.getColumnIndex("ENABLE_STANDARD_PRODUCE_BATCH_SN")) == 1;
                boolean enableConciseProduceBatchSn = cursor.getInt(cursor.getColumnIndex("ENABLE_CONCISE_PRODUCE_BATCH_SN")) == 1;
                String inputSnStep = cursor.getString(cursor.getColumnIndex("INPUT_SN_STEP"));
                int pickVerifyMode = cursor.getInt(cursor.getColumnIndex("PICK_VERIFY_MODE"));
                String allotScanTradeType = cursor.getString(cursor.getColumnIndex("ALLOT_SCAN_TRADE_TYPE"));
                boolean enablePickReportLack = cursor.getInt(cursor.getColumnIndex("ENABLE_PICK_REPORT_LACK")) == 1;
                boolean enableExamineReportLack = cursor.getInt(cursor.getColumnIndex("ENABLE_EXAMINE_REPORT_LACK")) == 1;
                boolean enableAutoPickGift = cursor.getInt(cursor.getColumnIndex("ENABLE_AUTO_PICK_GIFT")) == 1;
                boolean enableAutoExamineGift = cursor.getInt(cursor.getColumnIndex("ENABLE_AUTO_EXAMINE_GIFT")) == 1;
                boolean enableSeedOnly = cursor.getInt(cursor.getColumnIndex("ENABLE_SEED_ONLY")) == 1;
                boolean enableSeedAndSeedOnly = cursor.getInt(cursor.getColumnIndex("ENABLE_SEED_AND_SEED_ONLY")) == 1;
                // 是否校验商品批次
                String verifyProduceBatchType = cursor.getString(cursor.getColumnIndex("VERIFY_PRODUCE_BATCH_TYPE"));
                // 超额入库申请类型
                String excessStockInApplyType = cursor.getString(cursor.getColumnIndex("EXCESS_STOCK_IN_APPLY_TYPE"));
                // 差异入库申请类型
                String diffStockInApplyType = cursor.getString(cursor.getColumnIndex("DIFF_STOCK_IN_APPLY_TYPE"));
                // 是否流程中支持多单位处理
                boolean enableProcessMultiUnit = cursor.getInt(cursor.getColumnIndex("ENABLE_PROCESS_MULTI_UNIT")) == 1;
                // 是否允许普通单锁定箱号
                boolean enableNormalTradeLockBox = cursor.getInt(cursor.getColumnIndex("ENABLE_NORMAL_TRADE_LOCK_BOX")) == 1;
                // 是否允许大批量任务部分完成
                boolean enableBulkTradePartlyFinished = cursor.getInt(cursor.getColumnIndex("ENABLE_BULK_TRADE_PARTLY_FINISHED")) == 1;
                // 是否开启残次库存
                boolean enableDefectiveInventory = cursor.getInt(cursor.getColumnIndex("ENABLE_DEFECTIVE_INVENTORY")) == 1;
                // 库存属性是否可引用商品属性
                boolean enableInvPropExtProp = cursor.getInt(cursor.getColumnIndex("ENABLE_INV_PROP_EXT_PROP")) == 1;
                // 残次品仅存放于残次库位
                boolean defectiveOnlyInDefectiveLocator = cursor.getInt(cursor.getColumnIndex("DEFECTIVE_ONLY_IN_DEFECTIVE_LOCATOR")) == 1;
                String tradeProcess = cursor.getString(cursor.getColumnIndex("TRADE_PROCESS"));
                // This stays null when the column is empty or the split yields no values, so
                // callers get null, not an empty list. Each part goes through
                // NumberHelper.parseInt, so the stored string must hold numbers in the form
                // StringHelper.split expects.
                List<Integer> tradeProcessList = null;
                if (StringHelper.isNotEmpty(tradeProcess)) {
                    // 拆分为多个值
                    List<String> tradeProcessNameList = StringHelper.split(tradeProcess);
                    if (tradeProcessNameList.size() > 0) {
                        tradeProcessList = new ArrayList<>();
                        for (String tradeProcessName : tradeProcessNameList) {
                            tradeProcessList.add(NumberHelper.parseInt(tradeProcessName));
                        }
                    }
                }
                boolean enableScanSnAndRegister = cursor.getInt(cursor.getColumnIndex("ENABLE_SCAN_SN_AND_REGISTER")) == 1;
                int replayPickType = cursor.getInt(cursor.getColumnIndex("REPLAY_PICK_TYPE"));
                // 入库登记序列号
                boolean invInRegisterSn = cursor.getInt(cursor.getColumnIndex("INV_IN_REGISTER_SN")) == 1;
                String invInRegisterSnBillTypes = cursor.getString(cursor.getColumnIndex("INV_IN_REGISTER_SN_BILL_TYPES"));
                // Same rule as the trade process list: null when the column is empty, otherwise
                // one parsed integer per split part.
                List<Integer> invInRegisterSnBillTypeList = null;
                if (StringHelper.isNotEmpty(invInRegisterSnBillTypes)) {
                    // 拆分为多个值
                    List<String> invInRegisterSnBillTypeStrList = StringHelper.split(invInRegisterSnBillTypes);
                    if (invInRegisterSnBillTypeStrList.size() > 0) {
                        invInRegisterSnBillTypeList = new ArrayList<>();
                        for (String invInRegisterSnBillTypeStr : invInRegisterSnBillTypeStrList) {
                            invInRegisterSnBillTypeList.add(NumberHelper.parseInt(invInRegisterSnBillTypeStr));
                        }
                    }
                }
                String checkInBillType = cursor.getString(cursor.getColumnIndex("CHECK_IN_BILL_TYPE"));
                int consumableMatchType = cursor.getInt(cursor.getColumnIndex("CONSUMABLE_MATCH_TYPE"));
                String wdzGrantView = cursor.getString(cursor.getColumnIndex("WDZ_GRANT_VIEW"));
                // 耗材登记环节
                int consumableRegisterSector = cursor.getInt(cursor.getColumnIndex("CONSUMABLE_REGISTER_SECTOR"));
                // 耗材登记类型
                int consumableRegisterType = cursor.getInt(cursor.getColumnIndex("CONSUMABLE_REGISTER_TYPE"));
                // 默认使用推荐耗材
                boolean autoUseRecommendConsumable = cursor.getInt(cursor.getColumnIndex("AUTO_USE_RECOMMEND_CONSUMABLE")) == 1;
                // 强制输入耗材
                boolean forceInputConsumable = cursor.getInt(cursor.getColumnIndex("FORCE_INPUT_CONSUMABLE")) == 1;
                // 启用特殊条码提交
                boolean enableSpecialBarcodeCommit = cursor.getInt(cursor.getColumnIndex("ENABLE_SPECIAL_BARCODE_COMMIT")) == 1;
                // 入库单使用周转箱
                boolean enableUseContainerInInventoryIn = cursor.getInt(cursor.getColumnIndex("ENABLE_USE_CONTAINER_IN_INVENTORY_IN")) == 1;
                // 开启基础多单位
                boolean enableOpenBasicMultiUnit = cursor.getInt(cursor.getColumnIndex("ENABLE_OPEN_BASIC_MULTI_UNIT")) == 1;
                boolean enableProcessAutoFill = cursor.getInt(cursor.getColumnIndex("ENABLE_PROCESS_AUTO_FILL")) == 1;
                int locatorBoxMode = cursor.getInt(cursor.getColumnIndex("LOCATOR_BOX_MODE"));
                String scanTradeMatchWaveModules = cursor.getString(cursor.getColumnIndex("SCAN_TRADE_MATCH_WAVE_MODULES"));
                // This list starts empty rather than null, so the policy always gets a non-null
                // list here. The other split lists stay null when their column is empty.
                List<String> scanTradeMatchWaveModuleList = new ArrayList<>();
                if (StringHelper.isNotEmpty(scanTradeMatchWaveModules)) {
                    // 拆分为多个值
                    List<String> scanTradeMatchWaveModuleNameList = StringHelper.split(scanTradeMatchWaveModules);
                    if (scanTradeMatchWaveModuleNameList.size() > 0) {
                        scanTradeMatchWaveModuleList.addAll(scanTradeMatchWaveModuleNameList);
                    }
                }
                boolean allowAllotTradeSowing = cursor.getInt(cursor.getColumnIndex("ALLOW_ALLOT_TRADE_SOWING")) == 1;
                //耗材登记记录重量
                boolean enableRecordConsumableWeight = cursor.getInt(cursor.getColumnIndex("ENABLE_RECORD_CONSUMABLE_WEIGHT")) == 1;
                //耗材登记记录体积
                boolean enableRecordConsumableVolume = cursor.getInt(cursor.getColumnIndex("ENABLE_RECORD_CONSUMABLE_VOLUME")) == 1;
                boolean enableShowPickingWeight = cursor.getInt(cursor.getColumnIndex("ENABLE_SHOW_PICKING_WEIGHT")) == 1;
                int autoReplenishTriggerInvType = cursor.getInt(cursor.getColumnIndex("AUTO_REPLENISH_TRIGGER_INV_TYPE"));
                boolean enableProduceMultiDate = cursor.getInt(cursor.getColumnIndex("ENABLE_PRODUCE_MULTI_DATE")) == 1;
                boolean forbiddenModifyProduceBatchExtProp = cursor.getInt(cursor.getColumnIndex("FORBIDDEN_MODIFY_PRODUCE_BATCH_EXT_PROP")) == 1;
                boolean enableIpcEquipment = cursor.getInt(cursor.getColumnIndex("ENABLE_IPC_EQUIPMENT")) == 1;
                boolean enableVideoMonitorForceUseLocator = cursor.getInt(cursor.getColumnIndex("ENABLE_VIDEO_MONITOR_FORCE_USE_LOCATOR")) == 1;
                int autoPickDialogVerifyNum = cursor.getInt(cursor.getColumnIndex("AUTO_PICK_DIALOG_VERIFY_NUM"));
                int produceBatchVerifyMode = cursor.getInt(cursor.getColumnIndex("PRODUCE_BATCH_VERIFY_MODE"));
                boolean enableAutoOutProduceBatch = cursor.getInt(cursor.getColumnIndex("ENABLE_AUTO_OUT_PRODUCE_BATCH")) == 1;
                boolean enableProduceForbiddenVerify = cursor.getInt(cursor.getColumnIndex("ENABLE_PRODUCE_BATCH_FORBIDDEN_RULE")) == 1;
                int produceForbiddenVerifyType = cursor.getInt(cursor.getColumnIndex("PRODUCE_FORBIDDEN_VERIFY_TYPE"));
                String produceForbiddenVerifyBizType = cursor.getString(cursor.getColumnIndex("PRODUCE_FORBIDDEN_VERIFY_BIZ_TYPE"));
                String originalAbnormalStockInTypes = cursor.getString(cursor.getColumnIndex("ORIGINAL_ABNORMAL_STOCK_IN_TYPES"));
                // Same rule as the trade process list: null when the column is empty, otherwise
                // one parsed integer per split part.
                List<Integer> originalAbnormalStockInTypeList = null;
                if (StringHelper.isNotEmpty(originalAbnormalStockInTypes)) {
                    // 拆分为多个值
                    List<String> originalAbnormalStockInTypeStrList = StringHelper.split(originalAbnormalStockInTypes);
                    if (originalAbnormalStockInTypeStrList.size() > 0) {
                        originalAbnormalStockInTypeList = new ArrayList<>();
                        for (String originalAbnormalStockInTypeStr : originalAbnormalStockInTypeStrList) {
                            originalAbnormalStockInTypeList.add(NumberHelper.parseInt(originalAbnormalStockInTypeStr));
                        }
                    }
                }
                boolean enableCheckScanSn = cursor.getInt(cursor.getColumnIndex("ENABLE_CHECK_SCAN_SN")) == 1;
                boolean enableCodeSet = cursor.getInt(cursor.getColumnIndex("ENABLE_CODE_SET")) == 1;
                boolean enableReplenishTransfer = cursor.getInt(cursor.getColumnIndex("ENABLE_REPLENISH_TRANSFER")) == 1;
                boolean enableContainerReplenishTransfer = cursor.getInt(cursor.getColumnIndex("ENABLE_CONTAINER_REPLENISH_TRANSFER")) == 1;
                boolean enableBulkPackageScanHisPackage = cursor.getInt(cursor.getColumnIndex("ENABLE_BULK_PACKAGE_SCAN_HIS_PACKAGE")) == 1;
                boolean enableGuideByLocatorCapacity = cursor.getInt(cursor.getColumnIndex("ENABLE_GUIDE_BY_LOCATOR_CAPACITY")) == 1;
                boolean disablePickLocInvChange = cursor.getInt(cursor.getColumnIndex("DISABLE_PICK_LOC_INV_CHANGE")) == 1;

                // The arguments are positional and many neighbours share a type, so a swap still
                // compiles. Keep this order in step with the StoragePolicy constructor. Here
                // enableSn is passed before enableBatchSn, and checkInBillType comes right after
                // diffStockInApplyType, which is not the order the columns are read above.
                return new StoragePolicy(
                        storageId, barCodeCutLength, checkWeightType, checkWeightValue,
                        enableSn, enableStandardSn, enableConciseSn, enableVerifySnPrefix,
                        enableOutVerifySnPrefix, enableBatchSn, enableProduceBatchSn,
                        enableStandardProduceBatchSn, enableConciseProduceBatchSn,
                        inputSnStep, pickVerifyMode, allotScanTradeType,
                        enablePickReportLack, enableExamineReportLack, enableAutoPickGift,
                        enableAutoExamineGift, enableSeedOnly, enableSeedAndSeedOnly,
                        verifyProduceBatchType, excessStockInApplyType, diffStockInApplyType,
                        checkInBillType,
                        enableProcessMultiUnit, enableNormalTradeLockBox, enableBulkTradePartlyFinished,
                        enableDefectiveInventory, enableInvPropExtProp, defectiveOnlyInDefectiveLocator,
                        tradeProcessList, enableScanSnAndRegister, replayPickType, invInRegisterSn,
                        invInRegisterSnBillTypeList, consumableMatchType, wdzGrantView,
                        consumableRegisterSector, consumableRegisterType, autoUseRecommendConsumable,
                        forceInputConsumable, enableSpecialBarcodeCommit, enableUseContainerInInventoryIn,
                        enableOpenBasicMultiUnit, enableProcessAutoFill, locatorBoxMode,
                        scanTradeMatchWaveModuleList, allowAllotTradeSowing, enableRecordConsumableWeight,
                        enableRecordConsumableVolume, enableShowPickingWeight, autoReplenishTriggerInvType,
                        enableProduceMultiDate, forbiddenModifyProduceBatchExtProp, enableIpcEquipment,
                        enableVideoMonitorForceUseLocator, autoPickDialogVerifyNum, produceBatchVerifyMode,
                        enableAutoOutProduceBatch, enableProduceForbiddenVerify, produceForbiddenVerifyType,
                        produceForbiddenVerifyBizType, originalAbnormalStockInTypeList,
                        enableCheckScanSn, enableCodeSet, enableReplenishTransfer,
                        enableContainerReplenishTransfer, enableBulkPackageScanHisPackage,
                        enableGuideByLocatorCapacity, disablePickLocInvChange
                );
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        // Reached only when no policy row exists for the storage.
        return null;
    }

    /**
     * 保存用户配置信息
     *
     * @param userId      用户ID
     * @param userProfile 配置信息
     */
    public void saveUserProfile(String userId, UserProfile userProfile) {
        // userProfile is not checked and its getters are called directly, so it must be non-null.
        // An empty user ID writes nothing.
        if (StringHelper.isEmpty(userId)) {
            return;
        }

        SQLiteDatabase db = null;
        try {
            // Writes need the writable database. It is closed in finally even if a getter throws.
            db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("ENABLE_3PL", userProfile.getEnable3PL());
            values.put("ENABLE_MEDICAL_INDUSTRY", userProfile.getEnableMedicalIndustry());
            values.put("ENABLE_EXAMINE_STOCK_IN", userProfile.getEnableExamineStockIn());
            values.put("ENABLE_PUZZLE_STOCK_IN", userProfile.getEnablePuzzleStockIn());
            values.put("ENABLE_GIVE_UP_TASK", userProfile.getEnableGiveUpTask());
            values.put("ENABLE_FORCE_SUBMIT_TASK", userProfile.getEnableForceSubmitTask());
            values.put("ENABLE_FORCE_SUBMIT_EXAMINE", userProfile.getEnableForceSubmitExamine());
            values.put("ENABLE_FORCE_SUBMIT_WEIGHT", userProfile.getEnableForceSubmitWeight());
            values.put("ENABLE_OVER_REPLENISH", userProfile.getEnableOverReplenish());
            values.put("ENABLE_OVER_MOVE", userProfile.getEnableOverMove());
            values.put("ENABLE_EXAMINE_LACK_SPLIT", userProfile.getEnableExamineLackSplit());
            values.put("ENABLE_INV_FAST_PROCESS", userProfile.getEnableInvFastProcess());
            values.put("ENABLE_GOODS_SN_CUSTOM_REMARK", userProfile.getEnableGoodsSnCustomRemark());
            values.put("ENABLE_PICK_BLUETOOTH_PRINT", userProfile.getEnablePickBluetoothPrint());
            values.put("ENABLE_OPEN_VIDEO_MONITOR", userProfile.getEnableOpenVideoMonitor());
            values.put("ENABLE_UPDATE_GOODS_INFO", userProfile.getEnableUpdateGoodsInfo());
            values.put("ENABLE_MOVE_LOCKED_INV", userProfile.getEnableMoveLockedInv());
            values.put("ENABLE_FAST_INPUT_SN_BOX", userProfile.getEnableFastInputSnBox());
            // Column names do not always match getter names, as here and in the lines below. This
            // mapping is the only link between the two, so keep it when renaming either side.
            values.put("ENABLE_AUTO_CALCULATE_PRODUCE_DATE", userProfile.getEnableAutoCalculateProduce());
            values.put("ENABLE_SCAN_MATCH_PRODUCE_SN", userProfile.getEnableMatchProduceSn());
            values.put("ENABLE_NEW_GOODS_CARD_FLEXIBLE", userProfile.getEnableNewGoodsCardFlexible());
            values.put("ENABLE_SELECT_PICK_TASK", userProfile.getAllowSelectWavePicking());
            values.put("ENABLE_EDIT_EXAMINE_NUM", userProfile.getAllowEditCheckSize());
            values.put("ENABLE_TOGGLE_PAD_MODE", userProfile.getEnableTogglePadMode());
            values.put("ENABLE_INV_IN_TASK", userProfile.getEnableInvInTask());
            values.put("ENABLE_PARTLY_RELAY_PICK", userProfile.getEnablePartlyRelayPick());
            values.put("ENABLE_IN_CHANGE_ASSIGN_PRODUCE_BATCH", userProfile.getEnableInChangeAssignProduceBatch());
            values.put("ENABLE_LOC_INV_MULTI_OWNER", userProfile.getEnableLocInvMultiOwner());
            values.put("ENABLE_EDIT_PICK_NUM_WITHOUT_SCAN", userProfile.getEnableEditPickNumWithoutScan());
            values.put("IGNORE_WAVE_OUT_PROCESS_LIMIT_RULE", userProfile.getIgnoreWaveOutProcessLimitRule());
            values.put("ENABLE_SCAN_BULK_PACKAGE_COMPLETED_TRADE", userProfile.getEnableScanBulkPackageCompletedTrade());
            values.put("ENABLE_ADD_MOVE_JOB_ONLY_GUIDE_IDLE_LOCATOR", userProfile.getEnableAddMoveJobOnlyGuideIdleLocator());
            values.put("ENABLE_ADD_MOVE_JOB_LOCATOR_BIND_CIRCULATION_BASKET", userProfile.getEnableAddMoveJobLocatorBindCirculationBasket());
            values.put("DISABLE_COMMA_FOR_SN_SPLITTER", userProfile.getDisableCommaForSnSplitter());
            String where = "USER_ID=?";
            // This only changes an existing USER row for this ID. If none exists, the update
            // touches zero rows and nothing is inserted. Columns not put above keep their stored
            // values.
            db.update("USER", values, where, new String[]{userId});
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * 保存本地称重模式
     *
     * @param userId    用户ID
     * @param storageId 仓库ID
     * @param modeSeq   称重方式
     * @param isBatch   是否批量称重模式
     */
    public void saveWeightModes(String userId, String storageId, List<Integer> modeSeq, boolean isBatch) {
        // Empty IDs return before anything is serialized or written.
        if (StringHelper.isEmpty(userId) || StringHelper.isEmpty(storageId)) {
            return;
        }

        // Batch and check weight modes live in separate tables with the same key columns, so one
        // user and storage can hold one sequence of each kind.
        String table = isBatch ? "USER_BATCH_WEIGHT_MODE" : "USER_CHECK_WEIGHT_MODE";
        String userIdParam = userId;
        String storageIdParam = storageId;
        // The whole list is stored as one string in MODE_SEQ. Reading it back must use the
        // matching ListHelper format.
        String modeSeqParam = ListHelper.serialize(modeSeq);

        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getWritableDatabase();
            String where = "USER_ID=? AND STORAGE_ID=?";
            // This only tests whether a row exists for the pair. Just the key columns are fetched
            // and at most one row is read.
            cursor = db.query(
                    table,
                    new String[]{"USER_ID", "STORAGE_ID"},
                    where,
                    new String[]{userIdParam, storageIdParam},
                    null,
                    null,
                    null,
                    "1");
            // The values start with MODE_SEQ alone, so an update rewrites only the sequence. The
            // key columns are added only on the insert path.
            ContentValues values = new ContentValues();
            values.put("MODE_SEQ", modeSeqParam);

            // 如果已存在配置，更新称重方式
            if (cursor.moveToNext()) {
                // This matches every row for the pair, not just the one found by the limited
                // query.
                db.update(table, values, where, new String[]{userIdParam, storageIdParam});
            } else {
                // 添加新的称重方式
                values.put("USER_ID", userIdParam);
                values.put("STORAGE_ID", storageIdParam);
                db.insert(table, null, values);
            }
        } finally {
            // The cursor is closed before the database it reads from.
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * 保存本地容器寄存配置的出库包裹类型
     *
     * @param userId         用户ID
     * @param storageId      仓库ID
     * @param packageOutType 包裹类型
     */
    public void savePackageOutType(String userId, String storageId, int packageOutType) {
        // Empty IDs return before the database is opened, so no row is written.
        if (StringHelper.isEmpty(userId) || StringHelper.isEmpty(storageId)) {
            return;
        }

        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getWritableDatabase();
            String where = "USER_ID=? AND STORAGE_ID=?";
            // This only tests whether a row exists for the pair. Just the key columns are fetched
            // and at most one row is read.
            cursor = db.query(
                    "USER_CONTAINER_DEPOSIT_CONFIG",
                    new String[]{"USER_ID", "STORAGE_ID"},
                    where,
                    new String[]{userId, storageId},
                    null,
                    null,
                    null,
                    "1");

            // An existing row keeps its query modes and package in type; only PACKAGE_OUT_TYPE
            // changes.
            ContentValues values = new ContentValues();
            values.put("PACKAGE_OUT_TYPE", packageOutType);

            // 如果已存在配置，更新包裹类型
            if (cursor.moveToNext()) {
                // This matches every row for the pair, not just the one found by the limited
                // query.
                db.update("USER_CONTAINER_DEPOSIT_CONFIG", values, where,
                        new String[]{userId, storageId});
            } else {
                // 添加新的容器寄存配置
                values.put("USER_ID", userId);
                values.put("STORAGE_ID", storageId);
                // A new row gets defaults for the other columns: the container query mode for both
                // in and out, and after-sale as the package in type.
                values.put("CONTAINER_IN_QUERY_MODE",
                        ContainerQueryMode.CONTAINER.key);
                values.put("CONTAINER_OUT_QUERY_MODE",
                        ContainerQueryMode.CONTAINER.key);
                values.put("PACKAGE_IN_TYPE", PackageType.AFTER_SALE.key);
                db.insert("USER_CONTAINER_DEPOSIT_CONFIG", null, values);
            }
        } finally {
            // The cursor is closed before the database it reads from.
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }

}
