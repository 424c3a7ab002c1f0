package com.valrabex.wms.android.db.config;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.valrabex.wms.android.model.common.ScanMode;
import com.valrabex.wms.android.model.job.ContainerMoveMode;
import com.valrabex.wms.android.model.job.InvReviewMode;
import com.valrabex.wms.android.model.job.InvReviewType;
import com.valrabex.wms.android.model.job.LocatorPackingMode;
import com.valrabex.wms.android.model.job.MoveOffMode;
import com.valrabex.wms.android.model.job.MoveOnScanMode;
import com.valrabex.wms.android.model.job.PatrolReplenishMode;
import com.valrabex.wms.android.model.storage.Area;
import com.valrabex.wms.android.model.storage.AreaPair;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.trade.ContainerQueryMode;
import com.valrabex.wms.android.model.trade.LotteryExamineType;
import com.valrabex.wms.android.model.trade.PackageType;
import com.valrabex.wms.android.util.StringUtils;

/**
 * Per-user settings live in USER, keyed by USER_ID alone. Every other table here is keyed by
 * USER_ID plus STORAGE_ID. Every method reads dbHelper, so it must be assigned before the first
 * call, or the call throws NullPointerException.
 */
public class UserConfigDao {

    private static DbHelper dbHelper;

    private static final String TABLE_NAME_USER = "USER";
    private static final String COLUMN_NAME_USER_ID = "USER_ID";
    private static final String COLUMN_NAME_ENABLE_RELAY_PICK_AUTO_SUBMIT = "ENABLE_RELAY_PICK_AUTO_SUBMIT";
    private static final String COLUMN_NAME_SEED_COLUMN_NUM = "SEED_COLUMN_NUM";
    private static final String COLUMN_NAME_SEED_BASKET_SHOW_TYPE = "SEED_BASKET_SHOW_TYPE";
    private static final String COLUMN_NAME_SEED_BASKET_STYLE = "SEED_BASKET_STYLE";

    private static final String TABLE_NAME_LOCATOR_CONFIG = "LOCATOR_CONFIG";
    private static final String COLUMN_NAME_USER_ID_OF_LOCATOR_CONFIG = "USER_ID";
    private static final String COLUMN_NAME_STORAGE_ID_OF_LOCATOR_CONFIG = "STORAGE_ID";
    private static final String COLUMN_NAME_PAGE_NAME_OF_LOCATOR_CONFIG = "PAGE_NAME";
    private static final String COLUMN_NAME_LOCATOR_ID_OF_LOCATOR_CONFIG = "LOCATOR_ID";
    private static final String COLUMN_NAME_LOCATOR_CODE_OF_LOCATOR_CONFIG = "LOCATOR_CODE";
    private static final String COLUMN_NAME_LOCATOR_USE_MODE_OF_LOCATOR_CONFIG = "LOCATOR_USE_MODE";
    private static final String COLUMN_NAME_IS_CONTAINER_OF_LOCATOR_CONFIG = "IS_CONTAINER";

    private static final String TABLE_NAME_MOVE_CONFIG = "USER_MOVE_CONFIG";
    private static final String COLUMN_NAME_STORAGE_ID_OF_MOVE = "STORAGE_ID";
    private static final String COLUMN_NAME_SRC_AREA_ID = "SRC_AREA_ID";
    private static final String COLUMN_NAME_SRC_AREA_CODE = "SRC_AREA_CODE";
    private static final String COLUMN_NAME_SRC_AREA_NAME = "SRC_AREA_NAME";
    private static final String COLUMN_NAME_SRC_PARENT_ID = "SRC_PARENT_ID";
    private static final String COLUMN_NAME_TAR_AREA_ID = "TAR_AREA_ID";
    private static final String COLUMN_NAME_TAR_AREA_CODE = "TAR_AREA_CODE";
    private static final String COLUMN_NAME_TAR_AREA_NAME = "TAR_AREA_NAME";
    private static final String COLUMN_NAME_TAR_PARENT_ID = "TAR_PARENT_ID";

