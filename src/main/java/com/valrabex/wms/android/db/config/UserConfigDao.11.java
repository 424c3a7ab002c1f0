package com.valrabex.wms.android.db.config;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.valrabex.wms.android.model.common.ScanMode;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.inv.SerialNumber;
import com.valrabex.wms.android.model.job.LocatorTag;
import com.valrabex.wms.android.model.job.MoveOffMode;
import com.valrabex.wms.android.model.job.MoveOnTargetMode;
import com.valrabex.wms.android.model.job.PrePackageTaskCondition;
import com.valrabex.wms.android.model.storage.Area;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.storage.LocatorUseMode;
import com.valrabex.wms.android.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Per-user, per-storage settings kept in the local SQLite database. Every method takes its own
 * handle from dbHelper and closes it in finally, so no handle or cursor outlives a call. Saves
 * follow one pattern: read at most one row by key, update it if present, else insert a row that
 * also carries the key columns. The read and the write are separate statements with no transaction
 * around them.
 */
public class UserConfigDao {
    private static SchemaUpgradeHelper dbHelper;
    /**
     * 保存操作库位. 库位为空时, 清除该库位
     */
    public void saveOperateLocator2(String storageId, String module, Locator locator) {
        // Both storageId and module must be non-empty, otherwise the call does nothing. A non-null
        // locator is upserted for the pair; a null one deletes the pair's row.
        if (!StringUtils.isEmpty(storageId) && !StringUtils.isEmpty(module)) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            try {
                if (locator != null) {
                    // 执行更新
                    Cursor cursor = null;
                    try {
                        cursor = db.query(
                            "OPERATE_LOCATOR_TABLE", 
                            new String[] {
                                "STORAGE_ID", 
                                "MODULE"
                            }, 
                            "STORAGE_ID=? AND MODULE=?", 
                            new String[] {
                                storageId,
                                module
                            }, 
                            null, 
                            null, 
                            null,
                            "1"
                        );
                        ContentValues values = new ContentValues();
                        values.put("LOCATOR_ID", locator.getLocatorId());
                        values.put("LOCATOR_CODE", locator.getLocatorCode());
                        if (cursor.moveToNext()) {
                            db.update(
                                "OPERATE_LOCATOR_TABLE", 
                                values, 
                                "STORAGE_ID=? AND MODULE=?", 
                                new String[] {
                                    storageId,
                                    module
                                }
                            );
                        } else {
                            // 插入新纪录
                            values.put("STORAGE_ID", storageId);
                            values.put("MODULE", module);
                            
                            db.insert("OPERATE_LOCATOR_TABLE", null, values);
                        }
                    } catch (Throwable e) {
                        throw e;
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                } else {
                    // 清除
                    db.delete(
                        "OPERATE_LOCATOR_TABLE", 
                        "STORAGE_ID=? AND MODULE=?", 
                        new String[] {
                            storageId,
                            module
                        }
                    );
                }
            } catch (Throwable e) {
                throw e;
            } finally {
                if (db != null) {
                    db.close();
                }
            }
        }
    }
    
