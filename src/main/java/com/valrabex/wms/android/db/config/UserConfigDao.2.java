package com.valrabex.wms.android.db.config;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.valrabex.wms.android.util.JsonUtils;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.common.Delivery;
import com.valrabex.wms.android.model.common.ScanMode;
import com.valrabex.wms.android.model.goods.Owner;
import com.valrabex.wms.android.model.job.ContainerMoveMode;
import com.valrabex.wms.android.model.job.MoveOffMode;
import com.valrabex.wms.android.model.job.MoveOnTargetMode;
import com.valrabex.wms.android.model.stock.MultiStockInMode;
import com.valrabex.wms.android.model.stock.StockInOnMode;
import com.valrabex.wms.android.model.storage.Area;
import com.valrabex.wms.android.model.storage.LocatorUseMode;
import com.valrabex.wms.android.model.trade.ContainerQueryMode;
import com.valrabex.wms.android.model.trade.PackageType;
import java.util.List;

/**
 * 用户相关配置数据访问类
 */
public class UserConfigDao {

    /**
     * One helper shared by every instance. Each method opens a database from it and closes that
     * database in its finally block before returning, so no method keeps a handle between calls.
     */
    private static SchemaUpgradeHelper dbHelper;

    public void saveMoveOffMode(String userId, String storageId, int moveOffMode){
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return;
        }
        SQLiteDatabase database = this.dbHelper.getWritableDatabase();
        Cursor c = null;
        try {
            // The row is looked up first only to decide between update and insert. The limit of
            // "1" means a duplicate key row is enough to take the update path, and that update
            // then writes every matching row.
            c = database.query("CONTAINER_MOVE_CONFIG", null, "USER_ID=? AND STORAGE_ID=?",
                    new String[]{userId, storageId}, null, null, null, "1");
            ContentValues cv = new ContentValues();
            cv.put("MOVE_OFF_MODE", moveOffMode);
            // An existing row changes only MOVE_OFF_MODE. A new row must also carry the key
            // columns and starting values for the other modes, which are added below only on the
            // insert path so an update never rewrites them.
            if(c.moveToNext()) {
                database.update("CONTAINER_MOVE_CONFIG", cv, "USER_ID=? AND STORAGE_ID=?",
                        new String[]{userId, storageId});
            } else {
                cv.put("USER_ID", userId);
                cv.put("STORAGE_ID", storageId);
                cv.put("MOVE_MODE", ContainerMoveMode.TO_LOCATOR.key);
                cv.put("GUIDE_MODE", LocatorUseMode.ALL.key);
                cv.put("MOVE_OFF_SCAN_MODE", ScanMode.BAR_CODE.key);
                database.insert("CONTAINER_MOVE_CONFIG", null, cv);
            }
        } finally {
            if(c != null) {
                c.close();
            }
            if(database != null) {
                database.close();
            }
        }
    }

    public void savePickAreas(String userId, String storageId, List<Area> pickAreas) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return;
        }
        SQLiteDatabase database = this.dbHelper.getWritableDatabase();
        Cursor c = null;
        try {
            String jsonAreas = null;
            // A null or empty list stores NULL in PICK_AREAS rather than an empty JSON array, so
            // clearing the areas clears the column.
            if(pickAreas != null && pickAreas.size() > 0) {
                jsonAreas = JsonUtils.toJson(pickAreas);
            }
            c = database.query("USER_PICK_CONFIG", new String[]{
                    "USER_ID", "STORAGE_ID"
            }, "USER_ID=? AND STORAGE_ID=?", new String[]{
                    userId, storageId
            }, null, null, null, "1");
            ContentValues cv = new ContentValues();
            cv.put("PICK_AREAS", jsonAreas);
            // Only PICK_AREAS is written, on both paths. A new row gets its key columns and
            // nothing else from this method.
            if(c.moveToNext()) {
                database.update("USER_PICK_CONFIG", cv, "USER_ID=? AND STORAGE_ID=?",
                        new String[]{userId, storageId});
            } else {
                cv.put("USER_ID", userId);
                cv.put("STORAGE_ID", storageId);
                database.insert("USER_PICK_CONFIG", null, cv);
            }
        } finally {
            if(c != null) {
                c.close();
            }
            if(database != null) {
                database.close();
            }
        }
    }

    public int getPatrolScanMode(String userId, String storageId){
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return ScanMode.BAR_CODE.key;
        }
        SQLiteDatabase database = this.dbHelper.getReadableDatabase();
        Cursor c = null;
        try {
            // The early return inside try still runs the finally block, so the cursor and database
            // are closed before the value reaches the caller.
            c = database.query("PATROL_TRANSACTION_CONFIG_TABLE", null, "USER_ID=? AND STORAGE_ID=?",
                    new String[]{userId, storageId}, null, null, null, "1");
            // An existing row is read with getInt and no NULL check. Only missing input or a
            // missing row falls back to BAR_CODE.
            if(c.moveToNext()) {
                return c.getInt(c.getColumnIndex("SCAN_MODE"));
            }
            return ScanMode.BAR_CODE.key;
        } finally {
            if(c != null) {
                c.close();
            }
            if(database != null) {
                database.close();
            }
        }
    }

    public Integer getMultiStockInMode(String userId, String storageId){
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return MultiStockInMode.APPLY_STOCK_IN.key;
        }
        SQLiteDatabase database = this.dbHelper.getReadableDatabase();
        Cursor c = null;
        try {
            c = database.query("MULTI_STOCK_IN_MODE_CONFIG", null,
                    "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId}, null, null, null, "1");
            // A missing row and a NULL STOCK_IN_MODE both fall through to APPLY_STOCK_IN, so
            // callers never receive null despite the Integer return type.
            if(c.moveToNext()){
                if(!c.isNull(c.getColumnIndex("STOCK_IN_MODE"))) {
                    return c.getInt(c.getColumnIndex("STOCK_IN_MODE"));
                }
            }
        } finally {
            if(c != null) {
                c.close();
            }
            if(database != null) {
                database.close();
            }
        }
        return MultiStockInMode.APPLY_STOCK_IN.key;
    }

    /**
     * Only updates an existing USER row and never inserts, so an unknown userId leaves the table
     * unchanged.
     */
    public void setTradePickAutoSubmit(String userId, boolean enableTradePickAutoSubmit) {
        if (StringUtils.isEmpty(userId)) {
            return;
        }
        SQLiteDatabase database = this.dbHelper.getWritableDatabase();
        try {
            ContentValues cv = new ContentValues();
            cv.put("ENABLE_TRADE_PICK_AUTO_SUBMIT", enableTradePickAutoSubmit);
            database.update("USER", cv, "USER_ID=?", new String[]{
                    userId
            });
        } finally {
            if(database != null) {
                database.close();
            }
        }
    }

    public void saveMoveOffScanMode(String userId, String storageId, int moveOffScanMode){
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return;
        }
        SQLiteDatabase database = this.dbHelper.getWritableDatabase();
        Cursor c = null;
        try {
            c = database.query("CONTAINER_MOVE_CONFIG", null, "USER_ID=? AND STORAGE_ID=?",
                    new String[]{userId, storageId}, null, null, null, "1");
            ContentValues cv = new ContentValues();
            cv.put("MOVE_OFF_SCAN_MODE", moveOffScanMode);
            // Mirrors saveMoveOffMode. A new row takes MOVE_OFF_MODE as TOTAL_NUM here, while that
            // method takes MOVE_OFF_SCAN_MODE as BAR_CODE.
            if(c.moveToNext()) {
                database.update("CONTAINER_MOVE_CONFIG", cv, "USER_ID=? AND STORAGE_ID=?",
                        new String[]{userId, storageId});
            } else {
                cv.put("USER_ID", userId);
                cv.put("STORAGE_ID", storageId);
                cv.put("MOVE_MODE", ContainerMoveMode.TO_LOCATOR.key);
                cv.put("MOVE_OFF_MODE", MoveOffMode.TOTAL_NUM.key);
                cv.put("GUIDE_MODE", LocatorUseMode.ALL.key);
                database.insert("CONTAINER_MOVE_CONFIG", null, cv);
            }
        } finally {
            if(c != null) {
                c.close();
            }
            if(database != null) {
                database.close();
            }
        }
    }

    public void saveSeedHideDetail(String userId, String storageId, boolean seedHideDetail) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return;
        }
        SQLiteDatabase database = this.dbHelper.getWritableDatabase();
        Cursor c = null;
        try {
            c = database.query("USER_PICK_CONFIG", new String[]{
                    "USER_ID", "STORAGE_ID"
            }, "USER_ID=? AND STORAGE_ID=?", new String[]{
                    userId, storageId
            }, null, null, null, "1");
            ContentValues cv = new ContentValues();
            // Stored as 1 or 0 so that readers can compare the column as an integer.
            cv.put("SEED_HIDE_DETAIL", seedHideDetail ? 1 : 0);
            if (c.moveToNext()) {
                database.update("USER_PICK_CONFIG", cv, "USER_ID=? AND STORAGE_ID=?",
                        new String[]{userId, storageId});
            } else {
                cv.put("USER_ID", userId);
                cv.put("STORAGE_ID", storageId);
                database.insert("USER_PICK_CONFIG", null, cv);
            }
        } finally {
            if(c != null) {
                c.close();
            }
            if(database != null) {
                database.close();
            }
        }
    }

    public boolean isRemindDiffEnabled(String userId, String storageId, String moduleCode) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId) || StringUtils.isEmpty(moduleCode)) {
            return false;
        }
        SQLiteDatabase database = this.dbHelper.getReadableDatabase();
        Cursor c = null;
        boolean enable = false;
        try {
            c = database.query("USER_REVIEW_REMIND_DIFF_CONFIG", null,
                    "USER_ID=? AND STORAGE_ID=? AND MODULE_CODE=?", new String[]{
                            userId, storageId, moduleCode
                    }, null, null, null, "1");
            // The loop reads at most one row because of the limit and the breaks. A NULL or
            // missing row gives false, and only a stored 1 counts as enabled, so 2 or -1 also read
            // as false.
            while (c.moveToNext()) {
                if (c.isNull(c.getColumnIndex("ENABLE_REMIND_DIFF"))) {
                    break;
                }
                enable = c.getInt(c.getColumnIndex("ENABLE_REMIND_DIFF")) == 1;
                break;
            }
        } finally {
            if(c != null) {
                c.close();
            }
            if(database != null) {
                database.close();
            }
        }
        return enable;
    }

    public Integer getMoveOnMode(String userId, String storageId){
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return StockInOnMode.NORMAL.key;
        }
        SQLiteDatabase database = this.dbHelper.getReadableDatabase();
        Cursor c = null;
        try {
            c = database.query("MULTI_STOCK_IN_CONFIG", null, "USER_ID=? AND STORAGE_ID=?",
                    new String[]{userId, storageId}, null, null, null, "1");
            // A missing row or a NULL MOVE_ON_MODE both fall back to NORMAL.
            if(c.moveToNext()){
                if(!c.isNull(c.getColumnIndex("MOVE_ON_MODE"))) {
                    return c.getInt(c.getColumnIndex("MOVE_ON_MODE"));
                }
            }
        } finally {
            if(c != null) {
                c.close();
            }
            if(database != null) {
                database.close();
            }
        }
        return StockInOnMode.NORMAL.key;
    }

    //设置用户当前工作的仓库
    public void setWorkingStorageId(String userId, String storageId){
        // No empty check is made, so a null storageId writes NULL into WORKING_STORAGE_ID. Only an
        // existing USER row is updated and no row is inserted.
        SQLiteDatabase database = this.dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("WORKING_STORAGE_ID", storageId);
        try {
            database.update("USER", cv, "USER_ID=?", new String[]{userId});
        } finally {
            if(database != null) {
                database.close();
            }
        }
    }

    public void saveContainerOutQueryMode(String userId, String storageId, int containerOutQueryMode) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return;
        }
        SQLiteDatabase database = this.dbHelper.getWritableDatabase();
        Cursor c = null;
        try {
            String PACKAGE_IN_TYPE = "PACKAGE_IN_TYPE";
            String PACKAGE_OUT_TYPE = "PACKAGE_OUT_TYPE";
            c = database.query("USER_CONTAINER_DEPOSIT_CONFIG", new String[]{
                    "USER_ID", "STORAGE_ID"
            }, "USER_ID=? AND STORAGE_ID=?", new String[]{
                    userId, storageId
            }, null, null, null, "1");
            ContentValues cv = new ContentValues();
            cv.put("CONTAINER_OUT_QUERY_MODE", containerOutQueryMode);
            // A new row also seeds the in-query mode as CONTAINER and both package types as
            // AFTER_SALE. An existing row keeps those columns unchanged.
            if(c.moveToNext()) {
                database.update("USER_CONTAINER_DEPOSIT_CONFIG", cv, "USER_ID=? AND STORAGE_ID=?",
                        new String[]{userId, storageId});
            } else {
                cv.put("USER_ID", userId);
                cv.put("STORAGE_ID", storageId);
                cv.put("CONTAINER_IN_QUERY_MODE", ContainerQueryMode.CONTAINER.key);
                cv.put(PACKAGE_IN_TYPE, PackageType.AFTER_SALE.key);
                cv.put(PACKAGE_OUT_TYPE, PackageType.AFTER_SALE.key);
                database.insert("USER_CONTAINER_DEPOSIT_CONFIG", null, cv);
            }
        } finally {
            if(c != null) {
                c.close();
            }
            if(database != null) {
                database.close();
            }
        }
    }

    public void saveSeedMode(String userId, String storageId, Integer seedMode) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return;
        }
        SQLiteDatabase database = this.dbHelper.getWritableDatabase();
        Cursor c = null;
        try {
            // A null seedMode makes this a no-op. The database is still opened and closed, and the
            // cursor stays null, which is why the finally block checks it before closing.
            if (seedMode != null) {
                c = database.query("USER_PICK_CONFIG", new String[]{
                        "USER_ID", "STORAGE_ID"
                }, "USER_ID=? AND STORAGE_ID=?", new String[]{
                        userId, storageId
                }, null, null, null, "1");
                ContentValues cv = new ContentValues();
                cv.put("SEED_MODE", seedMode);
                if (c.moveToNext()) {
                    database.update("USER_PICK_CONFIG", cv, "USER_ID=? AND STORAGE_ID=?",
                            new String[]{userId, storageId});
                } else {
                    cv.put("USER_ID", userId);
                    cv.put("STORAGE_ID", storageId);
                    database.insert("USER_PICK_CONFIG", null, cv);
                }
            }
        } finally {
            if(c != null) {
                c.close();
            }
            if(database != null) {
                database.close();
            }
        }
    }

    public Delivery getHandoverDelivery(String userId, String storageId) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return null;
        }
        SQLiteDatabase database = this.dbHelper.getReadableDatabase();
        Cursor c = null;
        try {
            Delivery delivery;
            c = database.query("STOCK_IN_HANDOVER_CONFIG_TABLE", null, "USER_ID=? AND STORAGE_ID=?",
                    new String[]{userId, storageId}, null, null, null, "1");
            // Returns null when there is no row. It also returns null when either DELIVERY_ID or
            // DELIVERY_NAME is empty, so a half-filled row is treated as unset.
            if(!c.moveToNext()){
                return null;
            }
            String deliveryId = c.getString(c.getColumnIndex("DELIVERY_ID"));
            String deliveryName = c.getString(c.getColumnIndex("DELIVERY_NAME"));
            if(!StringUtils.isNotEmpty(deliveryId) ||
                    !StringUtils.isNotEmpty(deliveryName)) {
                return null;
            }
            delivery = new Delivery();
            // DELIVERY_ID is stored as the delivery code.
            delivery.setDeliveryCode(deliveryId);
            delivery.setDeliveryName(deliveryName);
            return delivery;
        } finally {
            if(c != null) {
                c.close();
            }
            if(database != null) {
                database.close();
            }
        }
    }

    public Integer getNoApplyStockInOnMode(String userId, String storageId){
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return StockInOnMode.NORMAL.key;
        }
        SQLiteDatabase database = this.dbHelper.getReadableDatabase();
        Cursor c = null;
        try {
            // Reads the same column name as getMoveOnMode, but from NO_APPLY_STOCK_IN_CONFIG, with
            // the same NORMAL fallback.
            c = database.query("NO_APPLY_STOCK_IN_CONFIG", null, "USER_ID=? AND STORAGE_ID=?",
                    new String[]{userId, storageId}, null, null, null, "1");
            if(c.moveToNext()){
                if(!c.isNull(c.getColumnIndex("MOVE_ON_MODE"))) {
                    return c.getInt(c.getColumnIndex("MOVE_ON_MODE"));
                }
            }
        } finally {
            if(c != null) {
                c.close();
            }
            if(database != null) {
                database.close();
            }
        }
        return StockInOnMode.NORMAL.key;
    }

    public void saveCreateMoveTaskMoveOnMode(String userId, String storageId, int moveOnMode) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return;
        }
        SQLiteDatabase database = this.dbHelper.getWritableDatabase();
        Cursor c = null;
        try {
            c = database.query("USER_CREATE_MOVE_TASK_CONFIG", new String[]{
                    "USER_ID", "STORAGE_ID"
            }, "USER_ID=? AND STORAGE_ID=?", new String[]{
                    userId, storageId
            }, null, null, null, "1");
            ContentValues cv = new ContentValues();
            cv.put("MOVE_ON_MODE", moveOnMode);
            // A new row starts with SKU_QUERY_MODE as BAR_CODE, LOCATOR_USE_MODE as STORAGE and
            // MOVE_OFF_MODE as TOTAL_NUM, next to the caller's MOVE_ON_MODE.
            if(c.moveToNext()) {
                database.update("USER_CREATE_MOVE_TASK_CONFIG", cv, "USER_ID=? AND STORAGE_ID=?",
                        new String[]{userId, storageId});
            } else {
                cv.put("USER_ID", userId);
                cv.put("STORAGE_ID", storageId);
                cv.put("SKU_QUERY_MODE", ScanMode.BAR_CODE.key);   //默认条码
                cv.put("LOCATOR_USE_MODE", LocatorUseMode.STORAGE.key);
                cv.put("MOVE_OFF_MODE", MoveOffMode.TOTAL_NUM.key);
                database.insert("USER_CREATE_MOVE_TASK_CONFIG", null, cv);
            }
        } finally {
            if(c != null) {
                c.close();
            }
            if(database != null) {
                database.close();
            }
        }
    }

    public void savePrintType(String userId, String storageId, int printType, String pageName) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return;
        }
        SQLiteDatabase database = this.dbHelper.getWritableDatabase();
        Cursor c = null;
        try {
            // Rows are keyed by user, storage and page, so each page keeps its own print type.
            // Only userId and storageId are checked for empty values before the query.
            c = database.query("PRINT_TYPE_CONFIG", new String[]{
                    "USER_ID", "STORAGE_ID", "PAGE_NAME"
            }, "USER_ID=? AND STORAGE_ID=? AND PAGE_NAME=?", new String[]{
                    userId, storageId, pageName
            }, null, null, null, "1");
            ContentValues cv = new ContentValues();
            cv.put("PRINT_TYPE", printType);
            // PAGE_NAME is put before the branch so the insert carries it. On update it rewrites
            // the same value the row was matched on.
            cv.put("PAGE_NAME", pageName);
            if(c.moveToNext()) {
                database.update("PRINT_TYPE_CONFIG", cv, "USER_ID=? AND STORAGE_ID=? AND PAGE_NAME=?",
                        new String[]{userId, storageId, pageName});
            } else {
                cv.put("USER_ID", userId);
                cv.put("STORAGE_ID", storageId);
                database.insert("PRINT_TYPE_CONFIG", null, cv);
            }
        } finally {
            if(c != null) {
                c.close();
            }
            if(database != null) {
                database.close();
            }
        }
    }

    public Owner getHandoverOwner(String userId, String storageId) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return null;
        }
        SQLiteDatabase database = this.dbHelper.getReadableDatabase();
        Cursor c = null;
        try {
            c = database.query("STOCK_IN_HANDOVER_CONFIG_TABLE", null, "USER_ID=? AND STORAGE_ID=?",
                    new String[]{userId, storageId}, null, null, null, "1");
            // Same rule as getHandoverDelivery: no row, or an empty OWNER_ID or OWNER_NAME,
            // returns null.
            if(!c.moveToNext()){
                return null;
            }
            String ownerId = c.getString(c.getColumnIndex("OWNER_ID"));
            String ownerName = c.getString(c.getColumnIndex("OWNER_NAME"));
            if(!StringUtils.isNotEmpty(ownerId) ||
                    !StringUtils.isNotEmpty(ownerName)) {
                return null;
            }
            return new Owner(ownerId, ownerName);
        } finally {
            if(c != null) {
                c.close();
            }
            if(database != null) {
                database.close();
            }
        }
    }

    /**
     * Returns -1 when an argument is empty or no row matches CONFIG_NAME, so callers can tell
     * "never set" apart from any stored value.
     */
    public int getOperateConfigValue(String userId, String configName) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(configName)) {
            return -1;
        }
        SQLiteDatabase database = this.dbHelper.getReadableDatabase();
        Cursor c = null;
        try {
            c = database.query("USER_OPERATE_CONFIG", null, "USER_ID=? AND CONFIG_NAME=?",
                    new String[]{userId, configName}, null, null, null, "1");
            if (c.moveToNext()) {
                return c.getInt(c.getColumnIndex("CONFIG_VALUE"));
            }
        } finally {
            if(c != null) {
                c.close();
            }
            if(database != null) {
                database.close();
            }
        }
        return -1;
    }

    public void saveSkuQueryMode(String userId, String storageId, int skuQueryMode) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return;
        }
        SQLiteDatabase database = this.dbHelper.getWritableDatabase();
        Cursor c = null;
        try {
            c = database.query("USER_CREATE_MOVE_TASK_CONFIG", new String[]{
                    "USER_ID", "STORAGE_ID"
            }, "USER_ID=? AND STORAGE_ID=?", new String[]{
                    userId, storageId
            }, null, null, null, "1");
            ContentValues cv = new ContentValues();
            cv.put("SKU_QUERY_MODE", skuQueryMode);
            // An existing row changes only SKU_QUERY_MODE. A new row seeds MOVE_ON_MODE as MULTI
            // and leaves the other columns at their table defaults.
            if(c.moveToNext()) {
                database.update("USER_CREATE_MOVE_TASK_CONFIG", cv, "USER_ID=? AND STORAGE_ID=?",
                        new String[]{userId, storageId});
            } else {
                cv.put("USER_ID", userId);
                cv.put("STORAGE_ID", storageId);
                cv.put("MOVE_ON_MODE", MoveOnTargetMode.MULTI.key);
                database.insert("USER_CREATE_MOVE_TASK_CONFIG", null, cv);
            }
        } finally {
            if(c != null) {
                c.close();
            }
            if(database != null) {
                database.close();
            }
        }
    }

}