    private static final String TABLE_NAME_INV_TRANSFER_CONFIG = "USER_INV_TRANSFER_CONFIG";
    private static final String COLUMN_NAME_USER_ID_OF_INV_TRANSFER_CONFIG = "USER_ID";
    private static final String COLUMN_NAME_STORAGE_ID_OF_INV_TRANSFER_CONFIG = "STORAGE_ID";
    private static final String COLUMN_NAME_ON_MODE = "ON_MODE";

    private static final String TABLE_NAME_LOCATOR_BOX_CONFIG = "LOCATOR_BOX_CONFIG";
    private static final String COLUMN_NAME_USER_ID_OF_LOCATOR_BOX_CONFIG = "USER_ID";
    private static final String COLUMN_NAME_STORAGE_ID_OF_LOCATOR_BOX_CONFIG = "STORAGE_ID";
    private static final String COLUMN_NAME_PACKING_TYPE = "PACKING_TYPE";

    private static final String TABLE_NAME_INV_FAST_REVIEW_CONFIG = "INV_FAST_REVIEW_CONFIG";
    private static final String COLUMN_NAME_USER_ID_OF_INV_FAST_REVIEW_CONFIG = "USER_ID";
    private static final String COLUMN_NAME_STORAGE_ID_OF_INV_FAST_REVIEW_CONFIG = "STORAGE_ID";
    private static final String COLUMN_NAME_REVIEW_MODE = "REVIEW_MODE";
    private static final String COLUMN_NAME_REVIEW_TYPE = "REVIEW_TYPE";

    private static final String TABLE_NAME_USER_PATROL_REPLENISH_CONFIG = "USER_PATROL_REPLENISH_CONFIG";
    private static final String COLUMN_NAME_PATROL_REPLENISH_MODE = "PATROL_REPLENISH_MODE";
    private static final String COLUMN_NAME_SKU_QUERY_MODE = "SKU_QUERY_MODE";