    public void saveInvTransferAreas(String accountId, String storageId, Area srcArea, Area tarArea) {
        if (StringUtils.isEmpty(accountId) || StringUtils.isEmpty(storageId)) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            // When both areas are null nothing is written, so a pair saved earlier stays. When
            // only one is null, its four columns are written as null and that side is cleared.
            if (srcArea != null || tarArea != null) {
                Cursor cursor = null;
                try {
                    cursor = db.query(
                        "USER_INV_TRANSFER_CONFIG", 
                        new String[] {
                            "USER_ID", 
                            "STORAGE_ID"
                        }, 
                        "USER_ID=? AND STORAGE_ID=?", 
                        new String[] {
                            accountId,
                            storageId
                        }, 
                        null, 
                        null, 
                        null,
                        "1"
                    );
                    // An update sets only the columns put here. OFF_MODE, ON_MODE and the
                    // on-locator columns written by the other USER_INV_TRANSFER_CONFIG methods on
                    // the same row are kept; on a first insert they are left unset.
                    ContentValues values = new ContentValues();
                    values.put("SRC_AREA_ID", srcArea != null ? srcArea.getAreaId() : null);
                    values.put("SRC_AREA_CODE", srcArea != null ? srcArea.getAreaCode() : null);
                    values.put("SRC_AREA_NAME", srcArea != null ? srcArea.getAreaName() : null);
                    values.put("SRC_PARENT_ID", srcArea != null ? srcArea.getParentId() : null);
                    values.put("TAR_AREA_ID", tarArea != null ? tarArea.getAreaId() : null);
                    values.put("TAR_AREA_CODE", tarArea != null ? tarArea.getAreaCode() : null);
                    values.put("TAR_AREA_NAME", tarArea != null ? tarArea.getAreaName() : null);
                    values.put("TAR_PARENT_ID", tarArea != null ? tarArea.getParentId() : null);
                    if (cursor.moveToNext()) {
                        db.update(
                            "USER_INV_TRANSFER_CONFIG", 
                            values, 
                            "USER_ID=? AND STORAGE_ID=?", 
                            new String[] {
                                accountId,
                                storageId
                            }
                        );
                    } else {
                        values.put("USER_ID", accountId);
                        values.put("STORAGE_ID", storageId);
                        db.insert("USER_INV_TRANSFER_CONFIG", null, values);
                    }
                } catch (Throwable e) {
                    throw e;
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        } catch (Throwable e) {
            throw e;
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }
    
    /**
     * Returns the stored MOVE_OFF_MODE of MOVE_TASK_CONFIG. Falls back to
     * MoveOffMode.TOTAL_NUM.key when either id is empty or no row exists.
     */
    public int getMoveTaskOffMode(String accountId, String storageId) {
        if (StringUtils.isEmpty(accountId) || StringUtils.isEmpty(storageId)) {
            return MoveOffMode.TOTAL_NUM.key;
        }
        
        Cursor cursor = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            cursor = db.query(
                "MOVE_TASK_CONFIG", 
                null, 
                "USER_ID=? AND STORAGE_ID=?", 
                new String[] {
                    accountId,
                    storageId
                }, 
                null, 
                null, 
                null,
                "1"
            );
            // The query selects all columns, so MOVE_OFF_MODE is found only if the table has it. A
            // missing column gives index -1, which getInt does not accept.
            if (cursor.moveToNext()) {
                return cursor.getInt(cursor.getColumnIndex("MOVE_OFF_MODE"));
            }
            return MoveOffMode.TOTAL_NUM.key;
        } catch (Exception e) {
            throw e;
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
     * The mode is kept per page, so pageName is part of the key, but only the two ids are checked
     * for emptiness. Falls back to ScanMode.BAR_CODE.key for empty ids or no stored row.
     */
    public int getGoodsQueryMode(String operatorId, String storageId, String pageName) {
        if (StringUtils.isEmpty(operatorId) || StringUtils.isEmpty(storageId)) {
            return ScanMode.BAR_CODE.key;
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query(
                "GOODS_QUERY_CONFIG", 
                null, 
                "USER_ID=? AND STORAGE_ID=? AND PAGE_NAME=?", 
                new String[]{
                    operatorId,
                    storageId,
                    pageName
                }, 
                null, 
                null, 
                null, 
                "1"
            );
            if (cursor.moveToNext()) {
                return cursor.getInt(cursor.getColumnIndex("QUERY_MODE"));
            }
            return ScanMode.BAR_CODE.key;
        } catch (Throwable e) {
            throw e;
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
     * 标注忽略空手势
     */
    public void markIgnoreEmptyLockPattern(String accountId) {
        // Only updates an existing LOGIN_ACCOUNT row; with no row for the account nothing is
        // stored. Sets the flag to 1 and leaves LOCK_PATTERN as it is.
        if (StringUtils.isEmpty(accountId)) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("IGNORE_EMPTY_LOCK_PATTERN", 1);
            db.update(
                "LOGIN_ACCOUNT", 
                values, 
                "ACCOUNT_ID=?",
                new String[] {
                    accountId
                }
            );
        } catch (Throwable e) {
            throw e;
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }
    
    /**
     * Pick mode is keyed by operator, storage and module; all three must be non-empty or nothing
     * is written.
     */
    public void savePickMode(String operatorId, String storageId, String module, int pickMode) {
        if (StringUtils.isEmpty(operatorId) || StringUtils.isEmpty(storageId) || StringUtils.isEmpty(module)) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query(
                "PICK_CONFIG", 
                new String[] {
                    "USER_ID", 
                    "STORAGE_ID", 
                    "MODULE"
                }, 
                "USER_ID=? AND STORAGE_ID=? AND MODULE=?", 
                new String[] {
                    operatorId,
                    storageId,
                    module
                }, 
                null, 
                null, 
                null,
                "1"
            );
            ContentValues values = new ContentValues();
            values.put("PICK_MODE", pickMode);
            if (cursor.moveToNext()) {
                db.update(
                    "PICK_CONFIG", 
                    values, 
                    "USER_ID=? AND STORAGE_ID=? AND MODULE=?", 
                    new String[] {
                        operatorId,
                        storageId,
                        module
                    }
                );
            } else {
                values.put("USER_ID", operatorId);
                values.put("STORAGE_ID", storageId);
                values.put("MODULE", module);
                db.insert("PICK_CONFIG", null, values);
            }
        } catch (Throwable e) {
            throw e;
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
     * Writes only OFF_MODE on the shared USER_INV_TRANSFER_CONFIG row, so areas, ON_MODE and the
     * on-locator stay as saved.
     */
    public void saveInvTransferOffMode(String accountId, String storageId, int offMode) {
        if (StringUtils.isEmpty(accountId) || StringUtils.isEmpty(storageId)) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query(
                "USER_INV_TRANSFER_CONFIG", 
                new String[] {
                    "USER_ID", 
                    "STORAGE_ID"
                }, 
                "USER_ID=? AND STORAGE_ID=?", 
                new String[] {
                    accountId,
                    storageId
                }, 
                null, 
                null, 
                null,
                "1"
            );
            ContentValues values = new ContentValues();
            values.put("OFF_MODE", offMode);
            if (cursor.moveToNext()) {
                db.update(
                    "USER_INV_TRANSFER_CONFIG", 
                    values, 
                    "USER_ID=? AND STORAGE_ID=?", 
                    new String[] {
                        accountId,
                        storageId
                    }
                );
            } else {
                values.put("USER_ID", accountId);
                values.put("STORAGE_ID", storageId);
                db.insert("USER_INV_TRANSFER_CONFIG", null, values);
            }
        } catch (Throwable e) {
            throw e;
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
     * Only storageId is checked; module is bound as given. Returns null when storageId is empty or
     * nothing is stored. The returned Locator carries only id and code.
     */
    public Locator getOperateLocator(String storageId, String module) {
        if (StringUtils.isEmpty(storageId)) {
            return null;
        }
        Cursor cursor = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            cursor = db.query(
                "OPERATE_LOCATOR_TABLE", 
                null, 
                "STORAGE_ID=? AND MODULE=?", 
                new String[] {
                    storageId,
                    module
                }, 
                null, 
                null, 
                null,
                "1"
            );
            if (cursor.moveToNext()) {
                String locatorId = cursor.getString(cursor.getColumnIndex("LOCATOR_ID"));
                String locatorCode = cursor.getString(cursor.getColumnIndex("LOCATOR_CODE"));
                return new Locator(locatorId, locatorCode);
            }
        } catch (Exception e) {
            throw e;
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
     * LOCATOR_USE_MODE shares the USER_GUIDE_MOVE_CONFIG row with MOVE_OFF_MODE and MOVE_ON_MODE.
     * Falls back to LocatorUseMode.STORAGE.key for empty ids or no stored row.
     */
    public int getLocatorUseMode2(String accountId, String storageId) {
        if (StringUtils.isEmpty(accountId) || StringUtils.isEmpty(storageId)) {
            return LocatorUseMode.STORAGE.key;
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query(
                "USER_GUIDE_MOVE_CONFIG", 
                null, 
                "USER_ID=? AND STORAGE_ID=?", 
                new String[]{
                    accountId,
                    storageId
                }, 
                null, 
                null, 
                null, 
                "1"
            );
            if (cursor.moveToNext()) {
                return cursor.getInt(cursor.getColumnIndex("LOCATOR_USE_MODE"));
            }
            return LocatorUseMode.STORAGE.key;
        } catch (Throwable e) {
            throw e;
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
     * An empty accountId or lockPattern means no write, so this cannot clear a pattern. Saving a
     * pattern also sets IGNORE_EMPTY_LOCK_PATTERN to 1. Only an existing LOGIN_ACCOUNT row is
     * updated; with no row nothing is stored.
     */
    public void saveLockPattern(String accountId, String lockPattern) {
        if (StringUtils.isEmpty(accountId) || StringUtils.isEmpty(lockPattern)) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("LOCK_PATTERN", lockPattern);
            values.put("IGNORE_EMPTY_LOCK_PATTERN", 1);
            db.update(
                "LOGIN_ACCOUNT", 
                values, 
                "ACCOUNT_ID=?",
                new String[] {
                    accountId
                }
            );
        } catch (Throwable e) {
            throw e;
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }
    
    /**
     * Saves each SKU and locator tag through their own methods before writing the filter row, then
     * records their ids comma-joined, e.g. SKUs "a" and "b" give SKU_IDS "a,b". Null or empty
     * lists still overwrite both id columns, so an earlier selection is replaced.
     */
    public void savePrePackageFilter(String userId, String storageId, PrePackageTaskCondition condition) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId) || condition == null) {
            return;
        }
        
        // save sku
        List<String> skuIds = new ArrayList<String>();
        List<Sku> skuList = condition.getSkuList();
        if (skuList != null && skuList.size() > 0) {
            for (Sku sku : skuList) {
                String skuId = sku.getSkuId();
                skuIds.add(skuId);
                savePreIncludeSku(userId, storageId, skuId, sku);
            }
        }
        // save tag
        List<String> tagIds = new ArrayList<String>();
        List<LocatorTag> tagList = condition.getLocatorTagList();
        if (tagList != null && tagList.size() > 0) {
            for (LocatorTag tag : tagList) {
                String tagId = tag.getTagId();
                tagIds.add(tagId);
                savePreIncludeLocatorTag(userId, storageId, tagId, tag);
            }
        }
        
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query(
                "PRE_PACKAGE_FILTER_CONFIG", 
                new String[] {
                    "USER_ID", 
                    "STORAGE_ID"
                }, 
                "USER_ID=? AND STORAGE_ID=?", 
                new String[] {
                    userId,
                    storageId
                }, 
                null, 
                null, 
                null, 
                "1"
            );
            ContentValues values = new ContentValues();
            values.put("SKU_IDS", StringUtils.joinList(",", skuIds));
            values.put("LOCATOR_TAG_IDS", StringUtils.joinList(",", tagIds));
            if (cursor.moveToNext()) {
                db.update(
                    "PRE_PACKAGE_FILTER_CONFIG", 
                    values, 
                    "USER_ID=? AND STORAGE_ID=?", 
                    new String[] {
                        userId,
                        storageId
                    }
                );
            } else {
                values.put("USER_ID", userId);
                values.put("STORAGE_ID", storageId);
                db.insert("PRE_PACKAGE_FILTER_CONFIG", null, values);
            }
        } catch (Throwable e) {
            throw e;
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
     * A null onLocator writes null code and id, clearing the stored on-locator while keeping the
     * row and its other settings.
     */
    public void saveInvTransferOnLocator(String accountId, String storageId, Locator onLocator) {
        if (StringUtils.isEmpty(accountId) || StringUtils.isEmpty(storageId)) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query(
                "USER_INV_TRANSFER_CONFIG", 
                new String[] {
                    "USER_ID", 
                    "STORAGE_ID"
                }, 
                "USER_ID=? AND STORAGE_ID=?", 
                new String[] {
                    accountId,
                    storageId
                }, 
                null, 
                null, 
                null,
                "1"
            );
            ContentValues values = new ContentValues();
            String onLocatorCodeStr = onLocator != null ? onLocator.getLocatorCode() : null;
            String onLocatorIdStr = onLocator != null ? onLocator.getLocatorId() : null;
            values.put(
                "ON_LOCATOR_CODE", 
                onLocatorCodeStr
            );
            values.put("ON_LOCATOR_ID",onLocatorIdStr);
            if (cursor.moveToNext()) {
                db.update(
                    "USER_INV_TRANSFER_CONFIG", 
                    values, 
                    "USER_ID=? AND STORAGE_ID=?", 
                    new String[] {
                        accountId,
                        storageId
                    }
                );
            } else {
                values.put("USER_ID", accountId);
                values.put("STORAGE_ID", storageId);
                db.insert("USER_INV_TRANSFER_CONFIG", null, values);
            }
        } catch (Throwable e) {
            throw e;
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
     * Reads MOVE_OFF_MODE from USER_GUIDE_MOVE_CONFIG, not MOVE_TASK_CONFIG. Falls back to
     * MoveOffMode.TOTAL_NUM.key for empty ids or no stored row.
     */
    public int getGuideMoveOffMode(String accountId, String storageId) {
        if (StringUtils.isEmpty(accountId) || StringUtils.isEmpty(storageId)) {
            return MoveOffMode.TOTAL_NUM.key;
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query(
                "USER_GUIDE_MOVE_CONFIG", 
                null, 
                "USER_ID=? AND STORAGE_ID=?", 
                new String[]{
                    accountId,
                    storageId
                }, 
                null, 
                null, 
                null, 
                "1"
            );
            if (cursor.moveToNext()) {
                return cursor.getInt(cursor.getColumnIndex("MOVE_OFF_MODE"));
            }
            return MoveOffMode.TOTAL_NUM.key;
        } catch (Throwable e) {
            throw e;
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
     * Replaces one bulk-pick serial number with another for a single task, SKU, inventory property
     * and locator. All key strings must be non-empty and originalSn non-null, or nothing is
     * touched. A null targetSn makes the call a plain removal of the original.
     */
    public void saveBulkPickSerialNumber(String operatorId, String storageId, String taskId, String skuId, int invProp, SerialNumber originalSn, SerialNumber targetSn, String locatorId) {
        if (StringUtils.isEmpty(operatorId) 
                || StringUtils.isEmpty(storageId) 
                || StringUtils.isEmpty(taskId) 
                || StringUtils.isEmpty(skuId)
                || originalSn == null
                || StringUtils.isEmpty(locatorId)) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            List<SerialNumber> snList = new ArrayList<SerialNumber>();
            String originalSnCode = originalSn.getSn();
            String invPropStr = String.valueOf(invProp);
            cursor = db.query(
                "BULK_PICK_SN", 
                null, 
                "USER_ID=? AND STORAGE_ID=? AND TASK_ID=? AND SKU_ID=? AND SN_CODE=? AND INV_PROP=? AND LOCATOR_ID=?", 
                new String[] {
                    operatorId,
                    storageId,
                    taskId,
                    skuId,
                    originalSnCode,
                    invPropStr,
                    locatorId
                }, 
                null, 
                null, 
                null, 
                null
            );
            // The query already filters on SN_CODE equal to the original code, so every row read
            // here carries that code. The list only decides whether a delete is needed.
            while (cursor.moveToNext()) {
                String snCode = cursor.getString(cursor.getColumnIndex("SN_CODE"));
                String snRemark = cursor.getString(cursor.getColumnIndex("SN_REMARK"));
                snList.add(new SerialNumber(snCode, snRemark));
            }
            if (snList.size() > 0) {
                // Iterates over a copy because matching entries are removed from snList inside the
                // loop. Removing from the list being iterated would throw
                // ConcurrentModificationException.
                for (SerialNumber sn : new ArrayList<SerialNumber>(snList)) {
                    if (sn.getSn().equalsIgnoreCase(originalSnCode)) {
                        snList.remove(sn);
                        // The delete matches the full key, not the single row just read. The first
                        // pass removes every matching row and later passes delete nothing.
                        db.delete(
                            "BULK_PICK_SN", 
                            "USER_ID=? AND STORAGE_ID=? AND TASK_ID=? AND SKU_ID=? AND SN_CODE=? AND INV_PROP=? AND LOCATOR_ID=?", 
                            new String[] {
                                operatorId,
                                storageId,
                                taskId,
                                skuId,
                                originalSnCode,
                                invPropStr,
                                locatorId
                            }
                        );
                    }
                }
            }
            
            ContentValues values = new ContentValues();
            // No check is made here for an existing row with the target code before inserting.
            // INV_PROP is stored as its decimal string (3 becomes "3") to match the string bound
            // in the query above.
            if (targetSn != null) {
                String sn = targetSn.getSn();
                values.put(
                    "SN_REMARK", 
                    targetSn.getSnCustomRemark()
                );
                values.put("USER_ID", operatorId);
                values.put("STORAGE_ID", storageId);
                values.put("TASK_ID", taskId);
                values.put("SKU_ID", skuId);
                values.put("SN_CODE", sn);
                values.put("INV_PROP", invPropStr);
                values.put("LOCATOR_ID", locatorId);
                db.insert("BULK_PICK_SN", null, values);
            }
        } catch (Throwable e) {
            throw e;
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
     * Writes only ON_MODE on the shared USER_INV_TRANSFER_CONFIG row, so areas, OFF_MODE and the
     * on-locator stay as saved.
     */
    public void saveInvTransferOnMode(String accountId, String storageId, int onMode) {
        if (StringUtils.isEmpty(accountId) || StringUtils.isEmpty(storageId)) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query(
                "USER_INV_TRANSFER_CONFIG", 
                new String[] {
                    "USER_ID", 
                    "STORAGE_ID"
                }, 
                "USER_ID=? AND STORAGE_ID=?", 
                new String[] {
                    accountId,
                    storageId
                }, 
                null, 
                null, 
                null,
                "1"
            );
            ContentValues values = new ContentValues();
            values.put("ON_MODE", onMode);
            if (cursor.moveToNext()) {
                db.update(
                    "USER_INV_TRANSFER_CONFIG", 
                    values, 
                    "USER_ID=? AND STORAGE_ID=?", 
                    new String[] {
                        accountId,
                        storageId
                    }
                );
            } else {
                values.put("USER_ID", accountId);
                values.put("STORAGE_ID", storageId);
                db.insert("USER_INV_TRANSFER_CONFIG", null, values);
            }
        } catch (Throwable e) {
            throw e;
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
     * Reads MOVE_ON_MODE from the shared USER_GUIDE_MOVE_CONFIG row. Falls back to
     * MoveOnTargetMode.MULTI.key for empty ids or no stored row.
     */
    public int getMoveOnMode4(String accountId, String storageId) {
        if (StringUtils.isEmpty(accountId) || StringUtils.isEmpty(storageId)) {
            return MoveOnTargetMode.MULTI.key;
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query(
                "USER_GUIDE_MOVE_CONFIG", 
                null, 
                "USER_ID=? AND STORAGE_ID=?", 
                new String[] {
                    accountId,
                    storageId
                }, 
                null, 
                null, 
                null,
                "1"
            );
            if (cursor.moveToNext()) {
                return cursor.getInt(cursor.getColumnIndex("MOVE_ON_MODE"));
            }
            return MoveOnTargetMode.MULTI.key;
        } catch (Throwable e) {
            throw e;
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
     * The boolean is stored by SQLite as 1 or 0. Only an existing USER row is updated; no row is
     * inserted.
     */
    public void saveBulkWeightAutoSubmit(String userId, boolean autoSubmit) {
        if (StringUtils.isEmpty(userId)) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            ContentValues values = new ContentValues();
            values.put("ENABLE_BULK_WEIGHT_AUTO_SUBMIT", autoSubmit);
            db.update(
                "USER", 
                values, 
                "USER_ID=?",
                new String[] {
                    userId
                }
            );
        } catch (Throwable e) {
            throw e;
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }
}
