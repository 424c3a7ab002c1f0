package com.valrabex.wms.android.db.config;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.valrabex.wms.android.model.common.Delivery;
import com.valrabex.wms.android.model.common.ScanMode;
import com.valrabex.wms.android.model.goods.Owner;
import com.valrabex.wms.android.model.job.ContainerMoveMode;
import com.valrabex.wms.android.model.job.FastMoveOperateMode;
import com.valrabex.wms.android.model.job.MoveOffMode;
import com.valrabex.wms.android.model.job.MoveOnVerifyMode;
import com.valrabex.wms.android.model.print.bt.BtPrintType;
import com.valrabex.wms.android.model.stock.StockInOnMode;
import com.valrabex.wms.android.model.storage.Area;
import com.valrabex.wms.android.model.storage.AreaPair;
import com.valrabex.wms.android.model.storage.LocatorUseMode;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.util.StringUtils;

/**
 * Per-user, per-storage settings kept in local SQLite tables. Each getter returns a fixed default,
 * or null, when either id is empty or no row matches. Each saver does nothing on an empty id, and
 * otherwise updates the matching row or inserts a new one.
 */
public class UserConfigDao {

    /**
     * Shared by every instance; each method takes a database handle from it and closes that handle
     * before returning.
     */
    private static SchemaUpgradeHelper dbHelper;

