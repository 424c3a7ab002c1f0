package com.valrabex.wms.android.db.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import com.fasterxml.jackson.core.type.TypeReference;
import com.valrabex.wms.android.model.common.Delivery;
import com.valrabex.wms.android.model.common.ScanMode;
import com.valrabex.wms.android.model.company.Company;
import com.valrabex.wms.android.model.goods.Owner;
import com.valrabex.wms.android.model.goods.Sku;
import com.valrabex.wms.android.model.goods.Supplier;
import com.valrabex.wms.android.model.inv.SerialNumber;
import com.valrabex.wms.android.model.job.ContainerMoveMode;
import com.valrabex.wms.android.model.job.FastMoveOperateMode;
import com.valrabex.wms.android.model.job.InvReviewMode;
import com.valrabex.wms.android.model.job.InvReviewType;
import com.valrabex.wms.android.model.job.LocatorPackingMode;
import com.valrabex.wms.android.model.job.LocatorTag;
import com.valrabex.wms.android.model.job.MoveOffMode;
import com.valrabex.wms.android.model.job.MoveOnScanMode;
import com.valrabex.wms.android.model.job.MoveOnTargetMode;
import com.valrabex.wms.android.model.job.MoveOnVerifyMode;
import com.valrabex.wms.android.model.job.PatrolReplenishMode;
import com.valrabex.wms.android.model.job.PrePackageTaskCondition;
import com.valrabex.wms.android.model.job.ProcessTaskCondition;
import com.valrabex.wms.android.model.job.ProcessTaskStatus;
import com.valrabex.wms.android.model.job.ProcessTaskType;
import com.valrabex.wms.android.model.job.ProcessType;
import com.valrabex.wms.android.model.print.bt.BtPrintType;
import com.valrabex.wms.android.model.print.ws.WsPrintConfig;
import com.valrabex.wms.android.model.stock.MultiStockInMode;
import com.valrabex.wms.android.model.stock.StockInApplyCondition;
import com.valrabex.wms.android.model.stock.StockInOnMode;
import com.valrabex.wms.android.model.storage.Area;
import com.valrabex.wms.android.model.storage.AreaPair;
import com.valrabex.wms.android.model.storage.Locator;
import com.valrabex.wms.android.model.storage.LocatorTagPair;
import com.valrabex.wms.android.model.storage.LocatorUseMode;
import com.valrabex.wms.android.model.storage.ProduceBatchCodeGenRule;
import com.valrabex.wms.android.model.storage.Storage;
import com.valrabex.wms.android.model.storage.StoragePolicy;
import com.valrabex.wms.android.model.storage.UserGoodsCardConfig;
import com.valrabex.wms.android.model.sys.ModuleGroup;
import com.valrabex.wms.android.model.trade.CheckWeightMode;
import com.valrabex.wms.android.model.trade.ContainerQueryMode;
import com.valrabex.wms.android.model.trade.DeliveryHandoverType;
import com.valrabex.wms.android.model.trade.FastExamineOperateMode;
import com.valrabex.wms.android.model.trade.LotteryExamineType;
import com.valrabex.wms.android.model.trade.PackageType;
import com.valrabex.wms.android.model.trade.PickMode;
import com.valrabex.wms.android.model.trade.SeedExamineMode;
import com.valrabex.wms.android.model.user.LoginAccount;
import com.valrabex.wms.android.model.user.User;
import com.valrabex.wms.android.model.user.UserProfile;
import com.valrabex.wms.android.util.JsonUtils;
import com.valrabex.wms.android.util.NumberUtil;
import com.valrabex.wms.android.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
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
                    Sku sku = JsonUtils.parseJson(json, Sku.class);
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
                    LocatorTag tag = JsonUtils.parseJson(json, LocatorTag.class);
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
                Sku sku = JsonUtils.parseJson(json, Sku.class);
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
				Owner owner = JsonUtils.parseJson(json, Owner.class);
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
				Supplier supplier = JsonUtils.parseJson(json, Supplier.class);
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
            // A new row starts with SKU_QUERY_MODE as BAR_CODE, next to the caller's MOVE_ON_MODE
            // (the table's only other columns).
            if(c.moveToNext()) {
                database.update("USER_CREATE_MOVE_TASK_CONFIG", cv, "USER_ID=? AND STORAGE_ID=?",
                        new String[]{userId, storageId});
            } else {
                cv.put("USER_ID", userId);
                cv.put("STORAGE_ID", storageId);
                cv.put("SKU_QUERY_MODE", ScanMode.BAR_CODE.key);   //默认条码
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
                return JsonUtils.parseJson(cursor.getString(cursor.getColumnIndex("MODE_SEQ")),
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
                return JsonUtils.parseJson(cursor.getString(cursor.getColumnIndex("MODE_SEQ")), List.class);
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

    /**
     * Upsert keyed by user and storage: an existing row gets only OPERATE_MODE changed, otherwise
     * a row is inserted with the ids. An empty userId or storageId returns without writing
     * anything.
     */
    public void saveFastExamineMode(String userId, String storageId, int mode) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) return;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            // Only existence matters here, so just the key columns are projected and at most one
            // row is fetched.
            cursor = db.query("USER_FAST_EXAMINE_CONFIG", new String[]{"USER_ID", "STORAGE_ID"}, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId}, null, null, null, "1");
            ContentValues values = new ContentValues();
            values.put("OPERATE_MODE", mode);
            if (cursor.moveToNext()) {
                db.update("USER_FAST_EXAMINE_CONFIG", values, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId});
            } else {
                values.put("USER_ID", userId);
                values.put("STORAGE_ID", storageId);
                db.insert("USER_FAST_EXAMINE_CONFIG", null, values);
            }
        } finally {
            // The cursor is still null if query threw, hence the check before closing.
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
    }

    public void saveReplenishOnMode(String userId, String storageId, int mode) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) return;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("USER_REPLENISH_CONFIG", new String[]{"USER_ID", "STORAGE_ID"}, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId}, null, null, null, "1");
            ContentValues values = new ContentValues();
            values.put("REPLENISH_ON_MODE", mode);
            if (cursor.moveToNext()) {
                db.update("USER_REPLENISH_CONFIG", values, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId});
            } else {
                values.put("USER_ID", userId);
                values.put("STORAGE_ID", storageId);
                // A first insert seeds REPLENISH_OFF_MODE with TOTAL_NUM. An existing row keeps
                // whatever off mode it already had.
                values.put("REPLENISH_OFF_MODE", MoveOffMode.TOTAL_NUM.key);
                db.insert("USER_REPLENISH_CONFIG", null, values);
            }
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
    }

    /**
     * Reads MODE from USER_CHECK_WEIGHT_MODE and falls back to 0. getWeightMode instead reads
     * CHECK_WEIGHT_CONFIG and falls back to DYNAMIC_WEIGH.
     */
    public int getCheckWeightMode(String userId, String storageId) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) return 0;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("USER_CHECK_WEIGHT_MODE", null, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId}, null, null, null, "1");
            if (cursor.moveToNext()) return cursor.getInt(cursor.getColumnIndex("MODE"));

            return 0;
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
    }

    /**
     * Returns null, not an empty list, when the ids are empty, no row exists, or PICK_AREAS is
     * empty. Otherwise the stored JSON is parsed into areas.
     */
    public List<Area> getPickAreas(String userId, String storageId) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) return null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("USER_PICK_CONFIG", null, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId}, null, null, null, "1");
            if (cursor.moveToNext()) {
                String areasStr = cursor.getString(cursor.getColumnIndex("PICK_AREAS"));
                if (StringUtils.isNotEmpty(areasStr))
                    return JsonUtils.parseJson(areasStr, new TypeReference<List<Area>>() {
                    });
            }
            return null;
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
    }

    /**
     * Shares USER_FAST_MOVE_CONFIG with the other fast-move savers. An update changes
     * LOCATOR_USE_MODE only. A first insert also seeds SKU_QUERY_MODE, MOVE_OFF_MODE, MOVE_ON_MODE
     * and OPERATE_MODE so the row is complete. A null locatorUseMode is stored as NULL.
     */
    public void saveFastMoveLocatorUseMode(String userId, String storageId, Integer locatorUseMode) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) return;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("USER_FAST_MOVE_CONFIG", new String[]{"USER_ID", "STORAGE_ID"}, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId}, null, null, null, "1");
            ContentValues values = new ContentValues();
            values.put("LOCATOR_USE_MODE", locatorUseMode);
            if (cursor.moveToNext()) {
                db.update("USER_FAST_MOVE_CONFIG", values, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId});
            } else {
                values.put("USER_ID", userId);
                values.put("STORAGE_ID", storageId);
                // These defaults must stay in step with the ones in saveFastMoveOffMode,
                // saveFastMoveOnMode and saveFastMoveOperateMode. Otherwise a new row's contents
                // would depend on which fast-move setting happened to be saved first.
                values.put("SKU_QUERY_MODE", ScanMode.BAR_CODE.key);
                values.put("MOVE_OFF_MODE", MoveOffMode.SINGLE_NUM.key);
                values.put("MOVE_ON_MODE", MoveOnVerifyMode.SUBMIT_IMMEDIATELY.key);
                values.put("OPERATE_MODE", FastMoveOperateMode.NORMAL.key);
                db.insert("USER_FAST_MOVE_CONFIG", null, values);
            }
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
    }

    /**
     * The key includes moduleCode, so each module keeps its own flag. An empty moduleCode writes
     * nothing. The boolean is stored as 1 or 0.
     */
    public void saveReviewRemindDiff(String userId, String storageId, String moduleCode, boolean remindDiff) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId) || StringUtils.isEmpty(moduleCode))
            return;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("USER_REVIEW_REMIND_DIFF_CONFIG", new String[]{"USER_ID", "STORAGE_ID", "MODULE_CODE"}, "USER_ID=? AND STORAGE_ID=? AND MODULE_CODE=?", new String[]{userId, storageId, moduleCode}, null, null, null, "1");
            ContentValues values = new ContentValues();
            values.put("ENABLE_REMIND_DIFF", remindDiff);
            if (cursor.moveToNext()) {
                db.update("USER_REVIEW_REMIND_DIFF_CONFIG", values, "USER_ID=? AND STORAGE_ID=? AND MODULE_CODE=?", new String[]{userId, storageId, moduleCode});
            } else {
                values.put("USER_ID", userId);
                values.put("STORAGE_ID", storageId);
                values.put("MODULE_CODE", moduleCode);
                db.insert("USER_REVIEW_REMIND_DIFF_CONFIG", null, values);
            }
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
    }

    /**
     * isBatch picks USER_BATCH_WEIGHT_MODE over USER_CHECK_WEIGHT_MODE. Both tables must carry a
     * MODE_SEQ column holding a JSON integer array, e.g. "[1,2]" gives the list 1, 2. Returns null
     * when no row exists.
     */
    public List<Integer> getWeightModeSeq(String userId, String storageId, boolean isBatch) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) return null;
        String table = isBatch ? "USER_BATCH_WEIGHT_MODE" : "USER_CHECK_WEIGHT_MODE";
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query(table, null, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId}, null, null, null, "1");
            if (cursor.moveToNext()) {
                String seqStr = cursor.getString(cursor.getColumnIndex("MODE_SEQ"));
                return JsonUtils.parseJson(seqStr, new TypeReference<List<Integer>>() {
                });
            }
            return null;
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
    }

    /**
     * Keyed by module as well as user and storage. Any empty key or a missing row yields
     * PickMode.TOTAL.
     */
    public int getPickMode(String module, String userId, String storageId) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId) || StringUtils.isEmpty(module))
            return PickMode.TOTAL.key;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("PICK_CONFIG", null, "USER_ID=? AND STORAGE_ID=? AND MODULE=?", new String[]{userId, storageId, module}, null, null, null, "1");
            if (cursor.moveToNext()) {
                return cursor.getInt(cursor.getColumnIndex("PICK_MODE"));
            }
            return PickMode.TOTAL.key;
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
    }

    public void saveFastMoveOffMode(String userId, String storageId, int mode) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) return;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("USER_FAST_MOVE_CONFIG", new String[]{"USER_ID", "STORAGE_ID"}, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId}, null, null, null, "1");
            ContentValues values = new ContentValues();
            values.put("MOVE_OFF_MODE", mode);
            if (cursor.moveToNext()) {
                db.update("USER_FAST_MOVE_CONFIG", values, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId});
            } else {
                // MOVE_OFF_MODE gets no default here because values already holds the caller's
                // mode. The remaining fast-move columns get the shared defaults.
                values.put("USER_ID", userId);
                values.put("STORAGE_ID", storageId);
                values.put("SKU_QUERY_MODE", ScanMode.BAR_CODE.key);
                values.put("MOVE_ON_MODE", MoveOnVerifyMode.SUBMIT_IMMEDIATELY.key);
                values.put("OPERATE_MODE", FastMoveOperateMode.NORMAL.key);
                db.insert("USER_FAST_MOVE_CONFIG", null, values);
            }
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
    }

    /**
     * An update changes SEED_MODE only. An insert writes just the ids and SEED_MODE.
     */
    public void saveExamineSeedMode(String userId, String storageId, int mode) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) return;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("USER_EXAMINE_CONFIG", new String[]{"USER_ID", "STORAGE_ID"}, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId}, null, null, null, "1");
            ContentValues values = new ContentValues();
            values.put("SEED_MODE", mode);
            if (cursor.moveToNext()) {
                db.update("USER_EXAMINE_CONFIG", values, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId});
            } else {
                values.put("USER_ID", userId);
                values.put("STORAGE_ID", storageId);
                db.insert("USER_EXAMINE_CONFIG", null, values);
            }
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
    }

    /**
     * Empty ids and a missing row both yield DYNAMIC_WEIGH, so callers always get a usable mode.
     */
    public int getWeightMode(String userId, String storageId) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId))
            return CheckWeightMode.DYNAMIC_WEIGH.key;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("CHECK_WEIGHT_CONFIG", null, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId}, null, null, null, "1");
            if (cursor.moveToNext()) {
                return cursor.getInt(cursor.getColumnIndex("WEIGHT_MODE"));
            }
            return CheckWeightMode.DYNAMIC_WEIGH.key;
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
    }

    /**
     * Only a stored 1 counts as hidden. Any other value, or no row, gives false.
     */
    public boolean isSeedHideDetail(String userId, String storageId) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) return false;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        boolean hide = false;
        try {
            cursor = db.query("USER_PICK_CONFIG", null, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId}, null, null, null, "1");
            if (cursor.moveToNext()) {
                hide = cursor.getInt(cursor.getColumnIndex("SEED_HIDE_DETAIL")) == 1;
            }
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
        return hide;
    }

    public void saveFastMoveOnMode(String userId, String storageId, int mode) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) return;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("USER_FAST_MOVE_CONFIG", new String[]{"USER_ID", "STORAGE_ID"}, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId}, null, null, null, "1");
            ContentValues values = new ContentValues();
            values.put("MOVE_ON_MODE", mode);
            if (cursor.moveToNext()) {
                db.update("USER_FAST_MOVE_CONFIG", values, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId});
            } else {
                // MOVE_ON_MODE is already in values, so only the other three fast-move columns are
                // seeded.
                values.put("USER_ID", userId);
                values.put("STORAGE_ID", storageId);
                values.put("SKU_QUERY_MODE", ScanMode.BAR_CODE.key);
                values.put("MOVE_OFF_MODE", MoveOffMode.SINGLE_NUM.key);
                values.put("OPERATE_MODE", FastMoveOperateMode.NORMAL.key);
                db.insert("USER_FAST_MOVE_CONFIG", null, values);
            }
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
    }

    /**
     * Rewrites every setting column of the row at once. A null area or owner writes NULL to all of
     * its columns, so on update it clears previously saved values instead of keeping them.
     * QUERY_MODE is left untouched; saveSkuLocQueryMode owns it.
     */
    public void saveSkuLocConfig(String userId, String storageId, Integer locatorUseMode, Area area, Owner owner, Integer invType, Integer invProp, Integer historyMode) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) return;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("USER_SKU_LOC_CONFIG", new String[]{"USER_ID", "STORAGE_ID"}, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId}, null, null, null, "1");
            ContentValues values = new ContentValues();
            values.put("LOCATOR_USE_MODE", locatorUseMode);
            values.put("AREA_ID", area != null ? area.getAreaId() : null);
            values.put("AREA_CODE", area != null ? area.getAreaCode() : null);
            values.put("AREA_NAME", area != null ? area.getAreaName() : null);
            values.put("PARENT_AREA_ID", area != null ? area.getParentId() : null);
            values.put("OWNER_ID", owner != null ? owner.getOwnerId() : null);
            values.put("OWNER_CODE", owner != null ? owner.getOwnerCode() : null);
            values.put("OWNER_NAME", owner != null ? owner.getOwnerName() : null);
            values.put("INV_TYPE", invType);
            values.put("INV_PROP", invProp);
            values.put("HISTORY_MODE", historyMode);
            if (cursor.moveToNext()) {
                db.update("USER_SKU_LOC_CONFIG", values, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId});
            } else {
                values.put("USER_ID", userId);
                values.put("STORAGE_ID", storageId);
                db.insert("USER_SKU_LOC_CONFIG", null, values);
            }
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
    }

    /**
     * Never null for non-empty ids: a missing row and a NULL column both map to
     * ContainerQueryMode.CONTAINER.
     */
    public Integer getContainerInQueryMode(String userId, String storageId) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) return null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        Integer queryMode = null;
        try {
            cursor = db.query("USER_CONTAINER_DEPOSIT_CONFIG", null, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId}, null, null, null, "1");
            if (cursor.moveToNext()) {
                queryMode = cursor.isNull(cursor.getColumnIndex("CONTAINER_IN_QUERY_MODE")) ? ContainerQueryMode.CONTAINER.key : cursor.getInt(cursor.getColumnIndex("CONTAINER_IN_QUERY_MODE"));
            } else {
                queryMode = ContainerQueryMode.CONTAINER.key;
            }
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
        return queryMode;
    }

    /**
     * Unlike getContainerInQueryMode there is no default. Empty ids, no row, or a NULL SEED_MODE
     * all return null.
     */
    public Integer getSeedMode(String userId, String storageId) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) return null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("USER_PICK_CONFIG", null, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId}, null, null, null, "1");
            // moveToNext runs first, so isNull is only evaluated on a positioned cursor.
            if (cursor.moveToNext() && !cursor.isNull(cursor.getColumnIndex("SEED_MODE"))) {
                return cursor.getInt(cursor.getColumnIndex("SEED_MODE"));
            }
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
        return null;
    }

    public void saveFastMoveOperateMode(String userId, String storageId, int mode) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) return;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("USER_FAST_MOVE_CONFIG", new String[]{"USER_ID", "STORAGE_ID"}, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId}, null, null, null, "1");
            ContentValues values = new ContentValues();
            values.put("OPERATE_MODE", mode);
            if (cursor.moveToNext()) {
                db.update("USER_FAST_MOVE_CONFIG", values, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId});
            } else {
                // OPERATE_MODE is already in values, so only the other three fast-move columns are
                // seeded.
                values.put("USER_ID", userId);
                values.put("STORAGE_ID", storageId);
                values.put("SKU_QUERY_MODE", ScanMode.BAR_CODE.key);
                values.put("MOVE_OFF_MODE", MoveOffMode.SINGLE_NUM.key);
                values.put("MOVE_ON_MODE", MoveOnVerifyMode.SUBMIT_IMMEDIATELY.key);
                db.insert("USER_FAST_MOVE_CONFIG", null, values);
            }
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
    }

    /**
     * Touches only QUERY_MODE on the row shared with saveSkuLocConfig. A first insert writes just
     * the ids and QUERY_MODE.
     */
    public void saveSkuLocQueryMode(String userId, String storageId, int mode) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) return;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("USER_SKU_LOC_CONFIG", new String[]{"USER_ID", "STORAGE_ID"}, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId}, null, null, null, "1");
            ContentValues values = new ContentValues();
            values.put("QUERY_MODE", mode);
            if (cursor.moveToNext()) {
                db.update("USER_SKU_LOC_CONFIG", values, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId});
            } else {
                values.put("USER_ID", userId);
                values.put("STORAGE_ID", storageId);
                db.insert("USER_SKU_LOC_CONFIG", null, values);
            }
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
    }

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

    /**
     * 获取补货源库位标签与目标库位标签
     *
     * @param userId    用户编号
     * @param storageId 仓库编号
     * @return 源/目标库位标签对，均为空时返回 null
     */
    public LocatorTagPair getLocatorTagPair(String userId, String storageId) {
        if (StringUtils.isEmpty(userId)) return null;
        if (StringUtils.isEmpty(storageId)) return null;

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        LocatorTagPair result = null;

        try {
            // The limit of "1" means at most one row comes back. The while loop below runs at most
            // once and acts as an if.
            cursor = db.query("USER_REPLENISH_CONFIG", null, "USER_ID=? AND STORAGE_ID=?"
                    , new String[]{userId, storageId}, null, null, null, "1");
            while (cursor.moveToNext()) {
                String srcTagString = cursor.getString(cursor.getColumnIndex("SRC_LOCATOR_TAG_IDS"));
                String tarTagString = cursor.getString(cursor.getColumnIndex("TAR_LOCATOR_TAG_IDS"));
                List<String> srcTagIds = StringUtils.splitByComma(srcTagString);
                List<String> tarTagIds = StringUtils.splitByComma(tarTagString);
                // Both lists are sized without a null check, so a NULL column must split into an
                // empty list. When both lists are empty, no pair is built and the caller gets
                // null, the same result as when no row exists.
                if (srcTagIds.size() > 0 || tarTagIds.size() > 0) {
                    result = new LocatorTagPair(srcTagIds, tarTagIds);
                }
                break;
            }

            return result;
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
    }

    /**
     * 保存快速入库的 默认库位使用方式
     *
     * @param userId         用户编号
     * @param storageId      仓库编号
     * @param locatorUseMode 快速入库使用库位方式
     */
    public void saveFastStockInLocatorUseMode(String userId, String storageId, Integer locatorUseMode) {
        if (StringUtils.isEmpty(userId)) return;
        if (StringUtils.isEmpty(storageId)) return;

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            // Only the key columns are fetched because the query serves only to decide between
            // update and insert.
            cursor = db.query("USER_FAST_STOCK_IN_CONFIG", new String[]{"USER_ID", "STORAGE_ID"}
                    , "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId}, null
                    , null, null, "1");
            ContentValues cv = new ContentValues();
            // locatorUseMode may be null, in which case the column is stored as SQL NULL.
            cv.put("LOCATOR_USE_MODE", locatorUseMode);
            if (cursor.moveToNext()) {
                db.update("USER_FAST_STOCK_IN_CONFIG", cv, "USER_ID=? AND STORAGE_ID=?"
                        , new String[]{userId, storageId});
            } else {
                // The key columns are added only on the insert path. On the update path the where
                // clause already pins USER_ID and STORAGE_ID.
                cv.put("USER_ID", userId);
                cv.put("STORAGE_ID", storageId);
                // 移库模式默认为立即提交
                cv.put("MOVE_ON_MODE", MoveOnVerifyMode.SUBMIT_IMMEDIATELY.key);
                db.insert("USER_FAST_STOCK_IN_CONFIG", null, cv);
            }
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
    }

    /**
     * 保存操作配置
     *
     * @param userId     用户编号
     * @param storageId  仓库编号
     * @param configName 配置名称
     * @param value      配置值
     */
    public void saveOperateConfig(String userId, String storageId, String configName, int value) {
        if (StringUtils.isEmpty(userId)) return;
        if (StringUtils.isEmpty(storageId)) return;
        if (StringUtils.isEmpty(configName)) return;

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            // The row is keyed by user, storage and config name, so each config name holds its own
            // single value.
            cursor = db.query("USER_OPERATE_CONFIG_OF_STORAGE", new String[]{"USER_ID", "STORAGE_ID", "CONFIG_NAME"}
                    , "USER_ID=? AND STORAGE_ID=? AND CONFIG_NAME=?", new String[]{userId, storageId, configName}
                    , null, null, null, "1");
            ContentValues cv = new ContentValues();
            // The value is put before the branch so that both update and insert write it.
            cv.put("CONFIG_VALUE", value);
            if (cursor.moveToNext()) {
                db.update("USER_OPERATE_CONFIG_OF_STORAGE", cv, "USER_ID=? AND STORAGE_ID=? AND CONFIG_NAME=?"
                        , new String[]{userId, storageId, configName});
            } else {
                cv.put("USER_ID", userId);
                cv.put("STORAGE_ID", storageId);
                cv.put("CONFIG_NAME", configName);
                db.insert("USER_OPERATE_CONFIG_OF_STORAGE", null, cv);
            }
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
    }

    /**
     * 获取补货配置中的上架库位
     *
     * @param userId    用户编号
     * @param storageId 仓库编号
     * @return 上架库位，未配置时返回 null
     */
    public Locator getMoveOnLocator(String userId, String storageId) {
        if (StringUtils.isEmpty(userId)) return null;
        if (StringUtils.isEmpty(storageId)) return null;

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        Locator locator = null;
        try {
            cursor = db.query("USER_REPLENISH_CONFIG", null
                    , "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId}
                    , null, null, null, "1");
            while (cursor.moveToNext()) {
                String locatorId = cursor.getString(cursor.getColumnIndex("MOVE_ON_LOCATOR_ID"));
                String locatorCode = cursor.getString(cursor.getColumnIndex("MOVE_ON_LOCATOR_CODE"));
                // Both the id and the code are required. A row holding only one of them yields
                // null, as if nothing were configured.
                if (StringUtils.isNotEmpty(locatorCode) && StringUtils.isNotEmpty(locatorId)) {
                    locator = new Locator();
                    locator.setLocatorId(locatorId);
                    locator.setLocatorCode(locatorCode);
                }
                break;
            }
            return locator;
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
    }

    /**
     * 保存快速入库的上架模式
     *
     * @param userId    用户编号
     * @param storageId 仓库编号
     * @param mode      上架模式
     */
    public void saveMoveOnMode(String userId, String storageId, int mode) {
        if (StringUtils.isEmpty(userId)) return;
        if (StringUtils.isEmpty(storageId)) return;

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            // Only existence matters here. The row is shared with the other fast stock-in
            // settings, so an update changes MOVE_ON_MODE alone.
            cursor = db.query("USER_FAST_STOCK_IN_CONFIG", new String[]{"USER_ID", "STORAGE_ID"}
                    , "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId}, null, null, null, "1");
            ContentValues cv = new ContentValues();
            cv.put("MOVE_ON_MODE", mode);
            if (cursor.moveToNext()) {
                db.update("USER_FAST_STOCK_IN_CONFIG", cv, "USER_ID=? AND STORAGE_ID=?"
                        , new String[]{userId, storageId});
            } else {
                cv.put("USER_ID", userId);
                cv.put("STORAGE_ID", storageId);
                db.insert("USER_FAST_STOCK_IN_CONFIG", null, cv);
            }
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
    }

    /**
     * 获取发货单交接列表
     *
     * @param userId    用户编号
     * @param storageId 仓库编号
     * @return 发货单编号列表
     */
    public List<String> getDeliveryIds(String userId, String storageId) {
        if (StringUtils.isEmpty(userId)) return null;
        if (StringUtils.isEmpty(storageId)) return null;

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("DELIVER_HANDOVER_CONFIG", null, "USER_ID=? AND STORAGE_ID=?"
                    , new String[]{userId, storageId}, null, null, null, "1");
            List<String> deliveries = null;

            while (cursor.moveToNext()) {
                // The result stays null both when no row exists and when DELIVERY_ID is NULL.
                if (!cursor.isNull(cursor.getColumnIndex("DELIVERY_ID"))) {
                    deliveries = StringUtils.splitByComma(cursor.getString(cursor.getColumnIndex("DELIVERY_ID")));
                }
                break;
            }
            return deliveries;
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
    }

    /**
     * 保存已选货主列表
     *
     * @param userId    用户编号
     * @param storageId 仓库编号
     * @param owners    已选货主列表
     */
    public void saveFreeExamineOwners(String userId, String storageId, List<Owner> owners) {
        if (StringUtils.isEmpty(userId)) return;
        if (StringUtils.isEmpty(storageId)) return;

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        boolean error = false;
        try {
            // Deleting the old list and inserting the new one happen in a single transaction. If
            // any insert fails, setTransactionSuccessful is skipped and endTransaction rolls back
            // the delete as well, so the previously saved owners stay. A null or empty owners list
            // commits only the delete, which clears the saved selection.
            db.beginTransaction();
            db.delete("FREE_EXAMINE_OWNER_LIST", "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId});
            if (owners != null && owners.size() > 0) {
                ContentValues cv = new ContentValues();
                for (Owner owner : owners) {
                    cv.clear();
                    cv.put("USER_ID", userId);
                    cv.put("STORAGE_ID", storageId);
                    cv.put("OWNER_ID", owner.getOwnerId());
                    cv.put("OWNER_CODE", owner.getOwnerCode());
                    cv.put("OWNER_NAME", owner.getOwnerName());
                    long result = db.insert("FREE_EXAMINE_OWNER_LIST", null, cv);
                    // insert returns -1 on failure; a row id of 0 is also treated as a failure
                    // here. The loop stops at the first bad row so that nothing after it is
                    // attempted.
                    if (result <= 0) {
                        error = true;
                        break;
                    }
                }
            }

            if (!error) {
                db.setTransactionSuccessful();
            }
        } finally {
            // endTransaction has to run before close, on both the commit path and the rollback
            // path.
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * 保存一些模块需要保存的操作的库位
     *
     * @param storageId 仓库编号
     * @param module    模块
     * @param locator   库位
     */
    public void saveOperateLocator(String storageId, String module, Locator locator) {
        if (StringUtils.isEmpty(storageId)) return;
        if (StringUtils.isEmpty(module)) return;

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            // Unlike the other savers, this one is keyed only by storage and module, not by user.
            // A null locator removes the saved row instead of writing nulls.
            if (locator != null) {
                cursor = db.query("WLN_OPERATE_LOCATOR", new String[]{"STORAGE_ID", "MODULE"}, "STORAGE_ID=? AND MODULE=?"
                        , new String[]{storageId, module}, null, null, null, "1");
                ContentValues cv = new ContentValues();
                cv.put("LOCATOR_ID", locator.getLocatorId());
                cv.put("LOCATOR_CODE", locator.getLocatorCode());
                if (cursor.moveToNext()) {
                    db.update("WLN_OPERATE_LOCATOR", cv, "STORAGE_ID=? AND MODULE=?", new String[]{storageId, module});
                } else {
                    cv.put("STORAGE_ID", storageId);
                    cv.put("MODULE", module);
                    db.insert("WLN_OPERATE_LOCATOR", null, cv);
                }
            } else {
                // 如果上次保存了，这次没有可保存的库位，那么应该删除之前保存的数据
                db.delete("WLN_OPERATE_LOCATOR", "STORAGE_ID=? AND MODULE=?", new String[]{storageId, module});
            }
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
    }

    /**
     * 保存打印工作台打印配置
     *
     * @param storageId    仓库编号
     * @param userId       用户编号
     * @param pageName     页面
     * @param printConfig  打印信息
     */
    public void savePrintWorkbenchConfig(String storageId, String userId, String pageName, WsPrintConfig printConfig) {
        if (StringUtils.isEmpty(storageId)) return;
        if (StringUtils.isEmpty(userId)) return;
        if (StringUtils.isEmpty(pageName)) return;

        // A null printConfig is saved as printing disabled with a null workbench code, rather than
        // skipping the write.
        boolean enablePrint = printConfig != null && printConfig.getEnabled();
        String workbenchCode = printConfig != null ? printConfig.getWorkbenchCode() : null;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("USER_PRINT_WORKBENCH_CONFIG", new String[]{"USER_ID", "STORAGE_ID", "PAGE_NAME"}
                    , "USER_ID=? AND STORAGE_ID=? AND PAGE_NAME=?", new String[]{userId, storageId, pageName}
                    , null, null, null, "1");
            ContentValues cv = new ContentValues();
            // PAGE_NAME is set before the branch, so the update path rewrites it with the same
            // value it was matched on.
            cv.put("PAGE_NAME", pageName);
            cv.put("ENABLE_PRINT", enablePrint);
            cv.put("WORKBENCH_CODE", workbenchCode);
            if (cursor.moveToNext()) {
                db.update("USER_PRINT_WORKBENCH_CONFIG", cv, "USER_ID=? AND STORAGE_ID=? AND PAGE_NAME=?"
                        , new String[]{userId, storageId, pageName});
            } else {
                cv.put("USER_ID", userId);
                cv.put("STORAGE_ID", storageId);
                db.insert("USER_PRINT_WORKBENCH_CONFIG", null, cv);
            }
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
    }

    /**
     * 获取创建移库任务的上架模式
     *
     * @param userId    用户编号
     * @param storageId 仓库编号
     * @return 上架模式
     */
    public int getMoveTaskMoveOnMode(String userId, String storageId) {
        if (StringUtils.isEmpty(userId)) return MoveOnTargetMode.MULTI.key;
        if (StringUtils.isEmpty(storageId)) return MoveOnTargetMode.MULTI.key;

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;

        int mode = MoveOnTargetMode.MULTI.key;
        try {
            cursor = db.query("USER_CREATE_MOVE_TASK_CONFIG", null, "USER_ID=? AND STORAGE_ID=?"
                    , new String[]{userId, storageId}, null, null, null, "1");
            while (cursor.moveToNext()) {
                // MOVE_ON_MODE is read with getInt and no isNull check. MULTI applies only when
                // the ids are empty or no row exists.
                mode = cursor.getInt(cursor.getColumnIndex("MOVE_ON_MODE"));
                break;
            }
            return mode;
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
    }

    /**
     * 保存快速入库的上架目标模式
     *
     * @param userId    用户编号
     * @param storageId 仓库编号
     * @param mode      上架目标模式
     */
    public void saveMoveOnTargetMode(String userId, String storageId, int mode) {
        if (StringUtils.isEmpty(userId)) return;
        if (StringUtils.isEmpty(storageId)) return;

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            // Same shared fast stock-in row. An update touches only MOVE_ON_TARGET_MODE and leaves
            // the other settings as they are.
            cursor = db.query("USER_FAST_STOCK_IN_CONFIG", new String[]{"USER_ID", "STORAGE_ID"}
                    , "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId}, null, null, null, "1");
            ContentValues cv = new ContentValues();
            cv.put("MOVE_ON_TARGET_MODE", mode);
            if (cursor.moveToNext()) {
                db.update("USER_FAST_STOCK_IN_CONFIG", cv, "USER_ID=? AND STORAGE_ID=?"
                        , new String[]{userId, storageId});
            } else {
                cv.put("USER_ID", userId);
                cv.put("STORAGE_ID", storageId);
                db.insert("USER_FAST_STOCK_IN_CONFIG", null, cv);
            }
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
    }

    /**
     * 保存订单库位查询模式
     *
     * @param userId    用户编号
     * @param storageId 仓库编号
     * @param mode      查询模式
     */
    public void saveTradeLocatorQueryMode(String userId, String storageId, int mode) {
        if (StringUtils.isEmpty(userId)) return;
        if (StringUtils.isEmpty(storageId)) return;

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            // One row per user and storage. An existing row gets only MODE replaced.
            cursor = db.query("USER_TRADE_LOC_QUERY_MODE", new String[]{"USER_ID", "STORAGE_ID"}
                    , "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId}, null, null, null, "1");
            ContentValues cv = new ContentValues();
            cv.put("MODE", mode);
            if (cursor.moveToNext()) {
                db.update("USER_TRADE_LOC_QUERY_MODE", cv, "USER_ID=? AND STORAGE_ID=?"
                        , new String[]{userId, storageId});
            } else {
                cv.put("USER_ID", userId);
                cv.put("STORAGE_ID", storageId);
                db.insert("USER_TRADE_LOC_QUERY_MODE", null, cv);
            }
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
    }

    /**
     * 获取容器出库查询模式
     *
     * @param userId    用户编号
     * @param storageId 仓库编号
     */
    public Integer getContainerOutQueryMode(String userId, String storageId) {
        if (StringUtils.isEmpty(userId)) return null;
        if (StringUtils.isEmpty(storageId)) return null;

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;

        try {
            cursor = db.query("USER_CONTAINER_DEPOSIT_CONFIG", null, "USER_ID=? AND STORAGE_ID=?"
                    , new String[]{userId, storageId}, null, null, null, "1");

            while (cursor.moveToNext()) {
                if (!cursor.isNull(cursor.getColumnIndex("CONTAINER_OUT_QUERY_MODE"))) {
                    // A stored value is returned as-is. A missing row or a NULL column falls back
                    // to CONTAINER, while empty ids return null. Callers must handle both
                    // outcomes.
                    return cursor.getInt(cursor.getColumnIndex("CONTAINER_OUT_QUERY_MODE"));
                }
                break;
            }

            return ContainerQueryMode.CONTAINER.key;
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
    }

    /**
     * 保存货物信息查询模式
     *
     * @param userId    用户编号
     * @param storageId 仓库编号
     * @param mode      查询模式
     */
    public void saveGoodsInfoQueryMode(String userId, String storageId, int mode) {
        if (StringUtils.isEmpty(userId)) return;
        if (StringUtils.isEmpty(storageId)) return;

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            // One row per user and storage. An existing row gets only QUERY_MODE replaced.
            cursor = db.query("GOODS_INFO_CONFIG", new String[]{"USER_ID", "STORAGE_ID"}
                    , "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId}, null, null, null, "1");
            ContentValues cv = new ContentValues();
            cv.put("QUERY_MODE", mode);
            if (cursor.moveToNext()) {
                db.update("GOODS_INFO_CONFIG", cv, "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId});
            } else {
                cv.put("USER_ID", userId);
                cv.put("STORAGE_ID", storageId);
                db.insert("GOODS_INFO_CONFIG", null, cv);
            }
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
    }

    /**
     * 获取补货上架扫描模式
     *
     * @param userId    用户编号
     * @param storageId 仓库编号
     * @return 补货上架扫描模式
     */
    public int getReplenishOnMode(String userId, String storageId) {
        if (StringUtils.isEmpty(userId)) return MoveOnScanMode.LOCATOR.key;
        if (StringUtils.isEmpty(storageId)) return MoveOnScanMode.LOCATOR.key;

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        int mode = MoveOnScanMode.LOCATOR.key;

        try {
            cursor = db.query("USER_REPLENISH_CONFIG", null, "USER_ID=? AND STORAGE_ID=?"
                    , new String[]{userId, storageId}, null, null, null, "1");
            while (cursor.moveToNext()) {
                // REPLENISH_ON_MODE is read with getInt and no isNull check. LOCATOR applies only
                // when the ids are empty or no row exists.
                mode = cursor.getInt(cursor.getColumnIndex("REPLENISH_ON_MODE"));
                break;
            }

            return mode;
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
    }

    /**
     * 获取补货下架模式
     *
     * @param userId    用户编号
     * @param storageId 仓库编号
     * @return 补货下架模式
     */
    public int getReplenishOffMode(String userId, String storageId) {
        if (StringUtils.isEmpty(userId)) return MoveOffMode.TOTAL_NUM.key;
        if (StringUtils.isEmpty(storageId)) return MoveOffMode.TOTAL_NUM.key;

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        int mode = MoveOffMode.TOTAL_NUM.key;

        try {
            // 获取用户配置的补货下架模式
            cursor = db.query("USER_REPLENISH_CONFIG", null
                    , "USER_ID=? AND STORAGE_ID=?", new String[]{userId, storageId}, null, null, null, "1");
            while (cursor.moveToNext()) {
                // REPLENISH_OFF_MODE is read with getInt and no isNull check. TOTAL_NUM applies
                // only when the ids are empty or no row exists.
                int moveOffMode = cursor.getInt(cursor.getColumnIndex("REPLENISH_OFF_MODE"));
                mode = moveOffMode;
                break;
            }

            return mode;
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
    }

    /**
     * 获取播种验货模式
     *
     * @param userId    用户编号
     * @param storageId 仓库编号
     * @return 播种验货模式
     */
    public int getSeedExamineMode(String userId, String storageId) {
        if (StringUtils.isEmpty(userId)) return SeedExamineMode.SINGLE.key;
        if (StringUtils.isEmpty(storageId)) return SeedExamineMode.SINGLE.key;

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        int result = SeedExamineMode.SINGLE.key;
        try {
            cursor = db.query("USER_EXAMINE_CONFIG", null, "USER_ID=? AND STORAGE_ID=?"
                    , new String[]{userId, storageId}, null, null, null, "1");
            while (cursor.moveToNext()) {
                // Only this getter checks for NULL before getInt, so a NULL SEED_MODE keeps the
                // SINGLE default.
                if (!cursor.isNull(cursor.getColumnIndex("SEED_MODE"))) {
                    result = cursor.getInt(cursor.getColumnIndex("SEED_MODE"));
                }
                break;
            }

            return result;
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
    }

    /**
     * 获取创建移库任务的货物查询模式
     *
     * @param userId    用户编号
     * @param storageId 仓库编号
     * @return 查询模式
     */
    public int getSkuQueryMode(String userId, String storageId) {
        if (StringUtils.isEmpty(userId)) return ScanMode.BAR_CODE.key;
        if (StringUtils.isEmpty(storageId)) return ScanMode.BAR_CODE.key;

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;

        try {
            cursor = db.query("USER_CREATE_MOVE_TASK_CONFIG", null, "USER_ID=? AND STORAGE_ID=?"
                    , new String[]{userId, storageId}, null, null, null, "1");
            while (cursor.moveToNext()) {
                // The return inside the loop reads the first row only. BAR_CODE is used when the
                // ids are empty or no row matches.
                return cursor.getInt(cursor.getColumnIndex("SKU_QUERY_MODE"));
            }

            return ScanMode.BAR_CODE.key;
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
        }
    }

    /**
     * 清除并重新保存生产日期批次码生成规则
     *
     * @param rules StorageProduceBatchCodeGenRule list
     */
    public void replaceProduceBatchCodeGenRules(List<ProduceBatchCodeGenRule> rules) {
        // There is no transaction, so the delete is committed on its own. A null or empty list
        // leaves the table empty, and an insert that fails midway keeps only the rules written
        // before it.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            // delete all records
            db.delete("STORAGE_PRODUCE_BATCH_CODE_GEN_RULE", null, null);
            // The table is already emptied at this point, so returning here stores "no rules".
            if (rules == null || rules.size() <= 0) {
                return;
            }
            for (ProduceBatchCodeGenRule rule : rules) {
                ContentValues values = new ContentValues();
                values.put("STORAGE_ID", rule.getStorageId());
                values.put("SCENE", rule.getScene());
                values.put("DATE_FORMAT", rule.getDateFormat());
                db.insert("STORAGE_PRODUCE_BATCH_CODE_GEN_RULE", null, values);
            }
        } finally {
            // The handle is closed even when an insert throws.
            if (db != null) db.close();
        }
    }

    /**
     * 查询当前仓库送货交接类型配置
     *
     * @param userId    用户ID
     * @param storageId 当前仓ID
     * @return 送货交接类型
     */
    public Integer getDeliveryHandoverType(String userId, String storageId) {
        // Without both ids there is nothing to match, so the trade handover type is returned as
        // the default.
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return DeliveryHandoverType.TRADE.key;
        }

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("DELIVER_HANDOVER_CONFIG", null, "USER_ID=? AND STORAGE_ID=?",
                    new String[]{userId, storageId}, null, null, null, "1");
            // A missing row and a NULL HANDOVER_TYPE both fall back to the trade type, so callers
            // never receive null.
            if (cursor.moveToNext() && !cursor.isNull(cursor.getColumnIndex("HANDOVER_TYPE"))) {
                return cursor.getInt(cursor.getColumnIndex("HANDOVER_TYPE"));
            }
            return DeliveryHandoverType.TRADE.key;
        } finally {
            // The cursor is closed before the database it came from.
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * 查询当前仓库默认区域配置
     *
     * @param userId    用户ID
     * @param storageId 当前仓ID
     * @return 默认区域，无配置时为 null
     */
    public Area getDefaultArea(String userId, String storageId) {
        // With no ids there is no configured area, and null means "no default".
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return null;
        }
        Area area = null;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("USER_SKU_LOC_CONFIG", null, "USER_ID=? AND STORAGE_ID=?",
                    new String[]{userId, storageId}, null, null, null, "1");
            if (cursor.moveToNext()) {
                String areaId = cursor.getString(cursor.getColumnIndex("AREA_ID"));
                String areaCode = cursor.getString(cursor.getColumnIndex("AREA_CODE"));
                String areaName = cursor.getString(cursor.getColumnIndex("AREA_NAME"));
                String parentAreaId = cursor.getString(cursor.getColumnIndex("PARENT_AREA_ID"));

                // A row without an AREA_ID counts as no default area, even if the code or name
                // columns are filled.
                if (StringUtils.isNotEmpty(areaId)) {
                    area = new Area(areaId, areaCode, areaName, parentAreaId, null, null);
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
        return area;
    }

    /**
     * 保存当前仓库商品查询模式配置
     *
     * @param userId    用户ID
     * @param storageId 仓库ID
     * @param queryMode 查询模式
     * @param pageName  页面名称
     */
    public void saveGoodsQueryMode(String userId, String storageId,
                                   int queryMode, String pageName) {
        // With an empty user or storage id nothing is saved.
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            // pageName is bound as a selection argument, so it has to be non-null; Android rejects
            // null bind values.
            cursor = db.query("GOODS_QUERY_CONFIG", new String[]{"USER_ID", "STORAGE_ID", "PAGE_NAME"},
                    "USER_ID=? AND STORAGE_ID=? AND PAGE_NAME=?",
                    new String[]{userId, storageId, pageName}, null, null, null, "1");

            ContentValues values = new ContentValues();
            values.put("QUERY_MODE", queryMode);
            values.put("PAGE_NAME", pageName);

            // This is an upsert keyed by user, storage and page: one row per page. The update
            // rewrites QUERY_MODE and PAGE_NAME, and only the insert adds the user and storage
            // keys.
            if (cursor.moveToNext()) {
                db.update("GOODS_QUERY_CONFIG", values, "USER_ID=? AND STORAGE_ID=? AND PAGE_NAME=?",
                        new String[]{userId, storageId, pageName});
            } else {
                values.put("USER_ID", userId);
                values.put("STORAGE_ID", storageId);
                db.insert("GOODS_QUERY_CONFIG", null, values);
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
     * 保存仓库记录
     *
     * @param storageList 仓库列表
     */
    public void saveStorages(List<Storage> storageList) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            // The delete and all inserts share one transaction, so the table is either fully
            // replaced or left as it was. A null or empty list still commits, which leaves STORAGE
            // empty.
            db.beginTransaction();
            // delete all records
            db.delete("STORAGE", null, null);
            boolean isDelete = true;

            if (storageList != null && storageList.size() > 0) {
                // One ContentValues is reused, and clear() keeps values from leaking into the next
                // row.
                ContentValues values = new ContentValues();
                for (Storage storage : storageList) {
                    values.clear();
                    values.put("STORAGE_ID", storage.getStorageId());
                    values.put("STORAGE_CODE", storage.getStorageCode());
                    values.put("STORAGE_NAME", storage.getStorageName());
                    long ret = db.insert("STORAGE", null, values);
                    // SQLiteDatabase.insert returns -1 on failure, so any non-positive row id
                    // stops the loop and leaves the transaction unmarked; endTransaction then
                    // rolls back the delete as well, and the previous STORAGE rows survive.
                    if (ret <= 0) {
                        isDelete = false;
                        break;
                    }
                }
            }
            // commit only when every insert succeeded
            if (isDelete) {
                db.setTransactionSuccessful();
            }
        } finally {
            if (db != null) {
                // endTransaction must run before close. It commits only if
                // setTransactionSuccessful was reached, otherwise it rolls back.
                db.endTransaction();
                db.close();
            }
        }
    }


    /**
     * 查询当前仓库质检入库配置
     *
     * @param userId    用户ID
     * @param storageId 当前仓ID
     * @return 质检入库上架模式
     */
    public Integer getStockInOnMode(String userId, String storageId) {
        // With an empty user or storage id the normal mode is returned.
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return StockInOnMode.NORMAL.key;
        }

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("EXAMINE_STOCK_IN_CONFIG", null, "USER_ID=? AND STORAGE_ID=?",
                    new String[]{userId, storageId}, null, null, null, "1");
            // A missing row or a NULL MOVE_ON_MODE also falls back to the normal mode.
            if (cursor.moveToNext() && !cursor.isNull(cursor.getColumnIndex("MOVE_ON_MODE"))) {
                return cursor.getInt(cursor.getColumnIndex("MOVE_ON_MODE"));
            }
            return StockInOnMode.NORMAL.key;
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
     * 获取历史模式
     *
     * @param userId    用户ID
     * @param storageId 当前仓ID
     * @return 历史模式，无配置时为 null
     */
    public Integer getHistoryMode(String userId, String storageId) {
        // Unlike the other getters, this returns null when nothing is configured, so callers must
        // handle null.
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return null;
        }
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("USER_SKU_LOC_CONFIG", null, "USER_ID=? AND STORAGE_ID=?",
                    new String[]{userId, storageId}, null, null, null, "1");
            // HISTORY_MODE is read from the same USER_SKU_LOC_CONFIG row that holds the default
            // area.
            if (cursor.moveToNext() && !cursor.isNull(cursor.getColumnIndex("HISTORY_MODE"))) {
                return cursor.getInt(cursor.getColumnIndex("HISTORY_MODE"));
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
     * 保存当前仓库储位使用模式配置
     *
     * @param userId         用户ID
     * @param storageId      仓库ID
     * @param locatorUseMode 储位使用模式
     */
    public void saveLocatorUseMode(String userId, String storageId, int locatorUseMode) {
        // With an empty user or storage id nothing is saved.
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("USER_GUIDE_MOVE_CONFIG", new String[]{"USER_ID", "STORAGE_ID"},
                    "USER_ID=? AND STORAGE_ID=?",
                    new String[]{userId, storageId}, null, null, null, "1");

            ContentValues values = new ContentValues();
            values.put("LOCATOR_USE_MODE", locatorUseMode);

            // An existing row only gets LOCATOR_USE_MODE changed, and its other modes are kept.
            if (cursor.moveToNext()) {
                db.update("USER_GUIDE_MOVE_CONFIG", values, "USER_ID=? AND STORAGE_ID=?",
                        new String[]{userId, storageId});
            } else {
                values.put("USER_ID", userId);
                values.put("STORAGE_ID", storageId);
                // A new row is seeded with the bar-code scan, total-number move-off and
                // multi-target move-on modes, so its other columns start with these values and not
                // NULL.
                values.put("SKU_QUERY_MODE", ScanMode.BAR_CODE.key);
                values.put("MOVE_OFF_MODE", MoveOffMode.TOTAL_NUM.key);
                values.put("MOVE_ON_MODE", MoveOnTargetMode.MULTI.key);
                db.insert("USER_GUIDE_MOVE_CONFIG", null, values);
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
     * 保存仓库策略
     *
     * @param storagePolicy 仓库策略
     */
    public void saveStoragePolicy(StoragePolicy storagePolicy) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {

            // There is no transaction here. The old policy row is removed first, and with a null
            // policy the table stays empty. If the later insert fails, no policy row remains
            // either.
            db.delete("STORAGE_POLICY", null, null);
            // A null policy is saved as "no policy": the table is left with no rows.
            if (storagePolicy == null) {
                return;
            }
            ContentValues contentValues = new ContentValues();
            contentValues.put("STORAGE_ID", storagePolicy.getStorageId());
            contentValues.put("BAR_CODE_CUT_LENGTH", storagePolicy.getBarCodeCutLength());
            contentValues.put("CHECK_WEIGHT_TYPE", storagePolicy.getCheckWeightType());
            contentValues.put("CHECK_WEIGHT_VALUE", storagePolicy.getCheckWeightValue());
            // Booleans are stored as 1 or 0 because SQLite has no boolean type. Readers must
            // compare with 1.
            contentValues.put("ENABLE_SN", storagePolicy.getEnableSn() ? 1 : 0);
            contentValues.put("ENABLE_STANDARD_SN", storagePolicy.getEnableStandardSn() ? 1 : 0);
            contentValues.put("ENABLE_CONCISE_SN", storagePolicy.getEnableConciseSn() ? 1 : 0);
            contentValues.put("ENABLE_VERIFY_SN_PREFIX", storagePolicy.getEnableVerifySnPrefix() ? 1 : 0);
            contentValues.put("ENABLE_OUT_VERIFY_SN_PREFIX", storagePolicy.getEnableOutVerifySnPrefix() ? 1 : 0);
            contentValues.put("ENABLE_BATCH_SN", storagePolicy.getEnableBatchSn() ? 1 : 0);
            contentValues.put("ENABLE_PRODUCE_BATCH_SN", storagePolicy.getEnableProduceBatchSn() ? 1 : 0);
            contentValues.put("ENABLE_STANDARD_PRODUCE_BATCH_SN", storagePolicy.getEnableStandardProduceBatchSn() ? 1 : 0);
            contentValues.put("ENABLE_CONCISE_PRODUCE_BATCH_SN", storagePolicy.getEnableConciseProduceBatchSn() ? 1 : 0);
            contentValues.put("INPUT_SN_STEP", storagePolicy.getInputSnStep());
            contentValues.put("PICK_VERIFY_MODE", storagePolicy.getPickVerifyMode());
            contentValues.put("ALLOT_SCAN_TRADE_TYPE", storagePolicy.getAllotScanTradeTypes());
            contentValues.put("ENABLE_PICK_REPORT_LACK", storagePolicy.getEnablePickReportLack() ? 1 : 0); // 拣货短拣提报异常
            contentValues.put("ENABLE_EXAMINE_REPORT_LACK", storagePolicy.getEnableExamineReportLack() ? 1 : 0); // 检货短拣提报异常
            contentValues.put("ENABLE_AUTO_PICK_GIFT", storagePolicy.getEnableAutoPickGift() ? 1 : 0);
            contentValues.put("ENABLE_AUTO_EXAMINE_GIFT", storagePolicy.getEnableAutoExamineGift() ? 1 : 0);
            contentValues.put("VERIFY_PRODUCE_BATCH_TYPE", storagePolicy.getVerifyProduceBatchType());
            contentValues.put("EXCESS_STOCK_IN_APPLY_TYPE", storagePolicy.getExcessStockInApplyType()); // 超收入库申请单类型
            contentValues.put("DIFF_STOCK_IN_APPLY_TYPE", storagePolicy.getDiffStockInApplyType()); // 差异入库申请单类型
            contentValues.put("ENABLE_PROCESS_MULTI_UNIT", storagePolicy.getEnableProcessMultiUnit() ? 1 : 0); // 是否启用加工单多单位功能

            // 是否强制普通单据一单绑定
            contentValues.put("ENABLE_NORMAL_TRADE_LOCK_BOX", storagePolicy.getEnableNormalTradeLockBox() ? 1 : 0);
            // 是否允许批量出库单部分完成
            contentValues.put("ENABLE_BULK_TRADE_PARTLY_FINISHED", storagePolicy.getEnableBulkTradePartlyFinished() ? 1 : 0);
            // 是否启用残次品管理
            contentValues.put("ENABLE_DEFECTIVE_INVENTORY", storagePolicy.getEnableDefectiveInventory() ? 1 : 0);
            contentValues.put("ENABLE_INV_PROP_EXT_PROP", storagePolicy.getEnableInvPropExtProp() ? 1 : 0); //是否启用商品属性扩展属性
            //残次品只能存入残次品储位
            contentValues.put("DEFECTIVE_ONLY_IN_DEFECTIVE_LOCATOR", storagePolicy.getDefectiveOnlyInDefectiveLocator() ? 1 : 0);
            // 是否启用录SN和SN注册
            contentValues.put("ENABLE_SCAN_SN_AND_REGISTER", storagePolicy.getEnableScanSnAndRegist() ? 1 : 0);
            contentValues.put("REPLAY_PICK_TYPE", storagePolicy.getRelayPickType());
            contentValues.put("INV_IN_REGISTER_SN", storagePolicy.getInvInRegisterSn() ? 1 : 0); //入库注册SN
            // 入库注册SN的单据类型
            List<Integer> invInRegisterSnBillTypeList = storagePolicy.getInvInRegisterSnBillTypeList();
            // Non-null bill types are joined with commas, for example [1, 3] becomes "1,3". With a
            // null or empty list the column is not put, so the inserted row takes the column's
            // default.
            if (invInRegisterSnBillTypeList != null && invInRegisterSnBillTypeList.size() > 0) {
                StringBuilder billTypesBuilder = new StringBuilder();
                Integer invInRegisterSnBillType;
                for (int i = 0; i < invInRegisterSnBillTypeList.size(); i++) {
                    invInRegisterSnBillType = invInRegisterSnBillTypeList.get(i);
                    if (invInRegisterSnBillType != null) {
                        if (i > 0) {
                            billTypesBuilder.append(",");
                        }
                        billTypesBuilder.append(invInRegisterSnBillType);
                    }
                }
                contentValues.put("INV_IN_REGISTER_SN_BILL_TYPES", billTypesBuilder.toString());
            }
            contentValues.put("CHECK_IN_BILL_TYPE", storagePolicy.getCheckInBillType());
            contentValues.put("CONSUMABLE_MATCH_TYPE", storagePolicy.getConsumableMatchType()); // 耗材匹配策略
            contentValues.put("WDZ_GRANT_VIEW", storagePolicy.getWdzGrantView());
            contentValues.put("CONSUMABLE_REGISTER_SECTOR", storagePolicy.getConsumableRegistSector());
            // These two columns are always written as 0, whatever the policy holds.
            contentValues.put("EXCESS_RECEIVING_CHECK", 0); // 超收验货策略
            contentValues.put("EXCESS_RECEIVING_CHECK_NUM", 0); // 超收验货数量
            contentValues.put("CONSUMABLE_REGISTER_TYPE", storagePolicy.getConsumableRegistType()); // 耗材登记方式
            contentValues.put("AUTO_USE_RECOMMEND_CONSUMABLE", storagePolicy.getAutoUseRecommendConsumable() ? 1 : 0); // 是否自动使用推荐耗材
            contentValues.put("FORCE_INPUT_CONSUMABLE", storagePolicy.getForceInputConsumable() ? 1 : 0); // 是否强制录入耗材
            contentValues.put("ENABLE_SPECIAL_BARCODE_COMMIT", storagePolicy.getEnableSpecialBarCodeCommit() ? 1 : 0);
            //盘点入库是否启用容器
            contentValues.put("ENABLE_USE_CONTAINER_IN_INVENTORY_IN", storagePolicy.getEnableUseContainerInventoryIn()
                    ? 1 : 0);
            contentValues.put("ENABLE_OPEN_BASIC_MULTI_UNIT", storagePolicy.getEnableOpenBasicMultiUnit() ? 1 : 0); //基础多单位 是否开启
            //加工是否启用自动录入
            contentValues.put("ENABLE_PROCESS_AUTO_FILL", storagePolicy.isEnableStoreProcessAutoFill() ? 1 : 0);
            contentValues.put("LOCATOR_BOX_MODE", storagePolicy.getLocatorBoxMode());

            List<Integer> tradeProcessList = storagePolicy.getTradeProcessList();
            // Same comma join as the bill types, for example [2, 5] becomes "2,5". Null entries
            // are skipped, and an empty or null list leaves TRADE_PROCESS unset.
            if (tradeProcessList != null && tradeProcessList.size() > 0) {
                StringBuilder tradePrints = new StringBuilder();
                for (int i = 0; i < tradeProcessList.size(); i++) {
                    Integer tradeProcess = tradeProcessList.get(i);
                    if (tradeProcess == null) {
                        continue;
                    }
                    if (i > 0) {
                        tradePrints.append(",");
                    }
                    tradePrints.append(tradeProcess);
                }
                contentValues.put("TRADE_PROCESS", tradePrints.toString());
            }

            List<String> scanTradeShowWaveModules = storagePolicy.getScanTradeShowWaveModules();
            // Empty or null module names are skipped, and the rest are joined with commas. With no
            // list the column is left unset.
            if (scanTradeShowWaveModules != null && scanTradeShowWaveModules.size() > 0) {
                StringBuilder showWavesBuilder = new StringBuilder();
                for (int i = 0; i < scanTradeShowWaveModules.size(); i++) {
                    String module = scanTradeShowWaveModules.get(i);
                    if (StringUtils.isEmpty(module)) {
                        continue;
                    }
                    if (i > 0) {
                        showWavesBuilder.append(",");
                    }
                    showWavesBuilder.append(module);
                }
                contentValues.put("SCAN_TRADE_MATCH_WAVE_MODULES", showWavesBuilder.toString());
            }
            contentValues.put("ALLOW_ALLOT_TRADE_SOWING", storagePolicy.isAllowAllotTradeSowing() ? 1 : 0);
            contentValues.put("ENABLE_RECORD_CONSUMABLE_WEIGHT", storagePolicy.getRecordConsumableWeight() ? 1 : 0); //是否记录耗材重量
            contentValues.put("ENABLE_RECORD_CONSUMABLE_VOLUME", storagePolicy.getUseConsumableVolume() ? 1 : 0); //是否记录耗材体积
            contentValues.put("ENABLE_SHOW_PICKING_WEIGHT", storagePolicy.getEnablePickingGoodsWeight() ? 1 : 0); //是否显示拣货商品重量
            contentValues.put("AUTO_REPLENISH_TRIGGER_INV_TYPE", storagePolicy.getAutoReplenishTriggerInvType()); //自动补货触发库存类型
            contentValues.put("ENABLE_PRODUCE_MULTI_DATE", storagePolicy.getEnableProduceBatchMultipleDate() ? 1 : 0); //是否生产批次允许多个生产日期
            // 禁止修改生产批次扩展属性
            contentValues.put("FORBIDDEN_MODIFY_PRODUCE_BATCH_EXT_PROP", storagePolicy.getForbiddenModifyProduceBatchExtProp() ? 1 : 0);
            contentValues.put("ENABLE_IPC_EQUIPMENT", storagePolicy.getEnableIpcEquipment() ? 1 : 0); // 是否启用IPC设备
            contentValues.put("ENABLE_VIDEO_MONITOR_FORCE_USE_LOCATOR", storagePolicy.getEnableVideoMonitorForceUseLocator() ? 1 : 0); // 视频监控是否强制使用储位
            contentValues.put("AUTO_PICK_DIALOG_VERIFY_NUM", storagePolicy.getWaitAllotGoodsSizeSpecialValue());
            contentValues.put("PRODUCE_BATCH_VERIFY_MODE", storagePolicy.getVerifyProduceBatchMode()); // 生产批次校验模式
            contentValues.put("ENABLE_AUTO_OUT_PRODUCE_BATCH", storagePolicy.getEnableAutoOutProduceBatch() ? 1 : 0); // 是否自动带出生产批次
            // 是否启用生产批次禁止收货规则
            contentValues.put("ENABLE_PRODUCE_BATCH_FORBIDDEN_RULE", storagePolicy.getEnableProduceBatchForbiddenReceiveRule() ? 1 : 0);
            contentValues.put("PRODUCE_FORBIDDEN_VERIFY_TYPE", storagePolicy.getProduceBatchForbiddenReceiveVerify()); // 生产批次禁止收货校验类型
            contentValues.put("PRODUCE_FORBIDDEN_VERIFY_BIZ_TYPE", storagePolicy.getProduceBatchForbiddenReceiveBizType()); // 生产批次禁止收货校验的单据类型
            List<Integer> originalInAbnormalReceivingTypeList = storagePolicy.getOriginalInAbnormalReceivingTypeList();  //原单入库异常收货类型
            // Comma join of the non-null types. An empty or null list leaves
            // ORIGINAL_ABNORMAL_STOCK_IN_TYPES unset.
            if (originalInAbnormalReceivingTypeList != null && originalInAbnormalReceivingTypeList.size() > 0) {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < originalInAbnormalReceivingTypeList.size(); i++) {
                    Integer type = originalInAbnormalReceivingTypeList.get(i);
                    if (type == null) {
                        continue;
                    }
                    if (i > 0) {
                        builder.append(",");
                    }
                    builder.append(type);
                }
                contentValues.put("ORIGINAL_ABNORMAL_STOCK_IN_TYPES", builder.toString());
            }
            // 是否启用校验扫描SN
            contentValues.put("ENABLE_CHECK_SCAN_SN", storagePolicy.getEnableCheckScanSn() ? 1 : 0);
            // 启用编码组 0-不启用 1-启用
            contentValues.put("ENABLE_CODE_SET", storagePolicy.getEnableCodeSet() ? 1 : 0);
            // 是否启用补货调拨
            contentValues.put("ENABLE_REPLENISH_TRANSFER", storagePolicy.getEnableReplenishTransfer() ? 1 : 0);
            // 是否启用容器补货调拨
            contentValues.put("ENABLE_CONTAINER_REPLENISH_TRANSFER", storagePolicy.getEnableContainerReplenishTransfer() ? 1 : 0);
            // 大包扫描是否可以扫描历史大包
            contentValues.put("ENABLE_BULK_PACKAGE_SCAN_HIS_PACKAGE", storagePolicy.getEnableBulkPackageScanHistoryPackage() ? 1 : 0);
            // 是否启用储位容量引导
            contentValues.put("ENABLE_GUIDE_BY_LOCATOR_CAPACITY", storagePolicy.getEnableGuideByLocatorCapacity() ? 1 : 0);
            // 禁止拣货储位库存变动
            contentValues.put("DISABLE_PICK_LOC_INV_CHANGE", storagePolicy.getDisablePickLocInvChange() ? 1 : 0);

            // Only one row is ever stored, so readers can take the first row as the current
            // policy.
            db.insert("STORAGE_POLICY", null, contentValues);
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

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
                            goodsCardContentRangeList.add(NumberUtil.toInt(goodsCardContentRangeStr));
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
                            thirdGoodsCardContentTypeList.add(NumberUtil.toInt(thirdGoodsCardContentTypeStr));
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

    private static final String USER_ID = "USER_ID";
    private static final String COMPANY_ID = "COMPANY_ID";
    private static final String ACCOUNT_ID = "ACCOUNT_ID";
    private static final String ACCOUNT = "ACCOUNT";
    private static final String USER_NAME = "USER_NAME";
    private static final String USER_NICK = "USER_NICK";
    private static final String USER_CODE = "USER_CODE";
    private static final String STORAGE_ID = "STORAGE_ID";
    private static final String STORAGE_CODE = "STORAGE_CODE";
    private static final String STORAGE_NAME = "STORAGE_NAME";
    private static final String ENABLE_ON_AUTO_SUBMIT = "ENABLE_ON_AUTO_SUBMIT";
    private static final String ENABLE_GOODS_WEIGHT_AUTO_SUBMIT = "ENABLE_GOODS_WEIGHT_AUTO_SUBMIT";
    private static final String PREVIEW_SEED_PICK_STYLE = "PREVIEW_SEED_PICK_STYLE";
    private static final String ENABLE_MATCH_TRADE_BY_SKU_AUTO_SUBMIT = "ENABLE_MATCH_TRADE_BY_SKU_AUTO_SUBMIT";
    private static final String ENABLE_PERFORMANCE_RECORD_AUTO_SUBMIT = "ENABLE_PERFORMANCE_RECORD_AUTO_SUBMIT";

    
    
    /**
     * Upserts the source and target locator tag ids for one user in one storage. Each list is
     * stored as one comma-joined string, e.g. ["7", "9"] becomes "7,9". Returns without touching
     * the database when either id is empty.
     */
    public void saveMoveLocatorTags(String userId, String storageId, List<String> srcTagIds, List<String> tarTagIds) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            String srcTags = StringUtils.joinList(",", srcTagIds);
            String tarTags = StringUtils.joinList(",", tarTagIds);
            // Only existence matters here, so the query fetches just the key columns and at most
            // one row.
            cursor = db.query("USER_MOVE_CONFIG", new String[] {USER_ID, STORAGE_ID},
                    USER_ID + "=? AND " + STORAGE_ID + "=?", new String[] {userId, storageId}, null, null, null, "1");
            ContentValues row = new ContentValues();
            row.put("SRC_LOCATOR_TAG_IDS", srcTags);
            row.put("TAR_LOCATOR_TAG_IDS", tarTags);
            // The key columns are added only on the insert path. The update writes just the two
            // tag columns and leaves the keys as they are.
            if (cursor.moveToNext()) {
                db.update("USER_MOVE_CONFIG", row, USER_ID + "=? AND " + STORAGE_ID + "=?",
                        new String[] {userId, storageId});
            } else {
                row.put(USER_ID, userId);
                row.put(STORAGE_ID, storageId);
                db.insert("USER_MOVE_CONFIG", null, row);
            }
        } finally {
            // The cursor is closed before the database it came from.
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }
    
    
    
    /**
     * Falls back to the bar-code scan mode when either id is empty or no row exists for the pair.
     */
    public Integer getPropConvertSkuQueryMode(String userId, String storageId) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return ScanMode.BAR_CODE.key;
        }

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("USER_INV_PROP_CONVERT_CONFIG", null, USER_ID + "=? AND " + STORAGE_ID + "=?",
                    new String[] {userId, storageId}, null, null, null, "1");
            if (cursor.moveToNext()) {
                // The value is read before the finally block closes the cursor and the database.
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
     * Updates the flag on an existing USER row only. If saveUser has not yet stored this user, no
     * row matches and nothing is written. The same holds for the other USER flag setters.
     */
    public void setGoodsWeightAutoSubmit(String userId, boolean enable) {
        if (StringUtils.isEmpty(userId)) {
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            ContentValues row = new ContentValues();
            // A boolean put through ContentValues is stored by SQLite as 1 or 0.
            row.put(ENABLE_GOODS_WEIGHT_AUTO_SUBMIT, enable);
            db.update("USER", row, USER_ID + "=?", new String[] {userId});
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }
    
    
    
    /**
     * Writes MULTI_STOCK_IN_MODE_CONFIG. This is a different table from the MULTI_STOCK_IN_CONFIG
     * written by saveMultiStockInMoveOnMode.
     */
    public void saveMultiStockInMode(String userId, String storageId, Integer stockInMode) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("MULTI_STOCK_IN_MODE_CONFIG", new String[] {USER_ID, STORAGE_ID},
                    USER_ID + "=? AND " + STORAGE_ID + "=?", new String[] {userId, storageId}, null, null, null, "1");
            ContentValues row = new ContentValues();
            row.put("STOCK_IN_MODE", stockInMode);
            if (cursor.moveToNext()) {
                db.update("MULTI_STOCK_IN_MODE_CONFIG", row, USER_ID + "=? AND " + STORAGE_ID + "=?",
                        new String[] {userId, storageId});
            } else {
                row.put(USER_ID, userId);
                row.put(STORAGE_ID, storageId);
                db.insert("MULTI_STOCK_IN_MODE_CONFIG", null, row);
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
     * Returns null when either id is empty, when no row exists, or when the stored AREA_ID is
     * empty. Code, name and parent id are passed through as read and may be null.
     */
    public Area getReviewArea(String userId, String storageId) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return null;
        }

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("USER_INV_REVIEW_CONFIG", null, USER_ID + "=? AND " + STORAGE_ID + "=?",
                    new String[] {userId, storageId}, null, null, null, "1");
            if (cursor.moveToNext()) {
                String areaId = cursor.getString(cursor.getColumnIndex("AREA_ID"));
                String areaCode = cursor.getString(cursor.getColumnIndex("AREA_CODE"));
                String areaName = cursor.getString(cursor.getColumnIndex("AREA_NAME"));
                String parentId = cursor.getString(cursor.getColumnIndex("PARENT_ID"));
                if (StringUtils.isNotEmpty(areaId)) {
                    return new Area(areaId, areaCode, areaName, parentId, null, null);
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

    public void setOnAutoSubmit(String userId, boolean enable) {
        if (StringUtils.isEmpty(userId)) {
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            ContentValues row = new ContentValues();
            row.put(ENABLE_ON_AUTO_SUBMIT, enable);
            db.update("USER", row, USER_ID + "=?", new String[] {userId});
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }
    
    
    
    /**
     * Upserts MOVE_ON_MODE for the user and storage. A null moveOnMode is stored as NULL.
     */
    public void saveMultiStockInMoveOnMode(String userId, String storageId, Integer moveOnMode) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("MULTI_STOCK_IN_CONFIG", new String[] {USER_ID, STORAGE_ID}, USER_ID + "=? AND " + STORAGE_ID
                    + "=?", new String[] {userId, storageId}, null, null, null, "1");
            ContentValues row = new ContentValues();
            row.put("MOVE_ON_MODE", moveOnMode);
            if (cursor.moveToNext()) {
                db.update("MULTI_STOCK_IN_CONFIG", row, USER_ID + "=? AND " + STORAGE_ID + "=?",
                        new String[] {userId, storageId});
            } else {
                row.put(USER_ID, userId);
                row.put(STORAGE_ID, storageId);
                db.insert("MULTI_STOCK_IN_CONFIG", null, row);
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
     * Reads SKU_QUERY_MODE from the same USER_INV_REVIEW_CONFIG row that getReviewArea uses.
     * Defaults to bar-code mode when either id is empty or no row exists.
     */
    public int getReviewSkuQueryMode(String userId, String storageId) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return ScanMode.BAR_CODE.key;
        }

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("USER_INV_REVIEW_CONFIG", null, USER_ID + "=? AND " + STORAGE_ID + "=?",
                    new String[] {userId, storageId}, null, null, null, "1");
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

    public void setPerformanceRecordAutoSubmit(String userId, boolean enable) {
        if (StringUtils.isEmpty(userId)) {
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            ContentValues row = new ContentValues();
            row.put(ENABLE_PERFORMANCE_RECORD_AUTO_SUBMIT, enable);
            db.update("USER", row, USER_ID + "=?", new String[] {userId});
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Upserts profile fields keyed by the user id. A null user leaves the table untouched, though
     * a handle is still opened and closed.
     */
    public void saveUser(User user) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            if (user != null) {
                cursor = db.query("USER", new String[]{USER_ID}, USER_ID + "=?", new String[]{user.getUserId()}, null, null, null, "1");
                // Only profile columns are written, so an update keeps the flags and settings the
                // setters stored earlier.
                ContentValues row = new ContentValues();
                row.put(COMPANY_ID, user.getCompanyId());
                row.put(USER_NAME, user.getUserName());
                row.put(USER_NICK, user.getUserNick());
                row.put(USER_CODE, user.getUserCode());
                row.put(ACCOUNT_ID, user.getAccountId());
                row.put(ACCOUNT, user.getAccount());
                if (cursor.moveToNext()) {
                    db.update("USER", row, USER_ID + "=?", new String[]{user.getUserId()});
                } else {
                    row.put(USER_ID, user.getUserId());
                    // New users start with a seed column count of 4. An update never changes it
                    // here.
                    row.put("SEED_COLUMN_NUM", 4);
                    db.insert("USER", null, row);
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
     * Same upsert shape as saveMultiStockInMoveOnMode, but on NO_APPLY_STOCK_IN_CONFIG.
     */
    public void saveNoApplyStockInMoveOnMode(String userId, String storageId, Integer moveOnMode) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("NO_APPLY_STOCK_IN_CONFIG", new String[] {USER_ID, STORAGE_ID}, USER_ID + "=? AND " + STORAGE_ID
                    + "=?", new String[] {userId, storageId}, null, null, null, "1");
            ContentValues row = new ContentValues();
            row.put("MOVE_ON_MODE", moveOnMode);
            if (cursor.moveToNext()) {
                db.update("NO_APPLY_STOCK_IN_CONFIG", row, USER_ID + "=? AND " + STORAGE_ID + "=?",
                        new String[] {userId, storageId});
            } else {
                row.put(USER_ID, userId);
                row.put(STORAGE_ID, storageId);
                db.insert("NO_APPLY_STOCK_IN_CONFIG", null, row);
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
     * Looks up one storage by id and returns null for an empty id or no row. The query has no
     * limit, and only the first returned row is used.
     */
    public Storage getStorage(String storageId) {
        if (StringUtils.isEmpty(storageId)) {
            return null;
        }

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("STORAGE", null, STORAGE_ID + "=?", new String[] {storageId}, null, null, null, null);
            if (cursor.moveToNext()) {
                String storageCode = cursor.getString(cursor.getColumnIndex(STORAGE_CODE));
                String storageName = cursor.getString(cursor.getColumnIndex(STORAGE_NAME));

                // The id from the argument is used as is; only the code and name come from the
                // row.
                return new Storage(storageId, storageCode, storageName);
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
     * Returns a pair only when both the source and target area ids are set. If either is empty,
     * the whole pair is treated as unset and null is returned.
     */
    public AreaPair getTransferAreaPair(String userId, String storageId) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return null;
        }

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("USER_INV_TRANSFER_CONFIG", null, USER_ID + "=? AND " + STORAGE_ID + "=?",
                    new String[] {userId, storageId}, null, null, null, "1");
            if (cursor.moveToNext()) {
                // Column names are built from a side prefix and a field, e.g. "SRC_AREA_" + "ID"
                // gives SRC_AREA_ID. The parent id columns do not follow this pattern and are
                // named directly.
                String sArea = "SRC_AREA_", tArea = "TAR_AREA_";
                String id = "ID", code = "CODE", name = "NAME";
                String srcAreaId = cursor.getString(cursor.getColumnIndex(sArea + id));
                String srcAreaCode = cursor.getString(cursor.getColumnIndex(sArea + code));
                String srcAreaName = cursor.getString(cursor.getColumnIndex(sArea + name));
                String srcParentId = cursor.getString(cursor.getColumnIndex("SRC_PARENT_ID"));
                Area srcArea = null;
                if (StringUtils.isNotEmpty(srcAreaId)) {
                    srcArea = new Area(srcAreaId, srcAreaCode, srcAreaName, srcParentId, null, null);
                }
                String tarAreaId = cursor.getString(cursor.getColumnIndex(tArea + id));
                String tarAreaCode = cursor.getString(cursor.getColumnIndex(tArea + code));
                String tarAreaName = cursor.getString(cursor.getColumnIndex(tArea + name));
                String tarParentId = cursor.getString(cursor.getColumnIndex("TAR_PARENT_ID"));
                Area tarArea = null;
                if (StringUtils.isNotEmpty(tarAreaId)) {
                    tarArea = new Area(tarAreaId, tarAreaCode, tarAreaName, tarParentId, null, null);
                }
                if (srcArea != null && tarArea != null) {
                    return new AreaPair(srcArea, tarArea);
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

    public void setMatchTradeBySkuAutoSubmit(String userId, boolean enable) {
        if (StringUtils.isEmpty(userId)) {
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            ContentValues row = new ContentValues();
            row.put(ENABLE_MATCH_TRADE_BY_SKU_AUTO_SUBMIT, enable);
            db.update("USER", row, USER_ID + "=?", new String[] {userId});
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }
    
    
    
    /**
     * Stores the mode order as JSON text in MODE_SEQ, with one row per user and storage.
     * Serialisation happens before the database is opened.
     */
    public void saveBulkPackageModeSeq(String userId, String storageId, List<Integer> modeSeq) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return;
        }

        String modeSeqJson = JsonUtils.toJson(modeSeq);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("BULK_PACKAGE_CONFIG", new String[] {USER_ID, STORAGE_ID}, USER_ID + "=? AND "
                    + STORAGE_ID + "=?", new String[] {userId, storageId}, null, null, null, "1");
            ContentValues row = new ContentValues();
            row.put("MODE_SEQ", modeSeqJson);
            if (cursor.moveToNext()) {
                db.update("BULK_PACKAGE_CONFIG", row, USER_ID + "=? AND " + STORAGE_ID + "=?",
                        new String[] {userId, storageId});
            } else {
                row.put(USER_ID, userId);
                row.put(STORAGE_ID, storageId);
                db.insert("BULK_PACKAGE_CONFIG", null, row);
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
     * Keyed by user and config name, not by storage, so one value applies across all storages of
     * the user.
     */
    public void saveOperateConfig(String userId, String configName, int configValue) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(configName)) {
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("USER_OPERATE_CONFIG", new String[]{USER_ID, "CONFIG_NAME"},
                    USER_ID + "=? AND CONFIG_NAME=?", new String[]{userId, configName}, null, null, null, "1");
            ContentValues row = new ContentValues();
            row.put("CONFIG_VALUE", configValue);
            if (cursor.moveToNext()) {
                db.update("USER_OPERATE_CONFIG", row,
                        USER_ID + "=? AND CONFIG_NAME=?",
                        new String[]{userId, configName});
            } else {
                row.put(USER_ID, userId);
                row.put("CONFIG_NAME", configName);
                db.insert("USER_OPERATE_CONFIG", null, row);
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
     * Returns every stored storage in the order the database yields them. An empty table gives an
     * empty list, not null.
     */
    public List<Storage> getAllStorages() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;

        try {
            List<Storage> storages = new ArrayList<>();
            cursor = db.query("STORAGE", null, null, null, null, null, null, null);
            while (cursor.moveToNext()) {
                String storageId = cursor.getString(cursor.getColumnIndex(STORAGE_ID));
                String storageCode = cursor.getString(cursor.getColumnIndex(STORAGE_CODE));
                String storageName = cursor.getString(cursor.getColumnIndex(STORAGE_NAME));
                storages.add(new Storage(storageId, storageCode, storageName));
            }
            return storages;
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
     * Reads OFF_MODE from the same USER_INV_TRANSFER_CONFIG row that getTransferAreaPair uses.
     * Defaults to the total-number move-off mode when either id is empty or no row exists.
     */
    public int getTransferOffMode(String userId, String storageId) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return MoveOffMode.TOTAL_NUM.key;
        }

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("USER_INV_TRANSFER_CONFIG", null, USER_ID +
                    "=? AND " +
                    STORAGE_ID +
                    "=?", new String[]{userId, storageId}, null, null, null, "1");
            if (cursor.moveToNext()) {
                return cursor.getInt(cursor.getColumnIndex("OFF_MODE"));
            } else {
                return MoveOffMode.TOTAL_NUM.key;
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
     * Stores the style integer as given, with no range check.
     */
    public void setPreviewSeedPickStyle(String userId, int style) {
        if (StringUtils.isEmpty(userId)) {
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            ContentValues row = new ContentValues();
            row.put(PREVIEW_SEED_PICK_STYLE, style);
            db.update("USER", row, USER_ID + "=?", new String[] {userId});
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }
    
    
    
    /**
     * Same JSON upsert as saveBulkPackageModeSeq, but on USER_BULK_WEIGHT_SCAN_MODE.
     */
    public void saveBulkWeightScanMode(String userId, String storageId, List<Integer> modeSeq) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return;
        }

        String modeSeqJson = JsonUtils.toJson(modeSeq);
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        Cursor cursor = null;
        try {
            cursor = db.query("USER_BULK_WEIGHT_SCAN_MODE", new String[] {USER_ID, STORAGE_ID},
                    USER_ID + "=? AND " + STORAGE_ID + "=?", new String[] {userId, storageId}, null, null, null, "1");
            ContentValues row = new ContentValues();
            row.put("MODE_SEQ", modeSeqJson);
            if (cursor.moveToNext()) {
                db.update("USER_BULK_WEIGHT_SCAN_MODE", row, USER_ID + "=? AND " +  STORAGE_ID + "=?",
                        new String[] {userId, storageId});
            } else {
                row.put(USER_ID, userId);
                row.put(STORAGE_ID, storageId);
                db.insert("USER_BULK_WEIGHT_SCAN_MODE", null, row);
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
     * Upserts PACKAGE_IN_TYPE for the user and storage.
     */
    public void saveContainerDepositConfig(String userId, String storageId, int packageInType) {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return;
        }

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.query("USER_CONTAINER_DEPOSIT_CONFIG", new String[] {USER_ID, STORAGE_ID}, USER_ID + "=? AND "
                    + STORAGE_ID + "=?", new String[] {userId, storageId}, null, null, null, "1");
            ContentValues row = new ContentValues();
            row.put("PACKAGE_IN_TYPE", packageInType);
            if (cursor.moveToNext()) {
                db.update("USER_CONTAINER_DEPOSIT_CONFIG", row, USER_ID + "=? AND " + STORAGE_ID + "=?",
                        new String[] {userId, storageId});
            } else {
                // A new row also gets defaults for both container query modes and the package-out
                // type. Later calls update only PACKAGE_IN_TYPE, so these defaults stay until
                // something else changes them.
                row.put(USER_ID, userId);
                row.put(STORAGE_ID, storageId);
                row.put("CONTAINER_IN_QUERY_MODE", ContainerQueryMode.CONTAINER.key);
                row.put("CONTAINER_OUT_QUERY_MODE", ContainerQueryMode.CONTAINER.key);
                row.put("PACKAGE_OUT_TYPE", PackageType.AFTER_SALE.key);
                db.insert("USER_CONTAINER_DEPOSIT_CONFIG", null, row);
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
     * 查询库存转移目标库位配置
     *
     * @param userId 用户ID
     * @param storageId 仓库ID
     * @return 目标库位配置，无配置返回null
     */
    public Locator getInvTransferLocator(String userId, String storageId) {
        // An empty user or storage ID returns null without opening the database.
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return null;
        }

        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            String where = "USER_ID=? AND STORAGE_ID=?";
            // The limit of "1" comes with no ordering. If more than one row exists for the pair,
            // which one comes back is not defined.
            cursor = db.query(
                    "USER_INV_TRANSFER_CONFIG",
                    null,
                    where,
                    new String[]{userId, storageId},
                    null,
                    null,
                    null,
                    "1"
            );
            // 只查询一条
            if (cursor.moveToNext()) {
                // 获取库位信息
                String onLocatorId = cursor.getString(cursor.getColumnIndex("ON_LOCATOR_ID"));
                // Both ID and code must be present. A row missing either is treated like no row,
                // and the method returns null.
                String onLocatorCode = cursor.getString(cursor.getColumnIndex("ON_LOCATOR_CODE"));

                // 如果库位编码和ID不为空，返回库位
                if (StringUtils.isNotEmpty(onLocatorCode) && StringUtils.isNotEmpty(onLocatorId)) {
                    Locator locator = new Locator();
                    locator.setLocatorId(onLocatorId);
                    locator.setLocatorCode(onLocatorCode);
                    return locator;
                }
            }
        } finally {
            // The cursor is closed before the database it reads from.
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        // Reached when no row matches, or when the matched row lacks an ID or a code.
        return null;
    }

    /**
     * 查询仓库配置
     *
     * @param storageId 仓库ID
     * @return 仓库配置，无配置返回null
     */
    public StoragePolicy getStoragePolicy(String storageId) {
        // An empty storage ID returns null without a query.
        if (StringUtils.isEmpty(storageId)) {
            return null;
        }

        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            String where = "STORAGE_ID=?";
            // Unlike the other lookups, this query has no row limit, but only the first row is
            // read. If several rows share a storage ID, the one used is whichever SQLite returns
            // first.
            cursor = db.query(
                    "STORAGE_POLICY",
                    null,
                    where,
                    new String[]{storageId},
                    null,
                    null,
                    null,
                    null
            );
            // 只查询一条
            if (cursor.moveToNext()) {
                // 条码切割长度
                int barCodeCutLength = cursor.getInt(cursor.getColumnIndex("BAR_CODE_CUT_LENGTH"));
                // 称重校验类型
                int checkWeightType = cursor.getInt(cursor.getColumnIndex("CHECK_WEIGHT_TYPE"));
                // 校验重量
                double checkWeightValue = cursor.getDouble(cursor.getColumnIndex("CHECK_WEIGHT_VALUE"));
                // 允许商品批次管理
                boolean enableBatchSn = cursor.getInt(cursor.getColumnIndex("ENABLE_BATCH_SN")) == 1;
                // 允许设置商品序列号
                boolean enableSn = cursor.getInt(cursor.getColumnIndex("ENABLE_SN")) == 1;
                // Flags are stored as integers, and only the value 1 reads as true. Every column
                // named in this block must exist in STORAGE_POLICY, because getColumnIndex gives
                // -1 for an unknown name and the read then fails.
                boolean enableStandardSn = cursor.getInt(cursor.getColumnIndex("ENABLE_STANDARD_SN")) == 1;
                // 开启精简码
                boolean enableConciseSn = cursor.getInt(cursor.getColumnIndex("ENABLE_CONCISE_SN")) == 1;
                // 校验序列号前缀
                boolean enableVerifySnPrefix = cursor.getInt(cursor.getColumnIndex("ENABLE_VERIFY_SN_PREFIX")) == 1;
                // 出库校验序列号前缀
                boolean enableOutVerifySnPrefix = cursor.getInt(cursor.getColumnIndex("ENABLE_OUT_VERIFY_SN_PREFIX")) == 1;
                boolean enableProduceBatchSn = cursor.getInt(cursor.getColumnIndex("ENABLE_PRODUCE_BATCH_SN")) == 1;
                boolean enableStandardProduceBatchSn = cursor.getInt(cursor.getColumnIndex("ENABLE_STANDARD_PRODUCE_BATCH_SN")) == 1;
                boolean enableConciseProduceBatchSn = cursor.getInt(cursor.getColumnIndex("ENABLE_CONCISE_PRODUCE_BATCH_SN")) == 1;
                String inputSnStep = cursor.getString(cursor.getColumnIndex("INPUT_SN_STEP"));
                int pickVerifyMode = cursor.getInt(cursor.getColumnIndex("PICK_VERIFY_MODE"));
                String allotScanTradeType = cursor.getString(cursor.getColumnIndex("ALLOT_SCAN_TRADE_TYPE"));
                boolean enablePickReportLack = cursor.getInt(cursor.getColumnIndex("ENABLE_PICK_REPORT_LACK")) == 1;
                boolean enableExamineReportLack = cursor.getInt(cursor.getColumnIndex("ENABLE_EXAMINE_REPORT_LACK")) == 1;
                boolean enableAutoPickGift = cursor.getInt(cursor.getColumnIndex("ENABLE_AUTO_PICK_GIFT")) == 1;
                boolean enableAutoExamineGift = cursor.getInt(cursor.getColumnIndex("ENABLE_AUTO_EXAMINE_GIFT")) == 1;
                boolean enableSeedOnly = cursor.getInt(cursor.getColumnIndex("ENABLE_SEED_ONLY")) == 1;
                boolean enableSeedAndSeedOnly = cursor.getInt(cursor.getColumnIndex("ENABLE_SEED_AND_SEED_ONLY")) == 1;
                // 是否校验商品批次
                String verifyProduceBatchType = cursor.getString(cursor.getColumnIndex("VERIFY_PRODUCE_BATCH_TYPE"));
                // 超额入库申请类型
                String excessStockInApplyType = cursor.getString(cursor.getColumnIndex("EXCESS_STOCK_IN_APPLY_TYPE"));
                // 差异入库申请类型
                String diffStockInApplyType = cursor.getString(cursor.getColumnIndex("DIFF_STOCK_IN_APPLY_TYPE"));
                // 是否流程中支持多单位处理
                boolean enableProcessMultiUnit = cursor.getInt(cursor.getColumnIndex("ENABLE_PROCESS_MULTI_UNIT")) == 1;
                // 是否允许普通单锁定箱号
                boolean enableNormalTradeLockBox = cursor.getInt(cursor.getColumnIndex("ENABLE_NORMAL_TRADE_LOCK_BOX")) == 1;
                // 是否允许大批量任务部分完成
                boolean enableBulkTradePartlyFinished = cursor.getInt(cursor.getColumnIndex("ENABLE_BULK_TRADE_PARTLY_FINISHED")) == 1;
                // 是否开启残次库存
                boolean enableDefectiveInventory = cursor.getInt(cursor.getColumnIndex("ENABLE_DEFECTIVE_INVENTORY")) == 1;
                // 库存属性是否可引用商品属性
                boolean enableInvPropExtProp = cursor.getInt(cursor.getColumnIndex("ENABLE_INV_PROP_EXT_PROP")) == 1;
                // 残次品仅存放于残次库位
                boolean defectiveOnlyInDefectiveLocator = cursor.getInt(cursor.getColumnIndex("DEFECTIVE_ONLY_IN_DEFECTIVE_LOCATOR")) == 1;
                String tradeProcess = cursor.getString(cursor.getColumnIndex("TRADE_PROCESS"));
                // This stays null when the column is empty or the split yields no values, so
                // callers get null, not an empty list. Each part goes through
                // NumberHelper.parseInt, so the stored string must hold numbers in the form
                // StringUtils.split expects.
                List<Integer> tradeProcessList = null;
                if (StringUtils.isNotEmpty(tradeProcess)) {
                    // 拆分为多个值
                    List<String> tradeProcessNameList = StringUtils.splitByComma(tradeProcess);
                    if (tradeProcessNameList.size() > 0) {
                        tradeProcessList = new ArrayList<>();
                        for (String tradeProcessName : tradeProcessNameList) {
                            tradeProcessList.add(NumberUtil.toInt(tradeProcessName));
                        }
                    }
                }
                boolean enableScanSnAndRegister = cursor.getInt(cursor.getColumnIndex("ENABLE_SCAN_SN_AND_REGISTER")) == 1;
                int replayPickType = cursor.getInt(cursor.getColumnIndex("REPLAY_PICK_TYPE"));
                // 入库登记序列号
                boolean invInRegisterSn = cursor.getInt(cursor.getColumnIndex("INV_IN_REGISTER_SN")) == 1;
                String invInRegisterSnBillTypes = cursor.getString(cursor.getColumnIndex("INV_IN_REGISTER_SN_BILL_TYPES"));
                // Same rule as the trade process list: null when the column is empty, otherwise
                // one parsed integer per split part.
                List<Integer> invInRegisterSnBillTypeList = null;
                if (StringUtils.isNotEmpty(invInRegisterSnBillTypes)) {
                    // 拆分为多个值
                    List<String> invInRegisterSnBillTypeStrList = StringUtils.splitByComma(invInRegisterSnBillTypes);
                    if (invInRegisterSnBillTypeStrList.size() > 0) {
                        invInRegisterSnBillTypeList = new ArrayList<>();
                        for (String invInRegisterSnBillTypeStr : invInRegisterSnBillTypeStrList) {
                            invInRegisterSnBillTypeList.add(NumberUtil.toInt(invInRegisterSnBillTypeStr));
                        }
                    }
                }
                String checkInBillType = cursor.getString(cursor.getColumnIndex("CHECK_IN_BILL_TYPE"));
                int consumableMatchType = cursor.getInt(cursor.getColumnIndex("CONSUMABLE_MATCH_TYPE"));
                String wdzGrantView = cursor.getString(cursor.getColumnIndex("WDZ_GRANT_VIEW"));
                // 耗材登记环节
                int consumableRegisterSector = cursor.getInt(cursor.getColumnIndex("CONSUMABLE_REGISTER_SECTOR"));
                // 耗材登记类型
                int consumableRegisterType = cursor.getInt(cursor.getColumnIndex("CONSUMABLE_REGISTER_TYPE"));
                // 默认使用推荐耗材
                boolean autoUseRecommendConsumable = cursor.getInt(cursor.getColumnIndex("AUTO_USE_RECOMMEND_CONSUMABLE")) == 1;
                // 强制输入耗材
                boolean forceInputConsumable = cursor.getInt(cursor.getColumnIndex("FORCE_INPUT_CONSUMABLE")) == 1;
                // 启用特殊条码提交
                boolean enableSpecialBarcodeCommit = cursor.getInt(cursor.getColumnIndex("ENABLE_SPECIAL_BARCODE_COMMIT")) == 1;
                // 入库单使用周转箱
                boolean enableUseContainerInInventoryIn = cursor.getInt(cursor.getColumnIndex("ENABLE_USE_CONTAINER_IN_INVENTORY_IN")) == 1;
                // 开启基础多单位
                boolean enableOpenBasicMultiUnit = cursor.getInt(cursor.getColumnIndex("ENABLE_OPEN_BASIC_MULTI_UNIT")) == 1;
                boolean enableProcessAutoFill = cursor.getInt(cursor.getColumnIndex("ENABLE_PROCESS_AUTO_FILL")) == 1;
                int locatorBoxMode = cursor.getInt(cursor.getColumnIndex("LOCATOR_BOX_MODE"));
                String scanTradeMatchWaveModules = cursor.getString(cursor.getColumnIndex("SCAN_TRADE_MATCH_WAVE_MODULES"));
                // This list starts empty rather than null, so the policy always gets a non-null
                // list here. The other split lists stay null when their column is empty.
                List<String> scanTradeMatchWaveModuleList = new ArrayList<>();
                if (StringUtils.isNotEmpty(scanTradeMatchWaveModules)) {
                    // 拆分为多个值
                    List<String> scanTradeMatchWaveModuleNameList = StringUtils.splitByComma(scanTradeMatchWaveModules);
                    if (scanTradeMatchWaveModuleNameList.size() > 0) {
                        scanTradeMatchWaveModuleList.addAll(scanTradeMatchWaveModuleNameList);
                    }
                }
                boolean allowAllotTradeSowing = cursor.getInt(cursor.getColumnIndex("ALLOW_ALLOT_TRADE_SOWING")) == 1;
                //耗材登记记录重量
                boolean enableRecordConsumableWeight = cursor.getInt(cursor.getColumnIndex("ENABLE_RECORD_CONSUMABLE_WEIGHT")) == 1;
                //耗材登记记录体积
                boolean enableRecordConsumableVolume = cursor.getInt(cursor.getColumnIndex("ENABLE_RECORD_CONSUMABLE_VOLUME")) == 1;
                boolean enableShowPickingWeight = cursor.getInt(cursor.getColumnIndex("ENABLE_SHOW_PICKING_WEIGHT")) == 1;
                int autoReplenishTriggerInvType = cursor.getInt(cursor.getColumnIndex("AUTO_REPLENISH_TRIGGER_INV_TYPE"));
                boolean enableProduceMultiDate = cursor.getInt(cursor.getColumnIndex("ENABLE_PRODUCE_MULTI_DATE")) == 1;
                boolean forbiddenModifyProduceBatchExtProp = cursor.getInt(cursor.getColumnIndex("FORBIDDEN_MODIFY_PRODUCE_BATCH_EXT_PROP")) == 1;
                boolean enableIpcEquipment = cursor.getInt(cursor.getColumnIndex("ENABLE_IPC_EQUIPMENT")) == 1;
                boolean enableVideoMonitorForceUseLocator = cursor.getInt(cursor.getColumnIndex("ENABLE_VIDEO_MONITOR_FORCE_USE_LOCATOR")) == 1;
                int autoPickDialogVerifyNum = cursor.getInt(cursor.getColumnIndex("AUTO_PICK_DIALOG_VERIFY_NUM"));
                int produceBatchVerifyMode = cursor.getInt(cursor.getColumnIndex("PRODUCE_BATCH_VERIFY_MODE"));
                boolean enableAutoOutProduceBatch = cursor.getInt(cursor.getColumnIndex("ENABLE_AUTO_OUT_PRODUCE_BATCH")) == 1;
                boolean enableProduceForbiddenVerify = cursor.getInt(cursor.getColumnIndex("ENABLE_PRODUCE_BATCH_FORBIDDEN_RULE")) == 1;
                int produceForbiddenVerifyType = cursor.getInt(cursor.getColumnIndex("PRODUCE_FORBIDDEN_VERIFY_TYPE"));
                String produceForbiddenVerifyBizType = cursor.getString(cursor.getColumnIndex("PRODUCE_FORBIDDEN_VERIFY_BIZ_TYPE"));
                String originalAbnormalStockInTypes = cursor.getString(cursor.getColumnIndex("ORIGINAL_ABNORMAL_STOCK_IN_TYPES"));
                // Same rule as the trade process list: null when the column is empty, otherwise
                // one parsed integer per split part.
                List<Integer> originalAbnormalStockInTypeList = null;
                if (StringUtils.isNotEmpty(originalAbnormalStockInTypes)) {
                    // 拆分为多个值
                    List<String> originalAbnormalStockInTypeStrList = StringUtils.splitByComma(originalAbnormalStockInTypes);
                    if (originalAbnormalStockInTypeStrList.size() > 0) {
                        originalAbnormalStockInTypeList = new ArrayList<>();
                        for (String originalAbnormalStockInTypeStr : originalAbnormalStockInTypeStrList) {
                            originalAbnormalStockInTypeList.add(NumberUtil.toInt(originalAbnormalStockInTypeStr));
                        }
                    }
                }
                boolean enableCheckScanSn = cursor.getInt(cursor.getColumnIndex("ENABLE_CHECK_SCAN_SN")) == 1;
                boolean enableCodeSet = cursor.getInt(cursor.getColumnIndex("ENABLE_CODE_SET")) == 1;
                boolean enableReplenishTransfer = cursor.getInt(cursor.getColumnIndex("ENABLE_REPLENISH_TRANSFER")) == 1;
                boolean enableContainerReplenishTransfer = cursor.getInt(cursor.getColumnIndex("ENABLE_CONTAINER_REPLENISH_TRANSFER")) == 1;
                boolean enableBulkPackageScanHisPackage = cursor.getInt(cursor.getColumnIndex("ENABLE_BULK_PACKAGE_SCAN_HIS_PACKAGE")) == 1;
                boolean enableGuideByLocatorCapacity = cursor.getInt(cursor.getColumnIndex("ENABLE_GUIDE_BY_LOCATOR_CAPACITY")) == 1;
                boolean disablePickLocInvChange = cursor.getInt(cursor.getColumnIndex("DISABLE_PICK_LOC_INV_CHANGE")) == 1;

                // The arguments are positional and many neighbours share a type, so a swap still
                // compiles. Keep this order in step with the StoragePolicy constructor. Here
                // enableSn is passed before enableBatchSn, and checkInBillType comes right after
                // diffStockInApplyType, which is not the order the columns are read above.
                return new StoragePolicy(
                        storageId, barCodeCutLength, checkWeightType, checkWeightValue,
                        enableSn, enableStandardSn, enableConciseSn, enableVerifySnPrefix,
                        enableOutVerifySnPrefix, enableBatchSn, enableProduceBatchSn,
                        enableStandardProduceBatchSn, enableConciseProduceBatchSn,
                        inputSnStep, pickVerifyMode, allotScanTradeType,
                        enablePickReportLack, enableExamineReportLack, enableAutoPickGift,
                        enableAutoExamineGift, enableSeedOnly, enableSeedAndSeedOnly,
                        verifyProduceBatchType, excessStockInApplyType, diffStockInApplyType,
                        checkInBillType,
                        enableProcessMultiUnit, enableNormalTradeLockBox, enableBulkTradePartlyFinished,
                        enableDefectiveInventory, enableInvPropExtProp, defectiveOnlyInDefectiveLocator,
                        tradeProcessList, enableScanSnAndRegister, replayPickType, invInRegisterSn,
                        invInRegisterSnBillTypeList, consumableMatchType, wdzGrantView,
                        consumableRegisterSector, consumableRegisterType, autoUseRecommendConsumable,
                        forceInputConsumable, enableSpecialBarcodeCommit, enableUseContainerInInventoryIn,
                        enableOpenBasicMultiUnit, enableProcessAutoFill, locatorBoxMode,
                        scanTradeMatchWaveModuleList, allowAllotTradeSowing, enableRecordConsumableWeight,
                        enableRecordConsumableVolume, enableShowPickingWeight, autoReplenishTriggerInvType,
                        enableProduceMultiDate, forbiddenModifyProduceBatchExtProp, enableIpcEquipment,
                        enableVideoMonitorForceUseLocator, autoPickDialogVerifyNum, produceBatchVerifyMode,
                        enableAutoOutProduceBatch, enableProduceForbiddenVerify, produceForbiddenVerifyType,
                        produceForbiddenVerifyBizType, originalAbnormalStockInTypeList,
                        enableCheckScanSn, enableCodeSet, enableReplenishTransfer,
                        enableContainerReplenishTransfer, enableBulkPackageScanHisPackage,
                        enableGuideByLocatorCapacity, disablePickLocInvChange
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
        // Reached only when no policy row exists for the storage.
        return null;
    }

    /**
     * 保存用户配置信息
     *
     * @param userId      用户ID
     * @param userProfile 配置信息
     */
    public void saveUserProfile(String userId, UserProfile userProfile) {
        // userProfile is not checked and its getters are called directly, so it must be non-null.
        // An empty user ID writes nothing.
        if (StringUtils.isEmpty(userId)) {
            return;
        }

        SQLiteDatabase db = null;
        try {
            // Writes need the writable database. It is closed in finally even if a getter throws.
            db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("ENABLE_3PL", userProfile.getEnable3PL());
            values.put("ENABLE_MEDICAL_INDUSTRY", userProfile.getEnableMedicalIndustry());
            values.put("ENABLE_EXAMINE_STOCK_IN", userProfile.getEnableExamineStockIn());
            values.put("ENABLE_PUZZLE_STOCK_IN", userProfile.getEnablePuzzleStockIn());
            values.put("ENABLE_GIVE_UP_TASK", userProfile.getEnableGiveUpTask());
            values.put("ENABLE_FORCE_SUBMIT_TASK", userProfile.getEnableForceSubmitTask());
            values.put("ENABLE_FORCE_SUBMIT_EXAMINE", userProfile.getEnableForceSubmitExamine());
            values.put("ENABLE_FORCE_SUBMIT_WEIGHT", userProfile.getEnableForceSubmitWeight());
            values.put("ENABLE_OVER_REPLENISH", userProfile.getEnableOverReplenish());
            values.put("ENABLE_OVER_MOVE", userProfile.getEnableOverMove());
            values.put("ENABLE_EXAMINE_LACK_SPLIT", userProfile.getEnableExamineLackSplit());
            values.put("ENABLE_INV_FAST_PROCESS", userProfile.getEnableInvFastProcess());
            values.put("ENABLE_GOODS_SN_CUSTOM_REMARK", userProfile.getEnableGoodsSnCustomRemark());
            values.put("ENABLE_PICK_BLUETOOTH_PRINT", userProfile.getEnablePickBluetoothPrint());
            values.put("ENABLE_OPEN_VIDEO_MONITOR", userProfile.getEnableOpenVideoMonitor());
            values.put("ENABLE_UPDATE_GOODS_INFO", userProfile.getEnableUpdateGoodsInfo());
            values.put("ENABLE_MOVE_LOCKED_INV", userProfile.getEnableMoveLockedInv());
            values.put("ENABLE_FAST_INPUT_SN_BOX", userProfile.getEnableFastInputSnBox());
            // Column names do not always match getter names, as here and in the lines below. This
            // mapping is the only link between the two, so keep it when renaming either side.
            values.put("ENABLE_AUTO_CALCULATE_PRODUCE_DATE", userProfile.getEnableAutoCalculateProduce());
            values.put("ENABLE_SCAN_MATCH_PRODUCE_SN", userProfile.getEnableMatchProduceSn());
            values.put("ENABLE_NEW_GOODS_CARD_FLEXIBLE", userProfile.getEnableNewGoodsCardFlexible());
            values.put("ENABLE_SELECT_PICK_TASK", userProfile.getAllowSelectWavePicking());
            values.put("ENABLE_EDIT_EXAMINE_NUM", userProfile.getAllowEditCheckSize());
            values.put("ENABLE_TOGGLE_PAD_MODE", userProfile.getEnableTogglePadMode());
            values.put("ENABLE_INV_IN_TASK", userProfile.getEnableInvInTask());
            values.put("ENABLE_PARTLY_RELAY_PICK", userProfile.getEnablePartlyRelayPick());
            values.put("ENABLE_IN_CHANGE_ASSIGN_PRODUCE_BATCH", userProfile.getEnableInChangeAssignProduceBatch());
            values.put("ENABLE_LOC_INV_MULTI_OWNER", userProfile.getEnableLocInvMultiOwner());
            values.put("ENABLE_EDIT_PICK_NUM_WITHOUT_SCAN", userProfile.getEnableEditPickNumWithoutScan());
            values.put("IGNORE_WAVE_OUT_PROCESS_LIMIT_RULE", userProfile.getIgnoreWaveOutProcessLimitRule());
            values.put("ENABLE_SCAN_BULK_PACKAGE_COMPLETED_TRADE", userProfile.getEnableScanBulkPackageCompletedTrade());
            values.put("ENABLE_ADD_MOVE_JOB_ONLY_GUIDE_IDLE_LOCATOR", userProfile.getEnableAddMoveJobOnlyGuideIdleLocator());
            values.put("ENABLE_ADD_MOVE_JOB_LOCATOR_BIND_CIRCULATION_BASKET", userProfile.getEnableAddMoveJobLocatorBindCirculationBasket());
            values.put("DISABLE_COMMA_FOR_SN_SPLITTER", userProfile.getDisableCommaForSnSplitter());
            String where = "USER_ID=?";
            // This only changes an existing USER row for this ID. If none exists, the update
            // touches zero rows and nothing is inserted. Columns not put above keep their stored
            // values.
            db.update("USER", values, where, new String[]{userId});
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * 保存本地称重模式
     *
     * @param userId    用户ID
     * @param storageId 仓库ID
     * @param modeSeq   称重方式
     * @param isBatch   是否批量称重模式
     */
    public void saveWeightModes(String userId, String storageId, List<Integer> modeSeq, boolean isBatch) {
        // Empty IDs return before anything is serialized or written.
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return;
        }

        // Batch and check weight modes live in separate tables with the same key columns, so one
        // user and storage can hold one sequence of each kind.
        String table = isBatch ? "USER_BATCH_WEIGHT_MODE" : "USER_CHECK_WEIGHT_MODE";
        String userIdParam = userId;
        String storageIdParam = storageId;
        // The whole list is stored as one string in MODE_SEQ. Reading it back must use the
        // matching JSON format.
        String modeSeqParam = JsonUtils.toJson(modeSeq);

        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getWritableDatabase();
            String where = "USER_ID=? AND STORAGE_ID=?";
            // This only tests whether a row exists for the pair. Just the key columns are fetched
            // and at most one row is read.
            cursor = db.query(
                    table,
                    new String[]{"USER_ID", "STORAGE_ID"},
                    where,
                    new String[]{userIdParam, storageIdParam},
                    null,
                    null,
                    null,
                    "1");
            // The values start with MODE_SEQ alone, so an update rewrites only the sequence. The
            // key columns are added only on the insert path.
            ContentValues values = new ContentValues();
            values.put("MODE_SEQ", modeSeqParam);

            // 如果已存在配置，更新称重方式
            if (cursor.moveToNext()) {
                // This matches every row for the pair, not just the one found by the limited
                // query.
                db.update(table, values, where, new String[]{userIdParam, storageIdParam});
            } else {
                // 添加新的称重方式
                values.put("USER_ID", userIdParam);
                values.put("STORAGE_ID", storageIdParam);
                db.insert(table, null, values);
            }
        } finally {
            // The cursor is closed before the database it reads from.
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * 保存本地容器寄存配置的出库包裹类型
     *
     * @param userId         用户ID
     * @param storageId      仓库ID
     * @param packageOutType 包裹类型
     */
    public void savePackageOutType(String userId, String storageId, int packageOutType) {
        // Empty IDs return before the database is opened, so no row is written.
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(storageId)) {
            return;
        }

        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getWritableDatabase();
            String where = "USER_ID=? AND STORAGE_ID=?";
            // This only tests whether a row exists for the pair. Just the key columns are fetched
            // and at most one row is read.
            cursor = db.query(
                    "USER_CONTAINER_DEPOSIT_CONFIG",
                    new String[]{"USER_ID", "STORAGE_ID"},
                    where,
                    new String[]{userId, storageId},
                    null,
                    null,
                    null,
                    "1");

            // An existing row keeps its query modes and package in type; only PACKAGE_OUT_TYPE
            // changes.
            ContentValues values = new ContentValues();
            values.put("PACKAGE_OUT_TYPE", packageOutType);

            // 如果已存在配置，更新包裹类型
            if (cursor.moveToNext()) {
                // This matches every row for the pair, not just the one found by the limited
                // query.
                db.update("USER_CONTAINER_DEPOSIT_CONFIG", values, where,
                        new String[]{userId, storageId});
            } else {
                // 添加新的容器寄存配置
                values.put("USER_ID", userId);
                values.put("STORAGE_ID", storageId);
                // A new row gets defaults for the other columns: the container query mode for both
                // in and out, and after-sale as the package in type.
                values.put("CONTAINER_IN_QUERY_MODE",
                        ContainerQueryMode.CONTAINER.key);
                values.put("CONTAINER_OUT_QUERY_MODE",
                        ContainerQueryMode.CONTAINER.key);
                values.put("PACKAGE_IN_TYPE", PackageType.AFTER_SALE.key);
                db.insert("USER_CONTAINER_DEPOSIT_CONFIG", null, values);
            }
        } finally {
            // The cursor is closed before the database it reads from.
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }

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
