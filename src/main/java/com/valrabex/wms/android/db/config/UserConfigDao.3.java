package com.valrabex.wms.android.db.config;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fasterxml.jackson.core.type.TypeReference;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.JsonUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.common.ScanMode;
import com.valrabex.wms.android.model.inv.SerialNumber;
import com.valrabex.wms.android.model.job.MoveOffMode;
import com.valrabex.wms.android.model.job.MoveOnScanMode;
import com.valrabex.wms.android.model.storage.Area;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.trade.DeliveryHandoverType;
import com.valrabex.wms.android.model.trade.PackageType;
import com.valrabex.wms.android.model.user.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes per-user settings, kept one row per user and storage id in each config table.
 * Every method opens its own database handle and closes it before returning.
 */
public class UserConfigDao {

    /**
     * Shared by all instances. Each method takes a fresh database from it and closes that database
     * in its finally block.
     */
    private static SchemaUpgradeHelper dbHelper;

    /**
     * save Replenish Area
     */
    public void saveReplenishArea(String userId, String storageId, Area srcArea, Area tarArea) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            // When both areas are null nothing is written, and an existing row keeps its saved
            // areas. When only one side is null, that side's four columns are set to NULL,
            // clearing what was saved before.
            if (srcArea != null || tarArea != null) {
                cursor = db.query(
                        "USER_REPLENISH_CONFIG",
                        new String[]{"USER_ID", "STORAGE_ID"},
                        "USER_ID=? AND STORAGE_ID=?",
                        new String[]{userId, storageId},
                        null, null, null, "1");
                ContentValues values = new ContentValues();
                values.put("SRC_AREA_ID", srcArea != null ? srcArea.getAreaId() : null);
                values.put("SRC_AREA_CODE", srcArea != null ? srcArea.getAreaCode() : null);
                values.put("SRC_AREA_NAME", srcArea != null ? srcArea.getAreaName() : null);
                values.put("SRC_PARENT_ID", srcArea != null ? srcArea.getParentId() : null);
                values.put("TAR_AREA_ID", tarArea != null ? tarArea.getAreaId() : null);
                values.put("TAR_AREA_CODE", tarArea != null ? tarArea.getAreaCode() : null);
                values.put("TAR_AREA_NAME", tarArea != null ? tarArea.getAreaName() : null);
                values.put("TAR_PARENT_ID", tarArea != null ? tarArea.getParentId() : null);

                // The limited query only checks whether a row exists for this user and storage, so
                // each pair keeps at most one row. An update changes only the area columns and
                // leaves both replenish modes untouched.
                if (cursor.moveToNext()) {
                    db.update(
                            "USER_REPLENISH_CONFIG",
                            values,
                            "USER_ID=? AND STORAGE_ID=?",
                            new String[]{userId, storageId});
                } else {
                    // A new row also needs its keys and the default off and on modes. Without
                    // these the row could not be found by later lookups, and the modes would be
                    // unset.
                    values.put("USER_ID", userId);
                    values.put("STORAGE_ID", storageId);
                    values.put("REPLENISH_OFF_MODE", MoveOffMode.TOTAL_NUM.key);
                    values.put("REPLENISH_ON_MODE", MoveOnScanMode.LOCATOR.key);
                    db.insert("USER_REPLENISH_CONFIG", null, values);
                }
            }
        } finally {
            // The cursor is closed before the database that produced it. Because the database is
            // closed on every call, the next call opens it again.
            if (cursor != null) {
                cursor.close();
            }

            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * get User Bulk Package Modes
     *
     * @return modes
     */
    public List<Integer> getBulkPackageModes(String userId, String storageId) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return null;
        }

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query(
                    "BULK_PACKAGE_CONFIG",
                    null,
                    "USER_ID=? AND STORAGE_ID=?",
                    new String[]{userId, storageId},
                    null, null, null, "1");
            // Only the first row is used. MODE_SEQ holds a JSON array, so "[2,1,3]" becomes the
            // list [2, 1, 3].
            if (cursor.moveToNext()) {
                return JsonUtils.parseByTypeReference(cursor.getString(cursor.getColumnIndex("MODE_SEQ")),
                        new TypeReference<List<Integer>>() {
                        });
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (db != null) {
                db.close();
            }
        }
        // Null means no saved row for this user and storage.
        return null;
    }

    /**
     * get Package In Type
     *
     * @return type
     */
    public Integer getPackageInType(String userId, String storageId) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return null;
        }

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query(
                    "USER_CONTAINER_DEPOSIT_CONFIG",
                    null,
                    "USER_ID=? AND STORAGE_ID=?",
                    new String[]{userId, storageId},
                    null, null, null, "1");
            // A missing row and a NULL column both give AFTER_SALE, so callers cannot tell them
            // apart. Null is returned only for an empty user or storage id.
            if (cursor.moveToNext() && !cursor.isNull(cursor.getColumnIndex("PACKAGE_IN_TYPE"))) {
                return cursor.getInt(cursor.getColumnIndex("PACKAGE_IN_TYPE"));
            } else {
                return PackageType.AFTER_SALE.key;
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
     * save Delivery Ids
     */
    public void saveDeliveryIds(String userId, String storageId, List<String> deliveryIdList) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query(
                    "DELIVER_HANDOVER_CONFIG",
                    new String[]{"USER_ID", "STORAGE_ID"},
                    "USER_ID=? AND STORAGE_ID=?",
                    new String[]{userId, storageId},
                    null, null, null, "1");
            // 将deliveryid拼接起来
            String deliveryIds = null;
            // Null ids are skipped and no separator is added for them when they come after the
            // first entry. For example, ["a", null, "b"] is stored as "a,b". A null or empty list
            // stores NULL, which clears any earlier ids on update.
            if (deliveryIdList != null && deliveryIdList.size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < deliveryIdList.size(); i++) {
                    String deliveryId = deliveryIdList.get(i);
                    if (deliveryId != null) {
                        if (i > 0) {
                            sb.append(",");
                        }
                        sb.append(deliveryId);
                    }
                }
                deliveryIds = sb.toString();
            }
            ContentValues values = new ContentValues();
            values.put("DELIVERY_ID", deliveryIds);

            if (cursor.moveToNext()) {
                db.update(
                        "DELIVER_HANDOVER_CONFIG",
                        values,
                        "USER_ID=? AND STORAGE_ID=?",
                        new String[]{userId, storageId});
            } else {
                values.put("USER_ID", userId);
                values.put("STORAGE_ID", storageId);
                // Only a newly created row gets the default handover type. An update rewrites
                // DELIVERY_ID alone.
                values.put("HANDOVER_TYPE", DeliveryHandoverType.TRADE.key);
                db.insert("DELIVER_HANDOVER_CONFIG", null, values);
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
     * save Locator Tag Ids
     */
    public void saveLocatorTagIds(String userId, String storageId, List<String> srcLocatorTagIds, List<String> tarLocatorTagIds) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            // Both tag lists are joined with commas before storage. An update replaces both
            // columns together, even when only one list changed.
            String srcStr = StringUtils.joinList(",", srcLocatorTagIds);
            String tarStr = StringUtils.joinList(",", tarLocatorTagIds);

            cursor = db.query(
                    "USER_REPLENISH_CONFIG",
                    new String[]{"USER_ID", "STORAGE_ID"},
                    "USER_ID=? AND STORAGE_ID=?",
                    new String[]{userId, storageId},
                    null, null, null, "1");
            ContentValues values = new ContentValues();
            values.put("SRC_LOCATOR_TAG_IDS", srcStr);
            values.put("TAR_LOCATOR_TAG_IDS", tarStr);

            if (cursor.moveToNext()) {
                db.update(
                        "USER_REPLENISH_CONFIG",
                        values,
                        "USER_ID=? AND STORAGE_ID=?",
                        new String[]{userId, storageId});
            } else {
                values.put("USER_ID", userId);
                values.put("STORAGE_ID", storageId);
                values.put("REPLENISH_OFF_MODE", MoveOffMode.TOTAL_NUM.key);
                values.put("REPLENISH_ON_MODE", MoveOnScanMode.LOCATOR.key);
                db.insert("USER_REPLENISH_CONFIG", null, values);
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
     * get User BulkPick SerialNumbers
     */
    public List<SerialNumber> getBulkPickSerialNumbers(
            String userId, String storageId, String taskId, String skuId, String locatorId, int invProp) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId) ||
                StringUtils.isEmpty(taskId) || StringUtils.isEmpty(skuId)) {
            return null;
        }

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            List<SerialNumber> serialNumbers = new ArrayList<>();

            // Only user and storage are filtered in SQL, with no row limit. Task, SKU, inventory
            // property and locator are matched in Java below, so every serial number row for this
            // user and storage is read on each call.
            cursor = db.query(
                    "BULK_PICK_SN",
                    null,
                    "USER_ID=? AND STORAGE_ID=?",
                    new String[]{userId, storageId},
                    null, null, null, null);
            while (cursor.moveToNext()) {
                String snCode = cursor.getString(cursor.getColumnIndex("SN_CODE"));
                String snRemark = cursor.getString(cursor.getColumnIndex("SN_REMARK"));
                String tId = cursor.getString(cursor.getColumnIndex("TASK_ID"));
                String sId = cursor.getString(cursor.getColumnIndex("SKU_ID"));
                String prop = cursor.getString(cursor.getColumnIndex("INV_PROP"));
                String lId = cursor.getString(cursor.getColumnIndex("LOCATOR_ID"));
                // Task, SKU and locator ids match case-insensitively. INV_PROP is read as text and
                // converted with NumberUtil.toInt before it is compared with the int argument.
                if (taskId.equalsIgnoreCase(tId) && skuId.equalsIgnoreCase(sId) &&
                        invProp == NumberUtil.toInt(prop) && locatorId.equalsIgnoreCase(lId)) {
                    serialNumbers.add(new SerialNumber(snCode, snRemark));
                }
            }
            // Returns an empty list when nothing matches. Null is returned only when user,
            // storage, task or SKU is empty.
            return serialNumbers;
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
     * get Package Out Type
     *
     * @return type
     */
    public Integer getPackageOutType(String userId, String storageId) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return null;
        }

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query(
                    "USER_CONTAINER_DEPOSIT_CONFIG",
                    null,
                    "USER_ID=? AND STORAGE_ID=?",
                    new String[]{userId, storageId},
                    null, null, null, "1");
            // Same fallback as getPackageInType: no row or a NULL column gives AFTER_SALE.
            if (cursor.moveToNext() && !cursor.isNull(cursor.getColumnIndex("PACKAGE_OUT_TYPE"))) {
                return cursor.getInt(cursor.getColumnIndex("PACKAGE_OUT_TYPE"));
            } else {
                return PackageType.AFTER_SALE.key;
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
     * save handover Type
     */
    public void saveHandoverType(String userId, String storageId, Integer handoverType) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query(
                    "DELIVER_HANDOVER_CONFIG",
                    new String[]{"USER_ID", "STORAGE_ID"},
                    "USER_ID=? AND STORAGE_ID=?",
                    new String[]{userId, storageId},
                    null, null, null, "1");
            ContentValues values = new ContentValues();
            // A null handover type is written as NULL, clearing the stored type on an existing
            // row.
            values.put("HANDOVER_TYPE", handoverType);

            if (cursor.moveToNext()) {
                db.update(
                        "DELIVER_HANDOVER_CONFIG",
                        values,
                        "USER_ID=? AND STORAGE_ID=?",
                        new String[]{userId, storageId});
            } else {
                values.put("USER_ID", userId);
                values.put("STORAGE_ID", storageId);
                // A new row created here stores an empty string as its delivery ids.
                // saveDeliveryIds stores NULL for an empty list, so readers may see either value
                // for "no ids".
                values.put("DELIVERY_ID", "");
                db.insert("DELIVER_HANDOVER_CONFIG", null, values);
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
     * save Replenish Off Mode
     */
    public void saveReplenishOffMode(String userId, String storageId, int offMode) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query(
                    "USER_REPLENISH_CONFIG",
                    new String[]{"USER_ID", "STORAGE_ID"},
                    "USER_ID=? AND STORAGE_ID=?",
                    new String[]{userId, storageId},
                    null, null, null, "1");
            ContentValues values = new ContentValues();
            values.put("REPLENISH_OFF_MODE", offMode);

            if (cursor.moveToNext()) {
                db.update(
                        "USER_REPLENISH_CONFIG",
                        values,
                        "USER_ID=? AND STORAGE_ID=?",
                        new String[]{userId, storageId});
            } else {
                // The off mode comes from the argument, so only the on mode needs its default on
                // insert.
                values.put("USER_ID", userId);
                values.put("STORAGE_ID", storageId);
                values.put("REPLENISH_ON_MODE", MoveOnScanMode.LOCATOR.key);
                db.insert("USER_REPLENISH_CONFIG", null, values);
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
     * get User Bulk Weight Scan Modes
     *
     * @return modes
     */
    public List getBulkWeightScanModes(String userId, String storageId) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return null;
        }

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query(
                    "USER_BULK_WEIGHT_SCAN_MODE",
                    null,
                    "USER_ID=? AND STORAGE_ID=?",
                    new String[]{userId, storageId},
                    null, null, null, "1");
            if (cursor.moveToNext()) {
                // The result is an untyped List whose element types are whatever the JSON parser
                // produces. getBulkPackageModes, by contrast, asks for Integer elements.
                return JsonUtils.parseByClass(cursor.getString(cursor.getColumnIndex("MODE_SEQ")), List.class);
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
     * get Patrol replenish Mode
     *
     * @return modes
     */
    public Integer getPatrolReplenishMode(String userId, String storageId) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return null;
        }

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query(
                    "USER_PATROL_REPLENISH_CONFIG",
                    null,
                    "USER_ID=? AND STORAGE_ID=?",
                    new String[]{userId, storageId},
                    null, null, null, "1");
            // Unlike the package types, there is no default here. A missing row or a NULL column
            // returns null.
            if (cursor.moveToNext() && !cursor.isNull(cursor.getColumnIndex("PATROL_REPLENISH_MODE"))) {
                return cursor.getInt(cursor.getColumnIndex("PATROL_REPLENISH_MODE"));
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
     * save Examine Stock In MoveOn Mode
     */
    public void saveExamineStockInMoveOnMode(String userId, String storageId, Integer moveOnMode) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query(
                    "EXAMINE_STOCK_IN_CONFIG",
                    new String[]{"USER_ID", "STORAGE_ID"},
                    "USER_ID=? AND STORAGE_ID=?",
                    new String[]{userId, storageId},
                    null, null, null, "1");
            ContentValues values = new ContentValues();
            values.put("MOVE_ON_MODE", moveOnMode);

            if (cursor.moveToNext()) {
                db.update(
                        "EXAMINE_STOCK_IN_CONFIG",
                        values,
                        "USER_ID=? AND STORAGE_ID=?",
                        new String[]{userId, storageId});
            } else {
                values.put("USER_ID", userId);
                values.put("STORAGE_ID", storageId);
                // A new row gets only its keys and the move-on mode. Every other column takes the
                // table's default.
                db.insert("EXAMINE_STOCK_IN_CONFIG", null, values);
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
     * save Replenish MoveOn locator
     */
    public void saveReplenishMoveOnLocator(String userId, String storageId, Locator locator) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query(
                    "USER_REPLENISH_CONFIG",
                    new String[]{"USER_ID", "STORAGE_ID"},
                    "USER_ID=? AND STORAGE_ID=?",
                    new String[]{userId, storageId},
                    null, null, null, "1");
            ContentValues values = new ContentValues();
            // A null locator writes NULL to both the code and the id, clearing the saved move-on
            // locator.
            String lCode = locator != null ? locator.getLocatorCode() : null;
            String lId = locator != null ? locator.getLocatorId() : null;
            values.put("MOVE_ON_LOCATOR_CODE", lCode);
            values.put("MOVE_ON_LOCATOR_ID", lId);

            if (cursor.moveToNext()) {
                db.update(
                        "USER_REPLENISH_CONFIG",
                        values,
                        "USER_ID=? AND STORAGE_ID=?",
                        new String[]{userId, storageId});
            } else {
                values.put("USER_ID", userId);
                values.put("STORAGE_ID", storageId);
                values.put("REPLENISH_OFF_MODE", MoveOffMode.TOTAL_NUM.key);
                values.put("REPLENISH_ON_MODE", MoveOnScanMode.LOCATOR.key);
                db.insert("USER_REPLENISH_CONFIG", null, values);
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
     * get User info
     */
    public User getUser(String userId) {
        // The user is looked up by id alone; storage plays no part. Null is returned for an empty
        // id or a missing row.
        if (!StringUtils.isEmpty(userId)) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = null;
            try {
                cursor = db.query(
                        "USER",
                        null, "USER_ID=?",
                        new String[]{userId},
                        null, null, null, "1");
                if (cursor.moveToNext()) {
                    String companyId = cursor.getString(cursor.getColumnIndex("COMPANY_ID"));
                    String userName = cursor.getString(cursor.getColumnIndex("USER_NAME"));
                    String userNick = cursor.getString(cursor.getColumnIndex("USER_NICK"));
                    String userCode = cursor.getString(cursor.getColumnIndex("USER_CODE"));
                    String accountId = cursor.getString(cursor.getColumnIndex("ACCOUNT_ID"));
                    String account = cursor.getString(cursor.getColumnIndex("ACCOUNT"));
                    String workingStorageId = cursor.getString(cursor.getColumnIndex("WORKING_STORAGE_ID"));
                    int seedColumnNum = cursor.getInt(cursor.getColumnIndex("SEED_COLUMN_NUM"));
                    // A stored 0 is treated as unset and becomes 4 columns. So a row holding 0 and
                    // a row holding 4 give the same user.
                    seedColumnNum = seedColumnNum == 0 ? 4 : seedColumnNum;
                    int seedBasketShowType = cursor.getInt(cursor.getColumnIndex("SEED_BASKET_SHOW_TYPE"));
                    int seedBasketStyle = cursor.getInt(cursor.getColumnIndex("SEED_BASKET_STYLE"));
                    int seedPickStyle = cursor.getInt(cursor.getColumnIndex("SEED_PICK_STYLE"));
                    int previewSeedPickStyle = cursor.getInt(cursor.getColumnIndex("PREVIEW_SEED_PICK_STYLE"));
                    // Each flag is stored as an integer and only exactly 1 counts as enabled. Any
                    // other stored value, such as 0 or 2, reads as disabled.
                    boolean enableBarCodeExamineAutoSubmit = cursor.getInt(cursor.getColumnIndex("ENABLE_BAR_CODE_EXAMINE_AUTO_SUBMIT")) == 1;
                    boolean enableCheckWeightAutoSubmit = cursor.getInt(cursor.getColumnIndex("ENABLE_CHECK_WEIGHT_AUTO_SUBMIT")) == 1;
                    boolean enableFreeExamineAutoSubmit = cursor.getInt(cursor.getColumnIndex("ENABLE_FREE_EXAMINE_AUTO_SUBMIT")) == 1;
                    boolean enableOnAutoSubmit = cursor.getInt(cursor.getColumnIndex("ENABLE_ON_AUTO_SUBMIT")) == 1;
                    boolean enablePerformanceRecordAutoSubmit = cursor.getInt(cursor.getColumnIndex("ENABLE_PERFORMANCE_RECORD_AUTO_SUBMIT")) == 1;
                    boolean enableGoodsWeightAutoSubmit = cursor.getInt(cursor.getColumnIndex("ENABLE_GOODS_WEIGHT_AUTO_SUBMIT")) == 1;
                    boolean enableMatchTradeBySkuAutoSubmit = cursor.getInt(cursor.getColumnIndex("ENABLE_MATCH_TRADE_BY_SKU_AUTO_SUBMIT")) == 1;
                    boolean enableBulkWeightAutoSubmit = cursor.getInt(cursor.getColumnIndex("ENABLE_BULK_WEIGHT_AUTO_SUBMIT")) == 1;
                    boolean enableTradePickAutoSubmit = cursor.getInt(cursor.getColumnIndex("ENABLE_TRADE_PICK_AUTO_SUBMIT")) == 1;
                    boolean enableRelayPickAutoSubmit = cursor.getInt(cursor.getColumnIndex("ENABLE_RELAY_PICK_AUTO_SUBMIT")) == 1;
                    int dateInputMode = cursor.getInt(cursor.getColumnIndex("DATE_INPUT_MODE"));
                    // Arguments follow the User constructor's order, which takes the free-examine
                    // flag before the check-weight flag, unlike the order of the reads above.
                    // Swapping these two would silently exchange the settings.
                    return new User(
                            companyId, userId, userCode, userName, userNick, accountId, account,
                            workingStorageId, seedColumnNum, seedBasketShowType,
                            seedBasketStyle, seedPickStyle, previewSeedPickStyle,
                            enableBarCodeExamineAutoSubmit, enableFreeExamineAutoSubmit,
                            enableCheckWeightAutoSubmit, enableOnAutoSubmit,
                            enablePerformanceRecordAutoSubmit, enableGoodsWeightAutoSubmit,
                            enableMatchTradeBySkuAutoSubmit, enableBulkWeightAutoSubmit,
                            enableTradePickAutoSubmit, enableRelayPickAutoSubmit,
                            dateInputMode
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
        }
        return null;
    }

    /**
     * get Sku Query Mode
     *
     * @return modes
     */
    public int getPatrolSkuQueryMode(String userId, String storageId) {
        if (!StringUtils.isEmpty(userId) && !StringUtils.isEmpty(storageId)) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = null;
            try {
                cursor = db.query(
                        "USER_PATROL_REPLENISH_CONFIG",
                        null,
                        "USER_ID=? AND STORAGE_ID=?",
                        new String[]{userId, storageId},
                        null, null, null, "1");
                if (cursor.moveToNext()) {
                    // This column has no NULL check. BAR_CODE is returned only when the ids are
                    // empty or no row exists.
                    return cursor.getInt(cursor.getColumnIndex("SKU_QUERY_MODE"));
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
        return ScanMode.BAR_CODE.key;
    }
}
