package com.valrabex.wms.android.db.config;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.common.ScanMode;
import com.valrabex.wms.android.model.company.Company;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.job.LocatorTag;
import com.valrabex.wms.android.model.job.MoveOnTargetMode;
import com.valrabex.wms.android.model.job.PrePackageTaskCondition;
import com.valrabex.wms.android.model.stock.StockInOnMode;
import com.valrabex.wms.android.model.storage.UserGoodsCardConfig;
import com.valrabex.wms.android.model.user.LoginAccount;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes per-user, per-storage settings and the login and company records in the local
 * SQLite database. Every method opens its own database handle and closes it, together with its
 * cursor, in finally. A handle is therefore never kept between calls.
 */
public class UserConfigDao {

    /**
     * One helper is shared by every instance, and all queries and writes in this class go through
     * it.
     */
    private static SchemaUpgradeHelper dbHelper;

    //----------区位商品配置开始----------
    public int getSkuLocScanMode(String userId, String storageId) {
        // Empty user or storage ids skip the database and return the default scan mode.
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return ScanMode.BAR_CODE.key;
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("USER_SKU_LOC_CONFIG", null, "USER_ID=? AND STORAGE_ID=?",
                    new String[]{userId, storageId},
                    null, null, null, "1");
            // The query is limited to one row, so this loop returns on its first pass or not at
            // all.
            while (cursor.moveToNext()) {
                // The column is read without a NULL check, unlike the stock-in getters. A missing
                // row or empty keys fall back to BAR_CODE.
                return cursor.getInt(cursor.getColumnIndex("QUERY_MODE"));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return ScanMode.BAR_CODE.key;
    }

    //----------区位商品配置结束----------
    //----------输入SN模式配置开始----------
    public void saveInputSnScanMode(String userId, String storageId, int scanMode) {
        // Empty user or storage ids make this a no-op, so nothing is saved without both keys.
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("INPUT_SN_CONFIG", new String[]{
                            "USER_ID",
                            "STORAGE_ID"},
                    "USER_ID=? AND STORAGE_ID=?",
                    new String[]{userId, storageId}, null, null, null, "1");
            ContentValues values = new ContentValues();
            values.put("SCAN_MODE", scanMode);
            // This is an upsert keyed on USER_ID and STORAGE_ID. An update changes only SCAN_MODE
            // and leaves any other columns in the row as they are. The key columns are added only
            // for the insert.
            if (cursor.moveToNext()) {
                db.update("INPUT_SN_CONFIG", values, "USER_ID=? AND STORAGE_ID=?",
                        new String[]{userId, storageId});
            } else {
                values.put("USER_ID", userId);
                values.put("STORAGE_ID", storageId);
                db.insert("INPUT_SN_CONFIG", null, values);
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
    //----------输入SN模式配置结束----------

    //----------公司信息表开始----------
    public void saveCompany(Company company) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            // A null company still opens and closes the writable database but writes nothing.
            if (company != null) {
                cursor = db.query("COMPANY", new String[]{
                                "COMPANY_ID"},
                        "COMPANY_ID=?", new String[]{company.getCompanyId()}, null, null, null, "1");
                ContentValues values = new ContentValues();
                values.put("COMPANY_NAME", company.getCompanyName());
                values.put("VERSION_TYPE", company.getVersionType());
                values.put("ENABLE_OWNER_MODULE", company.getEnableOwnerModule());
                values.put("ENABLE_BULK_MODULE", company.getEnableBulkModule());
                values.put("ENABLE_AREA_MATCH_MODULE", company.getEnableAreaMatchModule());
                values.put("ENABLE_ALLOT_PREFERENCE_MODULE", company.getEnableAllotPreferenceModule());
                values.put("ENABLE_ADVANCED_PERFORMANCE_MODULE", company.getEnableAdvancedPerformanceModule());
                values.put("ENABLE_SN_MODULE", company.getEnableSnModule());
                values.put("ENABLE_IN_BATCH_MODULE", company.getEnableInBatchModule());
                values.put("ENABLE_PRODUCE_BATCH_MODULE", company.getEnableProduceBatchModule());
                values.put("ENABLE_UNIT_MODULE", company.getEnableUnitModule());
                values.put("ENABLE_BOX_MODULE", company.getEnableBoxModule());
                values.put("ENABLE_HAND_OVER_MODULE", company.getEnableHandoverModule());
                values.put("ENABLE_INV_FREEZE_MODULE", company.getEnableInvFreezeModule());
                values.put("ENABLE_STORAGE_REPORT_MODULE", company.getEnableStorageReportModule());
                values.put("ENABLE_MOVE_JOB_MODULE", company.getEnableMoveJobModule());
                values.put("ENABLE_AUTO_REPLENISH_JOB_MODULE", company.getEnableAutoReplenishJobModule());
                values.put("ENABLE_STOCK_TAKE_JOB_MODULE", company.getEnableStockTakeJobModule());
                // On update, COMPANY_ID stays in the WHERE clause only. It is added to the values
                // just for an insert, so the key column is never rewritten.
                if (cursor.moveToNext()) {
                    db.update("COMPANY", values, "COMPANY_ID=?",
                            new String[]{company.getCompanyId()});
                } else {
                    values.put("COMPANY_ID", company.getCompanyId());
                    db.insert("COMPANY", null, values);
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
    //----------公司信息表结束----------

    //----------登陆账号信息表开始----------
    public LoginAccount getLastLoginAccount(String accountName) {
        // An empty name returns null before the database is opened.
        if (StringUtils.isEmpty(accountName)) {
            return null;
        }
        LoginAccount loginAccount = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            // This query has no WHERE clause. It reads the one row with the largest
            // LAST_LOGIN_TIME, and accountName serves only as the empty check above and as the
            // first constructor argument.
            cursor = db.query("LOGIN_ACCOUNT", null, null, null, null, null,
                    "LAST_LOGIN_TIME DESC", "1");
            if (cursor.moveToNext()) {
                String accountId = cursor.getString(
                        cursor.getColumnIndex("ACCOUNT"));
                String companyId = cursor.getString(
                        cursor.getColumnIndex("COMPANY_ID"));
                String companyName = cursor.getString(cursor.getColumnIndex(
                        "COMPANY_NAME"));
                String userId = cursor.getString(cursor.getColumnIndex(
                        "USER_ID"));
                String userNick = cursor.getString(cursor.getColumnIndex(
                        "USER_NICK"));
                String lockPattern = cursor.getString(cursor.getColumnIndex(
                        "LOCK_PATTERN"));
                String token = cursor.getString(cursor.getColumnIndex(
                        "TOKEN"));
                // Flags are stored as integers. Only 1 reads as true, so 0, any other number or a
                // value that reads as 0 gives false.
                boolean hasMultiCompanies = cursor.getInt(cursor.getColumnIndex(
                        "HAS_MULTI_COMPANIES")) == 1;
                boolean modifyPassword = cursor.getInt(cursor.getColumnIndex(
                        "MODIFY_PASSWORD")) == 1;
                boolean emptyPassword = cursor.getInt(cursor.getColumnIndex(
                        "EMPTY_PASSWORD")) == 1;
                boolean ignoreEmptyLockPattern = cursor.getInt(cursor.getColumnIndex(
                        "IGNORE_EMPTY_LOCK_PATTERN")) == 1;
                long lastLoginTime = cursor.getLong(cursor.getColumnIndex(
                        "LAST_LOGIN_TIME"));
                // ACCOUNT is passed in the accountId position and accountName in the first
                // position. Keep this order in step with the LoginAccount constructor.
                loginAccount = new LoginAccount(accountName, accountId, companyId, companyName, userId,
                        userNick, lockPattern, token, hasMultiCompanies, modifyPassword,
                        emptyPassword, ignoreEmptyLockPattern, lastLoginTime);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return loginAccount;
    }

    public void saveLoginAccount(LoginAccount loginAccount) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            // A null account still opens and closes the writable database but writes nothing.
            if (loginAccount != null) {
                cursor = db.query("LOGIN_ACCOUNT", new String[]{
                                "ACCOUNT_ID"},
                        "ACCOUNT_ID=?", new String[]{loginAccount.getAccountId()}, null, null, null, "1");
                ContentValues values = new ContentValues();
                values.put("ACCOUNT_ID", loginAccount.getAccountId());
                values.put("ACCOUNT", loginAccount.getAccount());
                values.put("COMPANY_ID", loginAccount.getCompanyId());
                values.put("COMPANY_NAME", loginAccount.getCompanyName());
                values.put("USER_ID", loginAccount.getUserId());
                values.put("USER_NICK", loginAccount.getUserNick());
                values.put("TOKEN", loginAccount.getToken());
                values.put("HAS_MULTI_COMPANIES", loginAccount.isHasMultiCompanies() ? 1 : 0);
                values.put("MODIFY_PASSWORD", loginAccount.isModifyPassword() ? 1 : 0);
                values.put("EMPTY_PASSWORD", loginAccount.isEmptyPassword() ? 1 : 0);
                values.put("LAST_LOGIN_TIME", loginAccount.getLastLoginTime());
                // LOCK_PATTERN is never written here, so updating an existing account keeps its
                // lock pattern. IGNORE_EMPTY_LOCK_PATTERN is set to 0 only when a new row is
                // inserted, so an update leaves it as it was.
                if (cursor.moveToNext()) {
                    db.update("LOGIN_ACCOUNT", values, "ACCOUNT_ID=?",
                            new String[]{loginAccount.getAccountId()});
                } else {
                    values.put("ACCOUNT_ID", loginAccount.getAccountId());
                    values.put("IGNORE_EMPTY_LOCK_PATTERN", 0);
                    db.insert("LOGIN_ACCOUNT", null, values);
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
    //----------登陆账号信息表结束----------
    //----------上架配置开始----------
    public Integer getStockInMoveOnMode(String userId, String storageId) {
        // Empty ids return NORMAL without opening the database.
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return StockInOnMode.NORMAL.key;
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("STOCK_IN_CONFIG", null, "USER_ID=? AND STORAGE_ID=?",
                    new String[]{userId, storageId},
                    null, null, null, "1");
            while (cursor.moveToNext()) {
                // A row whose MOVE_ON_MODE is NULL falls back to NORMAL, the same as a missing row
                // or empty keys. The boxed Integer return is therefore never null.
                if (cursor.isNull(cursor.getColumnIndex("MOVE_ON_MODE"))) {
                    return StockInOnMode.NORMAL.key;
                } else {
                    return cursor.getInt(cursor.getColumnIndex("MOVE_ON_MODE"));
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
        return StockInOnMode.NORMAL.key;
    }

    public Integer getStockInScanMode(String userId, String storageId) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return ScanMode.BAR_CODE.key;
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("STOCK_IN_CONFIG", null, "USER_ID=? AND STORAGE_ID=?",
                    new String[]{userId, storageId},
                    null, null, null, "1");
            while (cursor.moveToNext()) {
                // A NULL SCAN_MODE falls back to BAR_CODE, the same as a missing row.
                if (cursor.isNull(cursor.getColumnIndex("SCAN_MODE"))) {
                    return ScanMode.BAR_CODE.key;
                } else {
                    return cursor.getInt(cursor.getColumnIndex("SCAN_MODE"));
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
        return ScanMode.BAR_CODE.key;
    }

    //----------上架配置结束----------

    //----------快速上架配置开始----------
    public int getFastStockInMoveOnTargetMode(String userId, String storageId) {
        // Empty ids return MULTI without opening the database.
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return MoveOnTargetMode.MULTI.key;
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("USER_FAST_STOCK_IN_CONFIG", null, "USER_ID=? AND STORAGE_ID=?",
                    new String[]{userId, storageId},
                    null, null, null, "1");
            while (cursor.moveToNext()) {
                // No NULL check is made on MOVE_ON_TARGET_MODE. Only a missing row or empty keys
                // give MULTI.
                return cursor.getInt(cursor.getColumnIndex("MOVE_ON_TARGET_MODE"));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return MoveOnTargetMode.MULTI.key;
    }

    public Integer getFastStockInLocatorUseMode(String userId, String storageId) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return null;
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("USER_FAST_STOCK_IN_CONFIG", null, "USER_ID=? AND STORAGE_ID=?",
                    new String[]{userId, storageId},
                    null, null, null, "1");
            while (cursor.moveToNext()) {
                // Here null means "not set". It is returned for empty keys, a missing row and a
                // NULL column alike, so callers must handle null instead of a default mode.
                if (cursor.isNull(cursor.getColumnIndex("LOCATOR_USE_MODE"))) {
                    return null;
                } else {
                    return cursor.getInt(cursor.getColumnIndex("LOCATOR_USE_MODE"));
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

    public int getFastMoveSkuQueryMode(String userId, String storageId) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return ScanMode.BAR_CODE.key;
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("USER_FAST_MOVE_CONFIG", null, "USER_ID=? AND STORAGE_ID=?",
                    new String[]{userId, storageId},
                    null, null, null, "1");
            while (cursor.moveToNext()) {
                // No NULL check is made on SKU_QUERY_MODE. A missing row or empty keys give
                // BAR_CODE.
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
        return ScanMode.BAR_CODE.key;
    }
    //----------快速上架配置结束----------

    //---------快速盘点配置开始-------------
    public void saveInvFastSkuQueryMode(String userId, String storageId, int skuQueryMode) {
        // Empty ids make this a no-op.
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("USER_INV_FAST_PROCESS_CONFIG", new String[]{
                            "USER_ID",
                            "STORAGE_ID"},
                    "USER_ID=? AND STORAGE_ID=?",
                    new String[]{userId, storageId}, null, null, null, "1");
            ContentValues values = new ContentValues();
            values.put("SKU_QUERY_MODE", skuQueryMode);
            // USER_INV_FAST_PROCESS_CONFIG holds several settings in one row per user and storage.
            // This save touches only SKU_QUERY_MODE, and the locator save below touches only
            // LOCATOR_USE_MODE, so neither overwrites the other.
            if (cursor.moveToNext()) {
                db.update("USER_INV_FAST_PROCESS_CONFIG", values, "USER_ID=? AND STORAGE_ID=?",
                        new String[]{userId, storageId});
            } else {
                values.put("USER_ID", userId);
                values.put("STORAGE_ID", storageId);
                db.insert("USER_INV_FAST_PROCESS_CONFIG", null, values);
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

    public void saveInvFastLocatorUseMode(String userId, String storageId, Integer locatorUseMode) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("USER_INV_FAST_PROCESS_CONFIG", new String[]{"USER_ID",
                            "STORAGE_ID"},
                    "USER_ID=? AND STORAGE_ID=?",
                    new String[]{userId, storageId}, null, null, null, "1");
            ContentValues values = new ContentValues();
            // A null locatorUseMode is stored as SQL NULL, which clears the setting rather than
            // leaving the old value.
            values.put("LOCATOR_USE_MODE", locatorUseMode);
            if (cursor.moveToNext()) {
                db.update("USER_INV_FAST_PROCESS_CONFIG", values, "USER_ID=? AND STORAGE_ID=?",
                        new String[]{userId, storageId});
            } else {
                values.put("USER_ID", userId);
                values.put("STORAGE_ID", storageId);
                db.insert("USER_INV_FAST_PROCESS_CONFIG", null, values);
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
    //---------快速盘点配置结束-------------

    //----------商品卡片配置开始----------
    public UserGoodsCardConfig getGoodsCardConfig(String userId, String storageId) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return null;
        }

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("GOODS_CARD_CONFIG", null, "USER_ID=? AND STORAGE_ID=?",
                    new String[]{userId, storageId}, null,
                    null, null, "1");
            // Only the first matching row is used. A missing row or empty keys return null, not a
            // default config.
            if (cursor.moveToNext()) {
                int useConfigType = cursor.getInt(cursor.getColumnIndex("USER_CONFIG_TYPE"));
                int fontStyle = cursor.getInt(cursor.getColumnIndex("FONT_STYLE"));
                String infoRanges = cursor.getString(cursor.getColumnIndex("INFO_RANGES"));
                List<Integer> goodsCardContentRangeList = null;
                // INFO_RANGES holds comma-separated integers, so "1,3" becomes a list of 1 and 3.
                // A null or empty string leaves the list null rather than empty, and the setter
                // receives that null.
                if (StringUtils.isNotEmpty(infoRanges)) {
                    List<String> goodsCardContentRangeStrList = StringUtils.splitByComma(infoRanges);
                    if (goodsCardContentRangeStrList.size() > 0) {
                        goodsCardContentRangeList = new ArrayList<>();
                        for (String goodsCardContentRangeStr: goodsCardContentRangeStrList) {
                            goodsCardContentRangeList.add(NumberUtil.parseInt(goodsCardContentRangeStr));
                        }
                    }
                }
                int mainInfoShow = cursor.getInt(cursor.getColumnIndex("MAIN_INFO_SHOW"));
                int secondInfoShow = cursor.getInt(cursor.getColumnIndex("SECOND_INFO_SHOW"));
                String thirdInfoShow = cursor.getString(cursor.getColumnIndex("THIRD_INFOS_SHOW"));
                List<Integer> thirdGoodsCardContentTypeList = null;
                // THIRD_INFOS_SHOW is parsed the same way as INFO_RANGES. A null or empty value
                // gives a null list.
                if (StringUtils.isNotEmpty(thirdInfoShow)) {
                    List<String> thirdGoodsCardContentTypeStrList = StringUtils.splitByComma(thirdInfoShow);
                    if (thirdGoodsCardContentTypeStrList.size() > 0) {
                        thirdGoodsCardContentTypeList = new ArrayList<>();
                        for (String thirdGoodsCardContentTypeStr: thirdGoodsCardContentTypeStrList) {
                            thirdGoodsCardContentTypeList.add(NumberUtil.parseInt(thirdGoodsCardContentTypeStr));
                        }
                    }
                }
                int maxLinesType = cursor.getInt(cursor.getColumnIndex("MAX_LINES_CONFIG_TYPE"));

                UserGoodsCardConfig userGoodsCardConfig = new UserGoodsCardConfig();
                userGoodsCardConfig.setUseConfigType(useConfigType);
                userGoodsCardConfig.setGoodsCardFontSizeType(fontStyle);
                userGoodsCardConfig.setGoodsCardContentRangeList(goodsCardContentRangeList);
                userGoodsCardConfig.setGoodsCardMainContent(mainInfoShow);
                userGoodsCardConfig.setGoodsCardSecondContent(secondInfoShow);
                userGoodsCardConfig.setGoodsCardThirdContentList(thirdGoodsCardContentTypeList);
                userGoodsCardConfig.setMaxLinesType(maxLinesType);

                return userGoodsCardConfig;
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
    //----------商品卡片配置结束----------

    //----------预配单筛选条件开始----------
    public PrePackageTaskCondition getPrePackageFilterCondition(String userId, String storageId) {
        // Empty ids return null without opening the database.
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return null;
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        String skuIds = null;
        String locatorTagIds = null;
        PrePackageTaskCondition prePackageTaskCondition = null;
        try {
            cursor = db.query("PRE_PACKAGE_FILTER_CONFIG", null, "USER_ID=? AND STORAGE_ID=?",
                    new String[]{userId, storageId}, null,
                    null, null, "1");
            if (cursor.moveToNext()) {
                // The condition object exists only when a row matches. Callers get null both for
                // empty keys and for a user and storage with no saved filter.
                prePackageTaskCondition = new PrePackageTaskCondition();
                skuIds = cursor.getString(cursor.getColumnIndex("SKU_IDS"));
                locatorTagIds = cursor.getString(cursor.getColumnIndex("LOCATOR_TAG_IDS"));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }

        // The sku and locator tag lists are loaded only after this method's cursor and database
        // are closed, so the loaders never run while this query still holds them. SKU_IDS or
        // LOCATOR_TAG_IDS may be null here and are passed on unchanged.
        if (prePackageTaskCondition != null) {
            List<Sku> skuList = loadPreIncludeSkus(userId, storageId, skuIds);
            List<LocatorTag> locatorTagList = loadPreIncludeLocatorTags(userId, storageId, locatorTagIds);
            prePackageTaskCondition.setSkuList(skuList);
            prePackageTaskCondition.setLocatorTagList(locatorTagList);
        }
        return prePackageTaskCondition;
    }

    //-1表示未设置
    public int getStorageOperateConfigValue(String userId, String storageId, String configName) {
        // Empty configName is treated like empty ids and reports "not set".
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId) || StringUtils.isEmpty(configName)) {
            return -1;
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("USER_OPERATE_CONFIG_OF_STORAGE", null,
                    "USER_ID=? AND STORAGE_ID=? AND CONFIG_NAME=?",
                    new String[]{userId, storageId, configName}, null, null, null, "1");
            while (cursor.moveToNext()) {
                // The stored value is returned as it is, so a stored -1 cannot be told apart from
                // a missing row.
                return cursor.getInt(cursor.getColumnIndex("CONFIG_VALUE"));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return -1;
    }
}
