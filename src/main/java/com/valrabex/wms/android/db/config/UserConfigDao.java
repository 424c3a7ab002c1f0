package com.valrabex.wms.android.db.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import com.valrabex.wms.android.model.common.ScanMode;
import com.valrabex.wms.android.model.goods.Owner;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.goods.Supplier;
import com.valrabex.wms.android.model.job.LocatorTag;
import com.valrabex.wms.android.model.job.MoveOffMode;
import com.valrabex.wms.android.model.storage.LocatorTagPair;
import com.valrabex.wms.android.model.storage.LocatorUseMode;
import com.valrabex.wms.android.util.JsonUtils;
import com.valrabex.wms.android.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UserConfigDao {

    private static UserConfigDao instance;
    private static SchemaUpgradeHelper dbHelper;

    /**
     * The helper is static but is only assigned here, so it exists from the first init call onward
     * and every method below shares it.
     */
    private UserConfigDao(Context context){
        dbHelper = new SchemaUpgradeHelper(context);
    }

    /**
     * Only the first call builds the instance. Later calls, even with a different Context, leave
     * the first helper in place.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new UserConfigDao(context);
        }
    }

    /**
     * Throws instead of returning null, so init must run before any caller reaches a DAO method.
     */
    public static UserConfigDao getInstance() {
        if (instance == null) {
            Log.e("com.valrabex.wms.android", "DBManager未初始化!");
            throw new RuntimeException("DBManager未初始化!");
        }
        return instance;
    }

    /**
     * 获取占位符
     */
    private String placeholders(int size){
        // An empty IN () list is rejected here. The load methods return early on an empty id list
        // before they get this far.
        if(size == 0){
            throw new RuntimeException("No placeholders");
        }else{
            // Makes one "?" per id so each id is bound as its own argument. Three ids give three
            // marks joined by commas, for use inside IN (...).
            String[] placeholder = new String[size];
            for(int i = 0; i < size; ++i){
                placeholder[i] = "?";
            }
            return StringUtils.joinNonEmpty(",", placeholder);
        }
    }

    /**
     * 读取预打包筛选包含的Sku
     */
    private List<Sku> loadPreIncludeSkus(String userId, String storageId, String skuIds) {
        // Returns null, not an empty list, for missing inputs. Callers must tell null (nothing to
        // look up) apart from an empty list (nothing matched).
        if(StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId) || StringUtils.isEmpty(skuIds)){
            return null;
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try{
            List<String> skuIdStringList = StringUtils.splitByComma(skuIds);
            if(skuIdStringList.size() == 0){
                return null;
            }
            List<Sku> list = new ArrayList<Sku>();
            for(String skuId : skuIdStringList){
                // One cursor variable is reused for every id, so the previous cursor is closed
                // before each new query. The finally block closes only the last one.
                if(cursor != null) {
                    cursor.close();
                }
                // One query per id keeps the result in the order of the id string. Ids with no
                // stored row, and rows whose JSON does not parse, are left out silently.
                cursor = db.query("PRE_PACKAGE_FILTER_INCLUDE_SKU_CONFIG", null, "USER_ID=? AND STORAGE_ID=? AND SKU_ID=?"
                        , new String[]{userId, storageId, skuId}, null, null, null, "1");
                if (cursor.moveToNext()) {
                    String json = cursor.getString(cursor.getColumnIndex("DATA"));
                    Sku sku = JsonUtils.fromJson(json, Sku.class);
                    if (sku != null) {
                        list.add(sku);
                    }
                }
            }
            return list;
        }finally{
            if(cursor != null) {
                cursor.close();
            }
            if(db != null) {
                db.close();
            }
        }
    }

    /**
     * 保存预打包筛选包含的Sku
     */
    private void savePreIncludeSku(String userId, String storageId, String skuId, Sku sku) {
        if(StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId) || StringUtils.isEmpty(skuId) || sku == null){
            return ;
        }
        SQLiteDatabase db =dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try{
            // Upsert by lookup. The query only checks whether the key row exists, so just the key
            // columns are fetched.
            cursor = db.query("PRE_PACKAGE_FILTER_INCLUDE_SKU_CONFIG", new String[]{"USER_ID", "STORAGE_ID", "SKU_ID"}
                    , "USER_ID=? AND STORAGE_ID=? AND SKU_ID=?", new String[]{userId, storageId, skuId}, null, null, null, "1");
            ContentValues contentValues = new ContentValues();
            contentValues.put("DATA", JsonUtils.toJson(sku));
            // An existing row has only DATA replaced. The key columns are added to the values only
            // on insert.
            if (cursor.moveToNext()) {
                db.update("PRE_PACKAGE_FILTER_INCLUDE_SKU_CONFIG", contentValues, "USER_ID=? AND STORAGE_ID=? AND SKU_ID=?", new String[]{userId, storageId, skuId});
            } else {
                contentValues.put("USER_ID", userId);
                contentValues.put("STORAGE_ID", storageId);
                contentValues.put("SKU_ID", skuId);
                db.insert("PRE_PACKAGE_FILTER_INCLUDE_SKU_CONFIG", null, contentValues);
            }
        }finally{
            if(cursor != null) {
                cursor.close();
            }
            if(db != null) {
                db.close();
            }
        }
    }

    /**
     * 读取预打包筛选包含的库位标签
     */
    private List<LocatorTag> loadPreIncludeLocatorTags(String userId, String storageId, String tagIds) {
        if(StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId) || StringUtils.isEmpty(tagIds)){
            return null;
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try{
            List<String> tagIdStringList = StringUtils.splitByComma(tagIds);
            if(tagIdStringList.size() == 0){
                return null;
            }
            List<LocatorTag> list = new ArrayList<LocatorTag>();
            for(String tagId : tagIdStringList){
                if(cursor != null) {
                    cursor.close();
                }
                cursor = db.query("PRE_PACKAGE_FILTER_LOCATOR_TAG_CONFIG", null, "USER_ID=? AND STORAGE_ID=? AND LOCATOR_TAG_ID=?"
                        , new String[]{userId, storageId, tagId}, null, null, null, "1");
                if (cursor.moveToNext()) {
                    String json = cursor.getString(cursor.getColumnIndex("DATA"));
                    LocatorTag tag = JsonUtils.fromJson(json, LocatorTag.class);
                    if (tag != null) {
                        list.add(tag);
                    }
                }
            }
            return list;
        }finally{
            if(cursor != null) {
                cursor.close();
            }
            if(db != null) {
                db.close();
            }
        }
    }

    /**
     * 保存预打包筛选包含的库位标签
     */
    private void savePreIncludeLocatorTag(String userId, String storageId, String tagId, LocatorTag tag) {
        if(StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId) || StringUtils.isEmpty(tagId) || tag == null){
            return ;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try{
            // Same lookup-then-update-or-insert pattern as the Sku save, keyed on LOCATOR_TAG_ID
            // instead of SKU_ID.
            cursor = db.query("PRE_PACKAGE_FILTER_LOCATOR_TAG_CONFIG", new String[]{"USER_ID", "STORAGE_ID", "LOCATOR_TAG_ID"}
                    , "USER_ID=? AND STORAGE_ID=? AND LOCATOR_TAG_ID=?", new String[]{userId, storageId, tagId}, null, null, null, "1");
            ContentValues contentValues = new ContentValues();
            contentValues.put("DATA", JsonUtils.toJson(tag));
            if (cursor.moveToNext()) {
                db.update("PRE_PACKAGE_FILTER_LOCATOR_TAG_CONFIG", contentValues, "USER_ID=? AND STORAGE_ID=? AND LOCATOR_TAG_ID=?", new String[]{userId, storageId, tagId});
            } else {
                contentValues.put("USER_ID", userId);
                contentValues.put("STORAGE_ID", storageId);
                contentValues.put("LOCATOR_TAG_ID", tagId);
                db.insert("PRE_PACKAGE_FILTER_LOCATOR_TAG_CONFIG", null, contentValues);
            }

        }finally{
            if(cursor != null) {
                cursor.close();
            }
            if(db != null) {
                db.close();
            }
        }
    }

    /**
	 * 保存收货包含的Sku
     * @return 返回包含的SkuId列表
     */
    private List<String> saveStockInIncludeSkus(String module, String userId, List<Sku> skuList) {
        if(StringUtils.isEmpty(module) || StringUtils.isEmpty(userId)){
            return Collections.emptyList();
        }
        List<String> skuIdList = new ArrayList<>();
        SQLiteDatabase db =dbHelper.getWritableDatabase();
        try{
            db.beginTransaction();
            // Clearing first means a null or empty skuList still commits, and this leaves the user
            // with no stored Skus for the module.
            db.delete("STOCK_IN_FILTER_INCLUDE_SKU_CONFIG", "USER_ID=? AND MODULE=?", new String[]{userId, module});

            boolean success = true;

            if (skuList != null && skuList.size() > 0) {
                ContentValues contentValues = new ContentValues();
				// One ContentValues is reused for every row. The clear below keeps the previous
				// row's columns from leaking into the next insert.
				for (Sku sku : skuList) {
                    String skuId = sku.getSkuId();
                    String skuData = JsonUtils.toJson(sku);
                    // Skus with no id, or that serialize to nothing, are skipped and left out of
                    // the returned id list.
                    if (StringUtils.isEmpty(skuId) || StringUtils.isEmpty(skuData)) {
                        continue;
                    }
                    skuIdList.add(skuId);
                    contentValues.clear();
                    contentValues.put("USER_ID", userId);
                    contentValues.put("MODULE", module);
                    contentValues.put("SKU_ID", skuId);
                    contentValues.put("DATA", skuData);
					long id = db.insert("STOCK_IN_FILTER_INCLUDE_SKU_CONFIG",null,contentValues);
                    // insert returns -1 on failure. Breaking here skips setTransactionSuccessful,
                    // so endTransaction rolls back the delete as well.
                    if (id <= 0) {
                        success = false;
                        break;
                    }
                }
            }

            if (success) {
                db.setTransactionSuccessful();
                return skuIdList;
            } else {
                // An empty list means either that nothing was saved or that the save failed.
                // Callers cannot tell the two apart from the return value.
                return Collections.emptyList();
            }
        }finally{
            if(db != null) {
                // endTransaction has to run before close. It commits only if
                // setTransactionSuccessful was reached, and otherwise rolls back.
                db.endTransaction();
                db.close();
            }
        }
    }

	/**
	 * 读取收货包含的Sku
     */
	private List<Sku> loadStockInIncludeSkus(String module, String userId, String skuIds) {
		if(StringUtils.isEmpty(module) || StringUtils.isEmpty(userId) || StringUtils.isEmpty(skuIds)){
            return null;
        }

		List<String> skuIdStringList = StringUtils.splitByComma(skuIds);
		if(skuIdStringList==null || skuIdStringList.size()==0){
			return null;
		}

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try{
			// The argument order must match the clause: userId, then module, then one entry per
			// placeholder. For "a,b" this gives {userId, module, "a", "b"} against IN (?,?).
			String[] selectargs = new String[skuIdStringList.size()+2];
			selectargs[0] = userId;
			selectargs[1] = module;
			for(int i=0;i<skuIdStringList.size();i++){
				selectargs[i+2] = skuIdStringList.get(i);
			}
            // A single IN query returns rows in the database's order, not the order of the id
            // string.
            cursor = db.query("STOCK_IN_FILTER_INCLUDE_SKU_CONFIG", null, "USER_ID=? AND MODULE=? AND SKU_ID in ("+placeholders(skuIdStringList.size())+")" ,
				selectargs, null, null, null, null);
			
            List<Sku> list = new ArrayList<Sku>();
            while(cursor.moveToNext()) {
                String json = cursor.getString(cursor.getColumnIndex("DATA"));
                Sku sku = JsonUtils.fromJson(json, Sku.class);
                // Rows whose JSON does not parse are dropped, so the list can be shorter than the
                // id list.
                if (sku == null) {
                    continue;
                }
                list.add(sku);
            }
            return list;
        }finally{
            if(cursor != null) {
                cursor.close();
            }
            if(db != null) {
                db.close();
            }
        }
    }

	/**
	 * 保存收货包含的Owner
	 */
	private List<String> saveStockInIncludeOwners(String module, String userId, List<Owner> ownerList) {
		if(StringUtils.isEmpty(module) || StringUtils.isEmpty(userId)){
			return Collections.emptyList();
		}
		List<String> ownerIdList = new ArrayList<>();
		SQLiteDatabase db =dbHelper.getWritableDatabase();
		try{
			db.beginTransaction();
			db.delete("STOCK_IN_FILTER_OWNER_CONFIG", "USER_ID=? AND MODULE=?", new String[]{userId, module});

			boolean success = true;

			if(ownerList!=null && ownerList.size()>0){
				ContentValues contentValues = new ContentValues();

				// Owners with an empty id or empty JSON are skipped and are not in the returned
				// ids.
				for (Owner owner : ownerList){
					String ownerId = owner.getOwnerId();
					String ownerData = JsonUtils.toJson(owner);
					if (StringUtils.isEmpty(ownerId) || StringUtils.isEmpty(ownerData)) {
						continue;
					}
					ownerIdList.add(ownerId);
					contentValues.clear();
					contentValues.put("USER_ID", userId);
					contentValues.put("MODULE", module);
					contentValues.put("OWNER_ID", ownerId);
					contentValues.put("DATA", ownerData);
					long id = db.insert("STOCK_IN_FILTER_OWNER_CONFIG",null,contentValues);
					if (id <= 0) {
						success = false;
						break;
					}
				}
			}

			if (success) {
				db.setTransactionSuccessful();
				return ownerIdList;
			} else {
				return Collections.emptyList();
			}
		}finally{
			if(db != null) {
				db.endTransaction();
				db.close();
			}
		}
	}

	/**
	 * 读取收货包含的Owner
	 */
	private List<Owner> loadStockInIncludeOwners(String module, String userId, String ownerIds) {
		if(StringUtils.isEmpty(module) || StringUtils.isEmpty(userId) || StringUtils.isEmpty(ownerIds)){
			return null;
		}

		List<String> ownerIdStringList = StringUtils.splitByComma(ownerIds);
		if(ownerIdStringList==null || ownerIdStringList.size()==0){
			return null;
		}

		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = null;
		try{
			// Two fixed arguments come before the ids, matching USER_ID=? AND MODULE=? ahead of
			// the IN list.
			String[] selectargs = new String[ownerIdStringList.size()+2];
			selectargs[0] = userId;
			selectargs[1] = module;
			for(int i=0;i<ownerIdStringList.size();i++){
				selectargs[i+2] = ownerIdStringList.get(i);
			}
			cursor = db.query("STOCK_IN_FILTER_OWNER_CONFIG", null, "USER_ID=? AND MODULE=? AND OWNER_ID in ("+placeholders(ownerIdStringList.size())+")" ,
					selectargs, null, null, null, null);

			List<Owner> list = new ArrayList<Owner>();
			while(cursor.moveToNext()) {
				String json = cursor.getString(cursor.getColumnIndex("DATA"));
				Owner owner = JsonUtils.fromJson(json, Owner.class);
				if (owner == null) {
					continue;
				}
				list.add(owner);
			}
			return list;
		}finally{
			if(cursor != null) {
				cursor.close();
			}
			if(db != null) {
				db.close();
			}
		}
	}

	/**
	 * 保存收货包含的Supplier
	 */
	private List<String> saveStockInIncludeSuppliers(String module, String userId, List<Supplier> supplierList) {
		if(StringUtils.isEmpty(module) || StringUtils.isEmpty(userId)){
			return Collections.emptyList();
		}
		List<String> supplierIdList = new ArrayList<>();
		SQLiteDatabase db =dbHelper.getWritableDatabase();
		try{
			db.beginTransaction();
			db.delete("STOCK_IN_FILTER_SUPPLIER_CONFIG", "USER_ID=? AND MODULE=?", new String[]{userId, module});

			boolean success = true;

			if(supplierList!=null && supplierList.size()>0){
				ContentValues contentValues = new ContentValues();

				for (Supplier supplier : supplierList){
					String supplierId = supplier.getSupplierId();
					String supplierData = JsonUtils.toJson(supplier);
					if (StringUtils.isEmpty(supplierId) || StringUtils.isEmpty(supplierData)) {
						continue;
					}
					supplierIdList.add(supplierId);
					contentValues.clear();
					contentValues.put("USER_ID", userId);
					contentValues.put("MODULE", module);
					contentValues.put("SUPPLIER_ID", supplierId);
					contentValues.put("DATA", supplierData);
					long id = db.insert("STOCK_IN_FILTER_SUPPLIER_CONFIG",null,contentValues);
					if (id <= 0) {
						success = false;
						break;
					}
				}
			}

			if (success) {
				db.setTransactionSuccessful();
				return supplierIdList;
			} else {
				return Collections.emptyList();
			}
		}finally{
			if(db != null) {
				db.endTransaction();
				db.close();
			}
		}
	}

	/**
	 * 读取收货包含的Supplier
	 */
	private List<Supplier> loadStockInIncludeSuppliers(String module, String userId, String supplierIds) {
		if(StringUtils.isEmpty(module) || StringUtils.isEmpty(userId) || StringUtils.isEmpty(supplierIds)){
			return null;
		}

		List<String> supplierIdStringList = StringUtils.splitByComma(supplierIds);
		if(supplierIdStringList==null || supplierIdStringList.size()==0){
			return null;
		}

		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = null;
		try{
			// Two fixed arguments come before the ids, matching the clause order in the query
			// below.
			String[] selectargs = new String[supplierIdStringList.size()+2];
			selectargs[0] = userId;
			selectargs[1] = module;
			for(int i=0;i<supplierIdStringList.size();i++){
				selectargs[i+2] = supplierIdStringList.get(i);
			}
			cursor = db.query("STOCK_IN_FILTER_SUPPLIER_CONFIG", null, "USER_ID=? AND MODULE=? AND SUPPLIER_ID in ("+placeholders(supplierIdStringList.size())+")" ,
					selectargs, null, null, null, null);

			List<Supplier> list = new ArrayList<Supplier>();
			while(cursor.moveToNext()) {
				String json = cursor.getString(cursor.getColumnIndex("DATA"));
				Supplier supplier = JsonUtils.fromJson(json, Supplier.class);
				if (supplier == null) {
					continue;
				}
				list.add(supplier);
			}
			return list;
		}finally{
			if(cursor != null) {
				cursor.close();
			}
			if(db != null) {
				db.close();
			}
		}
	}
	
	/**
     * 儲存容器移动的移动模式
     */
    public void saveContainerMoveMode(String userId, String storageId, int mode) {
        if(StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)){
            return ;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try{
            cursor = db.query("CONTAINER_MOVE_CONFIG", null, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId}, null, null, null, "1");
            ContentValues contentValues = new ContentValues();
            // An existing row gets only MOVE_MODE changed. Its other mode columns keep their
            // stored values.
            contentValues.put("MOVE_MODE", mode);
            if (cursor.moveToNext()) {
                db.update("CONTAINER_MOVE_CONFIG", contentValues, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId});
            } else {
                contentValues.put("USER_ID", userId);
                contentValues.put("STORAGE_ID", storageId);
                // A new row also needs the other mode columns, so they are filled with fixed
                // defaults here.
                contentValues.put("MOVE_OFF_MODE", MoveOffMode.TOTAL_NUM.key);
                contentValues.put("GUIDE_MODE", LocatorUseMode.ALL.key);
                contentValues.put("MOVE_OFF_SCAN_MODE", ScanMode.BAR_CODE.key);
                db.insert("CONTAINER_MOVE_CONFIG", null, contentValues);
            }
        }finally{
            if(cursor != null) {
                cursor.close();
            }
            if(db != null) {
                db.close();
            }
        }
    }

    public void savePatrolScanMode(String userId, String storageId, int scanMode) {
        if(StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)){
            return ;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try{
            cursor = db.query("PATROL_TRANSACTION_CONFIG_TABLE", new String[]{"USER_ID", "STORAGE_ID"}, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId}, null, null, null, "1");
            ContentValues contentValues = new ContentValues();
            // An existing row gets only SCAN_MODE changed. Its transaction name is left as it is.
            contentValues.put("SCAN_MODE", scanMode);
            if (cursor.moveToNext()) {
                db.update("PATROL_TRANSACTION_CONFIG_TABLE", contentValues, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId});
            } else {
                contentValues.put("USER_ID", userId);
                contentValues.put("STORAGE_ID", storageId);
                // New rows get a fixed transaction name, and TRANSACTION_ID is not set.
                // loadPatrolTransactionId then returns null for such rows until something else
                // fills that column.
                contentValues.put("TRANSACTION_NAME", "补打商品条码");
                db.insert("PATROL_TRANSACTION_CONFIG_TABLE", null, contentValues);
            }
        }finally{
            if(cursor != null) {
                cursor.close();
            }
            if(db != null) {
                db.close();
            }
        }
    }

    public String loadPatrolTransactionId(String userId, String storageId) {
        if(StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)){
            return null;
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        String transactionId = null;
        try{
            cursor = db.query("PATROL_TRANSACTION_CONFIG_TABLE", null, "USER_ID=? AND STORAGE_ID=?",
                    new String[]{userId, storageId}, null, null, null, "1");
            if (cursor.moveToNext()){
                // An empty stored id is reported as null, the same as when there is no row.
                if (StringUtils.isNotEmpty(cursor.getString(cursor.getColumnIndex("TRANSACTION_ID")))){
                    transactionId = cursor.getString(cursor.getColumnIndex("TRANSACTION_ID"));
                }
            }
            return transactionId;
        }finally{
            if(cursor != null) {
                cursor.close();
            }
            if(db != null) {
                db.close();
            }
        }
    }

    /**
     *  获取用户移库储位类型配置
     */
    public LocatorTagPair loadUserMoveLocatorTagPair(String userId, String storageId) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return null;
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("USER_MOVE_CONFIG", null, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId}, null, null, null, "1");
            LocatorTagPair result = null;
            if (cursor.moveToNext()) {
                String srcLocatorTagString = cursor.getString(cursor.getColumnIndex("SRC_LOCATOR_TAG_IDS"));
                String tarLocatorTagString = cursor.getString(cursor.getColumnIndex("TAR_LOCATOR_TAG_IDS"));
                List<String> srcLocatorTagIds = StringUtils.splitByComma(srcLocatorTagString);
                List<String> tarLocatorTagIds = StringUtils.splitByComma(tarLocatorTagString);
                // Returns null, not an empty pair, when both id lists are empty. A pair is built
                // when either side has ids.
                if (srcLocatorTagIds.size() > 0 || tarLocatorTagIds.size() > 0) {
                    result = new LocatorTagPair(srcLocatorTagIds, tarLocatorTagIds);
                }
            }
            return result;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }

    public void saveSeedPickStyle(String userId, int style) {
        if(StringUtils.isEmpty(userId)){
            return ;
        }
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try{
            ContentValues contentValues = new ContentValues();
            contentValues.put("SEED_PICK_STYLE", style);
            // Update only, with no insert. If there is no USER row for this id, nothing is written
            // and no error is raised.
            db.update("USER", contentValues, "USER_ID=?", new String[]{userId});
        }finally{
            if(db != null) {
                db.close();
            }
        }
    }

}