    public Integer getContainerMoveGuideMode(String userId, String storageId) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return LocatorUseMode.ALL.key;
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("CONTAINER_MOVE_CONFIG", null, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId},
                    null, null, null, "1");
            // The default applies when no row exists and also when the row exists but GUIDE_MODE
            // is NULL, since several container-move settings share one row.
            if (cursor.moveToNext() && !cursor.isNull(cursor.getColumnIndex("GUIDE_MODE"))) {
                return cursor.getInt(cursor.getColumnIndex("GUIDE_MODE"));
            }
            return LocatorUseMode.ALL.key;
        } finally {
            // The cursor is closed before the database. If the query throws, the cursor is still
            // null at this point.
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }

    public int getPrintType(String userId, String storageId, String businessCode) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return BtPrintType.GOODS_BARCODE.key;
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // The business code is matched against PAGE_NAME and is not checked for emptiness, so
            // each page keeps its own print type per user and storage.
            cursor = db.query("PRINT_TYPE_CONFIG", null, "USER_ID=? AND STORAGE_ID=? AND PAGE_NAME=?",
                    new String[]{userId, storageId, businessCode}, null, null, null, "1");
            // Only a missing row falls back to GOODS_BARCODE; a present row is read with no NULL
            // check on PRINT_TYPE.
            return cursor.moveToNext() ? cursor.getInt(cursor.getColumnIndex("PRINT_TYPE")) : BtPrintType.GOODS_BARCODE.key;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }

    public void saveFastMoveSkuQueryMode(String userId, String storageId, int skuQueryMode) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            // Only the key columns are fetched, because the cursor is used just to choose between
            // update and insert.
            cursor = db.query("USER_FAST_MOVE_CONFIG", new String[]{"USER_ID", "STORAGE_ID"},
                    "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId}, null, null, null, "1");
            ContentValues values = new ContentValues();
            values.put("SKU_QUERY_MODE", skuQueryMode);
            // An existing row has only SKU_QUERY_MODE changed; its other modes keep their stored
            // values.
            if (cursor.moveToNext()) {
                db.update("USER_FAST_MOVE_CONFIG", values, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId});
            } else {
                values.put("USER_ID", userId);
                values.put("STORAGE_ID", storageId);
                // A new row is seeded with defaults for the other fast-move modes so they hold
                // known values from the first save.
                values.put("MOVE_OFF_MODE", MoveOffMode.SINGLE_NUM.key);
                values.put("MOVE_ON_MODE", MoveOnVerifyMode.SUBMIT_IMMEDIATELY.key);
                values.put("OPERATE_MODE", FastMoveOperateMode.NORMAL.key);
                db.insert("USER_FAST_MOVE_CONFIG", null, values);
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

    public void saveStockInHandover(String userId, String storageId, Owner owner, Delivery delivery) {
        // Delivery is required and nothing is written without it, while a missing owner is still
        // saved.
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId) || delivery == null) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("STOCK_IN_HANDOVER_CONFIG_TABLE", new String[]{"USER_ID", "STORAGE_ID"},
                    "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId}, null, null, null, "1");
            ContentValues values = new ContentValues();
            // A null owner is accepted and writes NULL into all three owner columns, so saving
            // without an owner clears any previously stored owner.
            String ownerId = owner != null ? owner.getOwnerId() : null;
            String ownerCode = owner != null ? owner.getOwnerCode() : null;
            String ownerName = owner != null ? owner.getOwnerName() : null;
            // The DELIVERY_ID column is filled from the delivery code, not from an id field of
            // Delivery.
            String deliveryId = delivery.getDeliveryCode();
            String deliveryName = delivery.getDeliveryName();
            values.put("OWNER_ID", ownerId);
            values.put("OWNER_CODE", ownerCode);
            values.put("OWNER_NAME", ownerName);
            values.put("DELIVERY_ID", deliveryId);
            values.put("DELIVERY_NAME", deliveryName);
            if (cursor.moveToNext()) {
                db.update("STOCK_IN_HANDOVER_CONFIG_TABLE", values, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId});
            } else {
                values.put("USER_ID", userId);
                values.put("STORAGE_ID", storageId);
                db.insert("STOCK_IN_HANDOVER_CONFIG_TABLE", null, values);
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

    public Integer getContainerMoveMode(String userId, String storageId) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return ContainerMoveMode.TO_LOCATOR.key;
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("CONTAINER_MOVE_CONFIG", null, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId},
                    null, null, null, "1");
            // Same NULL-aware fallback as the guide mode; the row can exist with MOVE_MODE unset.
            if (cursor.moveToNext() && !cursor.isNull(cursor.getColumnIndex("MOVE_MODE"))) {
                return cursor.getInt(cursor.getColumnIndex("MOVE_MODE"));
            }
            return ContainerMoveMode.TO_LOCATOR.key;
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
     * Returns null for an empty id or when the user has no stored row.
     */
    public UserProfile getUserProfile(String userId) {
        if (StringUtils.isEmpty(userId)) {
            return null;
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        UserProfile profile = null;
        try {
            // With LIMIT 1, only the first matching row is read even if USER_ID appears more than
            // once.
            cursor = db.query("USER", null, "USER_ID=?", new String[]{userId}, null, null, null, "1");
            if (cursor.moveToNext()) {
                // Each flag is true only when the stored integer is exactly 1; 0 or any other
                // number gives false.
                boolean enable3PL = cursor.getInt(cursor.getColumnIndex("ENABLE_3PL")) == 1;
                boolean enableMedicalIndustry = cursor.getInt(cursor.getColumnIndex("ENABLE_MEDICAL_INDUSTRY")) == 1;
                boolean enableExamineStockIn = cursor.getInt(cursor.getColumnIndex("ENABLE_EXAMINE_STOCK_IN")) == 1;
                boolean enablePuzzleStockIn = cursor.getInt(cursor.getColumnIndex("ENABLE_PUZZLE_STOCK_IN")) == 1;
                boolean enableGiveUpTask = cursor.getInt(cursor.getColumnIndex("ENABLE_GIVE_UP_TASK")) == 1;
                boolean enableForceSubmitTask = cursor.getInt(cursor.getColumnIndex("ENABLE_FORCE_SUBMIT_TASK")) == 1;
                boolean enableForceSubmitExamine = cursor.getInt(cursor.getColumnIndex("ENABLE_FORCE_SUBMIT_EXAMINE")) == 1;
                boolean enableForceSubmitWeight = cursor.getInt(cursor.getColumnIndex("ENABLE_FORCE_SUBMIT_WEIGHT")) == 1;
                boolean enableOverReplenish = cursor.getInt(cursor.getColumnIndex("ENABLE_OVER_REPLENISH")) == 1;
                boolean enableOverMove = cursor.getInt(cursor.getColumnIndex("ENABLE_OVER_MOVE")) == 1;
                boolean enableExamineLackSplit = cursor.getInt(cursor.getColumnIndex("ENABLE_EXAMINE_LACK_SPLIT")) == 1;
                boolean enableInvFastProcess = cursor.getInt(cursor.getColumnIndex("ENABLE_INV_FAST_PROCESS")) == 1;
                boolean enableGoodsSnCustomRemark = cursor.getInt(cursor.getColumnIndex("ENABLE_GOODS_SN_CUSTOM_REMARK")) == 1;
                boolean enablePickBluetoothPrint = cursor.getInt(cursor.getColumnIndex("ENABLE_PICK_BLUETOOTH_PRINT")) == 1;
                boolean enableOpenVideoMonitor = cursor.getInt(cursor.getColumnIndex("ENABLE_OPEN_VIDEO_MONITOR")) == 1;
                // This flag comes from the column ENABLE_UPDATE_GOODS_INFO, so the field and
                // column names differ; keep them in step when renaming either one.
                boolean enableUploadGoodsInfo = cursor.getInt(cursor.getColumnIndex("ENABLE_UPDATE_GOODS_INFO")) == 1;
                boolean enableMoveLockedInv = cursor.getInt(cursor.getColumnIndex("ENABLE_MOVE_LOCKED_INV")) == 1;
                boolean enableFastInputSnBox = cursor.getInt(cursor.getColumnIndex("ENABLE_FAST_INPUT_SN_BOX")) == 1;
                boolean enableAutoCalculateProduceDate = cursor.getInt(cursor.getColumnIndex("ENABLE_AUTO_CALCULATE_PRODUCE_DATE")) == 1;
                boolean enableScanMatchProduceSn = cursor.getInt(cursor.getColumnIndex("ENABLE_SCAN_MATCH_PRODUCE_SN")) == 1;
                boolean enableNewGoodsCardFlexible = cursor.getInt(cursor.getColumnIndex("ENABLE_NEW_GOODS_CARD_FLEXIBLE")) == 1;
                boolean enableSelectPickTask = cursor.getInt(cursor.getColumnIndex("ENABLE_SELECT_PICK_TASK")) == 1;
                boolean enableEditExamineNum = cursor.getInt(cursor.getColumnIndex("ENABLE_EDIT_EXAMINE_NUM")) == 1;
                boolean enableTogglePadMode = cursor.getInt(cursor.getColumnIndex("ENABLE_TOGGLE_PAD_MODE")) == 1;
                boolean enableInvInTask = cursor.getInt(cursor.getColumnIndex("ENABLE_INV_IN_TASK")) == 1;
                boolean enablePartlyRelayPick = cursor.getInt(cursor.getColumnIndex("ENABLE_PARTLY_RELAY_PICK")) == 1;
                // Read from ENABLE_IN_CHANGE_ASSIGN_PRODUCE_BATCH; the field name has no IN_ part.
                boolean enableChangeAssignProduceBatch = cursor.getInt(cursor.getColumnIndex("ENABLE_IN_CHANGE_ASSIGN_PRODUCE_BATCH")) == 1;
                boolean enableLocInvMultiOwner = cursor.getInt(cursor.getColumnIndex("ENABLE_LOC_INV_MULTI_OWNER")) == 1;
                boolean enableEditPickNumWithoutScan = cursor.getInt(cursor.getColumnIndex("ENABLE_EDIT_PICK_NUM_WITHOUT_SCAN")) == 1;
                boolean ignoreWaveOutProcessLimitRule = cursor.getInt(cursor.getColumnIndex("IGNORE_WAVE_OUT_PROCESS_LIMIT_RULE")) == 1;
                boolean enableScanBulkPackageCompletedTrade = cursor.getInt(cursor.getColumnIndex("ENABLE_SCAN_BULK_PACKAGE_COMPLETED_TRADE")) == 1;
                boolean enableAddMoveJobOnlyGuideIdleLocator = cursor.getInt(cursor.getColumnIndex("ENABLE_ADD_MOVE_JOB_ONLY_GUIDE_IDLE_LOCATOR")) == 1;
                boolean enableAddMoveJobLocatorBindCirculationBasket = cursor.getInt(cursor.getColumnIndex("ENABLE_ADD_MOVE_JOB_LOCATOR_BIND_CIRCULATION_BASKET")) == 1;
                boolean disableCommaForSnSplitter = cursor.getInt(cursor.getColumnIndex("DISABLE_COMMA_FOR_SN_SPLITTER")) == 1;
                // Arguments are positional and must follow the UserProfile constructor order
                // exactly; swapping two neighbouring booleans still compiles but silently swaps
                // those flags.
                profile = new UserProfile(userId, enable3PL, enableMedicalIndustry, enableExamineStockIn,
                        enablePuzzleStockIn, enableGiveUpTask, enableForceSubmitTask,
                        enableForceSubmitExamine, enableForceSubmitWeight, enableOverReplenish,
                        enableOverMove, enableExamineLackSplit, enableInvFastProcess, enableGoodsSnCustomRemark,
                        enablePickBluetoothPrint, enableOpenVideoMonitor, enableUploadGoodsInfo, enableMoveLockedInv,
                        enableFastInputSnBox, enableAutoCalculateProduceDate, enableScanMatchProduceSn, enableNewGoodsCardFlexible,
                        enableSelectPickTask, enableEditExamineNum, enableTogglePadMode, enableInvInTask, enablePartlyRelayPick,
                        enableChangeAssignProduceBatch, enableLocInvMultiOwner, enableEditPickNumWithoutScan, ignoreWaveOutProcessLimitRule,
                        enableScanBulkPackageCompletedTrade, enableAddMoveJobOnlyGuideIdleLocator, enableAddMoveJobLocatorBindCirculationBasket,
                        disableCommaForSnSplitter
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
        return profile;
    }

    public void saveInvFastReviewMode(String userId, String storageId, int reviewMode) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("INV_FAST_REVIEW_CONFIG", new String[]{"USER_ID", "STORAGE_ID"},
                    "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId}, null, null, null, "1");
            ContentValues values = new ContentValues();
            values.put("REVIEW_MODE", reviewMode);
            if (cursor.moveToNext()) {
                db.update("INV_FAST_REVIEW_CONFIG", values, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId});
            } else {
                values.put("USER_ID", userId);
                values.put("STORAGE_ID", storageId);
                // REVIEW_TYPE is not part of this insert, so a row first created here holds
                // whatever the table gives an omitted column until saveInvFastReviewType runs.
                db.insert("INV_FAST_REVIEW_CONFIG", null, values);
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

    public void saveStockInMoveOnMode(String userId, String storageId, Integer moveOnMode) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("STOCK_IN_CONFIG", new String[]{"USER_ID", "STORAGE_ID"},
                    "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId}, null, null, null, "1");
            ContentValues values = new ContentValues();
            // moveOnMode is boxed, so a null argument is stored as SQL NULL.
            values.put("MOVE_ON_MODE", moveOnMode);
            if (cursor.moveToNext()) {
                db.update("STOCK_IN_CONFIG", values, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId});
            } else {
                values.put("USER_ID", userId);
                values.put("STORAGE_ID", storageId);
                // A first save here seeds SCAN_MODE with BAR_CODE, and saveStockInScanMode seeds
                // MOVE_ON_MODE in turn, so either call alone creates a row with both modes set.
                values.put("SCAN_MODE", ScanMode.BAR_CODE.key);
                db.insert("STOCK_IN_CONFIG", null, values);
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

    public Integer getContainerMoveOffMode(String userId, String storageId) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return MoveOffMode.TOTAL_NUM.key;
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("CONTAINER_MOVE_CONFIG", null, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId},
                    null, null, null, "1");
            // Same NULL-aware fallback; container move-off defaults to TOTAL_NUM, while a fresh
            // fast-move row is seeded with SINGLE_NUM.
            if (cursor.moveToNext() && !cursor.isNull(cursor.getColumnIndex("MOVE_OFF_MODE"))) {
                return cursor.getInt(cursor.getColumnIndex("MOVE_OFF_MODE"));
            }
            return MoveOffMode.TOTAL_NUM.key;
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
     * Unlike the mode getters, this returns null rather than a default, so callers must handle a
     * missing pair.
     */
    public AreaPair getReplenishAreaPair(String userId, String storageId) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return null;
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        AreaPair config = null;
        try {
            cursor = db.query("USER_REPLENISH_CONFIG", null, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId},
                    null, null, null, "1");
            if (cursor.moveToNext()) {
                String srcAreaId = cursor.getString(cursor.getColumnIndex("SRC_AREA_ID"));
                String srcAreaCode = cursor.getString(cursor.getColumnIndex("SRC_AREA_CODE"));
                String srcAreaName = cursor.getString(cursor.getColumnIndex("SRC_AREA_NAME"));
                String srcParentId = cursor.getString(cursor.getColumnIndex("SRC_PARENT_ID"));
                // The last two Area values are not kept in this table and are always null here.
                Area srcArea = StringUtils.isNotEmpty(srcAreaId) ? new Area(srcAreaId, srcAreaCode, srcAreaName, srcParentId, null, null) : null;
                String tarAreaId = cursor.getString(cursor.getColumnIndex("TAR_AREA_ID"));
                String tarAreaCode = cursor.getString(cursor.getColumnIndex("TAR_AREA_CODE"));
                String tarAreaName = cursor.getString(cursor.getColumnIndex("TAR_AREA_NAME"));
                String tarParentId = cursor.getString(cursor.getColumnIndex("TAR_PARENT_ID"));
                Area tarArea = StringUtils.isNotEmpty(tarAreaId) ? new Area(tarAreaId, tarAreaCode, tarAreaName, tarParentId, null, null) : null;
                // A pair is returned only when both the source and target area ids are non-empty;
                // one side alone gives null, the same as having no row.
                if (srcArea != null && tarArea != null) {
                    config = new AreaPair(srcArea, tarArea);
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
        return config;
    }

    public void saveInvFastReviewType(String userId, String storageId, int reviewType) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("INV_FAST_REVIEW_CONFIG", new String[]{"USER_ID", "STORAGE_ID"},
                    "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId}, null, null, null, "1");
            ContentValues values = new ContentValues();
            values.put("REVIEW_TYPE", reviewType);
            if (cursor.moveToNext()) {
                db.update("INV_FAST_REVIEW_CONFIG", values, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId});
            } else {
                values.put("USER_ID", userId);
                values.put("STORAGE_ID", storageId);
                // REVIEW_MODE is not part of this insert, so a row first created here holds
                // whatever the table gives an omitted column until saveInvFastReviewMode runs.
                db.insert("INV_FAST_REVIEW_CONFIG", null, values);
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

    public void saveStockInScanMode(String userId, String storageId, int scanMode) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("STOCK_IN_CONFIG", new String[]{"USER_ID", "STORAGE_ID"},
                    "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId}, null, null, null, "1");
            ContentValues values = new ContentValues();
            values.put("SCAN_MODE", scanMode);
            if (cursor.moveToNext()) {
                db.update("STOCK_IN_CONFIG", values, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId});
            } else {
                values.put("USER_ID", userId);
                values.put("STORAGE_ID", storageId);
                // Mirrors the seeding in saveStockInMoveOnMode: a row first created by this method
                // gets StockInOnMode.NORMAL as its move-on mode.
                values.put("MOVE_ON_MODE", StockInOnMode.NORMAL.key);
                db.insert("STOCK_IN_CONFIG", null, values);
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

    public Integer getContainerMoveOffScanMode(String userId, String storageId) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return ScanMode.BAR_CODE.key;
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("CONTAINER_MOVE_CONFIG", null, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId},
                    null, null, null, "1");
            // Same NULL-aware fallback; BAR_CODE is used when MOVE_OFF_SCAN_MODE is unset.
            if (cursor.moveToNext() && !cursor.isNull(cursor.getColumnIndex("MOVE_OFF_SCAN_MODE"))) {
                return cursor.getInt(cursor.getColumnIndex("MOVE_OFF_SCAN_MODE"));
            }
            return ScanMode.BAR_CODE.key;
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
