package com.valrabex.wms.android.db.config;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.valrabex.wms.android.model.common.ScanMode;
import com.valrabex.wms.android.model.job.MoveOffMode;
import com.valrabex.wms.android.model.storage.Area;
import com.valrabex.wms.android.model.storage.AreaPair;
import com.valrabex.wms.android.model.storage.Storage;
import com.valrabex.wms.android.model.trade.ContainerQueryMode;
import com.valrabex.wms.android.model.trade.PackageType;
import com.valrabex.wms.android.model.user.User;
import com.valrabex.wms.android.util.JsonUtils;
import com.valrabex.wms.android.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

// User and storage configuration store backed by the local database.
// Reads and writes per-user, per-storage settings.
public class UserConfigDao {

    private static final String USER_ID = "USER_ID";
    private static final String COMPANY_ID = "COMPANY_ID";
    private static final String ACCOUNT_ID = "ACCOUNT_ID";
    private static final String ACCOUNT = "ACCOUNT";
    private static final String USER_NAME = "USER_NAME";
    private static final String USER_NICK = "USER_NICK";
    private static final String USER_CODE = "USER_CODE";
    private static final String STORAGE_ID = "STORAGE_ID";
    private static final String STORAGE_CODE = "STORAGE_CODE";
    private static final String STORAGE_NAME = "STORAGE_NAME";
    private static final String ENABLE_ON_AUTO_SUBMIT = "ENABLE_ON_AUTO_SUBMIT";
    private static final String ENABLE_GOODS_WEIGHT_AUTO_SUBMIT = "ENABLE_GOODS_WEIGHT_AUTO_SUBMIT";
    private static final String PREVIEW_SEED_PICK_STYLE = "PREVIEW_SEED_PICK_STYLE";
    private static final String ENABLE_MATCH_TRADE_BY_SKU_AUTO_SUBMIT = "ENABLE_MATCH_TRADE_BY_SKU_AUTO_SUBMIT";
    private static final String ENABLE_PERFORMANCE_RECORD_AUTO_SUBMIT = "ENABLE_PERFORMANCE_RECORD_AUTO_SUBMIT";

    /**
     * Shared by every instance. Each method takes its own handle from it and closes that handle in
     * its finally block, so no handle outlives a call.
     */
    private static SchemaUpgradeHelper dbHelper;

    
    
