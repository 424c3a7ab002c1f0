package com.valrabex.wms.android.db.config;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.valrabex.wms.android.model.common.ScanMode;
import com.valrabex.wms.android.model.goods.Owner;
import com.valrabex.wms.android.model.job.MoveOffMode;
import com.valrabex.wms.android.model.job.MoveOnScanMode;
import com.valrabex.wms.android.model.job.MoveOnTargetMode;
import com.valrabex.wms.android.model.job.MoveOnVerifyMode;
import com.valrabex.wms.android.model.print.ws.WsPrintConfig;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.storage.LocatorTagPair;
import com.valrabex.wms.android.model.trade.ContainerQueryMode;
import com.valrabex.wms.android.model.trade.SeedExamineMode;
import com.valrabex.wms.android.util.StringUtils;
import java.util.List;

/**
 * 用户配置 DAO
 */
public class UserConfigDao {
    /**
     * This helper is shared by every instance and must be set before any method runs. Each method
     * gets a database from it and closes that database in its finally block, so no handle outlives
     * the call.
     */
    private static SchemaUpgradeHelper dbHelper;

    /**
     * 获取补货源库位标签与目标库位标签
     *
     * @param userId    用户编号
     * @param storageId 仓库编号
     * @return 源/目标库位标签对，均为空时返回 null
     */
    public LocatorTagPair getLocatorTagPair(String userId, String storageId) {
        if (StringUtils.isEmpty(userId)) return null;
        if (StringUtils.isEmpty(storageId)) return null;

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        LocatorTagPair result = null;

        try {
            // The limit of "1" means at most one row comes back. The while loop below runs at most
            // once and acts as an if.
            cursor = db.query("USER_REPLENISH_CONFIG", null, "USER_ID=? AND STORAGE_ID=?"
                    , new String[]{userId, storageId}, null, null, null, "1");
            while (cursor.moveToNext()) {
                String srcTagString = cursor.getString(cursor.getColumnIndex("SRC_LOCATOR_TAG_IDS"));
                String tarTagString = cursor.getString(cursor.getColumnIndex("TAR_LOCATOR_TAG_IDS"));
                List<String> srcTagIds = StringUtils.splitByComma(srcTagString);
                List<String> tarTagIds = StringUtils.splitByComma(tarTagString);
                // Both lists are sized without a null check, so a NULL column must split into an
                // empty list. When both lists are empty, no pair is built and the caller gets
                // null, the same result as when no row exists.
                if (srcTagIds.size() > 0 || tarTagIds.size() > 0) {
                    result = new LocatorTagPair(srcTagIds, tarTagIds);
                }
                break;
            }

            return result;
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
    }

    /**
     * 保存快速入库的 默认库位使用方式
     *
     * @param userId         用户编号
     * @param storageId      仓库编号
     * @param locatorUseMode 快速入库使用库位方式
     */
    public void saveFastStockInLocatorUseMode(String userId, String storageId, Integer locatorUseMode) {
        if (StringUtils.isEmpty(userId)) return;
        if (StringUtils.isEmpty(storageId)) return;

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            // Only the key columns are fetched because the query serves only to decide between
            // update and insert.
            cursor = db.query("USER_FAST_STOCK_IN_CONFIG", new String[]{"USER_ID", "STORAGE_ID"}
                    , "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId}, null
                    , null, null, "1");
            ContentValues cv = new ContentValues();
            // locatorUseMode may be null, in which case the column is stored as SQL NULL.
            cv.put("LOCATOR_USE_MODE", locatorUseMode);
            if (cursor.moveToNext()) {
                db.update("USER_FAST_STOCK_IN_CONFIG", cv, "USER_ID=? AND STORAGE_ID=?"
                        , new String[]{userId, storageId});
            } else {
                // The key columns are added only on the insert path. On the update path the where
                // clause already pins USER_ID and STORAGE_ID.
                cv.put("USER_ID", userId);
                cv.put("STORAGE_ID", storageId);
                // 移库模式默认为立即提交
                cv.put("MOVE_ON_MODE", MoveOnVerifyMode.SUBMIT_IMMEDIATELY.key);
                db.insert("USER_FAST_STOCK_IN_CONFIG", null, cv);
            }
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
    }

    /**
     * 保存操作配置
     *
     * @param userId     用户编号
     * @param storageId  仓库编号
     * @param configName 配置名称
     * @param value      配置值
     */
    public void saveOperateConfig(String userId, String storageId, String configName, int value) {
        if (StringUtils.isEmpty(userId)) return;
        if (StringUtils.isEmpty(storageId)) return;
        if (StringUtils.isEmpty(configName)) return;

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            // The row is keyed by user, storage and config name, so each config name holds its own
            // single value.
            cursor = db.query("USER_OPERATE_CONFIG_OF_STORAGE", new String[]{"USER_ID", "STORAGE_ID", "CONFIG_NAME"}
                    , "USER_ID=? AND STORAGE_ID=? AND CONFIG_NAME=?", new String[]{userId, storageId, configName}
                    , null, null, null, "1");
            ContentValues cv = new ContentValues();
            // The value is put before the branch so that both update and insert write it.
            cv.put("CONFIG_VALUE", value);
            if (cursor.moveToNext()) {
                db.update("USER_OPERATE_CONFIG_OF_STORAGE", cv, "USER_ID=? AND STORAGE_ID=? AND CONFIG_NAME=?"
                        , new String[]{userId, storageId, configName});
            } else {
                cv.put("USER_ID", userId);
                cv.put("STORAGE_ID", storageId);
                cv.put("CONFIG_NAME", configName);
                db.insert("USER_OPERATE_CONFIG_OF_STORAGE", null, cv);
            }
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
    }

    /**
     * 获取补货配置中的上架库位
     *
     * @param userId    用户编号
     * @param storageId 仓库编号
     * @return 上架库位，未配置时返回 null
     */
    public Locator getMoveOnLocator(String userId, String storageId) {
        if (StringUtils.isEmpty(userId)) return null;
        if (StringUtils.isEmpty(storageId)) return null;

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        Locator locator = null;
        try {
            cursor = db.query("USER_REPLENISH_CONFIG", null
                    , "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId}
                    , null, null, null, "1");
            while (cursor.moveToNext()) {
                String locatorId = cursor.getString(cursor.getColumnIndex("MOVE_ON_LOCATOR_ID"));
                String locatorCode = cursor.getString(cursor.getColumnIndex("MOVE_ON_LOCATOR_CODE"));
                // Both the id and the code are required. A row holding only one of them yields
                // null, as if nothing were configured.
                if (StringUtils.isNotEmpty(locatorCode) && StringUtils.isNotEmpty(locatorId)) {
                    locator = new Locator();
                    locator.setLocatorId(locatorId);
                    locator.setLocatorCode(locatorCode);
                }
                break;
            }
            return locator;
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
    }

    /**
     * 保存快速入库的上架模式
     *
     * @param userId    用户编号
     * @param storageId 仓库编号
     * @param mode      上架模式
     */
    public void saveMoveOnMode(String userId, String storageId, int mode) {
        if (StringUtils.isEmpty(userId)) return;
        if (StringUtils.isEmpty(storageId)) return;

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            // Only existence matters here. The row is shared with the other fast stock-in
            // settings, so an update changes MOVE_ON_MODE alone.
            cursor = db.query("USER_FAST_STOCK_IN_CONFIG", new String[]{"USER_ID", "STORAGE_ID"}
                    , "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId}, null, null, null, "1");
            ContentValues cv = new ContentValues();
            cv.put("MOVE_ON_MODE", mode);
            if (cursor.moveToNext()) {
                db.update("USER_FAST_STOCK_IN_CONFIG", cv, "USER_ID=? AND STORAGE_ID=?"
                        , new String[]{userId, storageId});
            } else {
                cv.put("USER_ID", userId);
                cv.put("STORAGE_ID", storageId);
                db.insert("USER_FAST_STOCK_IN_CONFIG", null, cv);
            }
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
    }

    /**
     * 获取发货单交接列表
     *
     * @param userId    用户编号
     * @param storageId 仓库编号
     * @return 发货单编号列表
     */
    public List<String> getDeliveryIds(String userId, String storageId) {
        if (StringUtils.isEmpty(userId)) return null;
        if (StringUtils.isEmpty(storageId)) return null;

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("DELIVER_HANDOVER_CONFIG", null, "USER_ID=? AND STORAGE_ID=?"
                    , new String[]{userId, storageId}, null, null, null, "1");
            List<String> deliveries = null;

            while (cursor.moveToNext()) {
                // The result stays null both when no row exists and when DELIVERY_ID is NULL.
                if (!cursor.isNull(cursor.getColumnIndex("DELIVERY_ID"))) {
                    deliveries = StringUtils.splitByComma(cursor.getString(cursor.getColumnIndex("DELIVERY_ID")));
                }
                break;
            }
            return deliveries;
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
    }

    /**
     * 保存已选货主列表
     *
     * @param userId    用户编号
     * @param storageId 仓库编号
     * @param owners    已选货主列表
     */
    public void saveFreeExamineOwners(String userId, String storageId, List<Owner> owners) {
        if (StringUtils.isEmpty(userId)) return;
        if (StringUtils.isEmpty(storageId)) return;

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        boolean error = false;
        try {
            // Deleting the old list and inserting the new one happen in a single transaction. If
            // any insert fails, setTransactionSuccessful is skipped and endTransaction rolls back
            // the delete as well, so the previously saved owners stay. A null or empty owners list
            // commits only the delete, which clears the saved selection.
            db.beginTransaction();
            db.delete("FREE_EXAMINE_OWNER_LIST", "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId});
            if (owners != null && owners.size() > 0) {
                ContentValues cv = new ContentValues();
                for (Owner owner : owners) {
                    cv.clear();
                    cv.put("USER_ID", userId);
                    cv.put("STORAGE_ID", storageId);
                    cv.put("OWNER_ID", owner.getOwnerId());
                    cv.put("OWNER_CODE", owner.getOwnerCode());
                    cv.put("OWNER_NAME", owner.getOwnerName());
                    long result = db.insert("FREE_EXAMINE_OWNER_LIST", null, cv);
                    // insert returns -1 on failure; a row id of 0 is also treated as a failure
                    // here. The loop stops at the first bad row so that nothing after it is
                    // attempted.
                    if (result <= 0) {
                        error = true;
                        break;
                    }
                }
            }

            if (!error) {
                db.setTransactionSuccessful();
            }
        } finally {
            // endTransaction has to run before close, on both the commit path and the rollback
            // path.
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * 保存一些模块需要保存的操作的库位
     *
     * @param storageId 仓库编号
     * @param module    模块
     * @param locator   库位
     */
    public void saveOperateLocator(String storageId, String module, Locator locator) {
        if (StringUtils.isEmpty(storageId)) return;
        if (StringUtils.isEmpty(module)) return;

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            // Unlike the other savers, this one is keyed only by storage and module, not by user.
            // A null locator removes the saved row instead of writing nulls.
            if (locator != null) {
                cursor = db.query("WLN_OPERATE_LOCATOR", new String[]{"STORAGE_ID", "MODULE"}, "STORAGE_ID=? AND MODULE=?"
                        , new String[]{storageId, module}, null, null, null, "1");
                ContentValues cv = new ContentValues();
                cv.put("LOCATOR_ID", locator.getLocatorId());
                cv.put("LOCATOR_CODE", locator.getLocatorCode());
                if (cursor.moveToNext()) {
                    db.update("WLN_OPERATE_LOCATOR", cv, "STORAGE_ID=? AND MODULE=?", new String[]{storageId, module});
                } else {
                    cv.put("STORAGE_ID", storageId);
                    cv.put("MODULE", module);
                    db.insert("WLN_OPERATE_LOCATOR", null, cv);
                }
            } else {
                // 如果上次保存了，这次没有可保存的库位，那么应该删除之前保存的数据
                db.delete("WLN_OPERATE_LOCATOR", "STORAGE_ID=? AND MODULE=?", new String[]{storageId, module});
            }
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
    }

    /**
     * 保存打印工作台打印配置
     *
     * @param storageId    仓库编号
     * @param userId       用户编号
     * @param pageName     页面
     * @param printConfig  打印信息
     */
    public void savePrintWorkbenchConfig(String storageId, String userId, String pageName, WsPrintConfig printConfig) {
        if (StringUtils.isEmpty(storageId)) return;
        if (StringUtils.isEmpty(userId)) return;
        if (StringUtils.isEmpty(pageName)) return;

        // A null printConfig is saved as printing disabled with a null workbench code, rather than
        // skipping the write.
        boolean enablePrint = printConfig != null && printConfig.getEnabled();
        String workbenchCode = printConfig != null ? printConfig.getWorkbenchCode() : null;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("USER_PRINT_WORKBENCH_CONFIG", new String[]{"USER_ID", "STORAGE_ID", "PAGE_NAME"}
                    , "USER_ID=? AND STORAGE_ID=? AND PAGE_NAME=?", new String[]{userId, storageId, pageName}
                    , null, null, null, "1");
            ContentValues cv = new ContentValues();
            // PAGE_NAME is set before the branch, so the update path rewrites it with the same
            // value it was matched on.
            cv.put("PAGE_NAME", pageName);
            cv.put("ENABLE_PRINT", enablePrint);
            cv.put("WORKBENCH_CODE", workbenchCode);
            if (cursor.moveToNext()) {
                db.update("USER_PRINT_WORKBENCH_CONFIG", cv, "USER_ID=? AND STORAGE_ID=? AND PAGE_NAME=?"
                        , new String[]{userId, storageId, pageName});
            } else {
                cv.put("USER_ID", userId);
                cv.put("STORAGE_ID", storageId);
                db.insert("USER_PRINT_WORKBENCH_CONFIG", null, cv);
            }
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
    }

    /**
     * 获取创建移库任务的上架模式
     *
     * @param userId    用户编号
     * @param storageId 仓库编号
     * @return 上架模式
     */
    public int getMoveTaskMoveOnMode(String userId, String storageId) {
        if (StringUtils.isEmpty(userId)) return MoveOnTargetMode.MULTI.key;
        if (StringUtils.isEmpty(storageId)) return MoveOnTargetMode.MULTI.key;

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;

        int mode = MoveOnTargetMode.MULTI.key;
        try {
            cursor = db.query("USER_CREATE_MOVE_TASK_CONFIG", null, "USER_ID=? AND STORAGE_ID=?"
                    , new String[]{userId, storageId}, null, null, null, "1");
            while (cursor.moveToNext()) {
                // MOVE_ON_MODE is read with getInt and no isNull check. MULTI applies only when
                // the ids are empty or no row exists.
                mode = cursor.getInt(cursor.getColumnIndex("MOVE_ON_MODE"));
                break;
            }
            return mode;
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
    }

    /**
     * 保存快速入库的上架目标模式
     *
     * @param userId    用户编号
     * @param storageId 仓库编号
     * @param mode      上架目标模式
     */
    public void saveMoveOnTargetMode(String userId, String storageId, int mode) {
        if (StringUtils.isEmpty(userId)) return;
        if (StringUtils.isEmpty(storageId)) return;

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            // Same shared fast stock-in row. An update touches only MOVE_ON_TARGET_MODE and leaves
            // the other settings as they are.
            cursor = db.query("USER_FAST_STOCK_IN_CONFIG", new String[]{"USER_ID", "STORAGE_ID"}
                    , "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId}, null, null, null, "1");
            ContentValues cv = new ContentValues();
            cv.put("MOVE_ON_TARGET_MODE", mode);
            if (cursor.moveToNext()) {
                db.update("USER_FAST_STOCK_IN_CONFIG", cv, "USER_ID=? AND STORAGE_ID=?"
                        , new String[]{userId, storageId});
            } else {
                cv.put("USER_ID", userId);
                cv.put("STORAGE_ID", storageId);
                db.insert("USER_FAST_STOCK_IN_CONFIG", null, cv);
            }
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
    }

    /**
     * 保存订单库位查询模式
     *
     * @param userId    用户编号
     * @param storageId 仓库编号
     * @param mode      查询模式
     */
    public void saveTradeLocatorQueryMode(String userId, String storageId, int mode) {
        if (StringUtils.isEmpty(userId)) return;
        if (StringUtils.isEmpty(storageId)) return;

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            // One row per user and storage. An existing row gets only MODE replaced.
            cursor = db.query("USER_TRADE_LOC_QUERY_MODE", new String[]{"USER_ID", "STORAGE_ID"}
                    , "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId}, null, null, null, "1");
            ContentValues cv = new ContentValues();
            cv.put("MODE", mode);
            if (cursor.moveToNext()) {
                db.update("USER_TRADE_LOC_QUERY_MODE", cv, "USER_ID=? AND STORAGE_ID=?"
                        , new String[]{userId, storageId});
            } else {
                cv.put("USER_ID", userId);
                cv.put("STORAGE_ID", storageId);
                db.insert("USER_TRADE_LOC_QUERY_MODE", null, cv);
            }
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
    }

    /**
     * 获取容器出库查询模式
     *
     * @param userId    用户编号
     * @param storageId 仓库编号
     */
    public Integer getContainerOutQueryMode(String userId, String storageId) {
        if (StringUtils.isEmpty(userId)) return null;
        if (StringUtils.isEmpty(storageId)) return null;

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;

        try {
            cursor = db.query("USER_CONTAINER_DEPOSIT_CONFIG", null, "USER_ID=? AND STORAGE_ID=?"
                    , new String[]{userId, storageId}, null, null, null, "1");

            while (cursor.moveToNext()) {
                if (!cursor.isNull(cursor.getColumnIndex("CONTAINER_OUT_QUERY_MODE"))) {
                    // A stored value is returned as-is. A missing row or a NULL column falls back
                    // to CONTAINER, while empty ids return null. Callers must handle both
                    // outcomes.
                    return cursor.getInt(cursor.getColumnIndex("CONTAINER_OUT_QUERY_MODE"));
                }
                break;
            }

            return ContainerQueryMode.CONTAINER.key;
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
    }

    /**
     * 保存货物信息查询模式
     *
     * @param userId    用户编号
     * @param storageId 仓库编号
     * @param mode      查询模式
     */
    public void saveGoodsInfoQueryMode(String userId, String storageId, int mode) {
        if (StringUtils.isEmpty(userId)) return;
        if (StringUtils.isEmpty(storageId)) return;

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            // One row per user and storage. An existing row gets only QUERY_MODE replaced.
            cursor = db.query("GOODS_INFO_CONFIG", new String[]{"USER_ID", "STORAGE_ID"}
                    , "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId}, null, null, null, "1");
            ContentValues cv = new ContentValues();
            cv.put("QUERY_MODE", mode);
            if (cursor.moveToNext()) {
                db.update("GOODS_INFO_CONFIG", cv, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId});
            } else {
                cv.put("USER_ID", userId);
                cv.put("STORAGE_ID", storageId);
                db.insert("GOODS_INFO_CONFIG", null, cv);
            }
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
    }

    /**
     * 获取补货上架扫描模式
     *
     * @param userId    用户编号
     * @param storageId 仓库编号
     * @return 补货上架扫描模式
     */
    public int getReplenishOnMode(String userId, String storageId) {
        if (StringUtils.isEmpty(userId)) return MoveOnScanMode.LOCATOR.key;
        if (StringUtils.isEmpty(storageId)) return MoveOnScanMode.LOCATOR.key;

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        int mode = MoveOnScanMode.LOCATOR.key;

        try {
            cursor = db.query("USER_REPLENISH_CONFIG", null, "USER_ID=? AND STORAGE_ID=?"
                    , new String[]{userId, storageId}, null, null, null, "1");
            while (cursor.moveToNext()) {
                // REPLENISH_ON_MODE is read with getInt and no isNull check. LOCATOR applies only
                // when the ids are empty or no row exists.
                mode = cursor.getInt(cursor.getColumnIndex("REPLENISH_ON_MODE"));
                break;
            }

            return mode;
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
    }

    /**
     * 获取补货下架模式
     *
     * @param userId    用户编号
     * @param storageId 仓库编号
     * @return 补货下架模式
     */
    public int getReplenishOffMode(String userId, String storageId) {
        if (StringUtils.isEmpty(userId)) return MoveOffMode.TOTAL_NUM.key;
        if (StringUtils.isEmpty(storageId)) return MoveOffMode.TOTAL_NUM.key;

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        int mode = MoveOffMode.TOTAL_NUM.key;

        try {
            // 获取用户配置的补货下架模式
            cursor = db.query("USER_REPLENISH_CONFIG", null
                    , "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId}, null, null, null, "1");
            while (cursor.moveToNext()) {
                // REPLENISH_OFF_MODE is read with getInt and no isNull check. TOTAL_NUM applies
                // only when the ids are empty or no row exists.
                int moveOffMode = cursor.getInt(cursor.getColumnIndex("REPLENISH_OFF_MODE"));
                mode = moveOffMode;
                break;
            }

            return mode;
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
    }

    /**
     * 获取播种验货模式
     *
     * @param userId    用户编号
     * @param storageId 仓库编号
     * @return 播种验货模式
     */
    public int getSeedExamineMode(String userId, String storageId) {
        if (StringUtils.isEmpty(userId)) return SeedExamineMode.SINGLE.key;
        if (StringUtils.isEmpty(storageId)) return SeedExamineMode.SINGLE.key;

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        int result = SeedExamineMode.SINGLE.key;
        try {
            cursor = db.query("USER_EXAMINE_CONFIG", null, "USER_ID=? AND STORAGE_ID=?"
                    , new String[]{userId, storageId}, null, null, null, "1");
            while (cursor.moveToNext()) {
                // Only this getter checks for NULL before getInt, so a NULL SEED_MODE keeps the
                // SINGLE default.
                if (!cursor.isNull(cursor.getColumnIndex("SEED_MODE"))) {
                    result = cursor.getInt(cursor.getColumnIndex("SEED_MODE"));
                }
                break;
            }

            return result;
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
    }

    /**
     * 获取创建移库任务的货物查询模式
     *
     * @param userId    用户编号
     * @param storageId 仓库编号
     * @return 查询模式
     */
    public int getSkuQueryMode(String userId, String storageId) {
        if (StringUtils.isEmpty(userId)) return ScanMode.BAR_CODE.key;
        if (StringUtils.isEmpty(storageId)) return ScanMode.BAR_CODE.key;

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;

        try {
            cursor = db.query("USER_CREATE_MOVE_TASK_CONFIG", null, "USER_ID=? AND STORAGE_ID=?"
                    , new String[]{userId, storageId}, null, null, null, "1");
            while (cursor.moveToNext()) {
                // The return inside the loop reads the first row only. BAR_CODE is used when the
                // ids are empty or no row matches.
                return cursor.getInt(cursor.getColumnIndex("SKU_QUERY_MODE"));
            }

            return ScanMode.BAR_CODE.key;
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
    }
}
