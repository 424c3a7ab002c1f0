package com.valrabex.wms.android.db.config;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valrabex.wms.android.util.StringUtils;
import com.valrabex.wms.android.model.common.ScanMode;
import com.valrabex.wms.android.model.goods.Owner;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.goods.Supplier;
import com.valrabex.wms.android.model.job.MoveOnVerifyMode;
import com.valrabex.wms.android.model.print.ws.WsPrintConfig;
import com.valrabex.wms.android.model.stock.StockInApplyCondition;
import com.valrabex.wms.android.model.storage.Area;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.storage.UserGoodsCardConfig;
import com.valrabex.wms.android.model.sys.ModuleGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Per-user settings stored in local SQLite tables. Each table is keyed by user plus either storage
 * or module. Every method opens the database from the shared static helper, so dbHelper must be
 * set before any call. Every method also closes the cursor and then the database in its finally
 * block, including on early return or exception.
 */
public class UserConfigDao {
    private static SchemaUpgradeHelper dbHelper;

    /**
     * 保存商品卡信息
     *
     * @param userId:用户id
     * @param storageId:仓id
     * @param config:商品卡配置信息
     */
    public void saveGoodsCardConfig(String userId, String storageId, UserGoodsCardConfig config) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return;
        }
        if (config == null) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            // This query only tests whether a row exists; it is capped at one row and its columns
            // are not read. The update path below changes every row matching user and storage, not
            // just the first.
            cursor = db.query("GOODS_CARD_CONFIG", new String[]{"USER_ID", "STORAGE_ID"},
                    "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId}, null, null, null, "1");
            ContentValues values = new ContentValues();
            values.put("USER_CONFIG_TYPE", config.getUseConfigType());
            values.put("FONT_STYLE", config.getGoodsCardFontSizeType());

            List<Integer> range = config.getGoodsCardContentRangeList();
            String infoString = null;

            // 用逗号拼接每个内容
            if (range != null && range.size() > 0) {
                StringBuilder infoString2 = new StringBuilder();
                for (int i = 0; i < range.size(); i++) {
                    Integer element = range.get(i);
                    if (element != null) {
                        if (i > 0) {
                            infoString2.append(",");
                        }
                        String elementStr = element.toString();
                        infoString2.append(elementStr);
                    }
                }
                infoString = infoString2.toString();
            }
            values.put("INFO_RANGES", infoString);

            values.put("MAIN_INFO_SHOW", config.getGoodsCardMainContent());
            values.put("SECOND_INFO_SHOW", config.getGoodsCardSecondContent());

            List<Integer> thirdInfoList = config.getGoodsCardThirdContentList();

            String thirdConfig = null;
            // Joined the same way as INFO_RANGES, e.g. [3, 4] becomes "3,4". A null or empty list
            // stores NULL.
            if (thirdInfoList != null && thirdInfoList.size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < thirdInfoList.size(); i++) {
                    Integer it = thirdInfoList.get(i);
                    if (it != null) {
                        if (i > 0) {
                            sb.append(",");
                        }
                        String s = it.toString();
                        sb.append(s);
                    }
                }
                thirdConfig = sb.toString();
            }

            values.put("THIRD_INFOS_SHOW", thirdConfig);
            values.put("MAX_LINES_CONFIG_TYPE", config.getMaxLinesType());
            // Upsert: update when a row exists. Otherwise insert, adding the key columns that the
            // update's WHERE clause already pins.
            if (cursor.moveToNext()) {
                db.update("GOODS_CARD_CONFIG", values, "USER_ID=? AND STORAGE_ID=?",
                        new String[]{userId, storageId});

            } else {
                values.put("USER_ID", userId);
                values.put("STORAGE_ID", storageId);
                db.insert("GOODS_CARD_CONFIG", null, values);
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
     * 保存库内商品查询方式
     *
     * @param userId:用户id
     * @param storageId:仓id
     * @param skuQueryMode:商品查询方式
     */
    public void saveSkuPropConvertMode(String userId, String storageId, int skuQueryMode) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("USER_INV_PROP_CONVERT_CONFIG", new String[]{"USER_ID", "STORAGE_ID"},
                    "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId}, null, null, null, "1");
            ContentValues values = new ContentValues();
            values.put("SKU_QUERY_MODE", skuQueryMode);
            if (cursor.moveToNext()) {
                db.update("USER_INV_PROP_CONVERT_CONFIG", values,
                        "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId});
            } else {
                values.put("USER_ID", userId);
                values.put("STORAGE_ID", storageId);
                db.insert("USER_INV_PROP_CONVERT_CONFIG", null, values);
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
     * 获取入库 发起入库申请的 条件
     *
     * @param module:模块编号
     * @param userId:用户id
     */
    public StockInApplyCondition getStockInApplyCondition(String module, String userId) {
        if (StringUtils.isEmpty(module) || StringUtils.isEmpty(userId)) {
            return null;
        }
        // Stays null when there is no row, and then the method returns null. Column values are
        // read into locals so the cursor and database can be closed before the three load calls
        // run.
        StockInApplyCondition condition = null;
        Integer storageInType = null;
        Integer storageInStatus = null;
        String invInSearch = null;
        Long startTime = null;
        Long endTime = null;
        String skuIds = null;
        String supplierIds = null;
        String ownerIds = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("STOCK_IN_FILTER_CONFIG", null, "USER_ID=? AND MODULE=?",
                    new String[]{userId, module}, null, null, null, "1");
            if (cursor.moveToNext()) {
                condition = new StockInApplyCondition();

                storageInType = cursor.getInt(cursor.getColumnIndex("STOCK_IN_TYPE"));
                storageInStatus = cursor.getInt(cursor.getColumnIndex("STOCK_IN_STATUS"));
                skuIds = cursor.getString(cursor.getColumnIndex("SKU_IDS"));
                supplierIds = cursor.getString(cursor.getColumnIndex("SUPPLIER_IDS"));
                ownerIds = cursor.getString(cursor.getColumnIndex("OWNER_IDS"));

                invInSearch = cursor.getString(cursor.getColumnIndex("FIXED_ITEMS"));

                String startTimeString = cursor.getString(cursor.getColumnIndex("START_TIME"));
                String endTimeString = cursor.getString(cursor.getColumnIndex("END_TIME"));

                // Times are stored as decimal text, e.g. 12345 is kept as "12345" and read back as
                // Long 12345. Empty or NULL text reads as null. Text that is not a number makes
                // Long.valueOf throw NumberFormatException.
                startTime = StringUtils.isNotEmpty(startTimeString) ? Long.valueOf(startTimeString) : null;
                endTime = StringUtils.isNotEmpty(endTimeString) ? Long.valueOf(endTimeString) : null;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        // The comma-joined ID columns are passed to the load methods only after this method's
        // database has been closed in the finally block.
        if (condition != null) {
            List<Sku> skuList = loadStockInIncludeSkus(module, userId, skuIds);
            List<Supplier> supplierList = loadStockInIncludeSuppliers(module, userId, supplierIds);
            List<Owner> ownerList = loadStockInIncludeOwners(module, userId, ownerIds);

            condition.setType(storageInType);
            condition.setStatus(storageInStatus);
            condition.setSkuList(skuList);

            condition.setSupplierList(supplierList);
            condition.setOwnerList(ownerList);

            condition.setStartTime(startTime);
            condition.setEndTime(endTime);
            condition.setInvInSearch(invInSearch);
        }
        return condition;
    }

    /**
     * 获取快速入库上架模式
     *
     * @param userId:用户id
     * @param storageId:仓库id
     * @return {@link MoveOnVerifyMode}
     */
    public int getMoveOnMode3(String userId, String storageId) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            // The default is returned both for blank arguments and when no row is stored. A caller
            // cannot tell "unset" apart from an explicit SUBMIT_IMMEDIATELY.
            return MoveOnVerifyMode.SUBMIT_IMMEDIATELY.key;
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("USER_FAST_STOCK_IN_CONFIG", null, "USER_ID=? AND STORAGE_ID=?",
                    new String[]{userId, storageId}, null, null, null, "1");
            if (cursor.moveToNext()) {
                return cursor.getInt(cursor.getColumnIndex("MOVE_ON_MODE"));
            } else {
                return MoveOnVerifyMode.SUBMIT_IMMEDIATELY.key;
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
     * 获取交易单查询方式
     *
     * @param userId:用户id
     * @param storageId:仓库id
     * @return {@link ScanMode}
     */
    public int getTradeLocQueryMode(String userId, String storageId) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            // Same default for blank arguments and for a missing row, so an unset mode reads as
            // BAR_CODE.
            return ScanMode.BAR_CODE.key;
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("USER_TRADE_LOC_QUERY_MODE", null, "USER_ID=? AND STORAGE_ID=?",
                    new String[]{userId, storageId}, null, null, null, "1");
            if (cursor.moveToNext()) {
                return cursor.getInt(cursor.getColumnIndex("MODE"));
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
     * 保存入库 发起入库申请的 条件
     *
     * @param module:模块
     * @param userId:id
     * @param c:条件
     */
    public void saveStockInApplyCondition(String module, String userId, StockInApplyCondition c) {
        if (StringUtils.isEmpty(module) || StringUtils.isEmpty(userId)) {
            return;
        }
        if (c == null) {
            return;
        }
        // The related lists are saved first because their returned IDs are what gets joined into
        // SKU_IDS, SUPPLIER_IDS and OWNER_IDS below. This happens before this method opens its own
        // database.
        List<String> skuIds = saveStockInIncludeSkus(module, userId, c.getSkuList());
        List<String> supplierIds = saveStockInIncludeSuppliers(module, userId, c.getSupplierList());
        List<String> ownerIds = saveStockInIncludeOwners(module, userId, c.getOwnerList());

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("STOCK_IN_FILTER_CONFIG", new String[]{"USER_ID", "MODULE"},
                    "USER_ID=? AND MODULE=?", new String[]{userId, module}, null, null, null, "1");
            ContentValues values = new ContentValues();

            values.put("STOCK_IN_TYPE", c.getType());
            values.put("STOCK_IN_STATUS", c.getStatus());
            values.put("SKU_IDS", StringUtils.joinList(",", skuIds));
            values.put("SUPPLIER_IDS", StringUtils.joinList(",", supplierIds));

            values.put("OWNER_IDS", StringUtils.joinList(",", ownerIds));
            Long startTime = c.getStartTime();
            Long endTime = c.getEndTime();

            // A null time writes NULL, which the reader turns back into null.
            values.put("START_TIME", startTime != null ? String.valueOf(startTime) : null);
            values.put("END_TIME", endTime != null ? String.valueOf(endTime) : null);

            values.put("FIXED_ITEMS", c.getInvInSearch());


            // Upsert keyed by user and module, not storage, so one filter is shared by all
            // storages for that module.
            if (cursor.moveToNext()) {
                db.update("STOCK_IN_FILTER_CONFIG", values, "USER_ID=? AND MODULE=?",
                        new String[]{userId, module});
            } else {
                values.put("USER_ID", userId);
                values.put("MODULE", module);
                db.insert("STOCK_IN_FILTER_CONFIG", null, values);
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
     * 保存复核储位信息
     *
     * @param userId:用户id
     * @param storageId:仓id
     * @param area:区位信息
     */
    public void saveReviewArea(String userId, String storageId, Area area) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            // With no area, or an area without an id, nothing is written and any stored area is
            // left as it is.
            if (area != null && StringUtils.isNotEmpty(area.getAreaId())) {
                cursor = db.query("USER_INV_REVIEW_CONFIG", new String[]{"USER_ID", "STORAGE_ID"},
                        "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId}, null, null, null, "1");

                ContentValues values = new ContentValues();
                values.put("AREA_ID", area.getAreaId());
                values.put("AREA_CODE", area.getAreaCode());
                values.put("AREA_NAME", area.getAreaName());
                values.put("PARENT_ID", area.getParentId());

                // The update path writes only the area columns, so an existing SKU_QUERY_MODE is
                // kept.
                if (cursor.moveToNext()) {
                    db.update("USER_INV_REVIEW_CONFIG", values, "USER_ID=? AND STORAGE_ID=?",
                            new String[]{userId, storageId});
                } else {
                    values.put("USER_ID", userId);
                    values.put("STORAGE_ID", storageId);
                    // A new row gets query mode 0, because this table also holds the review query
                    // mode written by saveReviewSkuQueryMode.
                    values.put("SKU_QUERY_MODE", 0);
                    db.insert("USER_INV_REVIEW_CONFIG", null, values);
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
     * 获取模块组分组
     *
     * @param codeList:权限编号
     * @return 数据库模块分组
     */
    public List<ModuleGroup> getModuleGroups(List<String> codeList) {
        // A null or empty code list returns null. A non-empty list that matches nothing returns an
        // empty list.
        if (codeList == null || codeList.size() == 0) {
            return null;
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        List<ModuleGroup> groups = null;
        try {
            // placeholders must yield exactly codeList.size() markers, because each code is bound
            // as one selection argument. Rows come back in SEQ order.
            cursor = db.query("MODULE_GROUP",
                    null,
                    "CODE IN (" + placeholders(codeList.size()) + ")",
                    codeList.toArray(new String[]{}),
                    null,
                    null,
                    "SEQ ASC",
                    null);
            groups = new ArrayList<ModuleGroup>();
            ModuleGroup group = null;
            while (cursor.moveToNext()) {
                String code = cursor.getString(cursor.getColumnIndex("CODE"));
                String name = cursor.getString(cursor.getColumnIndex("NAME"));
                int enabledInt = cursor.getInt(cursor.getColumnIndex("ENABLED"));
                // Only the value 1 counts as enabled. 0, or any other value, is disabled.
                boolean enabled = enabledInt == 1;
                group = new ModuleGroup(code, name, enabled);
                groups.add(group);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return groups;
    }

    /**
     * 获取免验货主
     *
     * @param userId:用户id
     * @param storageId:仓库id
     * @return 货主列表
     */
    public List<Owner> getFreeExamineOwners(String userId, String storageId) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return null;
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        List<Owner> ownerList = null;
        try {
            // The list is created before the query, so a user with no rows gets an empty list
            // rather than null. Blank arguments still return null.
            ownerList = new ArrayList<Owner>();
            cursor = db.query("FREE_EXAMINE_OWNER_LIST", null, "USER_ID=? AND STORAGE_ID=?",
                    new String[]{userId, storageId}, null, null, null, null);
            while (cursor.moveToNext()) {
                String ownerId = cursor.getString(cursor.getColumnIndex("OWNER_ID"));
                String ownerCode = cursor.getString(cursor.getColumnIndex("OWNER_CODE"));
                String ownerName = cursor.getString(cursor.getColumnIndex("OWNER_NAME"));
                Owner owner = new Owner(ownerId, ownerCode, ownerName);
                ownerList.add(owner);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return ownerList;
    }

    /**
     * 获取打印工作台配置
     *
     * @param storageId:仓id
     * @param userId:用户id
     * @param pageName:页面标识
     * @return 打印工作台配置
     */
    public WsPrintConfig getWsPrintConfig(String storageId, String userId, String pageName) {
        if (StringUtils.isEmpty(storageId) || StringUtils.isEmpty(userId) ||
                StringUtils.isEmpty(pageName)) {
            return null;
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        WsPrintConfig c = null;
        try {
            cursor = db.query("USER_PRINT_WORKBENCH_CONFIG", null, "USER_ID=? AND STORAGE_ID=? AND PAGE_NAME=?",
                    new String[]{userId, storageId, pageName}, null, null, null, "1");
            // The query is limited to one row, so this loop sets c at most once. It stays null
            // when no config exists for the page.
            while (cursor.moveToNext()) {
                boolean enablePrint = cursor.getInt(cursor.getColumnIndex("ENABLE_PRINT")) == 1;
                String workbenchCode = cursor.getString(cursor.getColumnIndex("WORKBENCH_CODE"));
                c = new WsPrintConfig(enablePrint, workbenchCode);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return c;
    }

    /**
     * 保存移库任务下架模式
     *
     * @param userId:用户id
     * @param storageId:仓id
     * @param moveOffMode:下架模式
     */
    public void saveMoveOffMode2(String userId, String storageId, int moveOffMode) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return;
        }
        // MOVE_OFF_MODE is the only column written, so other columns of an existing row are left
        // as they are.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("MOVE_TASK_CONFIG", new String[]{"USER_ID", "STORAGE_ID"},
                    "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId}, null, null, null, "1");
            ContentValues values = new ContentValues();
            values.put("MOVE_OFF_MODE", moveOffMode);
            if (cursor.moveToNext()) {
                db.update("MOVE_TASK_CONFIG", values, "USER_ID=? AND STORAGE_ID=?",
                        new String[]{userId, storageId});
            } else {
                values.put("USER_ID", userId);
                values.put("STORAGE_ID", storageId);
                db.insert("MOVE_TASK_CONFIG", null, values);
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
     * 保存复核商品查询方式
     *
     * @param userId:用户id
     * @param storageId:仓库id
     * @param skuQueryMode:商品查询方式
     */
    public void saveReviewSkuQueryMode(String userId, String storageId, int skuQueryMode) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("USER_INV_REVIEW_CONFIG", new String[]{"USER_ID", "STORAGE_ID"},
                    "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId}, null, null, null, "1");
            ContentValues values = new ContentValues();
            // Shares USER_INV_REVIEW_CONFIG with saveReviewArea. A row inserted here has no area
            // columns, and updating the mode leaves any stored area unchanged.
            values.put("SKU_QUERY_MODE", skuQueryMode);
            if (cursor.moveToNext()) {
                db.update("USER_INV_REVIEW_CONFIG", values, "USER_ID=? AND STORAGE_ID=?",
                        new String[]{userId, storageId});
            } else {
                values.put("USER_ID", userId);
                values.put("STORAGE_ID", storageId);
                db.insert("USER_INV_REVIEW_CONFIG", null, values);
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
     * 获取模块列表信息
     *
     * @param codeList:模块code
     * @return {@link com.valrabex.wms.android.model.sys.Module}
     */
    public List<com.valrabex.wms.android.model.sys.Module> getModules(List<String> codeList) {
        // Same contract as getModuleGroups: null for null or empty input, an empty list when no
        // code matches, and results in SEQ order.
        if (codeList == null || codeList.size() == 0) {
            return null;
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        List<com.valrabex.wms.android.model.sys.Module> modules = null;
        try {
            cursor = db.query("MODULE",
                    null,
                    "CODE IN (" + placeholders(codeList.size()) + ")",
                    codeList.toArray(new String[]{}),
                    null,
                    null,
                    "SEQ ASC",
                    null);
            modules = new ArrayList<com.valrabex.wms.android.model.sys.Module>();
            com.valrabex.wms.android.model.sys.Module module = null;
            while (cursor.moveToNext()) {
                String code = cursor.getString(cursor.getColumnIndex("CODE"));
                String name = cursor.getString(cursor.getColumnIndex("NAME"));
                String groupCode = cursor.getString(cursor.getColumnIndex("GROUP_CODE"));
                String icon = cursor.getString(cursor.getColumnIndex("ICON"));
                // Only 1 counts as enabled.
                boolean enabled = cursor.getInt(cursor.getColumnIndex("ENABLED")) == 1;
                module = new com.valrabex.wms.android.model.sys.Module(code, name, groupCode, icon, enabled);
                modules.add(module);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return modules;
    }


    /**
     * 商品查询模式
     *
     * @param userId:用户id
     * @param storageId:仓id
     * @return {@link ScanMode}
     */
    public int getGoodsInfoQueryMode(String userId, String storageId) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return ScanMode.BAR_CODE.key;
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("GOODS_INFO_CONFIG", null, "USER_ID=? AND STORAGE_ID=?",
                    new String[]{userId, storageId}, null, null, null, "1");
            // Returns the stored mode as is. The BAR_CODE default applies only to blank arguments
            // or a missing row.
            if (cursor.moveToNext()) {
                return cursor.getInt(cursor.getColumnIndex("QUERY_MODE"));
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

    /**
     * 获得库位
     *
     * @param storageId:仓id
     * @param module:模块
     * @return 库位, 无记录或id、编码为空时为null
     */
    public Locator getLocator(String storageId, String module) {
        // Only storageId is checked for emptiness. module is bound as given.
        if (StringUtils.isEmpty(storageId)) {
            return null;
        }
        Locator locator = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("WLN_OPERATE_LOCATOR", null, "STORAGE_ID=? AND MODULE=?",
                    new String[]{storageId, module}, null, null, null, "1");
            if (cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndex("LOCATOR_ID"));
                String code = cursor.getString(cursor.getColumnIndex("LOCATOR_CODE"));
                // A row whose id or code is empty is treated the same as no row, and null is
                // returned.
                if (StringUtils.isNotEmpty(id) && StringUtils.isNotEmpty(code)) {
                    locator = new Locator(id, code);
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
        return locator;
    }


}