    /**
     * Upserts the source and target locator tag ids for one user in one storage. Each list is
     * stored as one comma-joined string, e.g. ["7", "9"] becomes "7,9". Returns without touching
     * the database when either id is empty.
     */
    public void saveMoveLocatorTags(String userId, String storageId, List<String> srcTagIds, List<String> tarTagIds) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            String srcTags = StringUtils.joinList(",", srcTagIds);
            String tarTags = StringUtils.joinList(",", tarTagIds);
            // Only existence matters here, so the query fetches just the key columns and at most
            // one row.
            cursor = db.query("USER_MOVE_CONFIG", new String[] {USER_ID, STORAGE_ID},
                    USER_ID + "=? AND " + STORAGE_ID + "=?", new String[] {userId, storageId}, null, null, null, "1");
            ContentValues row = new ContentValues();
            row.put("SRC_LOCATOR_TAG_IDS", srcTags);
            row.put("TAR_LOCATOR_TAG_IDS", tarTags);
            // The key columns are added only on the insert path. The update writes just the two
            // tag columns and leaves the keys as they are.
            if (cursor.moveToNext()) {
                db.update("USER_MOVE_CONFIG", row, USER_ID + "=? AND " + STORAGE_ID + "=?",
                        new String[] {userId, storageId});
            } else {
                row.put(USER_ID, userId);
                row.put(STORAGE_ID, storageId);
                db.insert("USER_MOVE_CONFIG", null, row);
            }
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
     * Falls back to the bar-code scan mode when either id is empty or no row exists for the pair.
     */
    public Integer getPropConvertSkuQueryMode(String userId, String storageId) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return ScanMode.BAR_CODE.key;
        }

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("USER_INV_PROP_CONVERT_CONFIG", null, USER_ID + "=? AND " + STORAGE_ID + "=?",
                    new String[] {userId, storageId}, null, null, null, "1");
            if (cursor.moveToNext()) {
                // The value is read before the finally block closes the cursor and the database.
                return cursor.getInt(cursor.getColumnIndex("SKU_QUERY_MODE"));
            } else {
                return ScanMode.BAR_CODE.key;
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
     * Updates the flag on an existing USER row only. If saveUser has not yet stored this user, no
     * row matches and nothing is written. The same holds for the other USER flag setters.
     */
    public void setGoodsWeightAutoSubmit(String userId, boolean enable) {
        if (StringUtils.isEmpty(userId)) {
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            ContentValues row = new ContentValues();
            // A boolean put through ContentValues is stored by SQLite as 1 or 0.
            row.put(ENABLE_GOODS_WEIGHT_AUTO_SUBMIT, enable);
            db.update("USER", row, USER_ID + "=?", new String[] {userId});
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }
    
    
    
    /**
     * Writes MULTI_STOCK_IN_MODE_CONFIG. This is a different table from the MULTI_STOCK_IN_CONFIG
     * written by saveMultiStockInMoveOnMode.
     */
    public void saveMultiStockInMode(String userId, String storageId, Integer stockInMode) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("MULTI_STOCK_IN_MODE_CONFIG", new String[] {USER_ID, STORAGE_ID},
                    USER_ID + "=? AND " + STORAGE_ID + "=?", new String[] {userId, storageId}, null, null, null, "1");
            ContentValues row = new ContentValues();
            row.put("STOCK_IN_MODE", stockInMode);
            if (cursor.moveToNext()) {
                db.update("MULTI_STOCK_IN_MODE_CONFIG", row, USER_ID + "=? AND " + STORAGE_ID + "=?",
                        new String[] {userId, storageId});
            } else {
                row.put(USER_ID, userId);
                row.put(STORAGE_ID, storageId);
                db.insert("MULTI_STOCK_IN_MODE_CONFIG", null, row);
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
     * Returns null when either id is empty, when no row exists, or when the stored AREA_ID is
     * empty. Code, name and parent id are passed through as read and may be null.
     */
    public Area getReviewArea(String userId, String storageId) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return null;
        }

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("USER_INV_REVIEW_CONFIG", null, USER_ID + "=? AND " + STORAGE_ID + "=?",
                    new String[] {userId, storageId}, null, null, null, "1");
            if (cursor.moveToNext()) {
                String areaId = cursor.getString(cursor.getColumnIndex("AREA_ID"));
                String areaCode = cursor.getString(cursor.getColumnIndex("AREA_CODE"));
                String areaName = cursor.getString(cursor.getColumnIndex("AREA_NAME"));
                String parentId = cursor.getString(cursor.getColumnIndex("PARENT_ID"));
                if (StringUtils.isNotEmpty(areaId)) {
                    return new Area(areaId, areaCode, areaName, parentId, null, null);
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

        return null;
    }

    public void setOnAutoSubmit(String userId, boolean enable) {
        if (StringUtils.isEmpty(userId)) {
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            ContentValues row = new ContentValues();
            row.put(ENABLE_ON_AUTO_SUBMIT, enable);
            db.update("USER", row, USER_ID + "=?", new String[] {userId});
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }
    
    
    
    /**
     * Upserts MOVE_ON_MODE for the user and storage. A null moveOnMode is stored as NULL.
     */
    public void saveMultiStockInMoveOnMode(String userId, String storageId, Integer moveOnMode) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("MULTI_STOCK_IN_CONFIG", new String[] {USER_ID, STORAGE_ID}, USER_ID + "=? AND " + STORAGE_ID
                    + "=?", new String[] {userId, storageId}, null, null, null, "1");
            ContentValues row = new ContentValues();
            row.put("MOVE_ON_MODE", moveOnMode);
            if (cursor.moveToNext()) {
                db.update("MULTI_STOCK_IN_CONFIG", row, USER_ID + "=? AND " + STORAGE_ID + "=?",
                        new String[] {userId, storageId});
            } else {
                row.put(USER_ID, userId);
                row.put(STORAGE_ID, storageId);
                db.insert("MULTI_STOCK_IN_CONFIG", null, row);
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
     * Reads SKU_QUERY_MODE from the same USER_INV_REVIEW_CONFIG row that getReviewArea uses.
     * Defaults to bar-code mode when either id is empty or no row exists.
     */
    public int getReviewSkuQueryMode(String userId, String storageId) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return ScanMode.BAR_CODE.key;
        }

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("USER_INV_REVIEW_CONFIG", null, USER_ID + "=? AND " + STORAGE_ID + "=?",
                    new String[] {userId, storageId}, null, null, null, "1");
            if (cursor.moveToNext()) {
                return cursor.getInt(cursor.getColumnIndex("SKU_QUERY_MODE"));
            } else {
                return ScanMode.BAR_CODE.key;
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

    public void setPerformanceRecordAutoSubmit(String userId, boolean enable) {
        if (StringUtils.isEmpty(userId)) {
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            ContentValues row = new ContentValues();
            row.put(ENABLE_PERFORMANCE_RECORD_AUTO_SUBMIT, enable);
            db.update("USER", row, USER_ID + "=?", new String[] {userId});
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Upserts profile fields keyed by the user id. A null user leaves the table untouched, though
     * a handle is still opened and closed.
     */
    public void saveUser(User user) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            if (user != null) {
                cursor = db.query("USER", new String[]{USER_ID}, USER_ID + "=?", new String[]{user.getUserId()}, null, null, null, "1");
                // Only profile columns are written, so an update keeps the flags and settings the
                // setters stored earlier.
                ContentValues row = new ContentValues();
                row.put(COMPANY_ID, user.getCompanyId());
                row.put(USER_NAME, user.getUserName());
                row.put(USER_NICK, user.getUserNick());
                row.put(USER_CODE, user.getUserCode());
                row.put(ACCOUNT_ID, user.getAccountId());
                row.put(ACCOUNT, user.getAccount());
                if (cursor.moveToNext()) {
                    db.update("USER", row, USER_ID + "=?", new String[]{user.getUserId()});
                } else {
                    row.put(USER_ID, user.getUserId());
                    // New users start with a seed column count of 4. An update never changes it
                    // here.
                    row.put("SEED_COLUMN_NUM", 4);
                    db.insert("USER", null, row);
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
    }

    /**
     * Same upsert shape as saveMultiStockInMoveOnMode, but on NO_APPLY_STOCK_IN_CONFIG.
     */
    public void saveNoApplyStockInMoveOnMode(String userId, String storageId, Integer moveOnMode) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("NO_APPLY_STOCK_IN_CONFIG", new String[] {USER_ID, STORAGE_ID}, USER_ID + "=? AND " + STORAGE_ID
                    + "=?", new String[] {userId, storageId}, null, null, null, "1");
            ContentValues row = new ContentValues();
            row.put("MOVE_ON_MODE", moveOnMode);
            if (cursor.moveToNext()) {
                db.update("NO_APPLY_STOCK_IN_CONFIG", row, USER_ID + "=? AND " + STORAGE_ID + "=?",
                        new String[] {userId, storageId});
            } else {
                row.put(USER_ID, userId);
                row.put(STORAGE_ID, storageId);
                db.insert("NO_APPLY_STOCK_IN_CONFIG", null, row);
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
     * Looks up one storage by id and returns null for an empty id or no row. The query has no
     * limit, and only the first returned row is used.
     */
    public Storage getStorage(String storageId) {
        if (StringUtils.isEmpty(storageId)) {
            return null;
        }

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("STORAGE", null, STORAGE_ID + "=?", new String[] {storageId}, null, null, null, null);
            if (cursor.moveToNext()) {
                String storageCode = cursor.getString(cursor.getColumnIndex(STORAGE_CODE));
                String storageName = cursor.getString(cursor.getColumnIndex(STORAGE_NAME));

                // The id from the argument is used as is; only the code and name come from the
                // row.
                return new Storage(storageId, storageCode, storageName);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }

        return null;
    }

    /**
     * Returns a pair only when both the source and target area ids are set. If either is empty,
     * the whole pair is treated as unset and null is returned.
     */
    public AreaPair getTransferAreaPair(String userId, String storageId) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return null;
        }

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("USER_INV_TRANSFER_CONFIG", null, USER_ID + "=? AND " + STORAGE_ID + "=?",
                    new String[] {userId, storageId}, null, null, null, "1");
            if (cursor.moveToNext()) {
                // Column names are built from a side prefix and a field, e.g. "SRC_AREA_" + "ID"
                // gives SRC_AREA_ID. The parent id columns do not follow this pattern and are
                // named directly.
                String sArea = "SRC_AREA_", tArea = "TAR_AREA_";
                String id = "ID", code = "CODE", name = "NAME";
                String srcAreaId = cursor.getString(cursor.getColumnIndex(sArea + id));
                String srcAreaCode = cursor.getString(cursor.getColumnIndex(sArea + code));
                String srcAreaName = cursor.getString(cursor.getColumnIndex(sArea + name));
                String srcParentId = cursor.getString(cursor.getColumnIndex("SRC_PARENT_ID"));
                Area srcArea = null;
                if (StringUtils.isNotEmpty(srcAreaId)) {
                    srcArea = new Area(srcAreaId, srcAreaCode, srcAreaName, srcParentId, null, null);
                }
                String tarAreaId = cursor.getString(cursor.getColumnIndex(tArea + id));
                String tarAreaCode = cursor.getString(cursor.getColumnIndex(tArea + code));
                String tarAreaName = cursor.getString(cursor.getColumnIndex(tArea + name));
                String tarParentId = cursor.getString(cursor.getColumnIndex("TAR_PARENT_ID"));
                Area tarArea = null;
                if (StringUtils.isNotEmpty(tarAreaId)) {
                    tarArea = new Area(tarAreaId, tarAreaCode, tarAreaName, tarParentId, null, null);
                }
                if (srcArea != null && tarArea != null) {
                    return new AreaPair(srcArea, tarArea);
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

        return null;
    }

    public void setMatchTradeBySkuAutoSubmit(String userId, boolean enable) {
        if (StringUtils.isEmpty(userId)) {
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            ContentValues row = new ContentValues();
            row.put(ENABLE_MATCH_TRADE_BY_SKU_AUTO_SUBMIT, enable);
            db.update("USER", row, USER_ID + "=?", new String[] {userId});
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }
    
    
    
    /**
     * Stores the mode order as JSON text in MODE_SEQ, with one row per user and storage.
     * Serialisation happens before the database is opened.
     */
    public void saveBulkPackageModeSeq(String userId, String storageId, List<Integer> modeSeq) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return;
        }

        String modeSeqJson = JsonUtils.toJson(modeSeq);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("BULK_PACKAGE_CONFIG", new String[] {USER_ID, STORAGE_ID}, USER_ID + "=? AND "
                    + STORAGE_ID + "=?", new String[] {userId, storageId}, null, null, null, "1");
            ContentValues row = new ContentValues();
            row.put("MODE_SEQ", modeSeqJson);
            if (cursor.moveToNext()) {
                db.update("BULK_PACKAGE_CONFIG", row, USER_ID + "=? AND " + STORAGE_ID + "=?",
                        new String[] {userId, storageId});
            } else {
                row.put(USER_ID, userId);
                row.put(STORAGE_ID, storageId);
                db.insert("BULK_PACKAGE_CONFIG", null, row);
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
     * Keyed by user and config name, not by storage, so one value applies across all storages of
     * the user.
     */
    public void saveOperateConfig(String userId, String configName, int configValue) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(configName)) {
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("USER_OPERATE_CONFIG", new String[]{USER_ID, "CONFIG_NAME"},
                    USER_ID + "=? AND CONFIG_NAME=?", new String[]{userId, configName}, null, null, null, "1");
            ContentValues row = new ContentValues();
            row.put("CONFIG_VALUE", configValue);
            if (cursor.moveToNext()) {
                db.update("USER_OPERATE_CONFIG", row,
                        USER_ID + "=? AND CONFIG_NAME=?",
                        new String[]{userId, configName});
            } else {
                row.put(USER_ID, userId);
                row.put("CONFIG_NAME", configName);
                db.insert("USER_OPERATE_CONFIG", null, row);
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
     * Returns every stored storage in the order the database yields them. An empty table gives an
     * empty list, not null.
     */
    public List<Storage> getAllStorages() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;

        try {
            List<Storage> storages = new ArrayList<>();
            cursor = db.query("STORAGE", null, null, null, null, null, null, null);
            while (cursor.moveToNext()) {
                String storageId = cursor.getString(cursor.getColumnIndex(STORAGE_ID));
                String storageCode = cursor.getString(cursor.getColumnIndex(STORAGE_CODE));
                String storageName = cursor.getString(cursor.getColumnIndex(STORAGE_NAME));
                storages.add(new Storage(storageId, storageCode, storageName));
            }
            return storages;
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
     * Reads OFF_MODE from the same USER_INV_TRANSFER_CONFIG row that getTransferAreaPair uses.
     * Defaults to the total-number move-off mode when either id is empty or no row exists.
     */
    public int getTransferOffMode(String userId, String storageId) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return MoveOffMode.TOTAL_NUM.key;
        }

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("USER_INV_TRANSFER_CONFIG", null, USER_ID +
                    "=? AND " +
                    STORAGE_ID +
                    "=?", new String[]{userId, storageId}, null, null, null, "1");
            if (cursor.moveToNext()) {
                return cursor.getInt(cursor.getColumnIndex("OFF_MODE"));
            } else {
                return MoveOffMode.TOTAL_NUM.key;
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
     * Stores the style integer as given, with no range check.
     */
    public void setPreviewSeedPickStyle(String userId, int style) {
        if (StringUtils.isEmpty(userId)) {
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            ContentValues row = new ContentValues();
            row.put(PREVIEW_SEED_PICK_STYLE, style);
            db.update("USER", row, USER_ID + "=?", new String[] {userId});
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }
    
    
    
    /**
     * Same JSON upsert as saveBulkPackageModeSeq, but on USER_BULK_WEIGHT_SCAN_MODE.
     */
    public void saveBulkWeightScanMode(String userId, String storageId, List<Integer> modeSeq) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return;
        }

        String modeSeqJson = JsonUtils.toJson(modeSeq);
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        Cursor cursor = null;
        try {
            cursor = db.query("USER_BULK_WEIGHT_SCAN_MODE", new String[] {USER_ID, STORAGE_ID},
                    USER_ID + "=? AND " + STORAGE_ID + "=?", new String[] {userId, storageId}, null, null, null, "1");
            ContentValues row = new ContentValues();
            row.put("MODE_SEQ", modeSeqJson);
            if (cursor.moveToNext()) {
                db.update("USER_BULK_WEIGHT_SCAN_MODE", row, USER_ID + "=? AND " +  STORAGE_ID + "=?",
                        new String[] {userId, storageId});
            } else {
                row.put(USER_ID, userId);
                row.put(STORAGE_ID, storageId);
                db.insert("USER_BULK_WEIGHT_SCAN_MODE", null, row);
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
     * Upserts PACKAGE_IN_TYPE for the user and storage.
     */
    public void saveContainerDepositConfig(String userId, String storageId, int packageInType) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("USER_CONTAINER_DEPOSIT_CONFIG", new String[] {USER_ID, STORAGE_ID}, USER_ID + "=? AND "
                    + STORAGE_ID + "=?", new String[] {userId, storageId}, null, null, null, "1");
            ContentValues row = new ContentValues();
            row.put("PACKAGE_IN_TYPE", packageInType);
            if (cursor.moveToNext()) {
                db.update("USER_CONTAINER_DEPOSIT_CONFIG", row, USER_ID + "=? AND " + STORAGE_ID + "=?",
                        new String[] {userId, storageId});
            } else {
                // A new row also gets defaults for both container query modes and the package-out
                // type. Later calls update only PACKAGE_IN_TYPE, so these defaults stay until
                // something else changes them.
                row.put(USER_ID, userId);
                row.put(STORAGE_ID, storageId);
                row.put("CONTAINER_IN_QUERY_MODE", ContainerQueryMode.CONTAINER.key);
                row.put("CONTAINER_OUT_QUERY_MODE", ContainerQueryMode.CONTAINER.key);
                row.put("PACKAGE_OUT_TYPE", PackageType.AFTER_SALE.key);
                db.insert("USER_CONTAINER_DEPOSIT_CONFIG", null, row);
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
    
    
    
}