    /**
     * Empty ids return 0, not a mode key. When no row matches, the result is
     * InvReviewMode.TOTAL.key.
     */
    public Integer getInvReviewMode(String userId, String storageId) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return 0;
        }
        // Each method opens the database itself and closes it in finally, cursor first, on every
        // path including exceptions.
        Cursor cursor = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            // The "1" limit fetches at most one row, so if duplicate user/storage rows ever exist,
            // only the first one SQLite returns is used.
            cursor = db.query(
                    TABLE_NAME_INV_FAST_REVIEW_CONFIG,
                    null,
                    COLUMN_NAME_USER_ID_OF_INV_FAST_REVIEW_CONFIG + "=? AND " + COLUMN_NAME_STORAGE_ID_OF_INV_FAST_REVIEW_CONFIG + "=?",
                    new String[]{userId, storageId},
                    null,
                    null,
                    null,
                    "1"
            );
            if (cursor.moveToNext() && !cursor.isNull(cursor.getColumnIndex(COLUMN_NAME_REVIEW_TYPE))) {
                return cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_REVIEW_MODE));
            }
            return InvReviewMode.TOTAL.key;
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
     * The same default, MoveOnScanMode.LOCATOR.key, is used both for empty ids and when no row
     * matches.
     */
    public int getMoveOnScanMode(String userId, String storageId) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return MoveOnScanMode.LOCATOR.key;
        }
        Cursor cursor = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            cursor = db.query(
                    TABLE_NAME_INV_TRANSFER_CONFIG,
                    null,
                    COLUMN_NAME_USER_ID_OF_INV_TRANSFER_CONFIG + "=? AND " + COLUMN_NAME_STORAGE_ID_OF_INV_TRANSFER_CONFIG + "=?",
                    new String[]{userId, storageId},
                    null,
                    null,
                    null,
                    "1"
            );
            if (cursor.moveToNext()) {
                return cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_ON_MODE));
            }
            return MoveOnScanMode.LOCATOR.key;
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
     * This is an update only. If USER has no row for userId, zero rows change and nothing is
     * reported.
     */
    public void setRelayPickAutoSubmit(String userId, boolean enable) {
        if (StringUtils.isEmpty(userId)) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put(COLUMN_NAME_ENABLE_RELAY_PICK_AUTO_SUBMIT, enable);
            db.update(TABLE_NAME_USER, values, COLUMN_NAME_USER_ID + "=?", new String[]{userId});
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * This is an upsert on the user/storage pair. A matching row gets only WEIGHT_MODE changed.
     * Otherwise a new row is inserted carrying the pair and the mode.
     */
    public void setCheckWeightMode(String userId, String warehouseId, int mode) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(warehouseId)) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            // This query is only an existence check, so only the key columns are fetched.
            cursor = db.query(
                    "CHECK_WEIGHT_CONFIG",
                    new String[]{"USER_ID", "STORAGE_ID"},
                    "USER_ID=? AND STORAGE_ID=?",
                    new String[]{userId, warehouseId},
                    null,
                    null,
                    null,
                    "1"
            );
            // These values are built before the branch. The update path sends only this column, so
            // other settings already in the row are kept. The insert path adds the key columns to
            // these values.
            ContentValues values = new ContentValues();
            values.put("WEIGHT_MODE", mode);
            if (cursor.moveToNext()) {
                db.update("CHECK_WEIGHT_CONFIG", values, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, warehouseId});
            } else {
                values.put("USER_ID", userId);
                values.put("STORAGE_ID", warehouseId);
                db.insert("CHECK_WEIGHT_CONFIG", null, values);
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
     * The mode may be null; ContentValues then writes SQL NULL for PATROL_REPLENISH_MODE.
     */
    public void setPatrolReplenishMode(String userId, String warehouseId, Integer mode) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(warehouseId)) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query(
                    TABLE_NAME_USER_PATROL_REPLENISH_CONFIG,
                    new String[]{"USER_ID", "STORAGE_ID"},
                    "USER_ID=? AND STORAGE_ID=?",
                    new String[]{userId, warehouseId},
                    null,
                    null,
                    null,
                    "1"
            );
            // PATROL_REPLENISH_MODE and SKU_QUERY_MODE share one row. Whichever setter runs first
            // creates it and fills the other column with a default.
            ContentValues values = new ContentValues();
            values.put(COLUMN_NAME_PATROL_REPLENISH_MODE, mode);
            if (cursor.moveToNext()) {
                db.update(TABLE_NAME_USER_PATROL_REPLENISH_CONFIG, values, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, warehouseId});
            } else {
                values.put("USER_ID", userId);
                values.put("STORAGE_ID", warehouseId);
                // This is a new row, so the SKU query mode is seeded with BAR_CODE rather than
                // left empty. On later updates it is never touched here.
                values.put(COLUMN_NAME_SKU_QUERY_MODE, ScanMode.BAR_CODE.key);
                db.insert(TABLE_NAME_USER_PATROL_REPLENISH_CONFIG, null, values);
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
     * Empty ids return 0. A missing row or a NULL REVIEW_TYPE falls back to InvReviewType.SKU.key.
     */
    public Integer getInvReviewType(String userId, String storageId) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return 0;
        }
        Cursor cursor = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            cursor = db.query(
                    TABLE_NAME_INV_FAST_REVIEW_CONFIG,
                    null,
                    COLUMN_NAME_USER_ID_OF_INV_FAST_REVIEW_CONFIG + "=? AND " + COLUMN_NAME_STORAGE_ID_OF_INV_FAST_REVIEW_CONFIG + "=?",
                    new String[]{userId, storageId},
                    null,
                    null,
                    null,
                    "1"
            );
            if (cursor.moveToNext() && !cursor.isNull(cursor.getColumnIndex(COLUMN_NAME_REVIEW_TYPE))) {
                return cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_REVIEW_TYPE));
            }
            return InvReviewType.SKU.key;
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
     * The lookup matches user, storage and page name. pageName is not checked and is bound as a
     * selection argument, so it must be non-null.
     */
    public Locator getLocator(String userId, String storageId, String pageName) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return null;
        }
        Cursor cursor = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            cursor = db.query(
                    TABLE_NAME_LOCATOR_CONFIG,
                    null,
                    COLUMN_NAME_USER_ID_OF_LOCATOR_CONFIG + "=? AND " + COLUMN_NAME_STORAGE_ID_OF_LOCATOR_CONFIG + "=? AND "
                            + COLUMN_NAME_PAGE_NAME_OF_LOCATOR_CONFIG + "=?",
                    new String[]{userId, storageId, pageName},
                    null,
                    null,
                    null,
                    "1"
            );
            if (cursor.moveToNext()) {
                String locatorId = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_LOCATOR_ID_OF_LOCATOR_CONFIG));
                String locatorCode = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_LOCATOR_CODE_OF_LOCATOR_CONFIG));
                int locatorUseMode = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_LOCATOR_USE_MODE_OF_LOCATOR_CONFIG));
                // IS_CONTAINER counts as true only when the stored value is exactly 1; any other
                // value, including 0, gives false.
                boolean isContainer = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_IS_CONTAINER_OF_LOCATOR_CONFIG)) == 1;
                // A row without both a locator id and a code is treated the same as no row, so the
                // caller gets null.
                if (StringUtils.isNotEmpty(locatorId) && StringUtils.isNotEmpty(locatorCode)) {
                    Locator locator = new Locator(locatorId, locatorCode);
                    locator.setLocatorUseMode(locatorUseMode);
                    locator.setIsContainer(isContainer);
                    return locator;
                }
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
     * Like the other USER-table setters, this updates an existing user row only and never inserts
     * one.
     */
    public void setSeedBasketShowType(String userId, int showType) {
        if (StringUtils.isEmpty(userId)) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put(COLUMN_NAME_SEED_BASKET_SHOW_TYPE, showType);
            db.update(TABLE_NAME_USER, values, COLUMN_NAME_USER_ID + "=?", new String[]{userId});
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * This is an upsert for the container-move guide mode; an existing row keeps its other modes.
     */
    public void setContainerMoveGuideMode(String userId, String storageId, Integer guideMode) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            // Here every column is fetched, although only the existence of a row is used.
            cursor = db.query(
                    "CONTAINER_MOVE_CONFIG",
                    null,
                    "USER_ID=? AND STORAGE_ID=?",
                    new String[]{userId, storageId},
                    null,
                    null,
                    null,
                    "1"
            );
            ContentValues values = new ContentValues();
            values.put("GUIDE_MODE", guideMode);
            if (cursor.moveToNext()) {
                db.update("CONTAINER_MOVE_CONFIG", values, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId});
            } else {
                values.put("USER_ID", userId);
                values.put("STORAGE_ID", storageId);
                // A first-time row is seeded with TO_LOCATOR, TOTAL_NUM and BAR_CODE so its other
                // mode columns have values. guideMode may be null and is then stored as NULL.
                values.put("MOVE_MODE", ContainerMoveMode.TO_LOCATOR.key);
                values.put("MOVE_OFF_MODE", MoveOffMode.TOTAL_NUM.key);
                values.put("MOVE_OFF_SCAN_MODE", ScanMode.BAR_CODE.key);
                db.insert("CONTAINER_MOVE_CONFIG", null, values);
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
     * This mirrors setPatrolReplenishMode: it updates only SKU_QUERY_MODE, or inserts a row with
     * the replenish mode defaulted to PatrolReplenishMode.SKU.key.
     */
    public void setPatrolSkuQueryMode(String userId, String warehouseId, int skuQueryMode) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(warehouseId)) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query(
                    TABLE_NAME_USER_PATROL_REPLENISH_CONFIG,
                    new String[]{"USER_ID", "STORAGE_ID"},
                    "USER_ID=? AND STORAGE_ID=?",
                    new String[]{userId, warehouseId},
                    null,
                    null,
                    null,
                    "1"
            );
            ContentValues values = new ContentValues();
            values.put(COLUMN_NAME_SKU_QUERY_MODE, skuQueryMode);
            if (cursor.moveToNext()) {
                db.update(TABLE_NAME_USER_PATROL_REPLENISH_CONFIG, values, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, warehouseId});
            } else {
                values.put("USER_ID", userId);
                values.put("STORAGE_ID", warehouseId);
                values.put(COLUMN_NAME_PATROL_REPLENISH_MODE, PatrolReplenishMode.SKU.key);
                db.insert(TABLE_NAME_USER_PATROL_REPLENISH_CONFIG, null, values);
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
     * Every fallback here is 0: empty ids, no row, or a NULL SCAN_MODE.
     */
    public Integer getInputSnScanMode(String userId, String storageId) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return 0;
        }
        Cursor cursor = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            cursor = db.query(
                    "INPUT_SN_CONFIG",
                    null,
                    "USER_ID=? AND STORAGE_ID=?",
                    new String[]{userId, storageId},
                    null,
                    null,
                    null,
                    "1"
            );
            if (cursor.moveToNext() && !cursor.isNull(cursor.getColumnIndex("SCAN_MODE"))) {
                return cursor.getInt(cursor.getColumnIndex("SCAN_MODE"));
            }
            return 0;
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
     * LocatorPackingMode.SINGLE.key is the result both for empty ids and for a missing row.
     */
    public int getLocatorPackingMode(String userId, String warehouseId) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(warehouseId)) {
            return LocatorPackingMode.SINGLE.key;
        }
        Cursor cursor = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            cursor = db.query(
                    TABLE_NAME_LOCATOR_BOX_CONFIG,
                    null,
                    COLUMN_NAME_USER_ID_OF_LOCATOR_BOX_CONFIG + "=? AND " + COLUMN_NAME_STORAGE_ID_OF_LOCATOR_BOX_CONFIG + "=?",
                    new String[]{userId, warehouseId},
                    null,
                    null,
                    null,
                    "1"
            );
            if (cursor.moveToNext()) {
                return cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_PACKING_TYPE));
            }
            return LocatorPackingMode.SINGLE.key;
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
     * This writes the per-user basket style. It is not scoped by storage, so the style applies in
     * every warehouse.
     */
    public void setSeedBasketStyle(String userId, int style) {
        if (StringUtils.isEmpty(userId)) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put(COLUMN_NAME_SEED_BASKET_STYLE, style);
            db.update(TABLE_NAME_USER, values, COLUMN_NAME_USER_ID + "=?", new String[]{userId});
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Only the inbound container query mode is set here. The outbound mode and both package types
     * are written only when the row is first created.
     */
    public void setContainerDepositQueryMode(String userId, String storageId, int queryMode) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query(
                    "USER_CONTAINER_DEPOSIT_CONFIG",
                    new String[]{"USER_ID", "STORAGE_ID"},
                    "USER_ID=? AND STORAGE_ID=?",
                    new String[]{userId, storageId},
                    null,
                    null,
                    null,
                    "1"
            );
            ContentValues values = new ContentValues();
            values.put("CONTAINER_IN_QUERY_MODE", queryMode);
            if (cursor.moveToNext()) {
                db.update("USER_CONTAINER_DEPOSIT_CONFIG", values, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId});
            } else {
                values.put("USER_ID", userId);
                values.put("STORAGE_ID", storageId);
                // Defaults for a new row: the outbound query uses CONTAINER, and both package
                // directions use AFTER_SALE.
                values.put("CONTAINER_OUT_QUERY_MODE", ContainerQueryMode.CONTAINER.key);
                values.put("PACKAGE_IN_TYPE", PackageType.AFTER_SALE.key);
                values.put("PACKAGE_OUT_TYPE", PackageType.AFTER_SALE.key);
                db.insert("USER_CONTAINER_DEPOSIT_CONFIG", null, values);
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
     * A transaction name is required, but txnId is not checked and is written as given, even when
     * null or empty.
     */
    public void savePatrolTransactionConfig(String userId, String warehouseId, String txnName, String txnId) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(warehouseId) || StringUtils.isEmpty(txnName)) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query(
                    "PATROL_TRANSACTION_CONFIG_TABLE",
                    new String[]{"USER_ID", "STORAGE_ID"},
                    "USER_ID=? AND STORAGE_ID=?",
                    new String[]{userId, warehouseId},
                    null,
                    null,
                    null,
                    "1"
            );
            ContentValues values = new ContentValues();
            values.put("TRANSACTION_NAME", txnName);
            values.put("TRANSACTION_ID", txnId);
            // The update replaces both the name and the id together, so the two columns always
            // come from the same call.
            if (cursor.moveToNext()) {
                db.update("PATROL_TRANSACTION_CONFIG_TABLE", values, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, warehouseId});
            } else {
                values.put("USER_ID", userId);
                values.put("STORAGE_ID", warehouseId);
                // Only the first insert gives SCAN_MODE the BAR_CODE default; updates leave the
                // stored scan mode as it is.
                values.put("SCAN_MODE", ScanMode.BAR_CODE.key);
                db.insert("PATROL_TRANSACTION_CONFIG_TABLE", null, values);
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
     * Empty ids return 0. A missing row or a NULL LOTTERY_MODE returns
     * LotteryExamineType.NORMAL.key.
     */
    public Integer getLotteryExamineMode(String userId, String storageId) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return 0;
        }
        Cursor cursor = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            cursor = db.query(
                    "LOTTERY_EXAMINE_CONFIG",
                    null,
                    "USER_ID=? AND STORAGE_ID=?",
                    new String[]{userId, storageId},
                    null,
                    null,
                    null,
                    "1"
            );
            if (cursor.moveToNext() && !cursor.isNull(cursor.getColumnIndex("LOTTERY_MODE"))) {
                return cursor.getInt(cursor.getColumnIndex("LOTTERY_MODE"));
            }
            return LotteryExamineType.NORMAL.key;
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
     * Returns null when the ids are empty or no row exists. A found row always yields a pair, even
     * when the area columns are NULL.
     */
    public AreaPair getMovePair(String userId, String storageId) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return null;
        }
        Cursor cursor = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            // COLUMN_NAME_USER_ID belongs to the USER constants, but it holds the same "USER_ID"
            // name this table uses.
            cursor = db.query(
                    TABLE_NAME_MOVE_CONFIG,
                    null,
                    COLUMN_NAME_USER_ID + "=? AND " + COLUMN_NAME_STORAGE_ID_OF_MOVE + "=?",
                    new String[]{userId, storageId},
                    null,
                    null,
                    null,
                    "1"
            );
            if (cursor.moveToNext()) {
                // Only id, code, name and parent id are stored for each area. The last two
                // constructor arguments are always null here.
                Area srcArea = new Area(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_SRC_AREA_ID)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_NAME_SRC_AREA_CODE)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_NAME_SRC_AREA_NAME)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_NAME_SRC_PARENT_ID)),
                        null, null);
                Area tarArea = new Area(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_TAR_AREA_ID)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_NAME_TAR_AREA_CODE)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_NAME_TAR_AREA_NAME)),
                        cursor.getString(cursor.getColumnIndex(COLUMN_NAME_TAR_PARENT_ID)),
                        null, null);
                return new AreaPair(srcArea, tarArea);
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
     * This updates the user's seed column count in place. It has no effect when no USER row exists
     * for userId.
     */
    public void setSeedColumnNum(String userId, int seedColumnNum) {
        if (StringUtils.isEmpty(userId)) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put(COLUMN_NAME_SEED_COLUMN_NUM, seedColumnNum);
            db.update(TABLE_NAME_USER, values, COLUMN_NAME_USER_ID + "=?", new String[]{userId});
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

}
