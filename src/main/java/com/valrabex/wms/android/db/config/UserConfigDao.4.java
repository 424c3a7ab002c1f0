package com.valrabex.wms.android.db.config;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.fasterxml.jackson.core.type.TypeReference;
import com.valrabex.wms.android.model.common.ScanMode;
import com.valrabex.wms.android.model.goods.Owner;
import com.valrabex.wms.android.model.job.FastMoveOperateMode;
import com.valrabex.wms.android.model.job.MoveOffMode;
import com.valrabex.wms.android.model.job.MoveOnVerifyMode;
import com.valrabex.wms.android.model.storage.Area;
import com.valrabex.wms.android.model.trade.CheckWeightMode;
import com.valrabex.wms.android.model.trade.ContainerQueryMode;
import com.valrabex.wms.android.model.trade.PickMode;
import com.valrabex.wms.android.util.JsonUtils;
import com.valrabex.wms.android.util.StringUtils;
import java.util.List;

/**
 * @ClassName UserConfigDao
 * @Description 不同用户的配置设置
 */
public class UserConfigDao {

    /**
     * Every method dereferences this helper without a null check, so it must be assigned before
     * any call. Each method opens its own database handle and closes it in finally, so no handle
     * outlives a single call.
     */
    private static SchemaUpgradeHelper dbHelper;

