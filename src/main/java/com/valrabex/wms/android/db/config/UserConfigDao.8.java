package com.valrabex.wms.android.db.config;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.valrabex.wms.android.model.common.ScanMode;
import com.valrabex.wms.android.model.company.Company;
import com.valrabex.wms.android.model.goods.Owner;
import com.valrabex.wms.android.model.inv.SerialNumber;
import com.valrabex.wms.android.model.job.FastMoveOperateMode;
import com.valrabex.wms.android.model.job.MoveOffMode;
import com.valrabex.wms.android.model.job.MoveOnTargetMode;
import com.valrabex.wms.android.model.job.MoveOnVerifyMode;
import com.valrabex.wms.android.model.storage.LocatorUseMode;
import com.valrabex.wms.android.model.trade.FastExamineOperateMode;
import com.valrabex.wms.android.model.user.LoginAccount;
import com.valrabex.wms.android.util.StringUtils;
import java.util.List;

// Local database access for per-user and per-storage settings and cached account data.
public class UserConfigDao {

    /**
     * This helper is static, so every instance of the DAO shares one database helper.
     */
    private static SchemaUpgradeHelper dbHelper;

    /**
     * Returns the stored operate mode for this user and storage. If either id is blank or no row
     * exists, it falls back to TRADE. A NULL OPERATE_MODE column reads as 0.
     */
    public int getFastExamineOperateMode(String userId, String storageId) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return FastExamineOperateMode.TRADE.key;
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("USER_FAST_EXAMINE_CONFIG", null, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId}, null, null, null, "1");
            if (cursor.moveToNext()) {
                return cursor.getInt(cursor.getColumnIndex("OPERATE_MODE"));
            } else {
                return FastExamineOperateMode.TRADE.key;
            }
        } finally {
            // The cursor is closed before the database. The database is closed on every call and
            // reopened by the helper on the next one.
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }

    public Integer getInvProp(String userId, String storageId) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId))
            return null;
        Integer mode = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("USER_SKU_LOC_CONFIG", null, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId}, null, null, null, "1");
            // The null check matters because getInt on a NULL column returns 0, which would look
            // like a real setting. A missing row and a NULL column both give null.
            if (cursor.moveToNext() && !cursor.isNull(cursor.getColumnIndex("INV_PROP"))) {
                mode = cursor.getInt(cursor.getColumnIndex("INV_PROP"));
            }
            return mode;
        } finally {
            if (cursor != null)
                cursor.close();
            if (db != null)
                db.close();
        }
    }

    /**
     * Upserts one column of the guided-move row for this user and storage. An existing row keeps
     * its other columns. A new row is seeded with fixed defaults for the other modes.
     */
    public void saveGuideMoveOffMode(String userId, String storageId, int moveOffMode) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId))
            return;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            // Only existence matters here, so the query fetches the key columns and at most one
            // row.
            cursor = db.query("USER_GUIDE_MOVE_CONFIG", new String[]{"USER_ID", "STORAGE_ID"}, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId}, null, null, null, "1");

            ContentValues values = new ContentValues();
            values.put("MOVE_OFF_MODE", moveOffMode);
            if (cursor.moveToNext()) {
                // The update matches on both keys without a limit, so if duplicate rows exist, all
                // of them get the new value.
                db.update("USER_GUIDE_MOVE_CONFIG", values, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId});
            } else {
                // The keys and defaults are added only on insert. Adding them before the branch
                // would overwrite the keys and reset the other modes of an existing row.
                values.put("USER_ID", userId);
                values.put("STORAGE_ID", storageId);
                values.put("SKU_QUERY_MODE", ScanMode.BAR_CODE.key);
                values.put("LOCATOR_USE_MODE", LocatorUseMode.STORAGE.key);
                values.put("MOVE_ON_MODE", MoveOnTargetMode.MULTI.key);
                db.insert("USER_GUIDE_MOVE_CONFIG", null, values);
            }
        } finally {
            if (cursor != null)
                cursor.close();
            if (db != null)
                db.close();
        }
    }

    /**
     * Each serial number becomes one new row tagged with the task, SKU, locator and inventory
     * property. Rows are only ever appended, so saving the same number twice stores it twice. Rows
     * are removed per task through deleteBulkPickSns. A null or empty list inserts nothing.
     */
    public void saveBulkPickSns(String userId, String storageId, String taskId, String skuId, int invProp, String locatorId, List<SerialNumber> serialNumbers) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId) || StringUtils.isEmpty(taskId) || StringUtils.isEmpty(skuId))
            return;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            // One ContentValues is reused for every serial number. This is sound only because each
            // pass overwrites every key, so no value from the previous number carries over.
            ContentValues values = new ContentValues();
            // The inventory property is stored as text in this table, for example 2 becomes "2".
            String _invProp = String.valueOf(invProp);
            if (serialNumbers != null && serialNumbers.size() > 0)
                for (SerialNumber serialNumber : serialNumbers) {
                    cursor = db.query("BULK_PICK_SN", new String[]{"USER_ID", "STORAGE_ID"}, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId}, null, null, null, null);

                    String sn = serialNumber.getSn();
                    values.put("SN_REMARK", serialNumber.getSnCustomRemark());
                    values.put("USER_ID", userId);
                    values.put("STORAGE_ID", storageId);
                    values.put("TASK_ID", taskId);
                    values.put("SKU_ID", skuId);
                    values.put("SN_CODE", sn);
                    values.put("INV_PROP", _invProp);
                    values.put("LOCATOR_ID", locatorId);
                    db.insert("BULK_PICK_SN", null, values);
                }
        } finally {
            if (cursor != null)
                cursor.close();
            if (db != null)
                db.close();
        }
    }

    public Integer getFastLocatorUseMode(String userId, String storageId) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId))
            return null;
        Integer mode = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("USER_FAST_MOVE_CONFIG", null, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId}, null, null, null, "1");
            // A missing row or a NULL column yields null. This leaves the caller to choose the
            // default rather than seeing a stored 0.
            if (cursor.moveToNext() && !cursor.isNull(cursor.getColumnIndex("LOCATOR_USE_MODE")))
                mode = cursor.getInt(cursor.getColumnIndex("LOCATOR_USE_MODE"));
            return mode;
        } finally {
            if (cursor != null)
                cursor.close();
            if (db != null)
                db.close();
        }
    }

    public Integer getInvType(String userId, String storageId) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId))
            return null;
        Integer mode = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("USER_SKU_LOC_CONFIG", null, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId}, null, null, null, "1");
            // A missing row or a NULL column yields null, so 0 is returned only when 0 is actually
            // stored.
            if (cursor.moveToNext() && !cursor.isNull(cursor.getColumnIndex("INV_TYPE"))) {
                mode = cursor.getInt(cursor.getColumnIndex("INV_TYPE"));
            }
            return mode;
        } finally {
            if (cursor != null)
                cursor.close();
            if (db != null)
                db.close();
        }
    }

    public void saveGuideMoveOnMode(String userId, String storageId, int moveOnMode) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId))
            return;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("USER_GUIDE_MOVE_CONFIG", new String[]{"USER_ID", "STORAGE_ID"}, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId}, null, null, null, "1");

            ContentValues values = new ContentValues();
            values.put("MOVE_ON_MODE", moveOnMode);
            if (cursor.moveToNext())
                db.update("USER_GUIDE_MOVE_CONFIG", values, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId});
            else {
                values.put("USER_ID", userId);
                values.put("STORAGE_ID", storageId);
                values.put("SKU_QUERY_MODE", ScanMode.BAR_CODE.key);
                values.put("LOCATOR_USE_MODE", LocatorUseMode.STORAGE.key);
                // A new row gets MOVE_OFF_MODE TOTAL_NUM together with the requested move-on mode.
                values.put("MOVE_OFF_MODE", MoveOffMode.TOTAL_NUM.key);
                db.insert("USER_GUIDE_MOVE_CONFIG", null, values);
            }
        } finally {
            if (cursor != null)
                cursor.close();
            if (db != null)
                db.close();
        }
    }

    public int getFastMoveOffMode(String userId, String storageId) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId))
            return MoveOffMode.TOTAL_NUM.key;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // A NULL MOVE_OFF_MODE column in an existing row reads as 0, not as either default.
            cursor = db.query("USER_FAST_MOVE_CONFIG", null, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId}, null, null, null, "1");
            if (cursor.moveToNext()) {
                return cursor.getInt(cursor.getColumnIndex("MOVE_OFF_MODE"));
            } else
                return MoveOffMode.SINGLE_NUM.key;
        } finally {
            if (cursor != null)
                cursor.close();
            if (db != null)
                db.close();
        }
    }

    public Integer getLocatorUseMode(String userId, String storageId) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId))
            return null;
        Integer mode = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("USER_SKU_LOC_CONFIG", null, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId}, null, null, null, "1");
            // A missing row or a NULL column yields null. The column has the same name as the one
            // in USER_GUIDE_MOVE_CONFIG, but this reads the SKU/locator table.
            if (cursor.moveToNext() && !cursor.isNull(cursor.getColumnIndex("LOCATOR_USE_MODE")))
                mode = cursor.getInt(cursor.getColumnIndex("LOCATOR_USE_MODE"));
            return mode;
        } finally {
            if (cursor != null)
                cursor.close();
            if (db != null)
                db.close();
        }
    }

    public void deleteBulkPickSns(String userId, String storageId, String taskId) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId) || StringUtils.isEmpty(taskId))
            return;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            // Removes every serial number saved for the task. If nothing matches, it does nothing.
            db.delete("BULK_PICK_SN", "USER_ID=? AND STORAGE_ID=? AND TASK_ID=?", new String[]{userId, storageId, taskId});
        } finally {
            if (db != null)
                db.close();
        }
    }

    public void saveOnlyGuideIdleLocator(String userId, String storageId, boolean onlyGuideIdleLocator) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId))
            return;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("USER_GUIDE_MOVE_CONFIG", new String[]{"USER_ID", "STORAGE_ID"}, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId}, null, null, null, "1");

            ContentValues values = new ContentValues();
            // The boolean goes through ContentValues and is stored by SQLite as 1 or 0.
            values.put("ONLY_GUIDE_IDLE_LOCATOR", onlyGuideIdleLocator);
            if (cursor.moveToNext()) {
                db.update("USER_GUIDE_MOVE_CONFIG", values, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId});
            } else {
                values.put("USER_ID", userId);
                values.put("STORAGE_ID", storageId);
                // A new row starts with all four mode columns at their defaults, plus the
                // requested idle-locator flag.
                values.put("LOCATOR_USE_MODE", LocatorUseMode.STORAGE.key);
                values.put("SKU_QUERY_MODE", ScanMode.BAR_CODE.key);
                values.put("MOVE_OFF_MODE", MoveOffMode.TOTAL_NUM.key);
                values.put("MOVE_ON_MODE", MoveOnTargetMode.MULTI.key);
                db.insert("USER_GUIDE_MOVE_CONFIG", null, values);
            }
        } finally {
            if (cursor != null)
                cursor.close();
            if (db != null)
                db.close();
        }
    }

    public Company getCompany(String companyId) {
        if (StringUtils.isEmpty(companyId))
            return null;
        Company company = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // Returns null for a blank id or an unknown company.
            cursor = db.query("COMPANY", null, "COMPANY_ID=?", new String[]{companyId}, null, null, null, "1");
            if (cursor.moveToNext()) {
                String companyName = cursor.getString(cursor.getColumnIndex("COMPANY_NAME"));
                int versionType = cursor.getInt(cursor.getColumnIndex("VERSION_TYPE"));
                // A flag is true only when the stored value is exactly 1. Any other value,
                // including NULL (read as 0), counts as disabled.
                boolean enableOwnerModule = cursor.getInt(cursor.getColumnIndex("ENABLE_OWNER_MODULE")) == 1;
                boolean enableBulkModule = cursor.getInt(cursor.getColumnIndex("ENABLE_BULK_MODULE")) == 1;
                boolean enableAreaMatchModule = cursor.getInt(cursor.getColumnIndex("ENABLE_AREA_MATCH_MODULE")) == 1;
                boolean enableAllotPreferenceModule = cursor.getInt(cursor.getColumnIndex("ENABLE_ALLOT_PREFERENCE_MODULE")) == 1;
                boolean enableAdvancedPerformanceModule = cursor.getInt(cursor.getColumnIndex("ENABLE_ADVANCED_PERFORMANCE_MODULE")) == 1;
                boolean enableSnModule = cursor.getInt(cursor.getColumnIndex("ENABLE_SN_MODULE")) == 1;
                boolean enableInBatchModule = cursor.getInt(cursor.getColumnIndex("ENABLE_IN_BATCH_MODULE")) == 1;
                boolean enableProduceBatchModule = cursor.getInt(cursor.getColumnIndex("ENABLE_PRODUCE_BATCH_MODULE")) == 1;
                boolean enableUnitModule = cursor.getInt(cursor.getColumnIndex("ENABLE_UNIT_MODULE")) == 1;
                boolean enableBoxModule = cursor.getInt(cursor.getColumnIndex("ENABLE_BOX_MODULE")) == 1;
                boolean enableHandOverModule = cursor.getInt(cursor.getColumnIndex("ENABLE_HAND_OVER_MODULE")) == 1;
                boolean enableInvFreezeModule = cursor.getInt(cursor.getColumnIndex("ENABLE_INV_FREEZE_MODULE")) == 1;
                boolean enableStorageReportModule = cursor.getInt(cursor.getColumnIndex("ENABLE_STORAGE_REPORT_MODULE")) == 1;
                boolean enableMoveJobModule = cursor.getInt(cursor.getColumnIndex("ENABLE_MOVE_JOB_MODULE")) == 1;
                boolean enableAutoReplenishJobModule = cursor.getInt(cursor.getColumnIndex("ENABLE_AUTO_REPLENISH_JOB_MODULE")) == 1;
                boolean enableStockTakeJobModule = cursor.getInt(cursor.getColumnIndex("ENABLE_STOCK_TAKE_JOB_MODULE")) == 1;
                // The last constructor argument is always false for a company loaded from here. It
                // is never read from the table.
                company = new Company(companyId, companyName, versionType, enableOwnerModule, enableBulkModule, enableAreaMatchModule, enableAllotPreferenceModule, enableAdvancedPerformanceModule, enableSnModule,
                        enableInBatchModule, enableProduceBatchModule, enableUnitModule, enableBoxModule, enableHandOverModule,
                        enableInvFreezeModule, enableStorageReportModule, enableMoveJobModule, enableAutoReplenishJobModule, enableStockTakeJobModule, false);
            }
            return company;
        } finally {
            if (cursor != null)
                cursor.close();
            if (db != null)
                db.close();
        }
    }

    public int getFastMoveOnMode(String userId, String storageId) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId))
            return MoveOnVerifyMode.SUBMIT_IMMEDIATELY.key;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // If either id is blank or no row exists, this falls back to SUBMIT_IMMEDIATELY. A
            // NULL column reads as 0.
            cursor = db.query("USER_FAST_MOVE_CONFIG", null, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId}, null, null, null, "1");
            if (cursor.moveToNext()) {
                return cursor.getInt(cursor.getColumnIndex("MOVE_ON_MODE"));
            } else
                return MoveOnVerifyMode.SUBMIT_IMMEDIATELY.key;
        } finally {
            if (cursor != null)
                cursor.close();
            if (db != null)
                db.close();
        }
    }

    public Owner getOwner(String userId, String storageId) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId))
            return null;
        Owner owner = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // The owner shares the row with the inventory and locator settings.
            cursor = db.query("USER_SKU_LOC_CONFIG", null, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId}, null, null, null, "1");
            if (cursor.moveToNext()) {
                String ownerId = cursor.getString(cursor.getColumnIndex("OWNER_ID"));
                String ownerCode = cursor.getString(cursor.getColumnIndex("OWNER_CODE"));
                String ownerName = cursor.getString(cursor.getColumnIndex("OWNER_NAME"));
                // Without an owner id there is no owner. Any stored code or name is then ignored
                // and the result is null.
                if (StringUtils.isNotEmpty(ownerId))
                    owner = new Owner(ownerId, ownerCode, ownerName);
            }
            return owner;
        } finally {
            if (cursor != null)
                cursor.close();
            if (db != null)
                db.close();
        }
    }

    public void saveGuideSkuQueryMode(String userId, String storageId, int skuQueryMode) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId))
            return;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("USER_GUIDE_MOVE_CONFIG", new String[]{"USER_ID", "STORAGE_ID"}, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId}, null, null, null, "1");

            ContentValues values = new ContentValues();
            values.put("SKU_QUERY_MODE", skuQueryMode);
            if (cursor.moveToNext()) {
                db.update("USER_GUIDE_MOVE_CONFIG", values, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId});
            } else {
                values.put("USER_ID", userId);
                values.put("STORAGE_ID", storageId);
                // A new row gets the requested SKU query mode, and the other three modes take
                // their defaults.
                values.put("LOCATOR_USE_MODE", LocatorUseMode.STORAGE.key);
                values.put("MOVE_OFF_MODE", MoveOffMode.TOTAL_NUM.key);
                values.put("MOVE_ON_MODE", MoveOnTargetMode.MULTI.key);
                db.insert("USER_GUIDE_MOVE_CONFIG", null, values);
            }
        } finally {
            if (cursor != null)
                cursor.close();
            if (db != null)
                db.close();
        }
    }

    public LoginAccount getLastLoginAccount() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        LoginAccount account = null;
        try {
            // The most recent login comes first, and at most one row is read. If the table is
            // empty, the result is null. If logins share the same time, any of them may be
            // returned.
            cursor = db.query("LOGIN_ACCOUNT", null, null, null, null, null, "LAST_LOGIN_TIME DESC", "1");
            if (cursor.moveToNext()) {
                String accountId = cursor.getString(cursor.getColumnIndex("ACCOUNT_ID"));
                String accountName = cursor.getString(cursor.getColumnIndex("ACCOUNT"));
                String companyId = cursor.getString(cursor.getColumnIndex("COMPANY_ID"));
                String companyName = cursor.getString(cursor.getColumnIndex("COMPANY_NAME"));
                String userId = cursor.getString(cursor.getColumnIndex("USER_ID"));
                String userNick = cursor.getString(cursor.getColumnIndex("USER_NICK"));
                String lockPattern = cursor.getString(cursor.getColumnIndex("LOCK_PATTERN"));
                String token = cursor.getString(cursor.getColumnIndex("TOKEN"));
                // These flags are true only for a stored 1.
                boolean hasMultiCompanies = cursor.getInt(cursor.getColumnIndex("HAS_MULTI_COMPANIES")) == 1;
                boolean modifyPassword = cursor.getInt(cursor.getColumnIndex("MODIFY_PASSWORD")) == 1;
                boolean emptyPassword = cursor.getInt(cursor.getColumnIndex("EMPTY_PASSWORD")) == 1;
                boolean ignoreEmptyLockPattern = cursor.getInt(cursor.getColumnIndex("IGNORE_EMPTY_LOCK_PATTERN")) == 1;
                // The login time is read as a long to keep its full range.
                long lastLoginTime = cursor.getLong(cursor.getColumnIndex("LAST_LOGIN_TIME"));
                account = new LoginAccount(accountId, accountName, companyId, companyName, userId, userNick, lockPattern, token, hasMultiCompanies, modifyPassword, emptyPassword, ignoreEmptyLockPattern, lastLoginTime);
            }
        } finally {
            if (cursor != null)
                cursor.close();
            if (db != null)
                db.close();
        }
        return account;
    }

    public int getFastMoveOperateMode(String userId, String storageId) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId))
            return FastMoveOperateMode.NORMAL.key;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // If either id is blank or no row exists, this falls back to NORMAL. A NULL column
            // reads as 0.
            cursor = db.query("USER_FAST_MOVE_CONFIG", null, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId}, null, null, null, "1");
            if (cursor.moveToNext()) {
                return cursor.getInt(cursor.getColumnIndex("OPERATE_MODE"));
            } else
                return FastMoveOperateMode.NORMAL.key;
        } finally {
            if (cursor != null)
                cursor.close();
            if (db != null)
                db.close();
        }
    }

}
