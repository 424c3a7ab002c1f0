package com.valrabex.wms.android.db.config;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.valrabex.wms.android.model.common.ScanMode;
import com.valrabex.wms.android.model.job.MoveOffMode;
import com.valrabex.wms.android.model.job.MoveOnTargetMode;
import com.valrabex.wms.android.model.stock.StockInOnMode;
import com.valrabex.wms.android.model.storage.Area;
import com.valrabex.wms.android.model.storage.ProduceBatchCodeGenRule;
import com.valrabex.wms.android.model.storage.Storage;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.trade.DeliveryHandoverType;
import com.valrabex.wms.android.util.StringUtils;
import java.util.Iterator;
import java.util.List;

/**
 * Reads and writes per-user, per-storage settings in local SQLite tables. Every method opens its
 * own database handle and closes it before returning, so no handle or cursor outlives a call.
 */
public class UserConfigDao {
    private static SchemaUpgradeHelper dbHelper;

    /**
     * 清除并重新保存生产日期批次码生成规则
     *
     * @param rules StorageProduceBatchCodeGenRule list
     */
    public void replaceProduceBatchCodeGenRules(List<ProduceBatchCodeGenRule> rules) {
        // There is no transaction, so the delete is committed on its own. A null or empty list
        // leaves the table empty, and an insert that fails midway keeps only the rules written
        // before it.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            // delete all records
            db.delete("STORAGE_PRODUCE_BATCH_CODE_GEN_RULE", null, null);
            // The table is already emptied at this point, so returning here stores "no rules".
            if (rules == null || rules.size() <= 0) {
                return;
            }
            for (ProduceBatchCodeGenRule rule : rules) {
                ContentValues values = new ContentValues();
                values.put("STORAGE_ID", rule.getStorageId());
                values.put("SCENE", rule.getScene());
                values.put("DATE_FORMAT", rule.getDateFormat());
                db.insert("STORAGE_PRODUCE_BATCH_CODE_GEN_RULE", null, values);
            }
        } finally {
            // The handle is closed even when an insert throws.
            if (db != null) db.close();
        }
    }

    /**
     * 查询当前仓库送货交接类型配置
     *
     * @param userId    用户ID
     * @param storageId 当前仓ID
     * @return 送货交接类型
     */
    public Integer getDeliveryHandoverType(String userId, String storageId) {
        // Without both ids there is nothing to match, so the trade handover type is returned as
        // the default.
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return DeliveryHandoverType.TRADE.key;
        }

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("DELIVER_HANDOVER_CONFIG", null, "USER_ID=? AND STORAGE_ID=?",
                    new String[]{userId, storageId}, null, null, null, "1");
            // A missing row and a NULL HANDOVER_TYPE both fall back to the trade type, so callers
            // never receive null.
            if (cursor.moveToNext() && !cursor.isNull(cursor.getColumnIndex("HANDOVER_TYPE"))) {
                return cursor.getInt(cursor.getColumnIndex("HANDOVER_TYPE"));
            }
            return DeliveryHandoverType.TRADE.key;
        } finally {
            // The cursor is closed before the database it came from.
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * 查询当前仓库默认区域配置
     *
     * @param userId    用户ID
     * @param storageId 当前仓ID
     * @return 默认区域，无配置时为 null
     */
    public Area getDefaultArea(String userId, String storageId) {
        // With no ids there is no configured area, and null means "no default".
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return null;
        }
        Area area = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("USER_SKU_LOC_CONFIG", null, "USER_ID=? AND STORAGE_ID=?",
                    new String[]{userId, storageId}, null, null, null, "1");
            if (cursor.moveToNext()) {
                String areaId = cursor.getString(cursor.getColumnIndex("AREA_ID"));
                String areaCode = cursor.getString(cursor.getColumnIndex("AREA_CODE"));
                String areaName = cursor.getString(cursor.getColumnIndex("AREA_NAME"));
                String parentAreaId = cursor.getString(cursor.getColumnIndex("PARENT_AREA_ID"));

                // A row without an AREA_ID counts as no default area, even if the code or name
                // columns are filled.
                if (StringUtils.isNotEmpty(areaId)) {
                    area = new Area(areaId, areaCode, areaName, parentAreaId, null, null);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return area;
    }

    /**
     * 保存当前仓库商品查询模式配置
     *
     * @param userId    用户ID
     * @param storageId 仓库ID
     * @param queryMode 查询模式
     * @param pageName  页面名称
     */
    public void saveGoodsQueryMode(String userId, String storageId,
                                   int queryMode, String pageName) {
        // With an empty user or storage id nothing is saved.
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            // pageName is bound as a selection argument, so it has to be non-null; Android rejects
            // null bind values.
            cursor = db.query("GOODS_QUERY_CONFIG", new String[]{"USER_ID", "STORAGE_ID", "PAGE_NAME"},
                    "USER_ID=? AND STORAGE_ID=? AND PAGE_NAME=?",
                    new String[]{userId, storageId, pageName}, null, null, null, "1");

            ContentValues values = new ContentValues();
            values.put("QUERY_MODE", queryMode);
            values.put("PAGE_NAME", pageName);

            // This is an upsert keyed by user, storage and page: one row per page. The update
            // rewrites QUERY_MODE and PAGE_NAME, and only the insert adds the user and storage
            // keys.
            if (cursor.moveToNext()) {
                db.update("GOODS_QUERY_CONFIG", values, "USER_ID=? AND STORAGE_ID=? AND PAGE_NAME=?",
                        new String[]{userId, storageId, pageName});
            } else {
                values.put("USER_ID", userId);
                values.put("STORAGE_ID", storageId);
                db.insert("GOODS_QUERY_CONFIG", null, values);
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * 保存仓库记录
     *
     * @param storageList 仓库列表
     */
    public void saveStorages(List<Storage> storageList) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            // The delete and all inserts share one transaction, so the table is either fully
            // replaced or left as it was. A null or empty list still commits, which leaves STORAGE
            // empty.
            db.beginTransaction();
            // delete all records
            db.delete("STORAGE", null, null);
            boolean isDelete = true;

            if (storageList != null && storageList.size() > 0) {
                // One ContentValues is reused, and clear() keeps values from leaking into the next
                // row.
                ContentValues values = new ContentValues();
                for (Storage storage : storageList) {
                    values.clear();
                    values.put("STORAGE_ID", storage.getStorageId());
                    values.put("STORAGE_CODE", storage.getStorageCode());
                    values.put("STORAGE_NAME", storage.getStorageName());
                    long ret = db.insert("STORAGE", null, values);
                    // SQLiteDatabase.insert returns -1 on failure, so any non-positive row id
                    // stops the loop and leaves the transaction unmarked; endTransaction then
                    // rolls back the delete as well, and the previous STORAGE rows survive.
                    if (ret <= 0) {
                        isDelete = false;
                        break;
                    }
                }
            }
            // commit only when every insert succeeded
            if (isDelete) {
                db.setTransactionSuccessful();
            }
        } finally {
            if (db != null) {
                // endTransaction must run before close. It commits only if
                // setTransactionSuccessful was reached, otherwise it rolls back.
                db.endTransaction();
                db.close();
            }
        }
    }


    /**
     * 查询当前仓库质检入库配置
     *
     * @param userId    用户ID
     * @param storageId 当前仓ID
     * @return 质检入库上架模式
     */
    public Integer getStockInOnMode(String userId, String storageId) {
        // With an empty user or storage id the normal mode is returned.
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return StockInOnMode.NORMAL.key;
        }

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("EXAMINE_STOCK_IN_CONFIG", null, "USER_ID=? AND STORAGE_ID=?",
                    new String[]{userId, storageId}, null, null, null, "1");
            // A missing row or a NULL MOVE_ON_MODE also falls back to the normal mode.
            if (cursor.moveToNext() && !cursor.isNull(cursor.getColumnIndex("MOVE_ON_MODE"))) {
                return cursor.getInt(cursor.getColumnIndex("MOVE_ON_MODE"));
            }
            return StockInOnMode.NORMAL.key;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * 获取历史模式
     *
     * @param userId    用户ID
     * @param storageId 当前仓ID
     * @return 历史模式，无配置时为 null
     */
    public Integer getHistoryMode(String userId, String storageId) {
        // Unlike the other getters, this returns null when nothing is configured, so callers must
        // handle null.
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return null;
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("USER_SKU_LOC_CONFIG", null, "USER_ID=? AND STORAGE_ID=?",
                    new String[]{userId, storageId}, null, null, null, "1");
            // HISTORY_MODE is read from the same USER_SKU_LOC_CONFIG row that holds the default
            // area.
            if (cursor.moveToNext() && !cursor.isNull(cursor.getColumnIndex("HISTORY_MODE"))) {
                return cursor.getInt(cursor.getColumnIndex("HISTORY_MODE"));
            }
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * 保存当前仓库储位使用模式配置
     *
     * @param userId         用户ID
     * @param storageId      仓库ID
     * @param locatorUseMode 储位使用模式
     */
    public void saveLocatorUseMode(String userId, String storageId, int locatorUseMode) {
        // With an empty user or storage id nothing is saved.
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("USER_GUIDE_MOVE_CONFIG", new String[]{"USER_ID", "STORAGE_ID"},
                    "USER_ID=? AND STORAGE_ID=?",
                    new String[]{userId, storageId}, null, null, null, "1");

            ContentValues values = new ContentValues();
            values.put("LOCATOR_USE_MODE", locatorUseMode);

            // An existing row only gets LOCATOR_USE_MODE changed, and its other modes are kept.
            if (cursor.moveToNext()) {
                db.update("USER_GUIDE_MOVE_CONFIG", values, "USER_ID=? AND STORAGE_ID=?",
                        new String[]{userId, storageId});
            } else {
                values.put("USER_ID", userId);
                values.put("STORAGE_ID", storageId);
                // A new row is seeded with the bar-code scan, total-number move-off and
                // multi-target move-on modes, so its other columns start with these values and not
                // NULL.
                values.put("SKU_QUERY_MODE", ScanMode.BAR_CODE.key);
                values.put("MOVE_OFF_MODE", MoveOffMode.TOTAL_NUM.key);
                values.put("MOVE_ON_MODE", MoveOnTargetMode.MULTI.key);
                db.insert("USER_GUIDE_MOVE_CONFIG", null, values);
            }

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * 保存仓库策略
     *
     * @param storagePolicy 仓库策略
     */
    public void saveStoragePolicy(StoragePolicy storagePolicy) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {

            // There is no transaction here. The old policy row is removed first, and with a null
            // policy the table stays empty. If the later insert fails, no policy row remains
            // either.
            db.delete("STORAGE_POLICY", null, null);
            // A null policy is saved as "no policy": the table is left with no rows.
            if (storagePolicy == null) {
                return;
            }
            ContentValues contentValues = new ContentValues();
            contentValues.put("STORAGE_ID", storagePolicy.getStorageId());
            contentValues.put("BAR_CODE_CUT_LENGTH", storagePolicy.getBarCodeCutLength());
            contentValues.put("CHECK_WEIGHT_TYPE", storagePolicy.getCheckWeightType());
            contentValues.put("CHECK_WEIGHT_VALUE", storagePolicy.getCheckWeightValue());
            // Booleans are stored as 1 or 0 because SQLite has no boolean type. Readers must
            // compare with 1.
            contentValues.put("ENABLE_SN", storagePolicy.getEnableSn() ? 1 : 0);
            contentValues.put("ENABLE_STANDARD_SN", storagePolicy.getEnableStandardSn() ? 1 : 0);
            contentValues.put("ENABLE_CONCISE_SN", storagePolicy.getEnableConciseSn() ? 1 : 0);
            contentValues.put("ENABLE_VERIFY_SN_PREFIX", storagePolicy.getEnableVerifySnPrefix() ? 1 : 0);
            contentValues.put("ENABLE_OUT_VERIFY_SN_PREFIX", storagePolicy.getEnableOutVerifySnPrefix() ? 1 : 0);
            contentValues.put("ENABLE_BATCH_SN", storagePolicy.getEnableBatchSn() ? 1 : 0);
            contentValues.put("ENABLE_PRODUCE_BATCH_SN", storagePolicy.getEnableProduceBatchSn() ? 1 : 0);
            contentValues.put("ENABLE_STANDARD_PRODUCE_BATCH_SN", storagePolicy.getEnableStandardProduceBatchSn() ? 1 : 0);
            contentValues.put("ENABLE_CONCISE_PRODUCE_BATCH_SN", storagePolicy.getEnableConciseProduceBatchSn() ? 1 : 0);
            contentValues.put("INPUT_SN_STEP", storagePolicy.getInputSnStep());
            contentValues.put("PICK_VERIFY_MODE", storagePolicy.getPickVerifyMode());
            contentValues.put("ALLOT_SCAN_TRADE_TYPE", storagePolicy.getAllotScanTradeTypes());
            contentValues.put("ENABLE_PICK_REPORT_LACK", storagePolicy.getEnablePickReportLack() ? 1 : 0); // 拣货短拣提报异常
            contentValues.put("ENABLE_EXAMINE_REPORT_LACK", storagePolicy.getEnableExamineReportLack() ? 1 : 0); // 检货短拣提报异常
            contentValues.put("ENABLE_AUTO_PICK_GIFT", storagePolicy.getEnableAutoPickGift() ? 1 : 0);
            contentValues.put("ENABLE_AUTO_EXAMINE_GIFT", storagePolicy.getEnableAutoExamineGift() ? 1 : 0);
            contentValues.put("VERIFY_PRODUCE_BATCH_TYPE", storagePolicy.getVerifyProduceBatchType());
            contentValues.put("EXCESS_STOCK_IN_APPLY_TYPE", storagePolicy.getExcessStockInApplyType()); // 超收入库申请单类型
            contentValues.put("DIFF_STOCK_IN_APPLY_TYPE", storagePolicy.getDiffStockInApplyType()); // 差异入库申请单类型
            contentValues.put("ENABLE_PROCESS_MULTI_UNIT", storagePolicy.getEnableProcessMultiUnit() ? 1 : 0); // 是否启用加工单多单位功能

            // 是否强制普通单据一单绑定
            contentValues.put("ENABLE_NORMAL_TRADE_LOCK_BOX", storagePolicy.getEnableNormalTradeLockBox() ? 1 : 0);
            // 是否允许批量出库单部分完成
            contentValues.put("ENABLE_BULK_TRADE_PARTLY_FINISHED", storagePolicy.getEnableBulkTradePartlyFinished() ? 1 : 0);
            // 是否启用残次品管理
            contentValues.put("ENABLE_DEFECTIVE_INVENTORY", storagePolicy.getEnableDefectiveInventory() ? 1 : 0);
            contentValues.put("ENABLE_INV_PROP_EXT_PROP", storagePolicy.getEnableInvPropExtProp() ? 1 : 0); //是否启用商品属性扩展属性
            //残次品只能存入残次品储位
            contentValues.put("DEFECTIVE_ONLY_IN_DEFECTIVE_LOCATOR", storagePolicy.getDefectiveOnlyInDefectiveLocator() ? 1 : 0);
            // 是否启用录SN和SN注册
            contentValues.put("ENABLE_SCAN_SN_AND_REGISTER", storagePolicy.getEnableScanSnAndRegist() ? 1 : 0);
            contentValues.put("REPLAY_PICK_TYPE", storagePolicy.getRelayPickType());
            contentValues.put("INV_IN_REGISTER_SN", storagePolicy.getInvInRegisterSn() ? 1 : 0); //入库注册SN
            // 入库注册SN的单据类型
            List<Integer> invInRegisterSnBillTypeList = storagePolicy.getInvInRegisterSnBillTypeList();
            // Non-null bill types are joined with commas, for example [1, 3] becomes "1,3". With a
            // null or empty list the column is not put, so the inserted row takes the column's
            // default.
            if (invInRegisterSnBillTypeList != null && invInRegisterSnBillTypeList.size() > 0) {
                StringBuilder billTypesBuilder = new StringBuilder();
                Integer invInRegisterSnBillType;
                for (int i = 0; i < invInRegisterSnBillTypeList.size(); i++) {
                    invInRegisterSnBillType = invInRegisterSnBillTypeList.get(i);
                    if (invInRegisterSnBillType != null) {
                        if (i > 0) {
                            billTypesBuilder.append(",");
                        }
                        billTypesBuilder.append(invInRegisterSnBillType);
                    }
                }
                contentValues.put("INV_IN_REGISTER_SN_BILL_TYPES", billTypesBuilder.toString());
            }
            contentValues.put("CHECK_IN_BILL_TYPE", storagePolicy.getCheckInBillType());
            contentValues.put("CONSUMABLE_MATCH_TYPE", storagePolicy.getConsumableMatchType()); // 耗材匹配策略
            contentValues.put("WDZ_GRANT_VIEW", storagePolicy.getWdzGrantView());
            contentValues.put("CONSUMABLE_REGISTER_SECTOR", storagePolicy.getConsumableRegistSector());
            // These two columns are always written as 0, whatever the policy holds.
            contentValues.put("EXCESS_RECEIVING_CHECK", 0); // 超收验货策略
            contentValues.put("EXCESS_RECEIVING_CHECK_NUM", 0); // 超收验货数量
            contentValues.put("CONSUMABLE_REGISTER_TYPE", storagePolicy.getConsumableRegistType()); // 耗材登记方式
            contentValues.put("AUTO_USE_RECOMMEND_CONSUMABLE", storagePolicy.getAutoUseRecommendConsumable() ? 1 : 0); // 是否自动使用推荐耗材
            contentValues.put("FORCE_INPUT_CONSUMABLE", storagePolicy.getForceInputConsumable() ? 1 : 0); // 是否强制录入耗材
            contentValues.put("ENABLE_SPECIAL_BARCODE_COMMIT", storagePolicy.getEnableSpecialBarCodeCommit() ? 1 : 0);
            //盘点入库是否启用容器
            contentValues.put("ENABLE_USE_CONTAINER_IN_INVENTORY_IN", storagePolicy.getEnableUseContainerInventoryIn()
                    ? 1 : 0);
            contentValues.put("ENABLE_OPEN_BASIC_MULTI_UNIT", storagePolicy.getEnableOpenBasicMultiUnit() ? 1 : 0); //基础多单位 是否开启
            //加工是否启用自动录入
            contentValues.put("ENABLE_PROCESS_AUTO_FILL", storagePolicy.isEnableStoreProcessAutoFill() ? 1 : 0);
            contentValues.put("LOCATOR_BOX_MODE", storagePolicy.getLocatorBoxMode());

            List<Integer> tradeProcessList = storagePolicy.getTradeProcessList();
            // Same comma join as the bill types, for example [2, 5] becomes "2,5". Null entries
            // are skipped, and an empty or null list leaves TRADE_PROCESS unset.
            if (tradeProcessList != null && tradeProcessList.size() > 0) {
                StringBuilder tradePrints = new StringBuilder();
                for (int i = 0; i < tradeProcessList.size(); i++) {
                    Integer tradeProcess = tradeProcessList.get(i);
                    if (tradeProcess == null) {
                        continue;
                    }
                    if (i > 0) {
                        tradePrints.append(",");
                    }
                    tradePrints.append(tradeProcess);
                }
                contentValues.put("TRADE_PROCESS", tradePrints.toString());
            }

            List<String> scanTradeShowWaveModules = storagePolicy.getScanTradeShowWaveModules();
            // Empty or null module names are skipped, and the rest are joined with commas. With no
            // list the column is left unset.
            if (scanTradeShowWaveModules != null && scanTradeShowWaveModules.size() > 0) {
                StringBuilder showWavesBuilder = new StringBuilder();
                for (int i = 0; i < scanTradeShowWaveModules.size(); i++) {
                    String module = scanTradeShowWaveModules.get(i);
                    if (StringUtils.isEmpty(module)) {
                        continue;
                    }
                    if (i > 0) {
                        showWavesBuilder.append(",");
                    }
                    showWavesBuilder.append(module);
                }
                contentValues.put("SCAN_TRADE_MATCH_WAVE_MODULES", showWavesBuilder.toString());
            }
            contentValues.put("ALLOW_ALLOT_TRADE_SOWING", storagePolicy.isAllowAllotTradeSowing() ? 1 : 0);
            contentValues.put("ENABLE_RECORD_CONSUMABLE_WEIGHT", storagePolicy.getRecordConsumableWeight() ? 1 : 0); //是否记录耗材重量
            contentValues.put("ENABLE_RECORD_CONSUMABLE_VOLUME", storagePolicy.getUseConsumableVolume() ? 1 : 0); //是否记录耗材体积
            contentValues.put("ENABLE_SHOW_PICKING_WEIGHT", storagePolicy.getEnablePickingGoodsWeight() ? 1 : 0); //是否显示拣货商品重量
            contentValues.put("AUTO_REPLENISH_TRIGGER_INV_TYPE", storagePolicy.getAutoReplenishTriggerInvType()); //自动补货触发库存类型
            contentValues.put("ENABLE_PRODUCE_MULTI_DATE", storagePolicy.getEnableProduceBatchMultipleDate() ? 1 : 0); //是否生产批次允许多个生产日期
            // 禁止修改生产批次扩展属性
            contentValues.put("FORBIDDEN_MODIFY_PRODUCE_BATCH_EXT_PROP", storagePolicy.getForbiddenModifyProduceBatchExtProp() ? 1 : 0);
            contentValues.put("ENABLE_IPC_EQUIPMENT", storagePolicy.getEnableIpcEquipment() ? 1 : 0); // 是否启用IPC设备
            contentValues.put("ENABLE_VIDEO_MONITOR_FORCE_USE_LOCATOR", storagePolicy.getEnableVideoMonitorForceUseLocator() ? 1 : 0); // 视频监控是否强制使用储位
            contentValues.put("AUTO_PICK_DIALOG_VERIFY_NUM", storagePolicy.getWaitAllotGoodsSizeSpecialValue());
            contentValues.put("PRODUCE_BATCH_VERIFY_MODE", storagePolicy.getVerifyProduceBatchMode()); // 生产批次校验模式
            contentValues.put("ENABLE_AUTO_OUT_PRODUCE_BATCH", storagePolicy.getEnableAutoOutProduceBatch() ? 1 : 0); // 是否自动带出生产批次
            // 是否启用生产批次禁止收货规则
            contentValues.put("ENABLE_PRODUCE_BATCH_FORBIDDEN_RULE", storagePolicy.getEnableProduceBatchForbiddenReceiveRule() ? 1 : 0);
            contentValues.put("PRODUCE_FORBIDDEN_VERIFY_TYPE", storagePolicy.getProduceBatchForbiddenReceiveVerify()); // 生产批次禁止收货校验类型
            contentValues.put("PRODUCE_FORBIDDEN_VERIFY_BIZ_TYPE", storagePolicy.getProduceBatchForbiddenReceiveBizType()); // 生产批次禁止收货校验的单据类型
            List<Integer> originalInAbnormalReceivingTypeList = storagePolicy.getOriginalInAbnormalReceivingTypeList();  //原单入库异常收货类型
            // Comma join of the non-null types. An empty or null list leaves
            // ORIGINAL_ABNORMAL_STOCK_IN_TYPES unset.
            if (originalInAbnormalReceivingTypeList != null && originalInAbnormalReceivingTypeList.size() > 0) {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < originalInAbnormalReceivingTypeList.size(); i++) {
                    Integer type = originalInAbnormalReceivingTypeList.get(i);
                    if (type == null) {
                        continue;
                    }
                    if (i > 0) {
                        builder.append(",");
                    }
                    builder.append(type);
                }
                contentValues.put("ORIGINAL_ABNORMAL_STOCK_IN_TYPES", builder.toString());
            }
            // 是否启用校验扫描SN
            contentValues.put("ENABLE_CHECK_SCAN_SN", storagePolicy.getEnableCheckScanSn() ? 1 : 0);
            // 启用编码组 0-不启用 1-启用
            contentValues.put("ENABLE_CODE_SET", storagePolicy.getEnableCodeSet() ? 1 : 0);
            // 是否启用补货调拨
            contentValues.put("ENABLE_REPLENISH_TRANSFER", storagePolicy.getEnableReplenishTransfer() ? 1 : 0);
            // 是否启用容器补货调拨
            contentValues.put("ENABLE_CONTAINER_REPLENISH_TRANSFER", storagePolicy.getEnableContainerReplenishTransfer() ? 1 : 0);
            // 大包扫描是否可以扫描历史大包
            contentValues.put("ENABLE_BULK_PACKAGE_SCAN_HIS_PACKAGE", storagePolicy.getEnableBulkPackageScanHistoryPackage() ? 1 : 0);
            // 是否启用储位容量引导
            contentValues.put("ENABLE_GUIDE_BY_LOCATOR_CAPACITY", storagePolicy.getEnableGuideByLocatorCapacity() ? 1 : 0);
            // 禁止拣货储位库存变动
            contentValues.put("DISABLE_PICK_LOC_INV_CHANGE", storagePolicy.getDisablePickLocInvChange() ? 1 : 0);

            // Only one row is ever stored, so readers can take the first row as the current
            // policy.
            db.insert("STORAGE_POLICY", null, contentValues);
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }
}