    /**
     * Upsert keyed by user and storage: an existing row gets only OPERATE_MODE changed, otherwise
     * a row is inserted with the ids. An empty userId or storageId returns without writing
     * anything.
     */
    public void saveFastExamineMode(String userId, String storageId, int mode) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) return;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            // Only existence matters here, so just the key columns are projected and at most one
            // row is fetched.
            cursor = db.query("USER_FAST_EXAMINE_CONFIG", new String[]{"USER_ID", "STORAGE_ID"}, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId}, null, null, null, "1");
            ContentValues values = new ContentValues();
            values.put("OPERATE_MODE", mode);
            if (cursor.moveToNext()) {
                db.update("USER_FAST_EXAMINE_CONFIG", values, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId});
            } else {
                values.put("USER_ID", userId);
                values.put("STORAGE_ID", storageId);
                db.insert("USER_FAST_EXAMINE_CONFIG", null, values);
            }
        } finally {
            // The cursor is still null if query threw, hence the check before closing.
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
    }

    public void saveReplenishOnMode(String userId, String storageId, int mode) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) return;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("USER_REPLENISH_CONFIG", new String[]{"USER_ID", "STORAGE_ID"}, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId}, null, null, null, "1");
            ContentValues values = new ContentValues();
            values.put("REPLENISH_ON_MODE", mode);
            if (cursor.moveToNext()) {
                db.update("USER_REPLENISH_CONFIG", values, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId});
            } else {
                values.put("USER_ID", userId);
                values.put("STORAGE_ID", storageId);
                // A first insert seeds REPLENISH_OFF_MODE with TOTAL_NUM. An existing row keeps
                // whatever off mode it already had.
                values.put("REPLENISH_OFF_MODE", MoveOffMode.TOTAL_NUM.key);
                db.insert("USER_REPLENISH_CONFIG", null, values);
            }
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
    }

    /**
     * Reads MODE from USER_CHECK_WEIGHT_MODE and falls back to 0. getWeightMode instead reads
     * CHECK_WEIGHT_CONFIG and falls back to DYNAMIC_WEIGH.
     */
    public int getCheckWeightMode(String userId, String storageId) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) return 0;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("USER_CHECK_WEIGHT_MODE", null, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId}, null, null, null, "1");
            if (cursor.moveToNext()) return cursor.getInt(cursor.getColumnIndex("MODE"));

            return 0;
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
    }

    /**
     * Returns null, not an empty list, when the ids are empty, no row exists, or PICK_AREAS is
     * empty. Otherwise the stored JSON is parsed into areas.
     */
    public List<Area> getPickAreas(String userId, String storageId) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) return null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("USER_PICK_CONFIG", null, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId}, null, null, null, "1");
            if (cursor.moveToNext()) {
                String areasStr = cursor.getString(cursor.getColumnIndex("PICK_AREAS"));
                if (StringUtils.isNotEmpty(areasStr))
                    return JsonUtils.fromJson(areasStr, new TypeReference<List<Area>>() {
                    });
            }
            return null;
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
    }

    /**
     * Shares USER_FAST_MOVE_CONFIG with the other fast-move savers. An update changes
     * LOCATOR_USE_MODE only. A first insert also seeds SKU_QUERY_MODE, MOVE_OFF_MODE, MOVE_ON_MODE
     * and OPERATE_MODE so the row is complete. A null locatorUseMode is stored as NULL.
     */
    public void saveFastMoveLocatorUseMode(String userId, String storageId, Integer locatorUseMode) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) return;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("USER_FAST_MOVE_CONFIG", new String[]{"USER_ID", "STORAGE_ID"}, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId}, null, null, null, "1");
            ContentValues values = new ContentValues();
            values.put("LOCATOR_USE_MODE", locatorUseMode);
            if (cursor.moveToNext()) {
                db.update("USER_FAST_MOVE_CONFIG", values, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId});
            } else {
                values.put("USER_ID", userId);
                values.put("STORAGE_ID", storageId);
                // These defaults must stay in step with the ones in saveFastMoveOffMode,
                // saveFastMoveOnMode and saveFastMoveOperateMode. Otherwise a new row's contents
                // would depend on which fast-move setting happened to be saved first.
                values.put("SKU_QUERY_MODE", ScanMode.BAR_CODE.key);
                values.put("MOVE_OFF_MODE", MoveOffMode.SINGLE_NUM.key);
                values.put("MOVE_ON_MODE", MoveOnVerifyMode.SUBMIT_IMMEDIATELY.key);
                values.put("OPERATE_MODE", FastMoveOperateMode.NORMAL.key);
                db.insert("USER_FAST_MOVE_CONFIG", null, values);
            }
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
    }

    /**
     * The key includes moduleCode, so each module keeps its own flag. An empty moduleCode writes
     * nothing. The boolean is stored as 1 or 0.
     */
    public void saveReviewRemindDiff(String userId, String storageId, String moduleCode, boolean remindDiff) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId) || StringUtils.isEmpty(moduleCode))
            return;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("USER_REVIEW_REMIND_DIFF_CONFIG", new String[]{"USER_ID", "STORAGE_ID", "MODULE_CODE"}, "USER_ID=? AND STORAGE_ID=? AND MODULE_CODE=?", new String[]{userId, storageId, moduleCode}, null, null, null, "1");
            ContentValues values = new ContentValues();
            values.put("ENABLE_REMIND_DIFF", remindDiff);
            if (cursor.moveToNext()) {
                db.update("USER_REVIEW_REMIND_DIFF_CONFIG", values, "USER_ID=? AND STORAGE_ID=? AND MODULE_CODE=?", new String[]{userId, storageId, moduleCode});
            } else {
                values.put("USER_ID", userId);
                values.put("STORAGE_ID", storageId);
                values.put("MODULE_CODE", moduleCode);
                db.insert("USER_REVIEW_REMIND_DIFF_CONFIG", null, values);
            }
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
    }

    /**
     * isBatch picks USER_BATCH_WEIGHT_MODE over USER_CHECK_WEIGHT_MODE. Both tables must carry a
     * MODE_SEQ column holding a JSON integer array, e.g. "[1,2]" gives the list 1, 2. Returns null
     * when no row exists.
     */
    public List<Integer> getWeightModeSeq(String userId, String storageId, boolean isBatch) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) return null;
        String table = isBatch ? "USER_BATCH_WEIGHT_MODE" : "USER_CHECK_WEIGHT_MODE";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query(table, null, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId}, null, null, null, "1");
            if (cursor.moveToNext()) {
                String seqStr = cursor.getString(cursor.getColumnIndex("MODE_SEQ"));
                return JsonUtils.fromJson(seqStr, new TypeReference<List<Integer>>() {
                });
            }
            return null;
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
    }

    /**
     * Keyed by module as well as user and storage. Any empty key or a missing row yields
     * PickMode.TOTAL.
     */
    public int getPickMode(String module, String userId, String storageId) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId) || StringUtils.isEmpty(module))
            return PickMode.TOTAL.key;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("PICK_CONFIG", null, "USER_ID=? AND STORAGE_ID=? AND MODULE=?", new String[]{userId, storageId, module}, null, null, null, "1");
            if (cursor.moveToNext()) {
                return cursor.getInt(cursor.getColumnIndex("PICK_MODE"));
            }
            return PickMode.TOTAL.key;
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
    }

    public void saveFastMoveOffMode(String userId, String storageId, int mode) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) return;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("USER_FAST_MOVE_CONFIG", new String[]{"USER_ID", "STORAGE_ID"}, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId}, null, null, null, "1");
            ContentValues values = new ContentValues();
            values.put("MOVE_OFF_MODE", mode);
            if (cursor.moveToNext()) {
                db.update("USER_FAST_MOVE_CONFIG", values, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId});
            } else {
                // MOVE_OFF_MODE gets no default here because values already holds the caller's
                // mode. The remaining fast-move columns get the shared defaults.
                values.put("USER_ID", userId);
                values.put("STORAGE_ID", storageId);
                values.put("SKU_QUERY_MODE", ScanMode.BAR_CODE.key);
                values.put("MOVE_ON_MODE", MoveOnVerifyMode.SUBMIT_IMMEDIATELY.key);
                values.put("OPERATE_MODE", FastMoveOperateMode.NORMAL.key);
                db.insert("USER_FAST_MOVE_CONFIG", null, values);
            }
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
    }

    /**
     * An update changes SEED_MODE only. An insert writes just the ids and SEED_MODE.
     */
    public void saveExamineSeedMode(String userId, String storageId, int mode) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) return;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("USER_EXAMINE_CONFIG", new String[]{"USER_ID", "STORAGE_ID"}, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId}, null, null, null, "1");
            ContentValues values = new ContentValues();
            values.put("SEED_MODE", mode);
            if (cursor.moveToNext()) {
                db.update("USER_EXAMINE_CONFIG", values, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId});
            } else {
                values.put("USER_ID", userId);
                values.put("STORAGE_ID", storageId);
                db.insert("USER_EXAMINE_CONFIG", null, values);
            }
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
    }

    /**
     * Empty ids and a missing row both yield DYNAMIC_WEIGH, so callers always get a usable mode.
     */
    public int getWeightMode(String userId, String storageId) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId))
            return CheckWeightMode.DYNAMIC_WEIGH.key;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("CHECK_WEIGHT_CONFIG", null, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId}, null, null, null, "1");
            if (cursor.moveToNext()) {
                return cursor.getInt(cursor.getColumnIndex("WEIGHT_MODE"));
            }
            return CheckWeightMode.DYNAMIC_WEIGH.key;
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
    }

    /**
     * Only a stored 1 counts as hidden. Any other value, or no row, gives false.
     */
    public boolean isSeedHideDetail(String userId, String storageId) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) return false;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        boolean hide = false;
        try {
            cursor = db.query("USER_PICK_CONFIG", null, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId}, null, null, null, "1");
            if (cursor.moveToNext()) {
                hide = cursor.getInt(cursor.getColumnIndex("SEED_HIDE_DETAIL")) == 1;
            }
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
        return hide;
    }

    public void saveFastMoveOnMode(String userId, String storageId, int mode) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) return;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("USER_FAST_MOVE_CONFIG", new String[]{"USER_ID", "STORAGE_ID"}, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId}, null, null, null, "1");
            ContentValues values = new ContentValues();
            values.put("MOVE_ON_MODE", mode);
            if (cursor.moveToNext()) {
                db.update("USER_FAST_MOVE_CONFIG", values, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId});
            } else {
                // MOVE_ON_MODE is already in values, so only the other three fast-move columns are
                // seeded.
                values.put("USER_ID", userId);
                values.put("STORAGE_ID", storageId);
                values.put("SKU_QUERY_MODE", ScanMode.BAR_CODE.key);
                values.put("MOVE_OFF_MODE", MoveOffMode.SINGLE_NUM.key);
                values.put("OPERATE_MODE", FastMoveOperateMode.NORMAL.key);
                db.insert("USER_FAST_MOVE_CONFIG", null, values);
            }
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
    }

    /**
     * Rewrites every setting column of the row at once. A null area or owner writes NULL to all of
     * its columns, so on update it clears previously saved values instead of keeping them.
     * QUERY_MODE is left untouched; saveSkuLocQueryMode owns it.
     */
    public void saveSkuLocConfig(String userId, String storageId, Integer locatorUseMode, Area area, Owner owner, Integer invType, Integer invProp, Integer historyMode) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) return;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("USER_SKU_LOC_CONFIG", new String[]{"USER_ID", "STORAGE_ID"}, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId}, null, null, null, "1");
            ContentValues values = new ContentValues();
            values.put("LOCATOR_USE_MODE", locatorUseMode);
            values.put("AREA_ID", area != null ? area.getAreaId() : null);
            values.put("AREA_CODE", area != null ? area.getAreaCode() : null);
            values.put("AREA_NAME", area != null ? area.getAreaName() : null);
            values.put("PARENT_AREA_ID", area != null ? area.getParentId() : null);
            values.put("OWNER_ID", owner != null ? owner.getOwnerId() : null);
            values.put("OWNER_CODE", owner != null ? owner.getOwnerCode() : null);
            values.put("OWNER_NAME", owner != null ? owner.getOwnerName() : null);
            values.put("INV_TYPE", invType);
            values.put("INV_PROP", invProp);
            values.put("HISTORY_MODE", historyMode);
            if (cursor.moveToNext()) {
                db.update("USER_SKU_LOC_CONFIG", values, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId});
            } else {
                values.put("USER_ID", userId);
                values.put("STORAGE_ID", storageId);
                db.insert("USER_SKU_LOC_CONFIG", null, values);
            }
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
    }

    /**
     * Never null for non-empty ids: a missing row and a NULL column both map to
     * ContainerQueryMode.CONTAINER.
     */
    public Integer getContainerInQueryMode(String userId, String storageId) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) return null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        Integer queryMode = null;
        try {
            cursor = db.query("USER_CONTAINER_DEPOSIT_CONFIG", null, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId}, null, null, null, "1");
            if (cursor.moveToNext()) {
                queryMode = cursor.isNull(cursor.getColumnIndex("CONTAINER_IN_QUERY_MODE")) ? ContainerQueryMode.CONTAINER.key : cursor.getInt(cursor.getColumnIndex("CONTAINER_IN_QUERY_MODE"));
            } else {
                queryMode = ContainerQueryMode.CONTAINER.key;
            }
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
        return queryMode;
    }

    /**
     * Unlike getContainerInQueryMode there is no default. Empty ids, no row, or a NULL SEED_MODE
     * all return null.
     */
    public Integer getSeedMode(String userId, String storageId) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) return null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("USER_PICK_CONFIG", null, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId}, null, null, null, "1");
            // moveToNext runs first, so isNull is only evaluated on a positioned cursor.
            if (cursor.moveToNext() && !cursor.isNull(cursor.getColumnIndex("SEED_MODE"))) {
                return cursor.getInt(cursor.getColumnIndex("SEED_MODE"));
            }
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
        return null;
    }

    public void saveFastMoveOperateMode(String userId, String storageId, int mode) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) return;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("USER_FAST_MOVE_CONFIG", new String[]{"USER_ID", "STORAGE_ID"}, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId}, null, null, null, "1");
            ContentValues values = new ContentValues();
            values.put("OPERATE_MODE", mode);
            if (cursor.moveToNext()) {
                db.update("USER_FAST_MOVE_CONFIG", values, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId});
            } else {
                // OPERATE_MODE is already in values, so only the other three fast-move columns are
                // seeded.
                values.put("USER_ID", userId);
                values.put("STORAGE_ID", storageId);
                values.put("SKU_QUERY_MODE", ScanMode.BAR_CODE.key);
                values.put("MOVE_OFF_MODE", MoveOffMode.SINGLE_NUM.key);
                values.put("MOVE_ON_MODE", MoveOnVerifyMode.SUBMIT_IMMEDIATELY.key);
                db.insert("USER_FAST_MOVE_CONFIG", null, values);
            }
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
    }

    /**
     * Touches only QUERY_MODE on the row shared with saveSkuLocConfig. A first insert writes just
     * the ids and QUERY_MODE.
     */
    public void saveSkuLocQueryMode(String userId, String storageId, int mode) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) return;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("USER_SKU_LOC_CONFIG", new String[]{"USER_ID", "STORAGE_ID"}, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId}, null, null, null, "1");
            ContentValues values = new ContentValues();
            values.put("QUERY_MODE", mode);
            if (cursor.moveToNext()) {
                db.update("USER_SKU_LOC_CONFIG", values, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId});
            } else {
                values.put("USER_ID", userId);
                values.put("STORAGE_ID", storageId);
                db.insert("USER_SKU_LOC_CONFIG", null, values);
            }
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
    }
}
