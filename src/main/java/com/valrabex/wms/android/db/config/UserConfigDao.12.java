package com.valrabex.wms.android.db.config;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.common.ScanMode;
import com.valrabex.wms.android.model.job.MoveOffMode;
import com.valrabex.wms.android.model.job.MoveOnScanMode;
import com.valrabex.wms.android.model.job.ProcessTaskCondition;
import com.valrabex.wms.android.model.job.ProcessTaskStatus;
import com.valrabex.wms.android.model.job.ProcessTaskType;
import com.valrabex.wms.android.model.job.ProcessType;
import com.valrabex.wms.android.model.storage.Area;
import com.valrabex.wms.android.model.storage.ProduceBatchCodeGenRule;

/**
 * Reads and writes per-user settings in local SQLite tables, most of them keyed by user id and
 * storage id. Every method opens its own database handle and closes it, along with any cursor, in
 * finally. This happens on every exit, including returns from inside the try block.
 */
public class UserConfigDao {

    /**
     * Shared by all instances. Each call takes a fresh readable or writable database from it.
     */
    private static SchemaUpgradeHelper dbHelper;

    /**
     * 保存儲位配置
     *
     * @param userId         用户id
     * @param storageId      仓库id
     * @param locatorId      儲位id
     * @param locatorCode    儲位编码
     * @param locatorUseMode 儲位使用方式
     * @param isContainer    是否是容器
     * @param pageName       页面名称
     */
    public void saveLocatorConfig(String userId, String storageId, String locatorId, String locatorCode, int locatorUseMode, boolean isContainer, String pageName) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId) || StringUtils.isEmpty(locatorId) || StringUtils.isEmpty(locatorCode)) {
            return;
        }


        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            // LIMIT 1 because the query only tests whether a row exists. The projected columns are
            // never read.
            cursor = db.query("LOCATOR_CONFIG", new String[]{"USER_ID", "STORAGE_ID", "PAGE_NAME"}, "USER_ID=? AND STORAGE_ID=? AND PAGE_NAME=?",new String[]{userId, storageId, pageName}, null, null, null,"1");
            ContentValues values = new ContentValues();
            values.put("LOCATOR_ID", locatorId);
            values.put("LOCATOR_CODE", locatorCode);
            values.put("LOCATOR_USE_MODE", locatorUseMode);
            // The flag is stored as 1 or 0.
            values.put("IS_CONTAINER", isContainer ? 1 : 0);
            values.put("PAGE_NAME", pageName);
            if (cursor.moveToNext()) {
                db.update("LOCATOR_CONFIG", values, "USER_ID=? AND STORAGE_ID=? AND PAGE_NAME=?", new String[]{userId, storageId, pageName});
            } else {
                // Key columns are added only on insert. On update, the where clause already fixes
                // them.
                values.put("USER_ID", userId);
                values.put("STORAGE_ID", storageId);
                db.insert("LOCATOR_CONFIG", null, values);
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
     * 获取入库调整筛选条件
     *
     * @param userId    用户id
     * @param storageId 仓库id
     * @return 入库筛选条件
     */
    public ProcessTaskCondition getInboundFilterCondition(String userId, String storageId) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return null;
        }
        ProcessTaskCondition conditionModel = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("PROCESS_INBOUND_FILTER_CONFIG", null, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId}, null, null, null, "1");
            if (cursor.moveToNext()) {
                conditionModel = new ProcessTaskCondition();
                // Keys are copied as stored, without checking them against the task, status or
                // process type values.
                int typeKey = cursor.getInt(cursor.getColumnIndex("TASK_TYPE"));
                int statusKey = cursor.getInt(cursor.getColumnIndex("TASK_STATUS"));
                int processTypeKey = cursor.getInt(cursor.getColumnIndex("PROCESS_TYPE"));
                conditionModel.setTaskType(typeKey);
                conditionModel.setTaskStatus(statusKey);
                conditionModel.setProcessType(processTypeKey);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return conditionModel;
    }

    /**
     * Only a stored 1 gives true. A missing row, a null column or any other number gives false, as
     * do empty ids.
     */
    public boolean isOnlyGuideIdleLocator(String userId, String storageId) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return false;
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("USER_GUIDE_MOVE_CONFIG", null, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId}, null, null, null, "1");
            if (cursor.moveToNext()) {
                // The null check comes first so that a stored null is reported as false rather
                // than read as a number.
                if (!cursor.isNull(cursor.getColumnIndex("ONLY_GUIDE_IDLE_LOCATOR"))) {
                    return cursor.getInt(cursor.getColumnIndex("ONLY_GUIDE_IDLE_LOCATOR")) == 1;
                }
            }
            return false;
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
     * Writes only to an existing USER row. If no row has this user id, nothing is stored and no
     * row is created.
     */
    public void setDateInputMode(String userId, int mode) {
        if (StringUtils.isEmpty(userId)) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("DATE_INPUT_MODE", mode);
            db.update("USER", values, "USER_ID=?", new String[]{userId});
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * 保存入库调整筛选条件
     *
     * @param taskType    任务类型
     * @param taskStatus  任务状态
     * @param processType 操作类型
     */
    public void saveInboundFilter(String userId, String storageId, int taskType, int taskStatus, int processType) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("PROCESS_INBOUND_FILTER_CONFIG", new String[]{"USER_ID", "STORAGE_ID"}, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId}, null, null, null, "1");
            ContentValues values = new ContentValues();
            values.put("TASK_TYPE", taskType);
            values.put("TASK_STATUS", taskStatus);
            values.put("PROCESS_TYPE", processType);
            if (cursor.moveToNext()) {
                db.update("PROCESS_INBOUND_FILTER_CONFIG", values, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId});
            } else {
                values.put("USER_ID", userId);
                values.put("STORAGE_ID", storageId);
                // a new row is always created with the unlimited filters
                values.put("TASK_TYPE", ProcessTaskType.UNLIMITED.key);
                values.put("TASK_STATUS", ProcessTaskStatus.UNLIMITED.key);
                values.put("PROCESS_TYPE", ProcessType.UNLIMITED.key);
                db.insert("PROCESS_INBOUND_FILTER_CONFIG", null, values);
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
     * 保存儲位箱打包方式
     */
    public void saveLocatorBoxPackingType(String userId, String storageId, int packingType) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("LOCATOR_BOX_CONFIG", new String[]{"USER_ID", "STORAGE_ID"}, "USER_ID=? AND STORAGE_ID=?",new String[]{userId, storageId}, null, null, null, "1");
            ContentValues values = new ContentValues();
            values.put("PACKING_TYPE", packingType);
            if (cursor.moveToNext()) {
                db.update("LOCATOR_BOX_CONFIG", values, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId});
            } else {
                values.put("USER_ID", userId);
                values.put("STORAGE_ID", storageId);
                db.insert("LOCATOR_BOX_CONFIG", null, values);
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
     * 获取捡货调整筛选条件
     */
    public ProcessTaskCondition getPickFilterCondition(String userId, String storageId) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return null;
        }
        ProcessTaskCondition conditionModel = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("PROCESS_PICK_FILTER_CONFIG", null, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId}, null, null, null, "1");
            if (cursor.moveToNext()) {
                conditionModel = new ProcessTaskCondition();
                int typeKey = cursor.getInt(cursor.getColumnIndex("TASK_TYPE"));
                Area areaModel = new Area();
                // The area columns are read as strings and may be null, for example when a filter
                // was saved without an area.
                String areaId = cursor.getString(cursor.getColumnIndex("STORAGE_AREA_ID"));
                String areaCode = cursor.getString(cursor.getColumnIndex("STORAGE_AREA_NAME"));
                String parentId = cursor.getString(cursor.getColumnIndex("LOGICAL_AREA_ID"));
                String parentCode = cursor.getString(cursor.getColumnIndex("LOGICAL_AREA_NAME"));
                areaModel.setAreaId(areaId);
                areaModel.setAreaName(areaCode);
                areaModel.setParentId(parentId);
                areaModel.setParentName(parentCode);
                conditionModel.setTaskType(typeKey);
                conditionModel.setArea(areaModel);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return conditionModel;
    }

    /**
     * Falls back to BAR_CODE when the ids are empty or no row exists. Otherwise it returns the
     * stored SKU_QUERY_MODE as read.
     */
    public int getGuideSkuQueryMode(String userId, String storageId) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return ScanMode.BAR_CODE.key;
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("USER_GUIDE_MOVE_CONFIG", null, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId}, null, null, null, "1");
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

    /**
     * 是否条码核验后自动提交
     */
    public void setBarCodeExamineAutoSubmit(String userId, boolean enable) {
        if (StringUtils.isEmpty(userId)) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("ENABLE_BAR_CODE_EXAMINE_AUTO_SUBMIT", enable);
            db.update("USER", values, "USER_ID=?", new String[]{userId});
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * 保存捡货调整筛选条件
     */
    public void savePickFilter(String userId, String storageId, int taskType, Area area) {
        // A null area is stored as id "-1" for both the storage and logical area, with null names.
        // Reading it back through getPickFilterCondition gives a non-null Area whose ids are "-1",
        // not a null Area.
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("PROCESS_PICK_FILTER_CONFIG", new String[]{"USER_ID", "STORAGE_ID"}, "USER_ID=? AND STORAGE_ID=?",
                    new String[]{userId, storageId}, null, null, null, "1");
            ContentValues values = new ContentValues();
            values.put("TASK_TYPE", taskType);
            // The same defaults apply on update, so saving with a null area overwrites a stored
            // area.
            values.put("STORAGE_AREA_ID", area != null ? area.getAreaId() : "-1");
            values.put("STORAGE_AREA_NAME", area != null ? area.getAreaName() : null);
            values.put("LOGICAL_AREA_ID", area != null ? area.getParentId() : "-1");
            values.put("LOGICAL_AREA_NAME", area != null ? area.getParentName() : null);
            // The insert branch needs USER_ID and STORAGE_ID added, because the update path takes
            // them from its where clause.
            if (cursor.moveToNext()) {
                db.update("PROCESS_PICK_FILTER_CONFIG", values, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId});
            } else {
                values.put("USER_ID", userId);
                values.put("STORAGE_ID", storageId);
                values.put("TASK_TYPE", taskType);
                values.put("STORAGE_AREA_ID", area != null ? area.getAreaId() : "-1");
                values.put("STORAGE_AREA_NAME", area != null ? area.getAreaName() : null);
                values.put("LOGICAL_AREA_ID", area != null ? area.getParentId() : "-1");
                values.put("LOGICAL_AREA_NAME", area != null ? area.getParentName() : null);
                db.insert("PROCESS_PICK_FILTER_CONFIG", null, values);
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
     * 保存核验的 LOTTERY_MODE
     */
    public void saveLotteryMode(String userId, String storageId, int mode) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("LOTTERY_EXAMINE_CONFIG", new String[]{"USER_ID", "STORAGE_ID"}, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId}, null, null, null, "1");
            ContentValues values = new ContentValues();
            values.put("LOTTERY_MODE", mode);
            if (cursor.moveToNext()) {
                db.update("LOTTERY_EXAMINE_CONFIG", values, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId});
            } else {
                values.put("USER_ID", userId);
                values.put("STORAGE_ID", storageId);
                db.insert("LOTTERY_EXAMINE_CONFIG", null, values);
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
     * Keyed by storage and scene only, not by user. The scene is bound as its decimal string. No
     * limit is set, so if several rows match, only the first one the query returns is used.
     * Returns null when nothing matches or storageId is empty.
     */
    public ProduceBatchCodeGenRule getProduceBatchCodeGenRule(String storageId, int scene) {
        if (StringUtils.isEmpty(storageId)) {
            return null;
        }
        ProduceBatchCodeGenRule rule = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            String[] columns = null;
            String selection = "STORAGE_ID=? AND SCENE=?";
            String[] selectionArgs = new String[]{storageId, String.valueOf(scene)};
            String groupBy = null;
            String having = null;
            String orderBy = null;
            String limit = null;
            cursor = db.query("STORAGE_PRODUCE_BATCH_CODE_GEN_RULE", columns, selection, selectionArgs, groupBy, having, orderBy, limit);
            // Only DATE_FORMAT is read from the row. Storage id and scene come from the arguments.
            if (cursor.moveToNext()) {
                String dateFormat = cursor.getString(cursor.getColumnIndex("DATE_FORMAT"));
                rule = new ProduceBatchCodeGenRule(storageId, scene, dateFormat);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return rule;
    }

    /**
     * Returns Integer so that "never saved" (no row or a null column) comes back as null, not as a
     * mode value such as 0.
     */
    public Integer getInvFastLocatorUseMode(String userId, String storageId) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return null;
        }
        Integer locatorUseMode = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("USER_INV_FAST_PROCESS_CONFIG", null, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId}, null, null, null, "1");
            if (cursor.moveToNext()) {
                // The null check keeps a stored null as a null result instead of converting it to
                // an int.
                if (!cursor.isNull(cursor.getColumnIndex("LOCATOR_USE_MODE"))) {
                    locatorUseMode = cursor.getInt(cursor.getColumnIndex("LOCATOR_USE_MODE"));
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
        return locatorUseMode;
    }

    /**
     * 是否复重完成后自动提交
     */
    public void setCheckWeightAutoSubmit(String userId, boolean enable) {
        if (StringUtils.isEmpty(userId)) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("ENABLE_CHECK_WEIGHT_AUTO_SUBMIT", enable);
            db.update("USER", values, "USER_ID=?", new String[]{userId});
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * The first save for a user and storage also seeds REPLENISH_OFF_MODE with TOTAL_NUM and
     * REPLENISH_ON_MODE with LOCATOR. Later saves change only MEMORY_TOKEN and leave those modes
     * as they are. A null token is written as null.
     */
    public void saveReplenishMemoryToken(String userId, String storageId, String memoryToken) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("USER_REPLENISH_CONFIG", new String[]{"USER_ID", "STORAGE_ID"}, "USER_ID=? AND STORAGE_ID=?",new String[]{userId, storageId}, null, null, null, "1");
            ContentValues values = new ContentValues();
            values.put("MEMORY_TOKEN", memoryToken);
            if (cursor.moveToNext()) {
                db.update("USER_REPLENISH_CONFIG", values, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId});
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
     * Stores both areas in one write. When only one area is given, the other area's id, code, name
     * and parent columns are written as null, so a stored value for that side is cleared, not
     * kept.
     */
    public void saveMoveAreas(String userId, String storageId, Area srcArea, Area tarArea) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            // the database is opened even when there is nothing to save
            if (srcArea != null || tarArea != null) {
                cursor = db.query("USER_MOVE_CONFIG", new String[]{"USER_ID", "STORAGE_ID"}, "USER_ID=? AND STORAGE_ID=?",new String[]{userId, storageId}, null, null, null, "1");
                ContentValues values = new ContentValues();
                values.put("SRC_AREA_ID", srcArea != null ? srcArea.getAreaId() : null);
                values.put("SRC_AREA_CODE", srcArea != null ? srcArea.getAreaCode() : null);
                values.put("SRC_AREA_NAME", srcArea != null ? srcArea.getAreaName() : null);
                values.put("SRC_PARENT_ID", srcArea != null ? srcArea.getParentId() : null);
                values.put("TAR_AREA_ID", tarArea != null ? tarArea.getAreaId() : null);
                values.put("TAR_AREA_CODE", tarArea != null ? tarArea.getAreaCode() : null);
                values.put("TAR_AREA_NAME", tarArea != null ? tarArea.getAreaName() : null);
                values.put("TAR_PARENT_ID", tarArea != null ? tarArea.getParentId() : null);
                // Existence test against the LIMIT 1 cursor decides between update and insert, so
                // a user and storage pair has at most one row written through this method.
                if (cursor.moveToNext()) {
                    db.update("USER_MOVE_CONFIG", values, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId});
                } else {
                    values.put("USER_ID", userId);
                    values.put("STORAGE_ID", storageId);
                    db.insert("USER_MOVE_CONFIG", null, values);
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
     * Returns null both when no row exists and when MEMORY_TOKEN holds null, so callers cannot
     * tell the two apart.
     */
    public String getReplenishMemoryToken(String userId, String storageId) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return null;
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("USER_REPLENISH_CONFIG", null, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId}, null, null, null, "1");
            if (cursor.moveToNext()) {
                return cursor.getString(cursor.getColumnIndex("MEMORY_TOKEN"));
            } else {
                return null;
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
     * Same fallback rule as getGuideSkuQueryMode, but it reads the inventory fast-process table.
     */
    public int getInvFastSkuQueryMode(String userId, String storageId) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return ScanMode.BAR_CODE.key;
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("USER_INV_FAST_PROCESS_CONFIG", null, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId}, null, null, null, "1");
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

    /**
     * 是否自由核验完成后自动提交
     */
    public void setFreeExamineAutoSubmit(String userId, boolean enable) {
        if (StringUtils.isEmpty(userId)) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("ENABLE_FREE_EXAMINE_AUTO_SUBMIT", enable);
            db.update("USER", values, "USER_ID=?", new String[]{userId});
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }
}
