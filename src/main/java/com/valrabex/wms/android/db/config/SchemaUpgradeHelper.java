/*
 * Creates, seeds and migrates the wms.db SQLite database, which holds login accounts, company,
 * user and storage settings, page-keyed choices and the module menu tables. A new file goes
 * through onCreate into resetDatabase, which drops, creates and seeds the tables it defines. An
 * existing file goes through onUpgrade, a run of independent blocks that are each keyed to the
 * stored version. The blocks depend on one another: where an early block rebuilds a whole table
 * (STORAGE_POLICY below 44, MODULE below 48, 87 and 92, USER below 71 and again from 71 to 119),
 * later column additions and row inserts carry a lower bound so those installs skip them.
 */
package com.valrabex.wms.android.db.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valrabex.wms.android.widget.DragViewHelper;

// Opens the wms.db database and builds its tables and seed rows.
// Upgrades the local configuration database step by step from the stored schema version.
// Databases older than version 30 are rebuilt through resetDatabase(SQLiteDatabase).
class SchemaUpgradeHelper extends SQLiteOpenHelper {
    /**
     * Hands SQLiteOpenHelper a fixed file name, a null cursor factory (so the default cursors are
     * used) and target version 147. Nothing is opened here. The platform opens the file on the
     * first getReadableDatabase or getWritableDatabase call. It then runs onCreate for a file with
     * no stored version, or onUpgrade when the stored version is below 147. A stored version above
     * 147 reaches the base class onDowngrade, which this class does not override and which throws
     * by default.
     */
    SchemaUpgradeHelper(Context context) {
        // Raising this number is what makes onUpgrade run on existing installs. A new schema
        // change therefore takes three edits together: a higher number here, a new block at the
        // end of onUpgrade guarded by "< new number", and the same table text in resetDatabase.
        // Without all three, fresh and upgraded databases end up with different shapes.
        super(context, "wms.db", null, 147);
    }

    /**
     * Brings a database, empty or populated, to the current schema in three passes: drop tables by
     * name, create the tables with their full current column lists, then seed MODULE_GROUP and
     * MODULE. The CREATE TABLE statements have no IF NOT EXISTS, so they only succeed for tables
     * the drop pass has removed or that were never there. Rows in dropped tables are lost,
     * including login data. It is called from onCreate and from onUpgrade for stored versions
     * below 30, and it runs inside the transaction the helper opens around both.
     */
    private void resetDatabase(SQLiteDatabase database) {
        // 删除所有表后重新建表并写入初始数据
        database.execSQL("DROP TABLE IF EXISTS MODULE_GROUP;");
        // MODULE refers to MODULE_GROUP only by the GROUP_CODE value, and no foreign key is
        // declared. SQLite therefore enforces no order between these two drops or between the two
        // creates further down.
        database.execSQL("DROP TABLE IF EXISTS MODULE;");

        // Dropping LOGIN_ACCOUNT means a reset also discards stored account rows, lock patterns,
        // tokens and last-login times, not only settings.
        database.execSQL("DROP TABLE IF EXISTS LOGIN_ACCOUNT;");

        // COMPANY is dropped and recreated only here. onUpgrade never alters it, so its column
        // list changes only on fresh installs and on stores reset below version 30.
        database.execSQL("DROP TABLE IF EXISTS COMPANY;");
        // USER is dropped here so the create below always yields the complete column list.
        // onUpgrade reaches the same result for older installs by dropping and recreating USER in
        // two of its own blocks.
        database.execSQL("DROP TABLE IF EXISTS USER;");
        // STORAGE keeps just the id, code and name of each storage. The per-storage switches live
        // separately in STORAGE_POLICY, dropped next.
        database.execSQL("DROP TABLE IF EXISTS STORAGE;");
        // STORAGE_POLICY is the widest per-storage table. Its drop and recreate here match the
        // full rebuild onUpgrade does for stored versions below 44.
        database.execSQL("DROP TABLE IF EXISTS STORAGE_POLICY;");

        // From here the drops cover the per-user settings tables. Most of them are keyed by
        // USER_ID and STORAGE_ID, so one user keeps separate settings for each storage.
        database.execSQL("DROP TABLE IF EXISTS USER_PICK_CONFIG;");
        database.execSQL("DROP TABLE IF EXISTS USER_REPLENISH_CONFIG;");
        database.execSQL("DROP TABLE IF EXISTS USER_MOVE_CONFIG;");
        database.execSQL("DROP TABLE IF EXISTS USER_INV_REVIEW_CONFIG;");
        database.execSQL("DROP TABLE IF EXISTS USER_CHECK_WEIGHT_MODE;");
        database.execSQL("DROP TABLE IF EXISTS USER_SKU_LOC_INV_QUERY_MODE;");
        database.execSQL("DROP TABLE IF EXISTS USER_TRADE_LOC_QUERY_MODE;");
        database.execSQL("DROP TABLE IF EXISTS USER_GUIDE_MOVE_CONFIG;");
        database.execSQL("DROP TABLE IF EXISTS USER_FAST_MOVE_CONFIG;");
        database.execSQL("DROP TABLE IF EXISTS USER_FAST_STOCK_IN_CONFIG;");
        database.execSQL("DROP TABLE IF EXISTS USER_FAST_EXAMINE_CONFIG;");
        database.execSQL("DROP TABLE IF EXISTS USER_INV_FAST_PROCESS_CONFIG;");
        // Several drops in this run have no trailing semicolon. execSQL runs one statement, and
        // SQLite accepts it with or without the semicolon, so the mix changes nothing.
        database.execSQL("DROP TABLE IF EXISTS USER_INV_PROP_CONVERT_CONFIG");
        database.execSQL("DROP TABLE IF EXISTS USER_PATROL_REPLENISH_CONFIG");
        database.execSQL("DROP TABLE IF EXISTS USER_CONTAINER_DEPOSIT_CONFIG");
        database.execSQL("DROP TABLE IF EXISTS DELIVERY_HANDOVER_CONFIG");
        database.execSQL("DROP TABLE IF EXISTS MULTI_STOCK_IN_CONFIG");
        database.execSQL("DROP TABLE IF EXISTS STOCK_IN_CONFIG");
        database.execSQL("DROP TABLE IF EXISTS EXAMINE_STOCK_IN_CONFIG");
        database.execSQL("DROP TABLE IF EXISTS CONTAINER_MOVE_CONFIG");
        database.execSQL("DROP TABLE IF EXISTS CONTAINER_PICK_CONFIG");
        database.execSQL("DROP TABLE IF EXISTS FREE_EXAMINE_OWNER_LIST");
        database.execSQL("DROP TABLE IF EXISTS INPUT_SN_CONFIG");
        database.execSQL("DROP TABLE IF EXISTS LOTTERY_EXAMINE_CONFIG");
        database.execSQL("DROP TABLE IF EXISTS BULK_PICK_SN");
        database.execSQL("DROP TABLE IF EXISTS STOCK_IN_HANDOVER_CONFIG_TABLE");
        database.execSQL("DROP TABLE IF EXISTS PATROL_TRANSACTION_CONFIG_TABLE");
        database.execSQL("DROP TABLE IF EXISTS TRADE_PACK_TABLE");
        database.execSQL("DROP TABLE IF EXISTS OPERATE_LOCATOR_TABLE");
        database.execSQL("DROP TABLE IF EXISTS USER_TRADE_RETURN_CONFIG");
        database.execSQL("DROP TABLE IF EXISTS INV_FAST_REVIEW_CONFIG");
        database.execSQL("DROP TABLE IF EXISTS PROCESS_PICK_FILTER_CONFIG");
        database.execSQL("DROP TABLE IF EXISTS PROCESS_INBOUND_FILTER_CONFIG");
        database.execSQL("DROP TABLE IF EXISTS MOVE_TASK_CONFIG");
        database.execSQL("DROP TABLE IF EXISTS CHECK_WEIGHT_CONFIG");
        database.execSQL("DROP TABLE IF EXISTS GOODS_INFO_CONFIG");
        database.execSQL("DROP TABLE IF EXISTS GOODS_QUERY_CONFIG");
        database.execSQL("DROP TABLE IF EXISTS PRINT_TYPE_CONFIG");
        database.execSQL("DROP TABLE IF EXISTS LOCATOR_CONFIG");
        // Tables keyed by PAGE_NAME or MODULE, such as this print workbench table and the print
        // type, goods query and locator tables dropped above, hold one row per user, storage and
        // page or module, not one row per user and storage.
        database.execSQL("DROP TABLE IF EXISTS USER_PRINT_WORKBENCH_CONFIG;");
        database.execSQL("DROP TABLE IF EXISTS MULTI_STOCK_IN_MODE_CONFIG");
        database.execSQL("DROP TABLE IF EXISTS NO_APPLY_STOCK_IN_CONFIG");
        database.execSQL("DROP TABLE IF EXISTS GOODS_CARD_CONFIG");
        database.execSQL("DROP TABLE IF EXISTS PICK_CONFIG");
        database.execSQL("DROP TABLE IF EXISTS STOCK_IN_FILTER_CONFIG");
        database.execSQL("DROP TABLE IF EXISTS STOCK_IN_FILTER_INCLUDE_SKU_CONFIG");
        database.execSQL("DROP TABLE IF EXISTS STOCK_IN_FILTER_SUPPLIER_CONFIG");
        // The weight, examine, bulk package and bulk weight tables dropped here keep a MODE_SEQ
        // text or a mode integer per user and storage, as their creates below show.
        database.execSQL("DROP TABLE IF EXISTS USER_BATCH_WEIGHT_MODE;");
        database.execSQL("DROP TABLE IF EXISTS USER_EXAMINE_CONFIG;");
        database.execSQL("DROP TABLE IF EXISTS BULK_PACKAGE_CONFIG;");
        database.execSQL("DROP TABLE IF EXISTS USER_BULK_WEIGHT_SCAN_MODE;");
        database.execSQL("DROP TABLE IF EXISTS WLN_OPERATE_LOCATOR;");
        // WLN_OPERATE_LOCATOR and OPERATE_LOCATOR_TABLE share one shape, a locator per storage and
        // module, and both are dropped so both can be recreated empty.
        database.execSQL("DROP TABLE IF EXISTS LOCATOR_BOX_CONFIG;");

        // The two operate-config tables are name/value stores, a CONFIG_NAME string and an integer
        // CONFIG_VALUE. A new setting can be a new row instead of a new column, so it needs no
        // schema step.
        database.execSQL("DROP TABLE IF EXISTS USER_OPERATE_CONFIG_OF_STORAGE;");
        database.execSQL("DROP TABLE IF EXISTS USER_OPERATE_CONFIG;");

        // The pre-package filter is spread over three tables: the main row and two child lists
        // keyed by SKU and by locator tag. All three are dropped so the lists cannot outlive their
        // parent row.
        database.execSQL("DROP TABLE IF EXISTS PRE_PACKAGE_FILTER_CONFIG;");
        database.execSQL("DROP TABLE IF EXISTS PRE_PACKAGE_FILTER_INCLUDE_SKU_CONFIG;");
        database.execSQL("DROP TABLE IF EXISTS PRE_PACKAGE_FILTER_LOCATOR_TAG_CONFIG;");
        database.execSQL("DROP TABLE IF EXISTS USER_INV_TRANSFER_CONFIG;");
        database.execSQL("DROP TABLE IF EXISTS USER_REVIEW_REMIND_DIFF_CONFIG;");
        database.execSQL("DROP TABLE IF EXISTS USER_CREATE_MOVE_TASK_CONFIG;");
        // This is the last drop. Every create that follows targets a name that is either dropped
        // above or is new to a fresh file.
        database.execSQL("DROP TABLE IF EXISTS STORAGE_PRODUCE_BATCH_CODE_GEN_RULE;");

        // CODE is the value that MODULE.GROUP_CODE carries. The seeded SEQ values step by 100,
        // from 100 for STOCK_IN to 600 for BASE_INFO, and each seeded group has ENABLED set to 1.
        database.execSQL("CREATE TABLE MODULE_GROUP (" +
                "CODE VARCHAR(32) NOT NULL, " +
                "NAME VARCHAR(64) NOT NULL, " +
                "SEQ INTEGER NULL, " +
                "ENABLED INTEGER NULL, " +
                "PRIMARY KEY (CODE));"
        );

        // Each seeded module SEQ has six digits, and its first digit matches its group's SEQ. For
        // example, FAST_STOCK_IN has 100300 under STOCK_IN (100) and BULK_PICK has 300100 under
        // BULK (300). Ordering rows by SEQ alone therefore also clusters them by group. SEQ is not
        // unique: SEED_EXAMINE and SEED_ONLY share 200900.
        database.execSQL("CREATE TABLE MODULE (" +
                "CODE VARCHAR(32) NOT NULL, " +
                "NAME VARCHAR(64) NOT NULL, " +
                "GROUP_CODE VARCHAR(32) NOT NULL, " +
                "ICON VARCHAR(64) NULL, " +
                "SEQ INTEGER NULL, " +
                "ENABLED INTEGER NULL, " +
                "PRIMARY KEY (CODE));"
        );
        // Indexes GROUP_CODE for lookups by group. Dropping MODULE drops this index with it, so a
        // rebuild of MODULE only gets it back by running this statement again.
        database.execSQL("CREATE INDEX IDX_GROUP ON MODULE (GROUP_CODE ASC);");

        // One row per account, keyed by ACCOUNT_ID, with company and user identity copied in, so
        // they can be read without joining COMPANY or USER. onUpgrade creates the same column list
        // for stored versions below 71. A column added here must also be added there, plus an
        // ALTER TABLE step for installs at 71 or later.
        database.execSQL("CREATE TABLE LOGIN_ACCOUNT (" +
                "ACCOUNT_ID VARCHAR(64) NULL, " +
                "ACCOUNT VARCHAR(64) NULL, " +
                "COMPANY_ID VARCHAR(32) NOT NULL, " +
                "COMPANY_NAME VARCHAR(100) NOT NULL, " +
                "USER_ID VARCHAR(32) NOT NULL, " +
                "USER_NICK VARCHAR(128) NOT NULL, " +
                "LOCK_PATTERN VARCHAR(32) NULL, " +
                "TOKEN VARCHAR(32) NULL, " +
                "HAS_MULTI_COMPANIES INTEGER NULL DEFAULT 0, " +
                "MODIFY_PASSWORD INTEGER NOT NULL DEFAULT 0, " +
                "EMPTY_PASSWORD INTEGER NOT NULL DEFAULT 0, " +
                "IGNORE_EMPTY_LOCK_PATTERN INTEGER NULL DEFAULT 0, " +
                "LAST_LOGIN_TIME BIGINT NULL, " +
                "PRIMARY KEY (ACCOUNT_ID));"
        );

        // One row per company. The ENABLE_*_MODULE columns are NOT NULL with default 0, so an
        // insert that leaves one out stores 0. No upgrade block touches this table, so a column
        // added here reaches only fresh and reset databases unless an ALTER TABLE step is also
        // written.
        database.execSQL("CREATE TABLE COMPANY (" +
                "COMPANY_ID VARCHAR(32) NOT NULL, " +
                "COMPANY_NAME VARCHAR(100) NOT NULL, " +
                "VERSION_TYPE INTEGER NOT NULL, " +
                "ENABLE_OWNER_MODULE INTEGER NOT NULL DEFAULT 0, " +
                "ENABLE_BULK_MODULE INTEGER NOT NULL DEFAULT 0, " +
                "ENABLE_AREA_MATCH_MODULE INTEGER NOT NULL DEFAULT 0, " +
                "ENABLE_ALLOT_PREFERENCE_MODULE INTEGER NOT NULL DEFAULT 0, " +
                "ENABLE_ADVANCED_PERFORMANCE_MODULE INTEGER NOT NULL DEFAULT 0, " +
                "ENABLE_SN_MODULE INTEGER NOT NULL DEFAULT 0, " +
                "ENABLE_IN_BATCH_MODULE INTEGER NOT NULL DEFAULT 0, " +
                "ENABLE_PRODUCE_BATCH_MODULE INTEGER NOT NULL DEFAULT 0, " +
                "ENABLE_UNIT_MODULE INTEGER NOT NULL DEFAULT 0, " +
                "ENABLE_BOX_MODULE INTEGER NOT NULL DEFAULT 0, " +
                "ENABLE_HAND_OVER_MODULE INTEGER NOT NULL DEFAULT 0, " +
                "ENABLE_INV_FREEZE_MODULE INTEGER NOT NULL DEFAULT 0, " +
                "ENABLE_STORAGE_REPORT_MODULE INTEGER NOT NULL DEFAULT 0, " +
                "ENABLE_MOVE_JOB_MODULE INTEGER NOT NULL DEFAULT 0, " +
                "ENABLE_AUTO_REPLENISH_JOB_MODULE INTEGER NOT NULL DEFAULT 0, " +
                "ENABLE_STOCK_TAKE_JOB_MODULE INTEGER NOT NULL DEFAULT 0, " +
                "PRIMARY KEY (COMPANY_ID));"
        );

        // onUpgrade creates this same column list twice: for stored versions below 71 and for 71
        // to 119. A new USER column therefore belongs in this create, in both of those creates,
        // and in a new ALTER TABLE step guarded by ">= 120". Installs from 120 up are the only
        // ones that keep a USER table built before the column existed. Defaults are 0 except
        // ENABLE_AUTO_CALCULATE_PRODUCE_DATE and ENABLE_EDIT_EXAMINE_NUM, which default to 1.
        database.execSQL("CREATE TABLE USER (" +
                "COMPANY_ID VARCHAR(32) NOT NULL, " +
                "USER_ID VARCHAR(32) NOT NULL, " +
                "USER_NICK VARCHAR(128) NOT NULL, " +
                "USER_NAME VARCHAR(128) NULL, " +
                "ACCOUNT_ID VARCHAR(32) NULL, " +
                "ACCOUNT VARCHAR(128) NULL, " +
                "WORKING_STORAGE_ID VARCHAR(32) NULL, " +
                "SEED_COLUMN_NUM INTEGER NOT NULL DEFAULT 0, " +
                "ENABLE_BAR_CODE_EXAMINE_AUTO_SUBMIT INTEGER NOT NULL DEFAULT 0, " +
                "ENABLE_FREE_EXAMINE_AUTO_SUBMIT INTEGER NOT NULL DEFAULT 0, " +
                "ENABLE_3PL INTEGER NOT NULL DEFAULT 0, " +
                "ENABLE_MEDICAL_INDUSTRY INTEGER NOT NULL DEFAULT 0, " +
                "ENABLE_EXAMINE_STOCK_IN INTEGER NOT NULL DEFAULT 0, " +
                "ENABLE_PUZZLE_STOCK_IN INTEGER NOT NULL DEFAULT 0, " +
                "ENABLE_GIVE_UP_TASK INTEGER NOT NULL DEFAULT 0, " +
                "ENABLE_FORCE_SUBMIT_TASK INTEGER NOT NULL DEFAULT 0, " +
                "ENABLE_FORCE_SUBMIT_EXAMINE INTEGER NOT NULL DEFAULT 0, " +
                "ENABLE_FORCE_SUBMIT_WEIGHT INTEGER NOT NULL DEFAULT 0, " +
                "ENABLE_OVER_REPLENISH INTEGER NOT NULL DEFAULT 0, " +
                "ENABLE_OVER_MOVE INTEGER NOT NULL DEFAULT 0, " +
                "ENABLE_EXAMINE_LACK_SPLIT INTEGER NOT NULL DEFAULT 0, " +
                "ENABLE_INV_FAST_PROCESS INTEGER NOT NULL DEFAULT 0, " +
                "ENABLE_CHECK_WEIGHT_AUTO_SUBMIT INTEGER NOT NULL DEFAULT 0, " +
                "ENABLE_GOODS_SN_CUSTOM_REMARK INTEGER NOT NULL DEFAULT 0, " +
                "ENABLE_PICK_BLUETOOTH_PRINT INTEGER NOT NULL DEFAULT 0, " +
                "ENABLE_OPEN_VIDEO_MONITOR INTEGER NOT NULL DEFAULT 0, " +
                "ENABLE_ON_AUTO_SUBMIT INTEGER NOT NULL DEFAULT 0, " +
                "ENABLE_PERFORMANCE_RECORD_AUTO_SUBMIT INTEGER NOT NULL DEFAULT 0, " +
                "ENABLE_UPDATE_GOODS_INFO INTEGER NOT NULL DEFAULT 0, " +
                "ENABLE_GOODS_WEIGHT_AUTO_SUBMIT INTEGER NOT NULL DEFAULT 0, " +
                "ENABLE_MATCH_TRADE_BY_SKU_AUTO_SUBMIT INTEGER NOT NULL DEFAULT 0, " +
                "SEED_BASKET_SHOW_TYPE INTEGER NOT NULL DEFAULT 0, " +
                "SEED_BASKET_STYLE INTEGER NOT NULL DEFAULT 0, " +
                "SEED_PICK_STYLE INTEGER NOT NULL DEFAULT 0, " +
                "PREVIEW_SEED_PICK_STYLE INTEGER NOT NULL DEFAULT 0, " +    //预览聚种类型
                "ENABLE_MOVE_LOCKED_INV INTEGER NOT NULL DEFAULT 0, " +
                "DATE_INPUT_MODE INTEGER NOT NULL DEFAULT 0, " +
                "ENABLE_FAST_INPUT_SN_BOX INTEGER NOT NULL DEFAULT 0, " +
                "ENABLE_AUTO_CALCULATE_PRODUCE_DATE INTEGER NOT NULL DEFAULT 1, " +
                "ENABLE_SCAN_MATCH_PRODUCE_SN INTEGER NOT NULL DEFAULT 0, " +
                "ENABLE_NEW_GOODS_CARD_FLEXIBLE INTEGER NOT NULL DEFAULT 0, " +
                "ENABLE_SELECT_PICK_TASK INTEGER NOT NULL DEFAULT 0, " +
                "ENABLE_BULK_WEIGHT_AUTO_SUBMIT INTEGER NOT NULL DEFAULT 0, " +
                "ENABLE_TRADE_PICK_AUTO_SUBMIT INTEGER NOT NULL DEFAULT 0, " +
                "ENABLE_RELAY_PICK_AUTO_SUBMIT INTEGER NOT NULL DEFAULT 0, " +
                "ENABLE_EDIT_EXAMINE_NUM INTEGER NOT NULL DEFAULT 1, " +
                "ENABLE_TOGGLE_PAD_MODE INTEGER NOT NULL DEFAULT 0, " +
                "ENABLE_INV_IN_TASK INTEGER NOT NULL DEFAULT 0, " +
                "ENABLE_PARTLY_RELAY_PICK INTEGER NOT NULL DEFAULT 0, " +
                "ENABLE_IN_CHANGE_ASSIGN_PRODUCE_BATCH INTEGER NOT NULL DEFAULT 0, " +
                "ENABLE_LOC_INV_MULTI_OWNER INTEGER NOT NULL DEFAULT 0, " +
                "ENABLE_EDIT_PICK_NUM_WITHOUT_SCAN INTEGER NOT NULL DEFAULT 0, " +
                "IGNORE_WAVE_OUT_PROCESS_LIMIT_RULE INTEGER NOT NULL DEFAULT 0, " +
                "ENABLE_SCAN_BULK_PACKAGE_COMPLETED_TRADE INTEGER NOT NULL DEFAULT 0, " +
                "ENABLE_ADD_MOVE_JOB_ONLY_GUIDE_IDLE_LOCATOR INTEGER NOT NULL DEFAULT 0, " +
                "ENABLE_ADD_MOVE_JOB_LOCATOR_BIND_CIRCULATION_BASKET INTEGER NOT NULL DEFAULT 0, " +
                "DISABLE_COMMA_FOR_SN_SPLITTER INTEGER NOT NULL DEFAULT 0, " +
                "USER_CODE VARCHAR(32) NULL, " +
                "PRIMARY KEY (USER_ID));"
        );

        // STORAGE has no upgrade block, so its three columns have stayed the same since before
        // version 30.
        database.execSQL("CREATE TABLE STORAGE (" +
                "STORAGE_ID VARCHAR(32) NOT NULL, " +
                "STORAGE_CODE VARCHAR(64) NOT NULL, " +
                "STORAGE_NAME VARCHAR(128) NOT NULL, " +
                "PRIMARY KEY (STORAGE_ID))"
        );
        // onUpgrade rebuilds this table in full for stored versions below 44. Every later
        // STORAGE_POLICY column step is therefore guarded by ">= 44". For example, an install at
        // 40 gets this whole list at the 44 step and must not add the same columns again, because
        // SQLite rejects ADD COLUMN for a name that already exists, and that error aborts the
        // upgrade. The four leading columns have no default, so an insert has to give them values.
        database.execSQL("CREATE TABLE STORAGE_POLICY (" +
                "STORAGE_ID VARCHAR(32) NOT NULL, " +
                "BAR_CODE_CUT_LENGTH INTEGER NOT NULL, " +
                "CHECK_WEIGHT_TYPE INTEGER NOT NULL, " +
                "CHECK_WEIGHT_VALUE DOUBLE NOT NULL, " +
                "ENABLE_SN INTEGER NOT NULL DEFAULT 0, " +
                "ENABLE_STANDARD_SN INTEGER NOT NULL DEFAULT 0, " +
                "ENABLE_CONCISE_SN INTEGER NOT NULL DEFAULT 0, " +
                "ENABLE_VERIFY_SN_PREFIX INTEGER NOT NULL DEFAULT 0, " +
                "ENABLE_OUT_VERIFY_SN_PREFIX INTEGER NOT NULL DEFAULT 0, " +
                "ENABLE_BATCH_SN INTEGER NOT NULL DEFAULT 0, " +
                "ENABLE_PRODUCE_BATCH_SN INTEGER NOT NULL DEFAULT 0, " +
                "ENABLE_STANDARD_PRODUCE_BATCH_SN INTEGER NOT NULL DEFAULT 0, " +
                "ENABLE_CONCISE_PRODUCE_BATCH_SN INTEGER NOT NULL DEFAULT 0, " +
                "INPUT_SN_STEP VARCHAR(4) NULL, " +
                "PICK_VERIFY_MODE INTEGER NOT NULL DEFAULT 1, " +
                "ALLOT_SCAN_TRADE_TYPE VARCHAR(32) NULL," +
                "ENABLE_PICK_REPORT_LACK INTEGER NOT NULL DEFAULT 0, " +
                "ENABLE_EXAMINE_REPORT_LACK INTEGER NOT NULL DEFAULT 0, " +
                "ENABLE_AUTO_PICK_GIFT INTEGER NOT NULL DEFAULT 0, " +      //波次捡货自动捡赠品
                "ENABLE_AUTO_EXAMINE_GIFT INTEGER NOT NULL DEFAULT 0, " +   //波次复核自动复核赠品
                "ENABLE_SEED_ONLY INTEGER NOT NULL DEFAULT 0, " +     //枚举：SeedPickStyle，是否开启单聚种
                "ENABLE_SEED_AND_SEED_ONLY INTEGER NOT NULL DEFAULT 0, " +  //是否开启单聚种复合模式
                "VERIFY_PRODUCE_BATCH_TYPE VARCHAR(64) NULL, " +
                "EXCESS_STOCK_IN_APPLY_TYPE VARCHAR(64) NULL, " +
                "DIFF_STOCK_IN_APPLY_TYPE VARCHAR(64) NULL, " +
                "ENABLE_PROCESS_MULTI_UNIT INTEGER NOT NULL DEFAULT 0, " +
                "ENABLE_BULK_TRADE_PARTLY_FINISHED INTEGER NOT NULL DEFAULT 0, " +
                "ENABLE_DEFECTIVE_INVENTORY INTEGER NOT NULL DEFAULT 0, " +
                "ENABLE_INV_PROP_EXT_PROP INTEGER NOT NULL DEFAULT 0, " +
                "DEFECTIVE_ONLY_IN_DEFECTIVE_LOCATOR INTEGER NOT NULL DEFAULT 0," + //defectiveFlag为1的那种残次品只能放在残次品库位，此shareConfig关闭才支持非残次品库位存放残次品
                "TRADE_PROCESS VARCHAR(32) NULL, " +
                "ENABLE_SCAN_SN_AND_REGISTER INTEGER NOT NULL DEFAULT 0, " +
                "REPLAY_PICK_TYPE INTEGER NOT NULL DEFAULT 0, " +
                "INV_IN_REGISTER_SN INTEGER NOT NULL DEFAULT 0, " +
                "INV_IN_REGISTER_SN_BILL_TYPES VARCHAR(32) NULL, " +
                "CHECK_IN_BILL_TYPE VARCHAR(64) NULL," +
                "CONSUMABLE_MATCH_TYPE INTEGER NOT NULL DEFAULT 0, " +
                "WDZ_GRANT_VIEW VARCHAR(64) NULL, " +
                "CONSUMABLE_REGISTER_SECTOR INTEGER NOT NULL DEFAULT 0, " +
                "EXCESS_RECEIVING_CHECK INTEGER NOT NULL DEFAULT 0, " +
                "EXCESS_RECEIVING_CHECK_NUM DOUBLE NOT NULL DEFAULT 0, " +
                "CONSUMABLE_REGISTER_TYPE INTEGER NOT NULL DEFAULT 0, " +
                "AUTO_USE_RECOMMEND_CONSUMABLE INTEGER NOT NULL DEFAULT 0, " +
                "FORCE_INPUT_CONSUMABLE INTEGER NOT NULL DEFAULT 0, " +
                "ENABLE_SPECIAL_BARCODE_COMMIT INTEGER NOT NULL DEFAULT 0, " +//不在开台的拆零复核助手增加特殊条码支持
                "ENABLE_USE_CONTAINER_IN_INVENTORY_IN INTEGER NOT NULL DEFAULT 0, " +
                "ENABLE_OPEN_BASIC_MULTI_UNIT INTEGER NOT NULL DEFAULT 0, " +  //打开基础多单位功能，包含验货，上架，验收
                "ENABLE_PROCESS_AUTO_FILL INTEGER NOT NULL DEFAULT 0, " +   //处理打开是否需要快捷填写
                "LOCATOR_BOX_MODE INTEGER NOT NULL DEFAULT 0, " +   //周转箱整理回库规则
                "SCAN_TRADE_MATCH_WAVE_MODULES VARCHAR(64) NULL, " +        //支持扫描出库单的模块
                "ALLOW_ALLOT_TRADE_SOWING INTEGER NOT NULL DEFAULT 0," +    //允许分配出库单播种
                "ENABLE_RECORD_CONSUMABLE_WEIGHT INTEGER NOT NULL DEFAULT 0," + //是否允许录入耗材重量
                "ENABLE_RECORD_CONSUMABLE_VOLUME INTEGER NOT NULL DEFAULT 0," + //是否允许录入耗材体积
                "ENABLE_SHOW_PICKING_WEIGHT INTEGER NOT NULL DEFAULT 0," + //显示预计重量
                "ENABLE_PRODUCE_MULTI_DATE INTEGER NOT NULL DEFAULT 0," + //存在一个生产批次多个生产批号的情况，开启后发料、波次取批号时，会迭代取
                "FORBIDDEN_MODIFY_PRODUCE_BATCH_EXT_PROP INTEGER NOT NULL DEFAULT 0," + //入库和出库总开关禁止手工修改生产批次扩展字段
                "ENABLE_IPC_EQUIPMENT INTEGER NOT NULL DEFAULT 0," + //IPC/播种设备 波次捡货model:wave是否强制按下一份任务&生成数拉波次
                "ENABLE_VIDEO_MONITOR_FORCE_USE_LOCATOR INTEGER NOT NULL DEFAULT 0," +//开启视频监控，支持强制使用库位，支持操作触发舍弃和发现的操作
                "AUTO_PICK_DIALOG_VERIFY_NUM INTEGER NOT NULL DEFAULT 0," + // 吐货类型模块，界面没有开启一键捡货时，点击的自动捡货是否走验货数量，0/1/2对应NONE/INPUT/AUTO
                "PRODUCE_BATCH_VERIFY_MODE INTEGER NOT NULL DEFAULT 1," +   // 店铺生产批号校验模式
                "ENABLE_AUTO_OUT_PRODUCE_BATCH INTEGER NOT NULL DEFAULT 0," + //自动出库生产日期的商品，终端可配
                "ENABLE_PRODUCE_BATCH_FORBIDDEN_RULE INTEGER NOT NULL DEFAULT 0," +    //出入库/移动/盘点支持禁用卡生产日期
                "PRODUCE_FORBIDDEN_VERIFY_TYPE INTEGER NOT NULL DEFAULT 1," +  //强制校验和静默校验
                "PRODUCE_FORBIDDEN_VERIFY_BIZ_TYPE VARCHAR(32) NULL, " +    //生效出库移动
                "ORIGINAL_ABNORMAL_STOCK_IN_TYPES VARCHAR(32) NULL, " + //原单绑定多张异常单
                "ENABLE_CHECK_SCAN_SN INTEGER NOT NULL DEFAULT 0, " +   //出库单复核电子面单打开sn时，会强制sn校验，可配支持过检
                "ENABLE_CODE_SET INTEGER NOT NULL DEFAULT 0, " +        //sku可能存在多个商品主码，复核、出库、波次拉单均使用一码多品能力
                "ENABLE_REPLENISH_TRANSFER INTEGER NOT NULL DEFAULT 0, " +
                "ENABLE_CONTAINER_REPLENISH_TRANSFER INTEGER NOT NULL DEFAULT 0, " +
                "ENABLE_BULK_PACKAGE_SCAN_HIS_PACKAGE INTEGER NOT NULL DEFAULT 0, " +  //是否允许打包称重扫描非当前批次包裹，默认关闭
                "AUTO_REPLENISH_TRIGGER_INV_TYPE INTEGER NOT NULL DEFAULT 0, " + //自动补货触发库存类型
                "ENABLE_NORMAL_TRADE_LOCK_BOX INTEGER NOT NULL DEFAULT 0, " + //出库锁定箱动作支持普通出库单
                "ENABLE_GUIDE_BY_LOCATOR_CAPACITY INTEGER NOT NULL DEFAULT 0, " + //是否循环引导下架
                "DISABLE_PICK_LOC_INV_CHANGE INTEGER NOT NULL DEFAULT 0, " + //拣货按组合对接固定库位时，拣货中感知实时发生变化时允许调整拣货信息，默认开启
                "PRIMARY KEY (STORAGE_ID))"
        );

        // Keyed per user and storage. No upgrade block creates this table; onUpgrade only adds
        // SEED_HIDE_DETAIL, SEED_MODE, SCAN_MODE and PICK_AREAS at the 72, 73, 103 and 146 steps,
        // each without a lower bound. Those steps rely on the table already being present at every
        // stored version from 30 up.
        database.execSQL("CREATE TABLE USER_PICK_CONFIG (" +
                "USER_ID VARCHAR(32) NOT NULL, " +
                "STORAGE_ID VARCHAR(32) NOT NULL, " +
                "PICK_AREAS TEXT NULL, " +  //枚举：PickArea
                "SEED_HIDE_DETAIL INTEGER NOT NULL DEFAULT 0," +   //明细聚种类型隐藏明细标识
                "SEED_MODE INTEGER NOT NULL DEFAULT 0, " + //枚举：StockOutSeedMode， 聚种、明细聚种显示切换
                "SCAN_MODE INTEGER NOT NULL DEFAULT 0, " +  //枚举：PickScanMode，是否扫描敲码
                "PRIMARY KEY (USER_ID, STORAGE_ID))"
        );

        // The source and target area columns are nullable here, unlike in USER_MOVE_CONFIG, so a
        // row can be saved before areas are chosen. REPLENISH_ON_MODE and MEMORY_TOKEN reach older
        // installs at the 55 step, the locator columns at 66, and the tag id columns at 132.
        database.execSQL("CREATE TABLE USER_REPLENISH_CONFIG (" +
                "USER_ID VARCHAR(32) NOT NULL, " +
                "STORAGE_ID VARCHAR(32) NOT NULL, " +
                "SRC_AREA_ID VARCHAR(32) NULL, " +
                "SRC_AREA_CODE VARCHAR(32) NULL, " +
                "SRC_AREA_NAME VARCHAR(32) NULL, " +
                "SRC_PARENT_ID VARCHAR(32) NULL, " +
                "TAR_AREA_ID VARCHAR(32) NULL, " +
                "TAR_AREA_CODE VARCHAR(32) NULL, " +
                "TAR_AREA_NAME VARCHAR(32) NULL, " +
                "TAR_PARENT_ID VARCHAR(32) NULL, " +
                "REPLENISH_OFF_MODE INTEGER NOT NULL DEFAULT 1, " +    //枚举：ReplenishOffMode， 0 下架库位上 1 货位下拉
                "REPLENISH_ON_MODE INTEGER NOT NULL DEFAULT 0, " +      //枚举：GuideMoveOnMode 0 上架库位 1 扫货 2 扫拖 3 设备
                "MEMORY_TOKEN VARCHAR(32), " +
                "MOVE_ON_LOCATOR_CODE VARCHAR(32) NULL," +    //移入库位编码
                "MOVE_ON_LOCATOR_ID VARCHAR(32) NULL," +  //移入库位id
                "SRC_LOCATOR_TAG_IDS TEXT NULL," +    //源库位标签-ids
                "TAR_LOCATOR_TAG_IDS TEXT NULL," +    //目标库位标签-ids，拉取补货单的筛选项
                "PRIMARY KEY (USER_ID, STORAGE_ID))"
        );

        // The source and target area ids, codes and names are NOT NULL with no default. An insert
        // into this table has to supply all six, or SQLite rejects the row. The two tag id columns
        // reach older installs at the 132 step.
        database.execSQL("CREATE TABLE USER_MOVE_CONFIG (" +
                "USER_ID VARCHAR(32) NOT NULL, " +
                "STORAGE_ID VARCHAR(32) NOT NULL, " +
                "SRC_AREA_ID VARCHAR(32) NOT NULL, " +
                "SRC_AREA_CODE VARCHAR(32) NOT NULL, " +
                "SRC_AREA_NAME VARCHAR(32) NOT NULL, " +
                "SRC_PARENT_ID VARCHAR(32) NULL, " +
                "TAR_AREA_ID VARCHAR(32) NOT NULL, " +
                "TAR_AREA_CODE VARCHAR(32) NOT NULL, " +
                "TAR_AREA_NAME VARCHAR(32) NOT NULL, " +
                "TAR_PARENT_ID VARCHAR(32) NULL, " +
                "SRC_LOCATOR_TAG_IDS TEXT NULL," +    //源库位标签-ids
                "TAR_LOCATOR_TAG_IDS TEXT NULL," +    //目标库位标签
                "PRIMARY KEY (USER_ID, STORAGE_ID))"
        );


        // No upgrade block touches this table. Its area columns are nullable, so SKU_QUERY_MODE
        // (default 0) can be stored with no area chosen.
        database.execSQL("CREATE TABLE USER_INV_REVIEW_CONFIG (" +
                "USER_ID VARCHAR(32) NOT NULL, " +
                "STORAGE_ID VARCHAR(32) NOT NULL, " +
                "AREA_ID VARCHAR(32) NULL, " +
                "AREA_CODE VARCHAR(32) NULL, " +
                "AREA_NAME VARCHAR(32) NULL, " +
                "SKU_QUERY_MODE INTEGER NOT NULL DEFAULT 0, " +
                "PARENT_ID VARCHAR(32) NULL, " +
                "PRIMARY KEY (USER_ID, STORAGE_ID))"
        );

        // MODE_SEQ is NOT NULL with no default on fresh installs. Installs below 79 get it from
        // the 79 step as a nullable column, so code reading it has to allow NULL on upgraded
        // databases.
        database.execSQL("CREATE TABLE USER_CHECK_WEIGHT_MODE (" +
                "USER_ID VARCHAR(32) NOT NULL, " +
                "STORAGE_ID VARCHAR(32) NOT NULL, " +
                "MODE INTEGER NOT NULL DEFAULT 0, " +
                "MODE_SEQ VARCHAR(64) NOT NULL, " +
                "PRIMARY KEY (USER_ID, STORAGE_ID))"
        );

        // Created for older installs by the 48 step, which also drops the earlier
        // USER_SKU_LOC_INV_QUERY_MODE table. Only QUERY_MODE has a default; the area, owner,
        // inventory and history filters are nullable and start empty.
        database.execSQL("CREATE TABLE USER_SKU_LOC_CONFIG (" +
                "USER_ID VARCHAR(32) NOT NULL, " +
                "STORAGE_ID VARCHAR(32) NOT NULL, " +
                "QUERY_MODE INTEGER NOT NULL DEFAULT 0, " +
                "LOCATOR_USE_MODE INTEGER NULL, " +
                "AREA_ID VARCHAR(32) NULL, " +
                "AREA_CODE VARCHAR(32) NULL, " +
                "AREA_NAME VARCHAR(32) NULL, " +
                "PARENT_AREA_ID VARCHAR(32) NULL, " +
                "OWNER_ID VARCHAR(32) NULL, " +
                "OWNER_CODE VARCHAR(32) NULL, " +
                "OWNER_NAME VARCHAR(32) NULL, " +
                "INV_TYPE INTEGER NULL, " +
                "INV_PROP INTEGER NULL, " +
                "HISTORY_MODE INTEGER NULL, " +
                "PRIMARY KEY (USER_ID, STORAGE_ID))"
        );

        // One integer mode per user and storage, default 0. No upgrade block touches it.
        database.execSQL("CREATE TABLE USER_TRADE_LOC_QUERY_MODE (" +
                "USER_ID VARCHAR(32) NOT NULL, " +
                "STORAGE_ID VARCHAR(32) NOT NULL, " +
                "MODE INTEGER NOT NULL DEFAULT 0, " +
                "PRIMARY KEY (USER_ID, STORAGE_ID))"
        );

        // ONLY_GUIDE_IDLE_LOCATOR is declared with no type here, while the 139 step adds it as
        // INTEGER DEFAULT NULL. SQLite accepts both forms, and both start as NULL for rows that do
        // not set it.
        database.execSQL("CREATE TABLE USER_GUIDE_MOVE_CONFIG (" +
                "USER_ID VARCHAR(32) NOT NULL, " +
                "STORAGE_ID VARCHAR(32) NOT NULL, " +
                "SKU_QUERY_MODE INTEGER NOT NULL DEFAULT 0, " +
                "LOCATOR_USE_MODE INTEGER NOT NULL DEFAULT 2," +   //枚举：LocatorUseMode，0 全部上下架 1 仅上架 2 仅下架
                "MOVE_OFF_MODE INTEGER NOT NULL DEFAULT 1, " +
                "MOVE_ON_MODE INTEGER NOT NULL DEFAULT 1, " +
                "ONLY_GUIDE_IDLE_LOCATOR NULL," + //枚举：MoveSelectionFilterMode：只显示无库存的库位名称,枚举MoveSelectionFilterMode：0-否；1-是
                "PRIMARY KEY (USER_ID, STORAGE_ID))"
        );

        // The 36 step drops and recreates this table with the same column list, so stored
        // fast-move settings do not survive that step.
        database.execSQL("CREATE TABLE USER_FAST_MOVE_CONFIG (" +
                "USER_ID VARCHAR(32) NOT NULL, " +
                "STORAGE_ID VARCHAR(32) NOT NULL, " +
                "SKU_QUERY_MODE INTEGER NOT NULL DEFAULT 0, " +
                "LOCATOR_USE_MODE INTEGER NULL," +
                "MOVE_OFF_MODE INTEGER NOT NULL DEFAULT 0, " +  //枚举：FastMoveOffMode，0自动 1手动
                "MOVE_ON_MODE INTEGER NOT NULL DEFAULT 0, " +
                "OPERATE_MODE INTEGER NOT NULL DEFAULT 0, " +   //枚举：FastMoveOperateMode, 0:SKU + 计划, 1:库位 + 计划
                "PRIMARY KEY (USER_ID, STORAGE_ID))"
        );

        // For installs below 32, the 32 step recreates this table with MOVE_ON_TARGET_MODE already
        // present. The 127 step adds that column only for installs from 32 up. For example, an
        // install at 31 gets the column from the create, and one at 100 gets it from the ALTER.
        database.execSQL("CREATE TABLE USER_FAST_STOCK_IN_CONFIG (" +
                "USER_ID VARCHAR(32) NOT NULL, " +
                "STORAGE_ID VARCHAR(32) NOT NULL, " +
                "MOVE_ON_MODE INTEGER NOT NULL DEFAULT 0, " +
                "LOCATOR_USE_MODE INTEGER NULL," +
                "MOVE_ON_TARGET_MODE INTEGER NOT NULL DEFAULT 0, " +  //枚举：FastStockInMoveOnTargetMode，0 上架到库位 1 上架到容器
                "PRIMARY KEY (USER_ID, STORAGE_ID))"
        );

        // Recreated with this definition by the 38 step, which empties it for installs below 38.
        database.execSQL("CREATE TABLE USER_FAST_EXAMINE_CONFIG (" +
                "USER_ID VARCHAR(32) NOT NULL, " +
                "STORAGE_ID VARCHAR(32) NOT NULL, " +
                "OPERATE_MODE INTEGER NOT NULL DEFAULT 0, " +  //枚举：FastExamineOperateMode
                "PRIMARY KEY (USER_ID, STORAGE_ID))"
        );

        // Created for older installs by the 46 step, which also adds the ENABLE_INV_FAST_PROCESS
        // switch to USER.
        database.execSQL("CREATE TABLE USER_INV_FAST_PROCESS_CONFIG (" +
                "USER_ID VARCHAR(32) NOT NULL, " +
                "STORAGE_ID VARCHAR(32) NOT NULL, " +
                "SKU_QUERY_MODE INTEGER NOT NULL DEFAULT 0, " +
                "LOCATOR_USE_MODE INTEGER NULL," +
                "OPERATE_MODE INTEGER NOT NULL DEFAULT 0, " +   //枚举：FastInvProcessOperateMode
                "PRIMARY KEY (USER_ID, STORAGE_ID))"
        );

        // Created for older installs by the 52 step. The table holds just one SKU query mode per
        // user and storage.
        database.execSQL("CREATE TABLE USER_INV_PROP_CONVERT_CONFIG (" +
                "USER_ID VARCHAR(32) NOT NULL, " +
                "STORAGE_ID VARCHAR(32) NOT NULL, " +
                "SKU_QUERY_MODE INTEGER NOT NULL DEFAULT 0, " +
                "PRIMARY KEY (USER_ID, STORAGE_ID))"
        );

        // Also created by the 52 step, together with USER_INV_PROP_CONVERT_CONFIG.
        database.execSQL("CREATE TABLE USER_PATROL_REPLENISH_CONFIG (" +
                "USER_ID VARCHAR(32) NOT NULL, " +
                "STORAGE_ID VARCHAR(32) NOT NULL, " +
                "SKU_QUERY_MODE INTEGER NOT NULL DEFAULT 0, " +
                "PATROL_REPLENISH_MODE INTEGER NOT NULL DEFAULT 0," +    //枚举：PatrolReplenishMode，巡检补货方式
                "PRIMARY KEY (USER_ID, STORAGE_ID))"
        );

        // Four integer modes per user and storage, each defaulting to 0. Older installs get the
        // table from the 53 step.
        database.execSQL("CREATE TABLE USER_CONTAINER_DEPOSIT_CONFIG (" +
                "USER_ID VARCHAR(32) NOT NULL," +
                "STORAGE_ID VARCHAR(32) NOT NULL," +
                "CONTAINER_IN_QUERY_MODE INTEGER NOT NULL DEFAULT 0," +
                "CONTAINER_OUT_QUERY_MODE INTEGER NOT NULL DEFAULT 0," +
                "PACKAGE_IN_TYPE INTEGER NOT NULL DEFAULT 0," +
                "PACKAGE_OUT_TYPE INTEGER NOT NULL DEFAULT 0," +
                "PRIMARY KEY (USER_ID, STORAGE_ID))"
        );

        // DELIVERY_ID is NOT NULL with no default, so a row cannot be saved before a delivery is
        // chosen. Older installs get the table from the 54 step.
        database.execSQL("CREATE TABLE DELIVER_HANDOVER_CONFIG(" +
                "USER_ID VARCHAR(32) NOT NULL," +
                "STORAGE_ID VARCHAR(32) NOT NULL," +
                "DELIVERY_ID VARCHAR(32) NOT NULL," +
                "HANDOVER_TYPE INTEGER NOT NULL DEFAULT 0," +
                "PRIMARY KEY (USER_ID, STORAGE_ID))"
        );

        // Created for older installs by the 57 step, along with the MULTI_STOCK_IN module row for
        // installs from 48 up.
        database.execSQL("CREATE TABLE MULTI_STOCK_IN_CONFIG(" +
                "USER_ID VARCHAR(32) NOT NULL," +
                "STORAGE_ID VARCHAR(32) NOT NULL," +
                "MOVE_ON_MODE INTEGER NOT NULL DEFAULT 0," +   //枚举：GuideMoveOnMode 0 上架库位 1 扫货 2 扫拖 3 设备
                "PRIMARY KEY (USER_ID, STORAGE_ID))"
        );

        // Created by the 60 step with SCAN_MODE included. The 65 step adds SCAN_MODE only for
        // installs from 60 up, so an install at 59 gets it once, from the create, and not a second
        // time.
        database.execSQL("CREATE TABLE STOCK_IN_CONFIG(" +
                "USER_ID VARCHAR(32) NOT NULL," +
                "STORAGE_ID VARCHAR(32) NOT NULL," +
                "MOVE_ON_MODE INTEGER NOT NULL DEFAULT 0," +
                "SCAN_MODE INTEGER NOT NULL DEFAULT 0," +   //枚举：StockInScanMode
                "PRIMARY KEY (USER_ID, STORAGE_ID))"
        );

        // Created for older installs by the same 60 step as STOCK_IN_CONFIG.
        database.execSQL("CREATE TABLE EXAMINE_STOCK_IN_CONFIG(" +
                "USER_ID VARCHAR(32) NOT NULL," +
                "STORAGE_ID VARCHAR(32) NOT NULL," +
                "MOVE_ON_MODE INTEGER NOT NULL DEFAULT 0," +   //枚举：GuideMoveOnMode 0 上架库位 1 扫货 2 扫拖 3 设备
                "PRIMARY KEY (USER_ID, STORAGE_ID))"
        );

        // Four mode integers, each defaulting to 0. Older installs get the table from the 62 step.
        database.execSQL("CREATE TABLE CONTAINER_MOVE_CONFIG(" +
                "USER_ID VARCHAR(32) NOT NULL," +
                "STORAGE_ID VARCHAR(32) NOT NULL," +
                "MOVE_MODE INTEGER NOT NULL DEFAULT 0," +   //枚举：ContainerMoveMode（单移动、聚移动）
                "MOVE_OFF_MODE INTEGER NOT NULL DEFAULT 0," +   //枚举：ContainerMoveOffMode（单聚都用，区分手动下拉和自动下拉）
                "GUIDE_MODE INTEGER NOT NULL DEFAULT 0," +   //枚举：ContainerMoveGuideMode（单聚都用，区分上架引导和播种引导）
                "MOVE_OFF_SCAN_MODE INTEGER NOT NULL DEFAULT 0," +   //枚举：ContainerMoveOffScanMode（单聚都用，区分扫码库位还是securityCode）
                "PRIMARY KEY (USER_ID, STORAGE_ID))"
        );

        // Both area triples are nullable, so either the logical or the storage area can be left
        // unset. Older installs get the table from the 63 step.
        database.execSQL("CREATE TABLE CONTAINER_PICK_CONFIG(" +
                "USER_ID VARCHAR(32) NOT NULL," +
                "STORAGE_ID VARCHAR(32) NOT NULL," +
                "LOGICAL_AREA_ID VARCHAR(32) NULL, " +
                "LOGICAL_AREA_CODE VARCHAR(32) NULL, " +
                "LOGICAL_AREA_NAME VARCHAR(32) NULL, " +
                "STORAGE_AREA_ID VARCHAR(32) NULL, " +
                "STORAGE_AREA_CODE VARCHAR(32) NULL, " +
                "STORAGE_AREA_NAME VARCHAR(32) NULL, " +
                "PRIMARY KEY (USER_ID, STORAGE_ID))"
        );

        // The key includes OWNER_ID, so a user keeps a list of several owners per storage, one row
        // each. The 64 step creates this table. The 74 step recreates it for installs from 64 to
        // 73 only, because installs below 64 have just created it.
        database.execSQL("CREATE TABLE FREE_EXAMINE_OWNER_LIST(" +
                "USER_ID VARCHAR(32) NOT NULL," +
                "STORAGE_ID VARCHAR(32) NOT NULL," +
                "OWNER_ID VARCHAR(32) NOT NULL," +
                "OWNER_CODE VARCHAR(32) NOT NULL," +
                "OWNER_NAME VARCHAR(32) NOT NULL," +
                "PRIMARY KEY (USER_ID, STORAGE_ID, OWNER_ID))"
        );

        // One scan mode per user and storage, default 0. Older installs get the table from the 65
        // step.
        database.execSQL("CREATE TABLE INPUT_SN_CONFIG(" +
                "USER_ID VARCHAR(32) NOT NULL," +
                "STORAGE_ID VARCHAR(32) NOT NULL," +
                "SCAN_MODE INTEGER NOT NULL DEFAULT 0," + // 枚举：InputSNScanMode - 单个扫码、增量扫码
                "PRIMARY KEY (USER_ID, STORAGE_ID))"
        );

        // Created in the same 65 step as INPUT_SN_CONFIG.
        database.execSQL("CREATE TABLE LOTTERY_EXAMINE_CONFIG(" +
                "USER_ID VARCHAR(32) NOT NULL," +
                "STORAGE_ID VARCHAR(32) NOT NULL," +
                "LOTTERY_MODE INTEGER NOT NULL DEFAULT 0," + // 枚举：LotteryExamineMode - 单个扫码、增量扫码
                "PRIMARY KEY (USER_ID, STORAGE_ID))"
        );

        // One row per recorded serial. The seven-column key spans user, storage, task, SKU,
        // serial, inventory property and locator, so the same serial under a different locator or
        // property is a separate row. SN_REMARK is left out of the key, so recording the same key
        // again with a new remark collides instead of adding a row.
        database.execSQL("CREATE TABLE BULK_PICK_SN(" +
                "USER_ID VARCHAR(32) NOT NULL," +
                "STORAGE_ID VARCHAR(32) NOT NULL," +

                "TASK_ID VARCHAR(32) NOT NULL," +
                "SKU_ID VARCHAR(32) NOT NULL," +
                "SN_CODE VARCHAR(32)," +
                "SN_REMARK VARCHAR(32)," +
                "INV_PROP VARCHAR(32)," +
                "LOCATOR_ID VARCHAR(32)," +
                "PRIMARY KEY (USER_ID, STORAGE_ID, TASK_ID, SKU_ID, SN_CODE, INV_PROP, LOCATOR_ID))" // SN扫描录入时需要根据备注以及批次信息卡存储
        );

        // The owner pair is nullable, while the delivery id and name are required. One handover
        // choice is kept per user and storage, and older installs get the table from the 69 step.
        database.execSQL("CREATE TABLE STOCK_IN_HANDOVER_CONFIG_TABLE(" +
                "USER_ID VARCHAR(32) NOT NULL," +
                "STORAGE_ID VARCHAR(32) NOT NULL," +

                "OWNER_ID VARCHAR(32) ," +
                "OWNER_NAME VARCHAR(32) ," +
                "DELIVERY_ID VARCHAR(32) NOT NULL," +
                "DELIVERY_NAME VARCHAR(32) NOT NULL," +
                "PRIMARY KEY (USER_ID, STORAGE_ID))"
        );

        // TRANSACTION_NAME is required even though TRANSACTION_ID may be NULL. Older installs get
        // the table from the same 69 step.
        database.execSQL("CREATE TABLE PATROL_TRANSACTION_CONFIG_TABLE(" +
                "USER_ID VARCHAR(32) NOT NULL," +
                "STORAGE_ID VARCHAR(32) NOT NULL," +
                "TRANSACTION_ID VARCHAR(32)," +
                "TRANSACTION_NAME VARCHAR(32) NOT NULL," +
                "SCAN_MODE INTEGER NOT NULL DEFAULT 0 ," +      // 不同事务类型扫描方式
                "PRIMARY KEY (USER_ID, STORAGE_ID))"
        );

        // Keyed by storage alone, so one locator is kept per storage, shared by every user on the
        // device. No upgrade block creates this table.
        database.execSQL("CREATE TABLE TRADE_PACK_TABLE(" +
                "STORAGE_ID VARCHAR(32) NOT NULL," +

                "LOCATOR_ID VARCHAR(32)," +
                "LOCATOR_CODE VARCHAR(32)," +
                "PRIMARY KEY (STORAGE_ID))"
        );

        // One locator per storage and module, shared across users. The 80 step drops and recreates
        // this table, so saved locators are lost there.
        database.execSQL("CREATE TABLE OPERATE_LOCATOR_TABLE(" +
                "STORAGE_ID VARCHAR(32) NOT NULL," +
                "LOCATOR_ID VARCHAR(32)," +
                "LOCATOR_CODE VARCHAR(32)," +
                "MODULE VARCHAR(32) NOT NULL," +  //枚举：ModuleCode：ALLOT_OPERATE
                "PRIMARY KEY (STORAGE_ID,MODULE))"
        );

        // MOVE_ON_MODE defaults to 1 here, unlike the 0 used by most other MOVE_ON_MODE columns.
        // The 76 step drops and recreates the table with the same text.
        database.execSQL("CREATE TABLE USER_TRADE_RETURN_CONFIG (" +
                "USER_ID VARCHAR(32) NOT NULL, " +
                "STORAGE_ID VARCHAR(32) NOT NULL, " +
                "MOVE_ON_MODE INTEGER NOT NULL DEFAULT 1, " +
                "PRIMARY KEY (USER_ID, STORAGE_ID))"
        );


        // Both modes default to non-zero values, 2 and 1. The 79 step drops and recreates the
        // table, so installs below 79 start from these defaults.
        database.execSQL("CREATE TABLE INV_FAST_REVIEW_CONFIG (" +
                "USER_ID VARCHAR(32) NOT NULL, " +
                "STORAGE_ID VARCHAR(32) NOT NULL, " +
                "REVIEW_TYPE INTEGER NOT NULL DEFAULT 2, " +
                "REVIEW_MODE INTEGER NOT NULL DEFAULT 1, " +
                "PRIMARY KEY (USER_ID, STORAGE_ID))"
        );

        // The storage and logical area pairs are nullable, so no area filter is saved until one is
        // chosen. Rebuilt by the 85 step.
        database.execSQL("CREATE TABLE PROCESS_PICK_FILTER_CONFIG (" +
                "USER_ID VARCHAR(32) NOT NULL, " +
                "STORAGE_ID VARCHAR(32) NOT NULL, " +
                "TASK_TYPE INTEGER NOT NULL DEFAULT 0, " +
                "STORAGE_AREA_ID VARCHAR(64), " +
                "STORAGE_AREA_NAME VARCHAR(64), " +
                "LOGICAL_AREA_ID VARCHAR(64), " +
                "LOGICAL_AREA_NAME VARCHAR(64), " +
                "PRIMARY KEY (USER_ID, STORAGE_ID))"
        );

        // Three integer filters, each defaulting to 0. Rebuilt in the same 85 step as
        // PROCESS_PICK_FILTER_CONFIG.
        database.execSQL("CREATE TABLE PROCESS_INBOUND_FILTER_CONFIG (" +
                "USER_ID VARCHAR(32) NOT NULL, " +
                "STORAGE_ID VARCHAR(32) NOT NULL, " +
                "TASK_TYPE INTEGER NOT NULL DEFAULT 0, " +     //枚举：ProcessTaskType, 0:线上加工单 1:即时处理单
                "TASK_STATUS INTEGER NOT NULL DEFAULT 0, " +   //枚举：ProcessOutStatus
                "PROCESS_TYPE INTEGER NOT NULL DEFAULT 0, " +  //枚举：ProcessTaskType, -1:全部 0:分割 1:组装 2:切割
                "PRIMARY KEY (USER_ID, STORAGE_ID))"
        );

        // MOVE_OFF_MODE defaults to 1. Rebuilt by the 86 step, together with CHECK_WEIGHT_CONFIG
        // and GOODS_INFO_CONFIG.
        database.execSQL("CREATE TABLE MOVE_TASK_CONFIG (" +
                "USER_ID VARCHAR(32) NOT NULL, " +
                "STORAGE_ID VARCHAR(32) NOT NULL, " +
                "MOVE_OFF_MODE INTEGER NOT NULL DEFAULT 1, " + //枚举：MoveTaskOffMode
                "PRIMARY KEY (USER_ID, STORAGE_ID))"
        );

        // WEIGHT_MODE defaults to 1. The 86 step replaces this table and drops any saved modes.
        database.execSQL("CREATE TABLE CHECK_WEIGHT_CONFIG (" +
                "USER_ID VARCHAR(32) NOT NULL, " +
                "STORAGE_ID VARCHAR(32) NOT NULL, " +
                "WEIGHT_MODE INTEGER NOT NULL DEFAULT 1, " +
                "PRIMARY KEY (USER_ID, STORAGE_ID))"
        );

        // One query mode per user and storage, default 0. Rebuilt in the 86 step.
        database.execSQL("CREATE TABLE GOODS_INFO_CONFIG (" +
                "USER_ID VARCHAR(32) NOT NULL, " +
                "STORAGE_ID VARCHAR(32) NOT NULL, " +
                "QUERY_MODE INTEGER NOT NULL DEFAULT 0, " + // 枚举值, 本地/远端
                "PRIMARY KEY (USER_ID, STORAGE_ID))"
        );

        // PAGE_NAME is part of the key, so each page keeps its own query mode. Installs below 87
        // rebuild this table twice, at the 87 and 88 steps, and end with this definition.
        database.execSQL("CREATE TABLE GOODS_QUERY_CONFIG (" +
                "USER_ID VARCHAR(32) NOT NULL, " +
                "STORAGE_ID VARCHAR(32) NOT NULL, " +
                "PAGE_NAME VARCHAR(32), " +     // 枚举值，页面
                "QUERY_MODE INTEGER NOT NULL DEFAULT 0, " + // 枚举值, 一物一码/任意码
                "PRIMARY KEY (USER_ID, STORAGE_ID, PAGE_NAME))"
        );

        // Keyed per page like GOODS_QUERY_CONFIG, and rebuilt at the same 87 and 88 steps.
        database.execSQL("CREATE TABLE PRINT_TYPE_CONFIG (" +
                "USER_ID VARCHAR(32) NOT NULL, " +
                "STORAGE_ID VARCHAR(32) NOT NULL, " +
                "PAGE_NAME VARCHAR(32), " +     // 枚举值，页面
                "PRINT_TYPE INTEGER NOT NULL DEFAULT 0, " + // 枚举值: 0: PC端 1:App端
                "PRIMARY KEY (USER_ID, STORAGE_ID, PAGE_NAME))"
        );

        // Created by the 88 step with LOCATOR_USE_MODE and IS_CONTAINER included. The 124 step
        // adds those two columns only for installs from 88 up. For example, an install at 80 gets
        // them from the create, and one at 100 gets them from the ALTERs.
        database.execSQL("CREATE TABLE LOCATOR_CONFIG (" +
                "USER_ID VARCHAR(32) NOT NULL, " +
                "STORAGE_ID VARCHAR(32) NOT NULL, " +
                "PAGE_NAME VARCHAR(32), " +     // 枚举值，页面
                "LOCATOR_ID VARCHAR(32), " + //库位id
                "LOCATOR_CODE VARCHAR(32), " + //库位code
                "LOCATOR_USE_MODE INTEGER NULL, " + // 枚举值: LocatorUseMode
                "IS_CONTAINER INTEGER NOT NULL DEFAULT 0, " + // 是否是容器 0:否 1:是
                "PRIMARY KEY (USER_ID, STORAGE_ID, PAGE_NAME))"
        );

        // Keyed per page. WORKBENCH_CODE may stay NULL while ENABLE_PRINT is 0. The 90 step drops
        // and recreates the table.
        database.execSQL("CREATE TABLE USER_PRINT_WORKBENCH_CONFIG (" +
                "USER_ID VARCHAR(32) NOT NULL, " +
                "STORAGE_ID VARCHAR(32) NOT NULL, " +
                "PAGE_NAME VARCHAR(32), " +     // 枚举值，页面
                "ENABLE_PRINT INTEGER NOT NULL DEFAULT 0, " + // 枚举值: 是否启用打印 0:否 1:是
                "WORKBENCH_CODE VARCHAR(32) NULL, " + // 打印台编码
                "PRIMARY KEY (USER_ID, STORAGE_ID, PAGE_NAME))"
        );

        // One stock-in mode per user and storage, default 0. Older installs get the table from the
        // 95 step.
        database.execSQL("CREATE TABLE MULTI_STOCK_IN_MODE_CONFIG(" +
                "USER_ID VARCHAR(32) NOT NULL," +
                "STORAGE_ID VARCHAR(32) NOT NULL," +
                "STOCK_IN_MODE INTEGER NOT NULL DEFAULT 0," + //枚举：MultiStockInMode拣货 0 普通扫描当前单 1 面单复合扫描
                "PRIMARY KEY (USER_ID, STORAGE_ID))"
        );

        // Created in the same 95 step as MULTI_STOCK_IN_MODE_CONFIG.
        database.execSQL("CREATE TABLE NO_APPLY_STOCK_IN_CONFIG(" +
                "USER_ID VARCHAR(32) NOT NULL," +
                "STORAGE_ID VARCHAR(32) NOT NULL," +
                "MOVE_ON_MODE INTEGER NOT NULL DEFAULT 0," +   //枚举：GuideMoveOnMode 0 上架库位 1 扫货 2 扫拖 3 设备
                "PRIMARY KEY (USER_ID, STORAGE_ID))"
        );

        // SECOND_INFO_SHOW defaults to 2, while the other integer display choices default to 0.
        // The 97 step creates the table. Installs from 97 up gain MAX_LINES_CONFIG_TYPE at the 105
        // step and INFO_RANGES and THIRD_INFOS_SHOW at the 137 step.
        database.execSQL("CREATE TABLE GOODS_CARD_CONFIG(" +
                "USER_ID VARCHAR(32) NOT NULL," +
                "STORAGE_ID VARCHAR(32) NOT NULL," +

                "GOODS_CARD_TYPE INTEGER NOT NULL DEFAULT 0," +    //枚举：GoodsCardType
                "USER_CONFIG_TYPE INTEGER NOT NULL DEFAULT 0," +    //枚举：UserConfigType
                "FONT_STYLE INTEGER NOT NULL DEFAULT 0," +    //枚举：FontStyle

                "INFO_RANGES VARCHAR(64) NULL," +

                "MAIN_INFO_SHOW INTEGER NOT NULL DEFAULT 0," +    //枚举：InventoryGoodsCardInfo
                "SECOND_INFO_SHOW INTEGER NOT NULL DEFAULT 2," +    //枚举：InventoryGoodsCardInfo
                "THIRD_INFOS_SHOW VARCHAR(64) NULL," +    //枚举：InventoryGoodsCardInfo

                "MAX_LINES_CONFIG_TYPE INTEGER NOT NULL DEFAULT 0," +  //枚举：MaxLinesConfigType

                "PRIMARY KEY (USER_ID, STORAGE_ID))"
        );

        // MODULE is part of the key, so the pick mode is stored per module. Older installs get the
        // table from the 98 step.
        database.execSQL("CREATE TABLE PICK_CONFIG (" +
                "USER_ID VARCHAR(32) NOT NULL, " +
                "STORAGE_ID VARCHAR(32) NOT NULL, " +
                "MODULE VARCHAR(32), " +     // 枚举值，模块
                "PICK_MODE INTEGER NOT NULL DEFAULT 0, " + // 枚举值: 0: 一键捡货 1:扫码捡货
                "PRIMARY KEY (USER_ID, STORAGE_ID, MODULE))"
        );

        // Keyed by user and module with no storage column, so these filters follow the user across
        // storages. The two integer filters default to -1, not 0. The id lists are stored as TEXT.
        // OWNER_IDS reaches installs from 99 up at the 145 step.
        database.execSQL("CREATE TABLE STOCK_IN_FILTER_CONFIG (" +
                "USER_ID VARCHAR(32) NOT NULL, " +
                "MODULE VARCHAR(32) NOT NULL, " +
                "STOCK_IN_TYPE INTEGER NOT NULL DEFAULT -1, " +    // 枚举：StockInType
                "STOCK_IN_STATUS INTEGER NOT NULL DEFAULT -1, " +    // 枚举：TaskStatus
                "SKU_IDS TEXT NULL, " +    // skuId列表
                "SUPPLIER_IDS TEXT NULL, " +    // 供应商id列表
                "OWNER_IDS TEXT NULL, " +    // owner_ids id列表
                "START_TIME VARCHAR(64), " +    // 开始时间
                "END_TIME VARCHAR(64), " +    // 结束时间
                "FIXED_ITEMS VARCHAR(32), " +    // 固定条件
                "PRIMARY KEY (USER_ID, MODULE))"
        );

        // Child list for the SKU filter: one row per selected SKU with a description text, keyed
        // by user, module and SKU.
        database.execSQL("CREATE TABLE STOCK_IN_FILTER_INCLUDE_SKU_CONFIG (" +
                "USER_ID VARCHAR(32) NOT NULL, " +
                "MODULE VARCHAR(32) NOT NULL, " +
                "SKU_ID VARCHAR(32) NOT NULL, " +     // skuId
                "DATA VARCHAR(128) NOT NULL, " +            // sku描述
                "PRIMARY KEY (USER_ID, MODULE, SKU_ID))"
        );

        // Child list for the supplier filter, keyed the same way as the SKU list. Both are created
        // by the 99 step.
        database.execSQL("CREATE TABLE STOCK_IN_FILTER_SUPPLIER_CONFIG (" +
                "USER_ID VARCHAR(32) NOT NULL, " +
                "MODULE VARCHAR(32) NOT NULL, " +
                "SUPPLIER_ID VARCHAR(32) NOT NULL, " +     // supplierId
                "DATA VARCHAR(128) NOT NULL, " +            // supplier描述
                "PRIMARY KEY (USER_ID, MODULE, SUPPLIER_ID))"
        );

        // Child list for the owner filter, created by the 145 step. resetDatabase has no drop for
        // this name, so this create relies on the table being absent.
        database.execSQL("CREATE TABLE STOCK_IN_FILTER_OWNER_CONFIG (" +
                "USER_ID VARCHAR(32) NOT NULL, " +
                "MODULE VARCHAR(32) NOT NULL, " +
                "OWNER_ID VARCHAR(32) NOT NULL, " +     // ownerId
                "DATA VARCHAR(128) NOT NULL, " +            // owner描述
                "PRIMARY KEY (USER_ID, MODULE, OWNER_ID))"
        );

        // One MODE_SEQ text per user and storage, NOT NULL with no default. Older installs get the
        // table from the 100 step.
        database.execSQL("CREATE TABLE USER_BATCH_WEIGHT_MODE (" +
                "USER_ID VARCHAR(32) NOT NULL, " +
                "STORAGE_ID VARCHAR(32) NOT NULL, " +
                "MODE_SEQ VARCHAR(64) NOT NULL, " +
                "PRIMARY KEY (USER_ID, STORAGE_ID))"
        );

        // One seed mode per user and storage, default 0. Older installs get the table from the 101
        // step.
        database.execSQL("CREATE TABLE USER_EXAMINE_CONFIG (" +
                "USER_ID VARCHAR(32) NOT NULL, " +
                "STORAGE_ID VARCHAR(32) NOT NULL, " +
                "SEED_MODE INTEGER NOT NULL DEFAULT 0, " + //枚举：ExamineSeedMode， 聚种、明细聚种显示切换
                "PRIMARY KEY (USER_ID, STORAGE_ID))"
        );

        // Same shape as USER_BATCH_WEIGHT_MODE. Created in the same 101 step as
        // USER_EXAMINE_CONFIG.
        database.execSQL("CREATE TABLE BULK_PACKAGE_CONFIG (" +
                "USER_ID VARCHAR(32) NOT NULL, " +
                "STORAGE_ID VARCHAR(32) NOT NULL, " +
                "MODE_SEQ VARCHAR(64) NOT NULL, " +
                "PRIMARY KEY (USER_ID, STORAGE_ID))"
        );

        // Same MODE_SEQ shape again. Older installs get the table from the 107 step.
        database.execSQL("CREATE TABLE USER_BULK_WEIGHT_SCAN_MODE (" +
                "USER_ID VARCHAR(32) NOT NULL, " +
                "STORAGE_ID VARCHAR(32) NOT NULL, " +
                "MODE_SEQ VARCHAR(64) NOT NULL, " +
                "PRIMARY KEY (USER_ID, STORAGE_ID))"
        );

        // Keyed by storage and module like OPERATE_LOCATOR_TABLE. Older installs get the table
        // from the 108 step.
        database.execSQL("CREATE TABLE WLN_OPERATE_LOCATOR(" +
                "STORAGE_ID VARCHAR(32) NOT NULL," +
                "LOCATOR_ID VARCHAR(32)," +
                "LOCATOR_CODE VARCHAR(32)," +
                "MODULE VARCHAR(32) NOT NULL," +  //枚举：ModuleCode
                "PRIMARY KEY (STORAGE_ID,MODULE))"
        );


        // One packing type per user and storage, default 0. Created in the same 108 step.
        database.execSQL("CREATE TABLE LOCATOR_BOX_CONFIG (" +
                "USER_ID VARCHAR(32) NOT NULL, " +
                "STORAGE_ID VARCHAR(32) NOT NULL, " +
                "PACKING_TYPE INTEGER NOT NULL DEFAULT 0, " + // 枚举：PackingType
                "PRIMARY KEY (USER_ID, STORAGE_ID))"
        );

        // Name/value store per user and storage: a row exists for a setting only once it is saved,
        // and CONFIG_VALUE defaults to 0. Older installs get the table from the 111 step.
        database.execSQL("CREATE TABLE USER_OPERATE_CONFIG_OF_STORAGE (" +
                "USER_ID VARCHAR(32) NOT NULL, " +
                "STORAGE_ID VARCHAR(32) NOT NULL, " +
                "CONFIG_NAME VARCHAR(64) NOT NULL, " +         //枚举：IStorageConfigKeyOfUser
                "CONFIG_VALUE INTEGER NOT NULL DEFAULT 0, " +
                "PRIMARY KEY (USER_ID, STORAGE_ID, CONFIG_NAME))"
        );

        // Same name/value shape without a storage column, so these values follow the user across
        // storages. Created by the 112 step.
        database.execSQL("CREATE TABLE USER_OPERATE_CONFIG (" +
                "USER_ID VARCHAR(32) NOT NULL, " +
                "CONFIG_NAME VARCHAR(64) NOT NULL, " +         //枚举：IUserConfigKey
                "CONFIG_VALUE INTEGER NOT NULL DEFAULT 0, " +
                "PRIMARY KEY (USER_ID, CONFIG_NAME))"
        );

        // The main filter row per user and storage. Its two columns are VARCHAR(64) here, whereas
        // the selected items live in the two child tables below. Created by the 112 step.
        database.execSQL("CREATE TABLE PRE_PACKAGE_FILTER_CONFIG (" +
                "USER_ID VARCHAR(32) NOT NULL, " +
                "STORAGE_ID VARCHAR(32) NOT NULL, " +
                "SKU_IDS VARCHAR(64), " + // 枚举SkuFilterMode: 0，指定；1，指定外
                "LOCATOR_TAG_IDS VARCHAR(64), " + // 枚举LocatorTagFilterMode: 0，指定；1，指定外
                "PRIMARY KEY (USER_ID, STORAGE_ID))"
        );

        // One row per selected SKU with a description text, keyed by user, storage and SKU.
        database.execSQL("CREATE TABLE PRE_PACKAGE_FILTER_INCLUDE_SKU_CONFIG (" +
                "USER_ID VARCHAR(32) NOT NULL, " +
                "STORAGE_ID VARCHAR(32) NOT NULL, " +
                "SKU_ID VARCHAR(32) NOT NULL, " +     // skuId
                "DATA VARCHAR(128) NOT NULL, " +            // sku描述
                "PRIMARY KEY (USER_ID, STORAGE_ID, SKU_ID))"
        );

        // One row per selected locator tag, keyed by user, storage and tag id. Created with its
        // siblings in the 112 step.
        database.execSQL("CREATE TABLE PRE_PACKAGE_FILTER_LOCATOR_TAG_CONFIG (" +
                "USER_ID VARCHAR(32) NOT NULL, " +
                "STORAGE_ID VARCHAR(32) NOT NULL, " +
                "LOCATOR_TAG_ID VARCHAR(32) NOT NULL, " +     // 库位标签Id
                "DATA VARCHAR(128) NOT NULL, " +            // 库位描述
                "PRIMARY KEY (USER_ID, STORAGE_ID, LOCATOR_TAG_ID))"
        );

        // Source and target areas are nullable. OFF_MODE defaults to 1 and ON_MODE to 0. Older
        // installs get the table from the 117 step.
        database.execSQL("CREATE TABLE USER_INV_TRANSFER_CONFIG (" +
                "USER_ID VARCHAR(32) NOT NULL, " +
                "STORAGE_ID VARCHAR(32) NOT NULL, " +
                "SRC_AREA_ID VARCHAR(32) NULL, " +
                "SRC_AREA_CODE VARCHAR(32) NULL, " +
                "SRC_AREA_NAME VARCHAR(32) NULL, " +
                "SRC_PARENT_ID VARCHAR(32) NULL, " +
                "TAR_AREA_ID VARCHAR(32) NULL, " +
                "TAR_AREA_CODE VARCHAR(32) NULL, " +
                "TAR_AREA_NAME VARCHAR(32) NULL, " +
                "TAR_PARENT_ID VARCHAR(32) NULL, " +
                "OFF_MODE INTEGER NOT NULL DEFAULT 1, " +  // 枚举InvTransferOffMode: 0,SKU下拉，1,SKU明细下拉
                "ON_MODE INTEGER NOT NULL DEFAULT 0, " + // 枚举InvTransferOnMode: 0,固定库位移入，1，寻库移入
                "MEMORY_TOKEN VARCHAR(32), " +
                "ON_LOCATOR_CODE VARCHAR(32) NULL," +    //移入库位编码
                "ON_LOCATOR_ID VARCHAR(32) NULL," +  //移入库位id
                "PRIMARY KEY (USER_ID, STORAGE_ID))"
        );

        // Keyed per module code, so each module keeps its own remind flag. Older installs get the
        // table from the 118 step.
        database.execSQL("CREATE TABLE USER_REVIEW_REMIND_DIFF_CONFIG (" +
                "USER_ID VARCHAR(32) NOT NULL, " +
                "STORAGE_ID VARCHAR(32) NOT NULL, " +
                "MODULE_CODE VARCHAR(32) NOT NULL, " + // 枚举ModuleCode, 只允许补货（快速补货）、移动（快速移动）、补货单、移动单、快速移动单、减损商品，盘点调整模块使用
                "ENABLE_REMIND_DIFF INTEGER NOT NULL DEFAULT 0, " + // 枚举BooleanCode, 0，否；1，是
                "PRIMARY KEY (USER_ID, STORAGE_ID, MODULE_CODE))"
        );

        // MOVE_ON_MODE defaults to 1 here. Older installs get the table from the 128 step, which
        // also inserts the CREATE_MOVE_TASK module row for installs from 92 up.
        database.execSQL("CREATE TABLE USER_CREATE_MOVE_TASK_CONFIG (" +
                "USER_ID VARCHAR(32) NOT NULL, " +
                "STORAGE_ID VARCHAR(32) NOT NULL, " +
                "SKU_QUERY_MODE INTEGER NOT NULL DEFAULT 0, " +
                "MOVE_ON_MODE INTEGER NOT NULL DEFAULT 1, " +   //枚举：GuideMoveOnMode 0 上架库位 1 扫货 2 扫拖 3 设备
                "PRIMARY KEY (USER_ID, STORAGE_ID))"
        );

        // Keyed by storage and scene, so each storage holds one date format per scene. Older
        // installs get the table from the 140 step.
        database.execSQL("CREATE TABLE STORAGE_PRODUCE_BATCH_CODE_GEN_RULE(" +
                "STORAGE_ID VARCHAR(32) NOT NULL, " +
                "SCENE INTEGER NOT NULL, " +  //Scene枚举，0-1 分别代表校验入库生产批次 GEN_SCENE_STOCK_IN,出库时生产批号 GEN_SCENE_STOCK_OUT
                "DATE_FORMAT VARCHAR(32) NOT NULL, " +
                "PRIMARY KEY (STORAGE_ID, SCENE))"
        );

        // ------------------------------------------------------ 初始化数据 -------------------------------------------------------
        database.execSQL(
                "INSERT INTO MODULE_GROUP (CODE, NAME, SEQ, ENABLED) VALUES "
                        + "('STOCK_IN', 'group_stock_in', 100, 1),"
                        + "('STOCK_OUT', 'group_stock_out', 200, 1),"
                        + "('BULK', 'group_bulk', 300, 1),"
                        + "('INVENTORY', 'group_inventory', 400, 1),"
                        + "('QUERY', 'group_query', 500, 1),"
                        + "('BASE_INFO','group_base_info', 600, 1)"
        );

        // Seeds the module rows in one multi-row INSERT. A repeated CODE breaks the primary key
        // and aborts the whole statement, so a new module needs a fresh code. onUpgrade repeats
        // this row set in its 48, 87 and 92 rebuilds. A module added here also needs an INSERT
        // step guarded by ">= 92", because installs from 92 up keep the MODULE table they already
        // have.
        database.execSQL(
                "INSERT INTO MODULE (CODE, NAME, GROUP_CODE, ICON, SEQ, ENABLED) VALUES "
                        + "('STOCK_IN', 'module_stock_in', 'STOCK_IN', 'ic_stock_in', 100100, 1),"
                        + "('ORIGIN_TRADE_STOCK_IN', 'module_origin_trade_stock_in', 'STOCK_IN', 'ic_origin_trade_stock_in', 100200, 1),"
                        + "('FAST_STOCK_IN', 'module_fast_stock_in', 'STOCK_IN', 'ic_fast_stock_in', 100300, 1),"
                        + "('EXAMINE_STOCK_IN', 'module_examine_stock_in', 'STOCK_IN', 'ic_examine_stock_in', 100400, 1),"
                        + "('PACK_BOX', 'module_pack_box', 'STOCK_IN', 'ic_pack_box', 100500, 1),"
                        + "('MULTI_STOCK_IN', 'module_multi_stock_in', 'STOCK_IN', 'ic_multi_stock_in', 100600, 1),"
                        + "('STOCK_IN_HANDOVER', 'module_stock_in_handover', 'STOCK_IN', 'ic_stock_in_handover', 100700, 1),"

                        + "('PRINT_ORDER', 'module_print_order', 'STOCK_OUT', 'ic_print_order', 200100, 1),"
                        + "('STOCK_OUT', 'module_stock_out', 'STOCK_OUT', 'ic_stock_out', 200200, 1),"
                        + "('FREE_PICK', 'module_free_pick', 'STOCK_OUT', 'ic_free_pick', 200250, 1),"
                        + "('FAST_PRINT', 'module_fast_print', 'STOCK_OUT', 'ic_fast_print', 200275, 1),"
                        + "('ORDER_PICK', 'module_order_pick', 'STOCK_OUT', 'ic_order_pick', 200300, 1),"
                        + "('BATCH_PICK', 'module_batch_pick', 'STOCK_OUT', 'ic_batch_pick', 200400, 1),"
                        + "('SEED_PICK', 'module_seed_pick', 'STOCK_OUT', 'ic_seed_pick', 200500, 1),"
                        + "('BASKET_PICK', 'module_basket_pick', 'STOCK_OUT', 'ic_basket_pick', 200600, 1),"
                        + "('CONTAINER_PICK', 'module_container_pick', 'STOCK_OUT', 'ic_container_pick', 200650, 1),"
                        + "('SEED_PICK_TODO', 'module_seed_pick_todo', 'STOCK_OUT', 'ic_seed_pick_todo', 200675, 1),"

                        + "('EXAMINE', 'module_examine', 'STOCK_OUT', 'ic_examine', 200700, 1),"
                        + "('FAST_EXAMINE', 'module_fast_examine', 'STOCK_OUT', 'ic_fast_examine', 200800, 1),"
                        + "('SEED_EXAMINE', 'module_seed_examine', 'STOCK_OUT', 'ic_seed_examine', 200900, 1),"
                        + "('SEED_ONLY', 'module_seed_only', 'STOCK_OUT', 'ic_seed_examine', 200900, 1),"
                        + "('FREE_EXAMINE', 'module_free_examine', 'STOCK_OUT', 'ic_free_examine', 200910, 1),"
                        + "('FAST_SEED_EXAMINE', 'module_fast_seed_examine', 'STOCK_OUT', 'ic_fast_seed_examine', 200920, 1),"
                        + "('LOTTERY_EXAMINE', 'module_lottery_examine', 'STOCK_OUT', 'ic_lottery_examine', 200950, 1),"

                        + "('MATCH_TRADE_BY_SKU', 'module_match_trade_by_sku', 'STOCK_OUT', 'ic_match_trade_by_sku', 200960, 1),"
                        + "('TRADE_PACK', 'module_trade_pack', 'STOCK_OUT', 'ic_trade_pack', 201000, 1),"
                        + "('BATCH_PACK', 'module_batch_pack', 'STOCK_OUT', 'ic_batch_pack', 201001, 1),"
                        + "('CHECK_WEIGHT', 'module_check_weight', 'STOCK_OUT', 'ic_check_weight', 201100, 1),"
                        + "('BATCH_WEIGH', 'module_batch_weight', 'STOCK_OUT', 'ic_batch_weight', 201105, 1),"                    //分类：发货
                        + "('DELIVERY_HANDOVER', 'module_delivery_handover', 'STOCK_OUT', 'ic_delivery_handover', 201200, 1),"

                        + "('TRADE_RETURN', 'module_trade_return', 'STOCK_OUT', 'ic_trade_return', 201201, 1),"

                        + "('UNPACK_AND_PATCH', 'module_unpack_and_patch', 'STOCK_OUT', 'ic_unpack_and_patch', 201220, 1),"    //分类：出库后处理
                        + "('PICK_MUSTER', 'module_pick_muster', 'STOCK_OUT', 'ic_pick_muster', 201240, 1),"

                        + "('TRADE_SAMPLE_CHECK', 'module_trade_sample_check', 'STOCK_OUT', 'ic_trade_sample_check', 290100, 1),"

                        + "('BULK_PICK', 'module_bulk_pick', 'BULK', 'ic_bulk_pick', 300100, 1),"
                        + "('BULK_STOCK_OUT', 'module_bulk_stock_out', 'BULK', 'ic_bulk_stock_out', 300200, 1),"
                        + "('BULK_PACKAGE', 'module_bulk_package', 'BULK', 'ic_bulk_package', 300250, 1),"   //分类 大件处理
                        + "('LARGE_WEIGHT', 'module_bulk_weight', 'BULK', 'ic_bulk_weight', 300300, 1),"

                        + "('GUIDE_MOVE', 'module_guide_move', 'INVENTORY', 'ic_guide_move', 400100, 1),"
                        + "('FREE_MOVE', 'module_free_move', 'INVENTORY', 'ic_free_move', 400200, 1),"
                        + "('FAST_MOVE', 'module_fast_move', 'INVENTORY', 'ic_fast_move', 400300, 1),"
                        + "('REPLENISH', 'module_replenish', 'INVENTORY', 'ic_replenish_task', 400400, 1),"
                        + "('MOVE_TASK', 'module_move_task', 'INVENTORY', 'ic_move_task', 400500, 1),"
                        + "('INV_MOVE', 'module_inv_move', 'INVENTORY', 'ic_inv_move', 400600, 1),"
                        + "('INV_EXCHANGE', 'module_inv_exchange', 'INVENTORY', 'ic_inv_exchange', 400700, 1),"
                        + "('INV_FREEZE', 'module_inv_freeze', 'INVENTORY', 'ic_inv_freeze', 400800, 1),"
                        + "('INV_UNFREEZE', 'module_inv_unfreeze', 'INVENTORY', 'ic_inv_unfreeze', 400900, 1),"
                        + "('INV_FAST_PROCESS', 'module_inv_fast_process', 'INVENTORY', 'ic_inv_fast_process', 400950, 1),"
                        + "('STORE_PROCESS_PICK_TASK', 'module_process_pick', 'INVENTORY', 'ic_process_pick', 400951, 1),"
                        + "('STORE_PROCESS_INVENTORY_IN', 'module_process_inbound', 'INVENTORY', 'ic_process_inbound', 400952, 1),"
                        + "('INV_REVIEW', 'module_inv_review', 'INVENTORY', 'ic_inv_review', 401000, 1),"
                        + "('INV_FAST_REVIEW', 'module_inv_fast_review', 'INVENTORY', 'ic_inv_fast_review', 401100, 1),"
                        + "('INV_CONVERT_NORMAL', 'module_inv_convert_normal', 'INVENTORY', 'ic_inv_convert_normal', 401200, 1),"
                        + "('INV_CONVERT_DEFECTIVE', 'module_inv_convert_defective', 'INVENTORY', 'ic_inv_convert_defective', 401300, 1),"
                        + "('PATROL_REPLENISH', 'module_patrol_replenish', 'INVENTORY', 'ic_patrol_replenish', 401400, 1),"
                        + "('CONTAINER_DEPOSIT', 'module_container_deposit', 'INVENTORY', 'ic_container_deposit', 401500, 1),"
                        + "('LOCATOR_BOX', 'module_locator_box', 'INVENTORY', 'ic_locator_box', 401600, 1),"
                        + "('FREE_SORTING', 'module_free_sorting', 'INVENTORY', 'ic_free_sorting', 401700, 1),"
                        + "('LOCATOR_RULE_BOX', 'module_locator_rule_box', 'INVENTORY', 'ic_locator_rule_box', 401800, 1),"
                        + "('CONTAINER_MOVE', 'module_container_move', 'INVENTORY', 'ic_container_move', 401900, 1),"
                        + "('CREATE_MOVE_TASK', 'module_create_move_task', 'INVENTORY', 'ic_create_move_task', 402000, 1),"
                        + "('PATROL_TRANSACTION', 'module_patrol_transaction', 'INVENTORY', 'ic_patrol_transaction', 402100, 1),"
                        + "('PRE_PACKAGE_TASK', 'module_pre_package_task', 'INVENTORY', 'ic_pre_package', 402200, 1),"
                        + "('INV_TRANSFER', 'module_inv_transfer', 'INVENTORY', 'ic_inv_transfer', 402230, 1),"

                        + "('TRADE_LOC', 'module_trade_loc', 'QUERY', 'ic_trade_loc', 500100, 1),"
                        + "('TRADE_QUERY', 'module_trade_query', 'QUERY', 'ic_trade_query', 500200, 1),"
                        + "('BASKET_QUERY', 'module_container_query', 'QUERY', 'ic_container_query', 500300, 1),"
                        + "('LOC_INV', 'module_loc_inv', 'QUERY', 'ic_loc_inv', 500400, 1),"
                        + "('SKU_LOC_INV', 'module_sku_loc_inv', 'QUERY', 'ic_sku_loc_inv', 500500, 1),"
                        + "('LOC_BOX', 'module_loc_box', 'QUERY', 'ic_loc_box', 500600, 1),"
                        + "('PERFORMANCE_RECALCULATE', 'module_post_recorded_performance', 'QUERY', 'ic_performance_recalculate', 500650, 1),"

                        + "('GOODS_INFO', 'module_goods_info', 'BASE_INFO', 'ic_goods_info', 600100, 1),"
                        + "('GOODS_WEIGHT', 'module_goods_weight', 'BASE_INFO', 'ic_goods_weight', 600150, 1),"
                        + "('BARCODE_PRINT', 'module_barcode_print', 'BASE_INFO', 'ic_barcode_print', 600200, 1),"
                        + "('PRIORITY_LOCATOR', 'module_priority_locator', 'BASE_INFO', 'ic_priority_locator', 600250, 1),"
                        + "('STORAGE_AREA_INV_ALARM', 'module_storage_area_inv_alarm', 'BASE_INFO', 'ic_storage_area_inv_alarm', 600300, 1)"
        );
    }

    /**
     * Runs only when the file has no stored version. The helper calls it inside the transaction it
     * opens and records 147 afterwards, so a fresh install reaches the current version in one
     * step.
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
        // Every drop in resetDatabase uses IF EXISTS, so on an empty file the drop pass succeeds
        // and does nothing before the creates run.
        resetDatabase(database);
    }

    /**
     * The blocks are independent if statements in ascending order of their upper bound, with no
     * else. A stored version of 100 therefore runs every block whose bound is above 100, from "<
     * 101" to "< 147", in source order. The helper wraps this call in one transaction and records
     * 147 only after it returns normally. If any statement throws, the changes are rolled back,
     * the old version stays, and the whole chain runs again on the next open.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int lastConfigVersion, int newConfigVersion) {
        if (lastConfigVersion < 30) {
            resetDatabase(db);
            // Returning here keeps every later block away from the fresh schema. Without it, steps
            // such as the USER column additions at 34 and 35 would try to add columns the reset
            // has just created, and SQLite would reject them as duplicates.
            return;
        }
        // Drops and recreates USER_FAST_STOCK_IN_CONFIG, emptying it for installs from 30 to 31.
        // The new definition already has MOVE_ON_TARGET_MODE, which is why the 127 step that adds
        // that column starts at 32.
        if (lastConfigVersion < 32) {
            db.execSQL("DROP TABLE IF EXISTS USER_FAST_STOCK_IN_CONFIG;");
            db.execSQL("CREATE TABLE USER_FAST_STOCK_IN_CONFIG (" +
                    "USER_ID VARCHAR(32) NOT NULL, " +
                    "STORAGE_ID VARCHAR(32) NOT NULL, " +
                    "MOVE_ON_MODE INTEGER NOT NULL DEFAULT 0, " +
                    "LOCATOR_USE_MODE INTEGER NULL," +
                    "MOVE_ON_TARGET_MODE INTEGER NOT NULL DEFAULT 0, " +
                    "PRIMARY KEY (USER_ID, STORAGE_ID))");
        }
        // These early USER additions carry no lower bound and run for 30 to 33. The same installs
        // later meet the 71 step, which drops and recreates USER, so these columns do not outlast
        // it. They still have to succeed here, since one failing statement rolls back the whole
        // upgrade.
        if (lastConfigVersion < 34) {
            db.execSQL("ALTER TABLE USER ADD COLUMN ENABLE_OVER_REPLENISH INTEGER NOT NULL DEFAULT 0;");
        }
        // Each added column is NOT NULL with default 0, because SQLite refuses to add a NOT NULL
        // column without a non-NULL default. Existing rows read 0 in the new column.
        if (lastConfigVersion < 35) {
            db.execSQL("ALTER TABLE USER ADD COLUMN ENABLE_EXAMINE_LACK_SPLIT INTEGER NOT NULL DEFAULT 0;");
        }
        // Recreates USER_FAST_MOVE_CONFIG and empties it. The same step also changes USER, so one
        // version number can cover several tables.
        if (lastConfigVersion < 36) {
            db.execSQL("DROP TABLE IF EXISTS USER_FAST_MOVE_CONFIG;");
            db.execSQL("CREATE TABLE USER_FAST_MOVE_CONFIG (" +
                    "USER_ID VARCHAR(32) NOT NULL, " +
                    "STORAGE_ID VARCHAR(32) NOT NULL, " +
                    "SKU_QUERY_MODE INTEGER NOT NULL DEFAULT 0, " +
                    "LOCATOR_USE_MODE INTEGER NULL," +
                    "MOVE_OFF_MODE INTEGER NOT NULL DEFAULT 0, " +
                    "MOVE_ON_MODE INTEGER NOT NULL DEFAULT 0, " +
                    "OPERATE_MODE INTEGER NOT NULL DEFAULT 0, " +
                    "PRIMARY KEY (USER_ID, STORAGE_ID))");
            db.execSQL("ALTER TABLE USER ADD COLUMN ENABLE_PUZZLE_STOCK_IN INTEGER NOT NULL DEFAULT 0;");
        }
        // The rebuild clears saved fast-examine modes for installs from 30 to 37; afterwards
        // OPERATE_MODE reads its default of 0 until set again.
        if (lastConfigVersion < 38) {
            db.execSQL("DROP TABLE IF EXISTS USER_FAST_EXAMINE_CONFIG;");
            db.execSQL("CREATE TABLE USER_FAST_EXAMINE_CONFIG (" +
                    "USER_ID VARCHAR(32) NOT NULL, " +
                    "STORAGE_ID VARCHAR(32) NOT NULL, " +
                    "OPERATE_MODE INTEGER NOT NULL DEFAULT 0, " +
                    "PRIMARY KEY (USER_ID, STORAGE_ID))");
        }
        // No block is keyed to 39 or 42. An install at 39 runs this "< 40" block and every block
        // after it, so a skipped number means no schema change shipped with it.
        if (lastConfigVersion < 40) {
            db.execSQL("ALTER TABLE USER ADD COLUMN ENABLE_BAR_CODE_EXAMINE_AUTO_SUBMIT INTEGER NOT NULL DEFAULT 0;");
        }
        if (lastConfigVersion < 41) {
            db.execSQL("ALTER TABLE USER ADD COLUMN ENABLE_FORCE_SUBMIT_WEIGHT INTEGER NOT NULL DEFAULT 0;");
        }
        // Installs from 30 to 42 get this column, and installs from 30 to 70 lose it again when
        // the 71 step replaces USER with a list that has it built in.
        if (lastConfigVersion < 43) {
            db.execSQL("ALTER TABLE USER ADD COLUMN ENABLE_FORCE_SUBMIT_EXAMINE INTEGER NOT NULL DEFAULT 0;");
        }
        // Replaces STORAGE_POLICY with the full current column list instead of altering it, and
        // discards its rows. For installs from 30 to 43, every STORAGE_POLICY column up to version
        // 147 arrives here. For example, an install at 43 gets ENABLE_OUT_VERIFY_SN_PREFIX from
        // this create and then skips the 147 ALTER because of its ">= 44" guard.
        if (lastConfigVersion < 44) {
            db.execSQL("DROP TABLE IF EXISTS STORAGE_POLICY;");
            // This text has to match the STORAGE_POLICY create in resetDatabase column for column.
            // If the two drift apart, a fresh install and one upgraded from below 44 end with
            // different tables, and the ">= 44" ALTER steps cannot cover the difference.
            db.execSQL("CREATE TABLE STORAGE_POLICY (" +
                    "STORAGE_ID VARCHAR(32) NOT NULL, " +
                    "BAR_CODE_CUT_LENGTH INTEGER NOT NULL, " +
                    "CHECK_WEIGHT_TYPE INTEGER NOT NULL, " +
                    "CHECK_WEIGHT_VALUE DOUBLE NOT NULL, " +
                    "ENABLE_SN INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_STANDARD_SN INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_CONCISE_SN INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_VERIFY_SN_PREFIX INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_OUT_VERIFY_SN_PREFIX INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_BATCH_SN INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_PRODUCE_BATCH_SN INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_STANDARD_PRODUCE_BATCH_SN INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_CONCISE_PRODUCE_BATCH_SN INTEGER NOT NULL DEFAULT 0, " +
                    "INPUT_SN_STEP VARCHAR(4) NULL, " +
                    "PICK_VERIFY_MODE INTEGER NOT NULL DEFAULT 1, " +
                    "ALLOT_SCAN_TRADE_TYPE VARCHAR(32) NULL," +
                    "ENABLE_PICK_REPORT_LACK INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_EXAMINE_REPORT_LACK INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_AUTO_PICK_GIFT INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_AUTO_EXAMINE_GIFT INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_SEED_ONLY INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_SEED_AND_SEED_ONLY INTEGER NOT NULL DEFAULT 0, " +
                    "VERIFY_PRODUCE_BATCH_TYPE VARCHAR(64) NULL, " +
                    "EXCESS_STOCK_IN_APPLY_TYPE VARCHAR(64) NULL, " +
                    "DIFF_STOCK_IN_APPLY_TYPE VARCHAR(64) NULL, " +
                    "ENABLE_PROCESS_MULTI_UNIT INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_BULK_TRADE_PARTLY_FINISHED INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_DEFECTIVE_INVENTORY INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_INV_PROP_EXT_PROP INTEGER NOT NULL DEFAULT 0, " +
                    "DEFECTIVE_ONLY_IN_DEFECTIVE_LOCATOR INTEGER NOT NULL DEFAULT 0," +
                    "TRADE_PROCESS VARCHAR(32) NULL, " +
                    "ENABLE_SCAN_SN_AND_REGISTER INTEGER NOT NULL DEFAULT 0, " +
                    "REPLAY_PICK_TYPE INTEGER NOT NULL DEFAULT 0, " +
                    "INV_IN_REGISTER_SN INTEGER NOT NULL DEFAULT 0, " +
                    "INV_IN_REGISTER_SN_BILL_TYPES VARCHAR(32) NULL, " +
                    "CHECK_IN_BILL_TYPE VARCHAR(64) NULL," +
                    "CONSUMABLE_MATCH_TYPE INTEGER NOT NULL DEFAULT 0, " +
                    "WDZ_GRANT_VIEW VARCHAR(64) NULL, " +
                    "CONSUMABLE_REGISTER_SECTOR INTEGER NOT NULL DEFAULT 0, " +
                    "EXCESS_RECEIVING_CHECK INTEGER NOT NULL DEFAULT 0, " +
                    "EXCESS_RECEIVING_CHECK_NUM DOUBLE NOT NULL DEFAULT 0, " +
                    "CONSUMABLE_REGISTER_TYPE INTEGER NOT NULL DEFAULT 0, " +
                    "AUTO_USE_RECOMMEND_CONSUMABLE INTEGER NOT NULL DEFAULT 0, " +
                    "FORCE_INPUT_CONSUMABLE INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_SPECIAL_BARCODE_COMMIT INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_USE_CONTAINER_IN_INVENTORY_IN INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_OPEN_BASIC_MULTI_UNIT INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_PROCESS_AUTO_FILL INTEGER NOT NULL DEFAULT 0, " +
                    "LOCATOR_BOX_MODE INTEGER NOT NULL DEFAULT 0, " +
                    "SCAN_TRADE_MATCH_WAVE_MODULES VARCHAR(64) NULL, " +
                    "ALLOW_ALLOT_TRADE_SOWING INTEGER NOT NULL DEFAULT 0," +
                    "ENABLE_RECORD_CONSUMABLE_WEIGHT INTEGER NOT NULL DEFAULT 0," +
                    "ENABLE_RECORD_CONSUMABLE_VOLUME INTEGER NOT NULL DEFAULT 0," +
                    "ENABLE_SHOW_PICKING_WEIGHT INTEGER NOT NULL DEFAULT 0," +
                    "ENABLE_PRODUCE_MULTI_DATE INTEGER NOT NULL DEFAULT 0," +
                    "FORBIDDEN_MODIFY_PRODUCE_BATCH_EXT_PROP INTEGER NOT NULL DEFAULT 0," +
                    "ENABLE_IPC_EQUIPMENT INTEGER NOT NULL DEFAULT 0," +
                    "ENABLE_VIDEO_MONITOR_FORCE_USE_LOCATOR INTEGER NOT NULL DEFAULT 0," +
                    "AUTO_PICK_DIALOG_VERIFY_NUM INTEGER NOT NULL DEFAULT 0," +
                    "PRODUCE_BATCH_VERIFY_MODE INTEGER NOT NULL DEFAULT 1," +
                    "ENABLE_AUTO_OUT_PRODUCE_BATCH INTEGER NOT NULL DEFAULT 0," +
                    "ENABLE_PRODUCE_BATCH_FORBIDDEN_RULE INTEGER NOT NULL DEFAULT 0," +
                    "PRODUCE_FORBIDDEN_VERIFY_TYPE INTEGER NOT NULL DEFAULT 1," +
                    "PRODUCE_FORBIDDEN_VERIFY_BIZ_TYPE VARCHAR(32) NULL, " +
                    "ORIGINAL_ABNORMAL_STOCK_IN_TYPES VARCHAR(32) NULL, " +
                    "ENABLE_CHECK_SCAN_SN INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_CODE_SET INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_REPLENISH_TRANSFER INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_CONTAINER_REPLENISH_TRANSFER INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_BULK_PACKAGE_SCAN_HIS_PACKAGE INTEGER NOT NULL DEFAULT 0, " +
                    "AUTO_REPLENISH_TRIGGER_INV_TYPE INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_NORMAL_TRADE_LOCK_BOX INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_GUIDE_BY_LOCATOR_CAPACITY INTEGER NOT NULL DEFAULT 0, " +
                    "DISABLE_PICK_LOC_INV_CHANGE INTEGER NOT NULL DEFAULT 0, " +
                    "PRIMARY KEY (STORAGE_ID))");
        }
        // Creates a new table without IF NOT EXISTS. This relies on the table being absent at 30
        // to 45; if it were present, CREATE TABLE would throw and the whole upgrade would roll
        // back.
        if (lastConfigVersion < 46) {
            db.execSQL("CREATE TABLE USER_INV_FAST_PROCESS_CONFIG (" +
                    "USER_ID VARCHAR(32) NOT NULL, " +
                    "STORAGE_ID VARCHAR(32) NOT NULL, " +
                    "SKU_QUERY_MODE INTEGER NOT NULL DEFAULT 0, " +
                    "LOCATOR_USE_MODE INTEGER NULL," +
                    "OPERATE_MODE INTEGER NOT NULL DEFAULT 0, " +
                    "PRIMARY KEY (USER_ID, STORAGE_ID))");
            db.execSQL("ALTER TABLE USER ADD COLUMN ENABLE_INV_FAST_PROCESS INTEGER NOT NULL DEFAULT 0;");
        }
        // Only installs from 44 to 46 run this, because below 44 the rebuild above already created
        // both columns. These ALTERs name no type, which SQLite accepts; such a column gets no
        // type affinity and keeps values as they are written.
        if (lastConfigVersion < 47 && lastConfigVersion >= 44) {
            db.execSQL("ALTER TABLE STORAGE_POLICY ADD COLUMN ENABLE_STANDARD_PRODUCE_BATCH_SN NOT NULL DEFAULT 0;");
            db.execSQL("ALTER TABLE STORAGE_POLICY ADD COLUMN ENABLE_CONCISE_PRODUCE_BATCH_SN NOT NULL DEFAULT 0;");
        }
        // Rebuilds both menu tables with the full module list instead of inserting rows one
        // release at a time. That is why later module INSERTs check ">= 48", and after the next
        // rebuilds ">= 87" and ">= 92". Re-inserting a CODE these rebuilds already wrote would
        // break the primary key and throw.
        if (lastConfigVersion < 48) {
            db.execSQL("DROP TABLE IF EXISTS MODULE_GROUP;");
            db.execSQL("DROP TABLE IF EXISTS MODULE;");
            db.execSQL("CREATE TABLE MODULE_GROUP (" +
                    "CODE VARCHAR(32) NOT NULL, " +
                    "NAME VARCHAR(64) NOT NULL, " +
                    "SEQ INTEGER NULL, " +
                    "ENABLED INTEGER NULL, " +
                    "PRIMARY KEY (CODE));");
            db.execSQL("CREATE TABLE MODULE (" +
                    "CODE VARCHAR(32) NOT NULL, " +
                    "NAME VARCHAR(64) NOT NULL, " +
                    "GROUP_CODE VARCHAR(32) NOT NULL, " +
                    "ICON VARCHAR(64) NULL, " +
                    "SEQ INTEGER NULL, " +
                    "ENABLED INTEGER NULL, " +
                    "PRIMARY KEY (CODE));");
            // Dropping MODULE removed IDX_GROUP, so it is created again here.
            db.execSQL("CREATE INDEX IDX_GROUP ON MODULE (GROUP_CODE ASC);");
            db.execSQL("INSERT INTO MODULE_GROUP (CODE, NAME, SEQ, ENABLED) VALUES " +
                    "('STOCK_IN', 'group_stock_in', 100, 1)," +
                    "('STOCK_OUT', 'group_stock_out', 200, 1)," +
                    "('BULK', 'group_bulk', 300, 1)," +
                    "('INVENTORY', 'group_inventory', 400, 1)," +
                    "('QUERY', 'group_query', 500, 1)," +
                    "('BASE_INFO','group_base_info', 600, 1)");
            // The same rows as the seed in resetDatabase, so after this step an upgraded install
            // from 30 to 47 holds the current module list.
            db.execSQL("INSERT INTO MODULE (CODE, NAME, GROUP_CODE, ICON, SEQ, ENABLED) VALUES " +
                    "('STOCK_IN', 'module_stock_in', 'STOCK_IN', 'ic_stock_in', 100100, 1)," +
                    "('ORIGIN_TRADE_STOCK_IN', 'module_origin_trade_stock_in', 'STOCK_IN', 'ic_origin_trade_stock_in', 100200, 1)," +
                    "('FAST_STOCK_IN', 'module_fast_stock_in', 'STOCK_IN', 'ic_fast_stock_in', 100300, 1)," +
                    "('EXAMINE_STOCK_IN', 'module_examine_stock_in', 'STOCK_IN', 'ic_examine_stock_in', 100400, 1)," +
                    "('PACK_BOX', 'module_pack_box', 'STOCK_IN', 'ic_pack_box', 100500, 1)," +
                    "('MULTI_STOCK_IN', 'module_multi_stock_in', 'STOCK_IN', 'ic_multi_stock_in', 100600, 1)," +
                    "('STOCK_IN_HANDOVER', 'module_stock_in_handover', 'STOCK_IN', 'ic_stock_in_handover', 100700, 1)," +
                    "('PRINT_ORDER', 'module_print_order', 'STOCK_OUT', 'ic_print_order', 200100, 1)," +
                    "('STOCK_OUT', 'module_stock_out', 'STOCK_OUT', 'ic_stock_out', 200200, 1)," +
                    "('FREE_PICK', 'module_free_pick', 'STOCK_OUT', 'ic_free_pick', 200250, 1)," +
                    "('FAST_PRINT', 'module_fast_print', 'STOCK_OUT', 'ic_fast_print', 200275, 1)," +
                    "('ORDER_PICK', 'module_order_pick', 'STOCK_OUT', 'ic_order_pick', 200300, 1)," +
                    "('BATCH_PICK', 'module_batch_pick', 'STOCK_OUT', 'ic_batch_pick', 200400, 1)," +
                    "('SEED_PICK', 'module_seed_pick', 'STOCK_OUT', 'ic_seed_pick', 200500, 1)," +
                    "('BASKET_PICK', 'module_basket_pick', 'STOCK_OUT', 'ic_basket_pick', 200600, 1)," +
                    "('CONTAINER_PICK', 'module_container_pick', 'STOCK_OUT', 'ic_container_pick', 200650, 1)," +
                    "('SEED_PICK_TODO', 'module_seed_pick_todo', 'STOCK_OUT', 'ic_seed_pick_todo', 200675, 1)," +
                    "('EXAMINE', 'module_examine', 'STOCK_OUT', 'ic_examine', 200700, 1)," +
                    "('FAST_EXAMINE', 'module_fast_examine', 'STOCK_OUT', 'ic_fast_examine', 200800, 1)," +
                    "('SEED_EXAMINE', 'module_seed_examine', 'STOCK_OUT', 'ic_seed_examine', 200900, 1)," +
                    "('SEED_ONLY', 'module_seed_only', 'STOCK_OUT', 'ic_seed_examine', 200900, 1)," +
                    "('FREE_EXAMINE', 'module_free_examine', 'STOCK_OUT', 'ic_free_examine', 200910, 1)," +
                    "('FAST_SEED_EXAMINE', 'module_fast_seed_examine', 'STOCK_OUT', 'ic_fast_seed_examine', 200920, 1)," +
                    "('LOTTERY_EXAMINE', 'module_lottery_examine', 'STOCK_OUT', 'ic_lottery_examine', 200950, 1)," +
                    "('MATCH_TRADE_BY_SKU', 'module_match_trade_by_sku', 'STOCK_OUT', 'ic_match_trade_by_sku', 200960, 1)," +
                    "('TRADE_PACK', 'module_trade_pack', 'STOCK_OUT', 'ic_trade_pack', 201000, 1)," +
                    "('BATCH_PACK', 'module_batch_pack', 'STOCK_OUT', 'ic_batch_pack', 201001, 1)," +
                    "('CHECK_WEIGHT', 'module_check_weight', 'STOCK_OUT', 'ic_check_weight', 201100, 1)," +
                    "('BATCH_WEIGH', 'module_batch_weight', 'STOCK_OUT', 'ic_batch_weight', 201105, 1)," +
                    "('DELIVERY_HANDOVER', 'module_delivery_handover', 'STOCK_OUT', 'ic_delivery_handover', 201200, 1)," +
                    "('TRADE_RETURN', 'module_trade_return', 'STOCK_OUT', 'ic_trade_return', 201201, 1)," +
                    "('UNPACK_AND_PATCH', 'module_unpack_and_patch', 'STOCK_OUT', 'ic_unpack_and_patch', 201220, 1)," +
                    "('PICK_MUSTER', 'module_pick_muster', 'STOCK_OUT', 'ic_pick_muster', 201240, 1)," +
                    "('TRADE_SAMPLE_CHECK', 'module_trade_sample_check', 'STOCK_OUT', 'ic_trade_sample_check', 290100, 1)," +
                    "('BULK_PICK', 'module_bulk_pick', 'BULK', 'ic_bulk_pick', 300100, 1)," +
                    "('BULK_STOCK_OUT', 'module_bulk_stock_out', 'BULK', 'ic_bulk_stock_out', 300200, 1)," +
                    "('BULK_PACKAGE', 'module_bulk_package', 'BULK', 'ic_bulk_package', 300250, 1)," +
                    "('LARGE_WEIGHT', 'module_bulk_weight', 'BULK', 'ic_bulk_weight', 300300, 1)," +
                    "('GUIDE_MOVE', 'module_guide_move', 'INVENTORY', 'ic_guide_move', 400100, 1)," +
                    "('FREE_MOVE', 'module_free_move', 'INVENTORY', 'ic_free_move', 400200, 1)," +
                    "('FAST_MOVE', 'module_fast_move', 'INVENTORY', 'ic_fast_move', 400300, 1)," +
                    "('REPLENISH', 'module_replenish', 'INVENTORY', 'ic_replenish_task', 400400, 1)," +
                    "('MOVE_TASK', 'module_move_task', 'INVENTORY', 'ic_move_task', 400500, 1)," +
                    "('INV_MOVE', 'module_inv_move', 'INVENTORY', 'ic_inv_move', 400600, 1)," +
                    "('INV_EXCHANGE', 'module_inv_exchange', 'INVENTORY', 'ic_inv_exchange', 400700, 1)," +
                    "('INV_FREEZE', 'module_inv_freeze', 'INVENTORY', 'ic_inv_freeze', 400800, 1)," +
                    "('INV_UNFREEZE', 'module_inv_unfreeze', 'INVENTORY', 'ic_inv_unfreeze', 400900, 1)," +
                    "('INV_FAST_PROCESS', 'module_inv_fast_process', 'INVENTORY', 'ic_inv_fast_process', 400950, 1)," +
                    "('STORE_PROCESS_PICK_TASK', 'module_process_pick', 'INVENTORY', 'ic_process_pick', 400951, 1)," +
                    "('STORE_PROCESS_INVENTORY_IN', 'module_process_inbound', 'INVENTORY', 'ic_process_inbound', 400952, 1)," +
                    "('INV_REVIEW', 'module_inv_review', 'INVENTORY', 'ic_inv_review', 401000, 1)," +
                    "('INV_FAST_REVIEW', 'module_inv_fast_review', 'INVENTORY', 'ic_inv_fast_review', 401100, 1)," +
                    "('INV_CONVERT_NORMAL', 'module_inv_convert_normal', 'INVENTORY', 'ic_inv_convert_normal', 401200, 1)," +
                    "('INV_CONVERT_DEFECTIVE', 'module_inv_convert_defective', 'INVENTORY', 'ic_inv_convert_defective', 401300, 1)," +
                    "('PATROL_REPLENISH', 'module_patrol_replenish', 'INVENTORY', 'ic_patrol_replenish', 401400, 1)," +
                    "('CONTAINER_DEPOSIT', 'module_container_deposit', 'INVENTORY', 'ic_container_deposit', 401500, 1)," +
                    "('LOCATOR_BOX', 'module_locator_box', 'INVENTORY', 'ic_locator_box', 401600, 1)," +
                    "('FREE_SORTING', 'module_free_sorting', 'INVENTORY', 'ic_free_sorting', 401700, 1)," +
                    "('LOCATOR_RULE_BOX', 'module_locator_rule_box', 'INVENTORY', 'ic_locator_rule_box', 401800, 1)," +
                    "('CONTAINER_MOVE', 'module_container_move', 'INVENTORY', 'ic_container_move', 401900, 1)," +
                    "('CREATE_MOVE_TASK', 'module_create_move_task', 'INVENTORY', 'ic_create_move_task', 402000, 1)," +
                    "('PATROL_TRANSACTION', 'module_patrol_transaction', 'INVENTORY', 'ic_patrol_transaction', 402100, 1)," +
                    "('PRE_PACKAGE_TASK', 'module_pre_package_task', 'INVENTORY', 'ic_pre_package', 402200, 1)," +
                    "('INV_TRANSFER', 'module_inv_transfer', 'INVENTORY', 'ic_inv_transfer', 402230, 1)," +
                    "('TRADE_LOC', 'module_trade_loc', 'QUERY', 'ic_trade_loc', 500100, 1)," +
                    "('TRADE_QUERY', 'module_trade_query', 'QUERY', 'ic_trade_query', 500200, 1)," +
                    "('BASKET_QUERY', 'module_container_query', 'QUERY', 'ic_container_query', 500300, 1)," +
                    "('LOC_INV', 'module_loc_inv', 'QUERY', 'ic_loc_inv', 500400, 1)," +
                    "('SKU_LOC_INV', 'module_sku_loc_inv', 'QUERY', 'ic_sku_loc_inv', 500500, 1)," +
                    "('LOC_BOX', 'module_loc_box', 'QUERY', 'ic_loc_box', 500600, 1)," +
                    "('PERFORMANCE_RECALCULATE', 'module_post_recorded_performance', 'QUERY', 'ic_performance_recalculate', 500650, 1)," +
                    "('GOODS_INFO', 'module_goods_info', 'BASE_INFO', 'ic_goods_info', 600100, 1)," +
                    "('GOODS_WEIGHT', 'module_goods_weight', 'BASE_INFO', 'ic_goods_weight', 600150, 1)," +
                    "('BARCODE_PRINT', 'module_barcode_print', 'BASE_INFO', 'ic_barcode_print', 600200, 1)," +
                    "('PRIORITY_LOCATOR', 'module_priority_locator', 'BASE_INFO', 'ic_priority_locator', 600250, 1)," +
                    "('STORAGE_AREA_INV_ALARM', 'module_storage_area_inv_alarm', 'BASE_INFO', 'ic_storage_area_inv_alarm', 600300, 1)");
            // Drops the older per-user query table and creates USER_SKU_LOC_CONFIG in its place.
            // Nothing is copied across, so earlier query choices are lost.
            db.execSQL("DROP TABLE IF EXISTS USER_SKU_LOC_INV_QUERY_MODE");
            db.execSQL("CREATE TABLE USER_SKU_LOC_CONFIG (" +
                    "USER_ID VARCHAR(32) NOT NULL, " +
                    "STORAGE_ID VARCHAR(32) NOT NULL, " +
                    "QUERY_MODE INTEGER NOT NULL DEFAULT 0, " +
                    "LOCATOR_USE_MODE INTEGER NULL, " +
                    "AREA_ID VARCHAR(32) NULL, " +
                    "AREA_CODE VARCHAR(32) NULL, " +
                    "AREA_NAME VARCHAR(32) NULL, " +
                    "PARENT_AREA_ID VARCHAR(32) NULL, " +
                    "OWNER_ID VARCHAR(32) NULL, " +
                    "OWNER_CODE VARCHAR(32) NULL, " +
                    "OWNER_NAME VARCHAR(32) NULL, " +
                    "INV_TYPE INTEGER NULL, " +
                    "INV_PROP INTEGER NULL, " +
                    "HISTORY_MODE INTEGER NULL, " +
                    "PRIMARY KEY (USER_ID, STORAGE_ID))");
        }
        // TRADE_PROCESS is added with no NOT NULL and no default, so existing rows read NULL.
        // Installs below 44 already have it from the rebuild.
        if (lastConfigVersion < 49 && lastConfigVersion >= 44) {
            db.execSQL("ALTER TABLE STORAGE_POLICY ADD COLUMN TRADE_PROCESS VARCHAR(32);");
        }
        // Runs for 30 to 49. The 71 step later replaces USER for each of these installs with a
        // list that has ACCOUNT_ID and ACCOUNT but no EMAIL.
        if (lastConfigVersion < 50) {
            db.execSQL("ALTER TABLE USER ADD COLUMN EMAIL VARCHAR(128);");
            db.execSQL("ALTER TABLE USER ADD COLUMN ACCOUNT_ID VARCHAR(32);");
            db.execSQL("ALTER TABLE USER ADD COLUMN ACCOUNT VARCHAR(128);");
        }
        // Only 48 to 50 run this, because below 48 the rebuild inserted both conversion modules
        // already. These INSERTs give no column list, so the six values must follow MODULE's
        // column order: CODE, NAME, GROUP_CODE, ICON, SEQ, ENABLED.
        if (lastConfigVersion < 51 && lastConfigVersion >= 48) {
            db.execSQL("INSERT INTO MODULE VALUES('INV_CONVERT_NORMAL', 'module_inv_convert_normal', 'INVENTORY', 'ic_inv_convert_normal', 401200, 1)");
            db.execSQL("INSERT INTO MODULE VALUES('INV_CONVERT_DEFECTIVE', 'module_inv_convert_defective', 'INVENTORY', 'ic_inv_convert_defective', 401300, 1)");
        }
        // Both tables are created for every install from 30 to 51; the module row inside is split
        // off by its own bound.
        if (lastConfigVersion < 52) {
            db.execSQL("CREATE TABLE USER_PATROL_REPLENISH_CONFIG (" +
                    "USER_ID VARCHAR(32) NOT NULL, " +
                    "STORAGE_ID VARCHAR(32) NOT NULL, " +
                    "SKU_QUERY_MODE INTEGER NOT NULL DEFAULT 0, " +
                    "PATROL_REPLENISH_MODE INTEGER NOT NULL DEFAULT 0," +
                    "PRIMARY KEY (USER_ID, STORAGE_ID))");
            db.execSQL("CREATE TABLE USER_INV_PROP_CONVERT_CONFIG (" +
                    "USER_ID VARCHAR(32) NOT NULL, " +
                    "STORAGE_ID VARCHAR(32) NOT NULL, " +
                    "SKU_QUERY_MODE INTEGER NOT NULL DEFAULT 0, " +
                    "PRIMARY KEY (USER_ID, STORAGE_ID))");
            // PATROL_REPLENISH came with the 48 rebuild for installs below 48, so only 48 and
            // later need the row here.
            if (lastConfigVersion >= 48) {
                db.execSQL("INSERT INTO MODULE VALUES('PATROL_REPLENISH', 'module_patrol_replenish', 'INVENTORY', 'ic_patrol_replenish', 401400, 1)");
            }
        }
        if (lastConfigVersion < 53) {
            db.execSQL("CREATE TABLE USER_CONTAINER_DEPOSIT_CONFIG (" +
                    "USER_ID VARCHAR(32) NOT NULL," +
                    "STORAGE_ID VARCHAR(32) NOT NULL," +
                    "CONTAINER_IN_QUERY_MODE INTEGER NOT NULL DEFAULT 0," +
                    "CONTAINER_OUT_QUERY_MODE INTEGER NOT NULL DEFAULT 0," +
                    "PACKAGE_IN_TYPE INTEGER NOT NULL DEFAULT 0," +
                    "PACKAGE_OUT_TYPE INTEGER NOT NULL DEFAULT 0," +
                    "PRIMARY KEY (USER_ID, STORAGE_ID))");
            // The two module rows follow the same ">= 48" rule. Installs below 48 already got both
            // rows from the rebuild.
            if (lastConfigVersion >= 48) {
                db.execSQL("INSERT INTO MODULE VALUES('LOTTERY_EXAMINE', 'module_lottery_examine', 'STOCK_OUT', 'ic_lottery_examine', 200950, 1)");
                db.execSQL("INSERT INTO MODULE VALUES('CONTAINER_DEPOSIT', 'module_container_deposit', 'INVENTORY', 'ic_container_deposit', 401500, 1)");
            }
        }
        if (lastConfigVersion < 54) {
            db.execSQL("CREATE TABLE DELIVER_HANDOVER_CONFIG(" +
                    "USER_ID VARCHAR(32) NOT NULL," +
                    "STORAGE_ID VARCHAR(32) NOT NULL," +
                    "DELIVERY_ID VARCHAR(32) NOT NULL," +
                    "HANDOVER_TYPE INTEGER NOT NULL DEFAULT 0," +
                    "PRIMARY KEY (USER_ID, STORAGE_ID))");
            // Three module rows arrive in one step. Each row is a separate statement, so a clash
            // on any one of them aborts the upgrade.
            if (lastConfigVersion >= 48) {
                db.execSQL("INSERT INTO MODULE VALUES('PACK_BOX', 'module_pack_box', 'STOCK_IN', 'ic_pack_box', 100500, 1)");
                db.execSQL("INSERT INTO MODULE VALUES('DELIVERY_HANDOVER', 'module_delivery_handover', 'STOCK_OUT', 'ic_delivery_handover', 201200, 1)");
                db.execSQL("INSERT INTO MODULE VALUES('LOCATOR_BOX', 'module_locator_box', 'INVENTORY', 'ic_locator_box', 401600, 1)");
            }
        }
        // REPLENISH_ON_MODE is NOT NULL with default 0, while MEMORY_TOKEN is added nullable and
        // reads NULL on existing rows.
        if (lastConfigVersion < 55) {
            db.execSQL("ALTER TABLE USER_REPLENISH_CONFIG ADD COLUMN REPLENISH_ON_MODE INTEGER NOT NULL DEFAULT 0;");
            db.execSQL("ALTER TABLE USER_REPLENISH_CONFIG ADD COLUMN MEMORY_TOKEN VARCHAR(32);");
            if (lastConfigVersion >= 48) {
                db.execSQL("INSERT INTO MODULE VALUES('FREE_SORTING', 'module_free_sorting', 'INVENTORY', 'ic_free_sorting', 401700, 1)");
            }
        }
        // Creates MULTI_STOCK_IN_CONFIG for installs from 30 to 56. Its module row is added
        // separately for installs from 48 up.
        if (lastConfigVersion < 57) {
            db.execSQL("CREATE TABLE MULTI_STOCK_IN_CONFIG(" +
                    "USER_ID VARCHAR(32) NOT NULL," +
                    "STORAGE_ID VARCHAR(32) NOT NULL," +
                    "MOVE_ON_MODE INTEGER NOT NULL DEFAULT 0," +
                    "PRIMARY KEY (USER_ID, STORAGE_ID))");
            if (lastConfigVersion >= 48) {
                db.execSQL("INSERT INTO MODULE VALUES('MULTI_STOCK_IN', 'module_multi_stock_in', 'STOCK_IN', 'ic_multi_stock_in', 100600, 1)");
            }
        }
        // ENABLE_CHECK_WEIGHT_AUTO_SUBMIT goes to every install from 30 to 57. The STORAGE_POLICY
        // and BAR_CODE_FIXED_RULE changes inside carry their own lower bounds.
        if (lastConfigVersion < 58) {
            db.execSQL("ALTER TABLE USER ADD COLUMN ENABLE_CHECK_WEIGHT_AUTO_SUBMIT NOT NULL DEFAULT 0;");
            if (lastConfigVersion >= 44) {
                db.execSQL("ALTER TABLE STORAGE_POLICY ADD COLUMN ENABLE_SCAN_SN_AND_REGISTER NOT NULL DEFAULT 0;");
                db.execSQL("ALTER TABLE STORAGE_POLICY ADD COLUMN REPLAY_PICK_TYPE NOT NULL DEFAULT 0;");
            }
            // Guarded by ">= 54", so installs from 30 to 53 skip these four BAR_CODE_FIXED_RULE
            // columns. Each column is NOT NULL with default 0, as SQLite requires for an added NOT
            // NULL column.
            if (lastConfigVersion >= 54) {
                db.execSQL("ALTER TABLE BAR_CODE_FIXED_RULE ADD COLUMN KEEP_BAR_CODE_START INTEGER NOT NULL DEFAULT 0;");
                db.execSQL("ALTER TABLE BAR_CODE_FIXED_RULE ADD COLUMN KEEP_BAR_CODE_END INTEGER NOT NULL DEFAULT 0;");
                db.execSQL("ALTER TABLE BAR_CODE_FIXED_RULE ADD COLUMN BAR_CODE_LENGTH_START INTEGER NOT NULL DEFAULT 0;");
                db.execSQL("ALTER TABLE BAR_CODE_FIXED_RULE ADD COLUMN BAR_CODE_LENGTH_END INTEGER NOT NULL DEFAULT 0;");
            }
        }
        // Both inbound config tables appear here for installs from 30 to 59, and STOCK_IN_CONFIG
        // already has SCAN_MODE.
        if (lastConfigVersion < 60) {
            db.execSQL("CREATE TABLE STOCK_IN_CONFIG(" +
                    "USER_ID VARCHAR(32) NOT NULL," +
                    "STORAGE_ID VARCHAR(32) NOT NULL," +
                    "MOVE_ON_MODE INTEGER NOT NULL DEFAULT 0," +
                    "SCAN_MODE INTEGER NOT NULL DEFAULT 0," +
                    "PRIMARY KEY (USER_ID, STORAGE_ID))");
            db.execSQL("CREATE TABLE EXAMINE_STOCK_IN_CONFIG(" +
                    "USER_ID VARCHAR(32) NOT NULL," +
                    "STORAGE_ID VARCHAR(32) NOT NULL," +
                    "MOVE_ON_MODE INTEGER NOT NULL DEFAULT 0," +
                    "PRIMARY KEY (USER_ID, STORAGE_ID))");
            if (lastConfigVersion >= 48) {
                db.execSQL("INSERT INTO MODULE VALUES('LOCATOR_RULE_BOX', 'module_locator_rule_box', 'INVENTORY', 'ic_locator_rule_box', 401800, 1)");
            }
        }
        // Three STORAGE_POLICY columns for installs from 44 to 60. Installs below 44 got them in
        // the rebuild.
        if (lastConfigVersion < 61 && lastConfigVersion >= 44) {
            db.execSQL("ALTER TABLE STORAGE_POLICY ADD COLUMN ENABLE_STANDARD_SN NOT NULL DEFAULT 0;");
            db.execSQL("ALTER TABLE STORAGE_POLICY ADD COLUMN ENABLE_CONCISE_SN NOT NULL DEFAULT 0;");
            db.execSQL("ALTER TABLE STORAGE_POLICY ADD COLUMN INV_IN_REGISTER_SN NOT NULL DEFAULT 0;");
        }
        if (lastConfigVersion < 62) {
            db.execSQL("CREATE TABLE CONTAINER_MOVE_CONFIG(" +
                    "USER_ID VARCHAR(32) NOT NULL," +
                    "STORAGE_ID VARCHAR(32) NOT NULL," +
                    "MOVE_MODE INTEGER NOT NULL DEFAULT 0," +
                    "MOVE_OFF_MODE INTEGER NOT NULL DEFAULT 0," +
                    "GUIDE_MODE INTEGER NOT NULL DEFAULT 0," +
                    "MOVE_OFF_SCAN_MODE INTEGER NOT NULL DEFAULT 0," +
                    "PRIMARY KEY (USER_ID, STORAGE_ID))");
            if (lastConfigVersion >= 48) {
                db.execSQL("INSERT INTO MODULE VALUES('CONTAINER_MOVE', 'module_container_move', 'INVENTORY', 'ic_container_move', 401900, 1);");
                // Renames the existing BASKET_QUERY row in place, keeping its CODE, group, SEQ and
                // ENABLED values. Installs below 48 already hold these values from the rebuild.
                db.execSQL("UPDATE MODULE SET NAME='module_container_query',ICON='ic_container_query' WHERE CODE='BASKET_QUERY';");
            }
        }
        if (lastConfigVersion < 63) {
            db.execSQL("CREATE TABLE CONTAINER_PICK_CONFIG(" +
                    "USER_ID VARCHAR(32) NOT NULL," +
                    "STORAGE_ID VARCHAR(32) NOT NULL," +
                    "LOGICAL_AREA_ID VARCHAR(32) NULL, " +
                    "LOGICAL_AREA_CODE VARCHAR(32) NULL, " +
                    "LOGICAL_AREA_NAME VARCHAR(32) NULL, " +
                    "STORAGE_AREA_ID VARCHAR(32) NULL, " +
                    "STORAGE_AREA_CODE VARCHAR(32) NULL, " +
                    "STORAGE_AREA_NAME VARCHAR(32) NULL, " +
                    "PRIMARY KEY (USER_ID, STORAGE_ID))");
            if (lastConfigVersion >= 48) {
                db.execSQL("INSERT INTO MODULE VALUES('CONTAINER_PICK', 'module_container_pick', 'STOCK_OUT', 'ic_container_pick', 200650, 1);");
                // This PICK_MUSTER row has a different group and SEQ from the seeded one. Every
                // install that runs it is below 87, so the 87 rebuild later replaces it with the
                // seeded STOCK_OUT row at 201240.
                db.execSQL("INSERT INTO MODULE VALUES('PICK_MUSTER', 'module_pick_muster', 'INVENTORY', 'ic_pick_muster', 402000, 1);");
            }
        }
        if (lastConfigVersion < 64) {
            db.execSQL("CREATE TABLE FREE_EXAMINE_OWNER_LIST(" +
                    "USER_ID VARCHAR(32) NOT NULL," +
                    "STORAGE_ID VARCHAR(32) NOT NULL," +
                    "OWNER_ID VARCHAR(32) NOT NULL," +
                    "OWNER_CODE VARCHAR(32) NOT NULL," +
                    "OWNER_NAME VARCHAR(32) NOT NULL," +
                    "PRIMARY KEY (USER_ID, STORAGE_ID, OWNER_ID))");
            // ENABLE_FREE_EXAMINE_AUTO_SUBMIT is added to USER for 30 to 63. Like the other pre-71
            // USER additions, it is replaced by the full list at the 71 step.
            db.execSQL("ALTER TABLE USER ADD COLUMN ENABLE_FREE_EXAMINE_AUTO_SUBMIT NOT NULL DEFAULT 0;");
            if (lastConfigVersion >= 48) {
                db.execSQL("INSERT INTO MODULE VALUES('FREE_EXAMINE', 'module_free_examine', 'STOCK_OUT', 'ic_free_examine', 200910, 1);");
                db.execSQL("INSERT INTO MODULE VALUES('FAST_SEED_EXAMINE', 'module_fast_seed_examine', 'STOCK_OUT', 'ic_fast_seed_examine', 200920, 1);");
            }
        }
        if (lastConfigVersion < 65) {
            db.execSQL("CREATE TABLE INPUT_SN_CONFIG(" +
                    "USER_ID VARCHAR(32) NOT NULL," +
                    "STORAGE_ID VARCHAR(32) NOT NULL," +
                    "SCAN_MODE INTEGER NOT NULL DEFAULT 0," +
                    "PRIMARY KEY (USER_ID, STORAGE_ID))");
            db.execSQL("CREATE TABLE LOTTERY_EXAMINE_CONFIG(" +
                    "USER_ID VARCHAR(32) NOT NULL," +
                    "STORAGE_ID VARCHAR(32) NOT NULL," +
                    "LOTTERY_MODE INTEGER NOT NULL DEFAULT 0," +
                    "PRIMARY KEY (USER_ID, STORAGE_ID))");
            db.execSQL("ALTER TABLE USER ADD COLUMN ENABLE_GOODS_SN_CUSTOM_REMARK NOT NULL DEFAULT 0;");
            // CHECK_IN_BILL_TYPE is nullable with no default. Installs below 44 have it from the
            // rebuild.
            if (lastConfigVersion >= 44) {
                db.execSQL("ALTER TABLE STORAGE_POLICY ADD COLUMN CHECK_IN_BILL_TYPE VARCHAR(64);");
            }
            // Below 60, the 60 step created STOCK_IN_CONFIG with SCAN_MODE, so only 60 to 64 add
            // it here.
            if (lastConfigVersion >= 60) {
                db.execSQL("ALTER TABLE STOCK_IN_CONFIG ADD COLUMN SCAN_MODE INTEGER NOT NULL DEFAULT 0;");
            }
        }
        // Both locator columns are nullable and start empty on existing replenish rows.
        if (lastConfigVersion < 66) {
            db.execSQL("ALTER TABLE USER_REPLENISH_CONFIG ADD COLUMN MOVE_ON_LOCATOR_CODE VARCHAR(32);");
            db.execSQL("ALTER TABLE USER_REPLENISH_CONFIG ADD COLUMN MOVE_ON_LOCATOR_ID VARCHAR(32);");
            if (lastConfigVersion >= 44) {
                db.execSQL("ALTER TABLE STORAGE_POLICY ADD COLUMN ALLOT_SCAN_TRADE_TYPE VARCHAR(32);");
            }
        }
        // Created with LOCATOR_ID already in both the column list and the key, for installs from
        // 30 to 66.
        if (lastConfigVersion < 67) {
            db.execSQL("CREATE TABLE BULK_PICK_SN(" +
                    "USER_ID VARCHAR(32) NOT NULL," +
                    "STORAGE_ID VARCHAR(32) NOT NULL," +
                    "TASK_ID VARCHAR(32) NOT NULL," +
                    "SKU_ID VARCHAR(32) NOT NULL," +
                    "SN_CODE VARCHAR(32)," +
                    "SN_REMARK VARCHAR(32)," +
                    "INV_PROP VARCHAR(32)," +
                    "LOCATOR_ID VARCHAR(32)," +
                    "PRIMARY KEY (USER_ID, STORAGE_ID, TASK_ID, SKU_ID, SN_CODE, INV_PROP, LOCATOR_ID))");
        }
        // Matches one exact version, not a range. Installs below 67 created the table with
        // LOCATOR_ID just above, and installs above 67 skip this, so only a database stored at 67
        // gets the column here.
        if (lastConfigVersion == 67) {
            db.execSQL("ALTER TABLE BULK_PICK_SN ADD COLUMN LOCATOR_ID VARCHAR(32);");
        }
        if (lastConfigVersion < 69) {
            db.execSQL("CREATE TABLE STOCK_IN_HANDOVER_CONFIG_TABLE(" +
                    "USER_ID VARCHAR(32) NOT NULL," +
                    "STORAGE_ID VARCHAR(32) NOT NULL," +
                    "OWNER_ID VARCHAR(32) ," +
                    "OWNER_NAME VARCHAR(32) ," +
                    "DELIVERY_ID VARCHAR(32) NOT NULL," +
                    "DELIVERY_NAME VARCHAR(32) NOT NULL," +
                    "PRIMARY KEY (USER_ID, STORAGE_ID))");
            db.execSQL("CREATE TABLE PATROL_TRANSACTION_CONFIG_TABLE(" +
                    "USER_ID VARCHAR(32) NOT NULL," +
                    "STORAGE_ID VARCHAR(32) NOT NULL," +
                    "TRANSACTION_ID VARCHAR(32)," +
                    "TRANSACTION_NAME VARCHAR(32) NOT NULL," +
                    "SCAN_MODE INTEGER NOT NULL DEFAULT 0 ," +
                    "PRIMARY KEY (USER_ID, STORAGE_ID))");
            // Two module rows for installs from 48 to 68. Installs below 48 got both rows from the
            // rebuild.
            if (lastConfigVersion >= 48) {
                db.execSQL("INSERT INTO MODULE VALUES('STOCK_IN_HANDOVER', 'module_stock_in_handover', 'STOCK_IN', 'ic_stock_in_handover', 100700, 1);");
                db.execSQL("INSERT INTO MODULE VALUES('PATROL_TRANSACTION', 'module_patrol_transaction', 'INVENTORY', 'ic_patrol_transaction', 402100, 1);");
            }
        }
        // Two more USER switches for 30 to 69. The next step replaces USER, which carries both of
        // them in its own list.
        if (lastConfigVersion < 70) {
            db.execSQL("ALTER TABLE USER ADD COLUMN ENABLE_PICK_BLUETOOTH_PRINT NOT NULL DEFAULT 0;");
            db.execSQL("ALTER TABLE USER ADD COLUMN ENABLE_OPEN_VIDEO_MONITOR NOT NULL DEFAULT 0;");
        }
        // Drops SECURITY_TOKEN and creates LOGIN_ACCOUNT, which throws if a table of that name
        // already exists. It then replaces USER with the full current column list and discards its
        // rows. From here, USER columns are added only for installs from 71 up, and after the 120
        // rebuild only from 120 up.
        if (lastConfigVersion < 71) {
            db.execSQL("DROP TABLE IF EXISTS SECURITY_TOKEN;");
            db.execSQL("CREATE TABLE LOGIN_ACCOUNT (" +
                    "ACCOUNT_ID VARCHAR(64) NULL, " +
                    "ACCOUNT VARCHAR(64) NULL, " +
                    "COMPANY_ID VARCHAR(32) NOT NULL, " +
                    "COMPANY_NAME VARCHAR(100) NOT NULL, " +
                    "USER_ID VARCHAR(32) NOT NULL, " +
                    "USER_NICK VARCHAR(128) NOT NULL, " +
                    "LOCK_PATTERN VARCHAR(32) NULL, " +
                    "TOKEN VARCHAR(32) NULL, " +
                    "HAS_MULTI_COMPANIES INTEGER NULL DEFAULT 0, " +
                    "MODIFY_PASSWORD INTEGER NOT NULL DEFAULT 0, " +
                    "EMPTY_PASSWORD INTEGER NOT NULL DEFAULT 0, " +
                    "IGNORE_EMPTY_LOCK_PATTERN INTEGER NULL DEFAULT 0, " +
                    "LAST_LOGIN_TIME BIGINT NULL, PRIMARY KEY (ACCOUNT_ID));");
            db.execSQL("DROP TABLE IF EXISTS USER;");
            db.execSQL("CREATE TABLE USER (" +
                    "COMPANY_ID VARCHAR(32) NOT NULL, " +
                    "USER_ID VARCHAR(32) NOT NULL, " +
                    "USER_NICK VARCHAR(128) NOT NULL, " +
                    "USER_NAME VARCHAR(128) NULL, " +
                    "ACCOUNT_ID VARCHAR(32) NULL, " +
                    "ACCOUNT VARCHAR(128) NULL, " +
                    "WORKING_STORAGE_ID VARCHAR(32) NULL, " +
                    "SEED_COLUMN_NUM INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_BAR_CODE_EXAMINE_AUTO_SUBMIT INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_FREE_EXAMINE_AUTO_SUBMIT INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_3PL INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_MEDICAL_INDUSTRY INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_EXAMINE_STOCK_IN INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_PUZZLE_STOCK_IN INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_GIVE_UP_TASK INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_FORCE_SUBMIT_TASK INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_FORCE_SUBMIT_EXAMINE INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_FORCE_SUBMIT_WEIGHT INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_OVER_REPLENISH INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_OVER_MOVE INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_EXAMINE_LACK_SPLIT INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_INV_FAST_PROCESS INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_CHECK_WEIGHT_AUTO_SUBMIT INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_GOODS_SN_CUSTOM_REMARK INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_PICK_BLUETOOTH_PRINT INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_OPEN_VIDEO_MONITOR INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_ON_AUTO_SUBMIT INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_PERFORMANCE_RECORD_AUTO_SUBMIT INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_UPDATE_GOODS_INFO INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_GOODS_WEIGHT_AUTO_SUBMIT INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_MATCH_TRADE_BY_SKU_AUTO_SUBMIT INTEGER NOT NULL DEFAULT 0, " +
                    "SEED_BASKET_SHOW_TYPE INTEGER NOT NULL DEFAULT 0, " +
                    "SEED_BASKET_STYLE INTEGER NOT NULL DEFAULT 0, " +
                    "SEED_PICK_STYLE INTEGER NOT NULL DEFAULT 0, " +
                    "PREVIEW_SEED_PICK_STYLE INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_MOVE_LOCKED_INV INTEGER NOT NULL DEFAULT 0, " +
                    "DATE_INPUT_MODE INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_FAST_INPUT_SN_BOX INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_AUTO_CALCULATE_PRODUCE_DATE INTEGER NOT NULL DEFAULT 1, " +
                    "ENABLE_SCAN_MATCH_PRODUCE_SN INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_NEW_GOODS_CARD_FLEXIBLE INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_SELECT_PICK_TASK INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_BULK_WEIGHT_AUTO_SUBMIT INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_TRADE_PICK_AUTO_SUBMIT INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_RELAY_PICK_AUTO_SUBMIT INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_EDIT_EXAMINE_NUM INTEGER NOT NULL DEFAULT 1, " +
                    "ENABLE_TOGGLE_PAD_MODE INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_INV_IN_TASK INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_PARTLY_RELAY_PICK INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_IN_CHANGE_ASSIGN_PRODUCE_BATCH INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_LOC_INV_MULTI_OWNER INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_EDIT_PICK_NUM_WITHOUT_SCAN INTEGER NOT NULL DEFAULT 0, " +
                    "IGNORE_WAVE_OUT_PROCESS_LIMIT_RULE INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_SCAN_BULK_PACKAGE_COMPLETED_TRADE INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_ADD_MOVE_JOB_ONLY_GUIDE_IDLE_LOCATOR INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_ADD_MOVE_JOB_LOCATOR_BIND_CIRCULATION_BASKET INTEGER NOT NULL DEFAULT 0, " +
                    "DISABLE_COMMA_FOR_SN_SPLITTER INTEGER NOT NULL DEFAULT 0, " +
                    "USER_CODE VARCHAR(32) NULL, " +
                    "PRIMARY KEY (USER_ID));");
            // CONSUMABLE_MATCH_TYPE goes to STORAGE_POLICY inside the 71 block because both
            // changes belong to the same version. Its own ">= 44" bound still applies.
            if (lastConfigVersion >= 44) {
                db.execSQL("ALTER TABLE STORAGE_POLICY ADD COLUMN CONSUMABLE_MATCH_TYPE INTEGER NOT NULL DEFAULT 0;");
            }
        }
        // USER_PICK_CONFIG columns have no lower bound, because no block rebuilds that table. An
        // install at 30 adds SEED_HIDE_DETAIL here and SEED_MODE in the next step.
        if (lastConfigVersion < 72) {
            db.execSQL("ALTER TABLE USER_PICK_CONFIG ADD COLUMN SEED_HIDE_DETAIL INTEGER NOT NULL DEFAULT 0;");
        }
        if (lastConfigVersion < 73) {
            db.execSQL("ALTER TABLE USER_PICK_CONFIG ADD COLUMN SEED_MODE INTEGER NOT NULL DEFAULT 0;");
            if (lastConfigVersion >= 48) {
                db.execSQL("INSERT INTO MODULE VALUES('SEED_PICK_TODO', 'module_seed_pick_todo', 'STOCK_OUT', 'ic_seed_pick_todo', 200675, 1);");
            }
        }
        // Installs below 64 created FREE_EXAMINE_OWNER_LIST at the 64 step with this definition,
        // so only 64 to 73 rebuild it. The rebuild empties the saved owner list.
        if (lastConfigVersion < 74 && lastConfigVersion >= 64) {
            db.execSQL("DROP TABLE IF EXISTS FREE_EXAMINE_OWNER_LIST");
            db.execSQL("CREATE TABLE FREE_EXAMINE_OWNER_LIST(" +
                    "USER_ID VARCHAR(32) NOT NULL," +
                    "STORAGE_ID VARCHAR(32) NOT NULL," +
                    "OWNER_ID VARCHAR(32) NOT NULL," +
                    "OWNER_CODE VARCHAR(32) NOT NULL," +
                    "OWNER_NAME VARCHAR(32) NOT NULL," +
                    "PRIMARY KEY (USER_ID, STORAGE_ID, OWNER_ID))");
        }
        // WDZ_GRANT_VIEW is nullable. Only installs from 44 to 74 need it added.
        if (lastConfigVersion < 75 && lastConfigVersion >= 44) {
            db.execSQL("ALTER TABLE STORAGE_POLICY ADD COLUMN WDZ_GRANT_VIEW VARCHAR(64);");
        }
        if (lastConfigVersion < 76) {
            // Below 71, the 71 step built USER with ENABLE_ON_AUTO_SUBMIT already in place, so
            // only 71 to 75 add it.
            if (lastConfigVersion >= 71) {
                db.execSQL("ALTER TABLE USER ADD COLUMN ENABLE_ON_AUTO_SUBMIT NOT NULL DEFAULT 0;");
            }
            if (lastConfigVersion >= 48) {
                db.execSQL("INSERT INTO MODULE VALUES('BATCH_PACK', 'module_batch_pack', 'STOCK_OUT', 'ic_batch_pack', 201001, 1)");
                db.execSQL("INSERT INTO MODULE VALUES('TRADE_RETURN', 'module_trade_return', 'STOCK_OUT', 'ic_trade_return', 201201, 1)");
            }
            // Replaces USER_TRADE_RETURN_CONFIG with MOVE_ON_MODE defaulting to 1. The replacement
            // runs for every install from 30 to 75 and empties the table.
            db.execSQL("DROP TABLE IF EXISTS USER_TRADE_RETURN_CONFIG");
            db.execSQL("CREATE TABLE USER_TRADE_RETURN_CONFIG (" +
                    "USER_ID VARCHAR(32) NOT NULL, " +
                    "STORAGE_ID VARCHAR(32) NOT NULL, " +
                    "MOVE_ON_MODE INTEGER NOT NULL DEFAULT 1, " +
                    "PRIMARY KEY (USER_ID, STORAGE_ID))");
        }
        // One STORAGE_POLICY column for installs from 44 to 76, added NOT NULL with default 0.
        if (lastConfigVersion < 77 && lastConfigVersion >= 44) {
            db.execSQL("ALTER TABLE STORAGE_POLICY ADD COLUMN CONSUMABLE_REGISTER_SECTOR INTEGER NOT NULL DEFAULT 0;");
        }
        // EXCESS_RECEIVING_CHECK_NUM is a DOUBLE with default 0, not an integer flag.
        if (lastConfigVersion < 78 && lastConfigVersion >= 44) {
            db.execSQL("ALTER TABLE STORAGE_POLICY ADD COLUMN EXCESS_RECEIVING_CHECK INTEGER NOT NULL DEFAULT 0;");
            db.execSQL("ALTER TABLE STORAGE_POLICY ADD COLUMN EXCESS_RECEIVING_CHECK_NUM DOUBLE NOT NULL DEFAULT 0;");
        }
        // This step does four things at once: a module row for 48 and up, a USER_CHECK_WEIGHT_MODE
        // column, a rebuild of INV_FAST_REVIEW_CONFIG, and two STORAGE_POLICY columns for 44 and
        // up.
        if (lastConfigVersion < 79) {
            if (lastConfigVersion >= 48) {
                db.execSQL("INSERT INTO MODULE VALUES('BULK_PACKAGE', 'module_bulk_package', 'BULK', 'ic_bulk_package', 300250, 1)");
            }
            // Added without NOT NULL, because SQLite refuses a NOT NULL column with no default.
            // Existing rows read NULL until rewritten, while fresh installs declare MODE_SEQ NOT
            // NULL.
            db.execSQL("ALTER TABLE USER_CHECK_WEIGHT_MODE ADD COLUMN MODE_SEQ VARCHAR(64);");
            db.execSQL("DROP TABLE IF EXISTS INV_FAST_REVIEW_CONFIG");
            db.execSQL("CREATE TABLE INV_FAST_REVIEW_CONFIG (" +
                    "USER_ID VARCHAR(32) NOT NULL, " +
                    "STORAGE_ID VARCHAR(32) NOT NULL, " +
                    "REVIEW_TYPE INTEGER NOT NULL DEFAULT 2, " +
                    "REVIEW_MODE INTEGER NOT NULL DEFAULT 1, " +
                    "PRIMARY KEY (USER_ID, STORAGE_ID))");
            if (lastConfigVersion >= 44) {
                db.execSQL("ALTER TABLE STORAGE_POLICY ADD COLUMN CONSUMABLE_REGISTER_TYPE INTEGER NOT NULL DEFAULT 0;");
                db.execSQL("ALTER TABLE STORAGE_POLICY ADD COLUMN ENABLE_SPECIAL_BARCODE_COMMIT INTEGER NOT NULL DEFAULT 0;");
            }
        }
        // Rebuilds OPERATE_LOCATOR_TABLE for every install from 30 to 79, discarding the locators
        // saved per storage and module.
        if (lastConfigVersion < 80) {
            db.execSQL("DROP TABLE IF EXISTS OPERATE_LOCATOR_TABLE");
            db.execSQL("CREATE TABLE OPERATE_LOCATOR_TABLE(" +
                    "STORAGE_ID VARCHAR(32) NOT NULL," +
                    "LOCATOR_ID VARCHAR(32)," +
                    "LOCATOR_CODE VARCHAR(32)," +
                    "MODULE VARCHAR(32) NOT NULL," +
                    "PRIMARY KEY (STORAGE_ID,MODULE))");
        }
        // One STORAGE_POLICY column for installs from 44 to 80.
        if (lastConfigVersion < 81 && lastConfigVersion >= 44) {
            db.execSQL("ALTER TABLE STORAGE_POLICY ADD COLUMN ENABLE_USE_CONTAINER_IN_INVENTORY_IN INTEGER NOT NULL DEFAULT 0;");
        }
        // Only 48 to 81 insert PRE_PACKAGE_TASK. Installs below 48 got it from the rebuild.
        if (lastConfigVersion < 82 && lastConfigVersion >= 48) {
            db.execSQL("INSERT INTO MODULE VALUES('PRE_PACKAGE_TASK', 'module_pre_package_task', 'INVENTORY', 'ic_pre_package', 402200, 1)");
        }
        // One STORAGE_POLICY column for installs from 44 to 82, added without a type name.
        if (lastConfigVersion < 83 && lastConfigVersion >= 44) {
            db.execSQL("ALTER TABLE STORAGE_POLICY ADD COLUMN ENABLE_OPEN_BASIC_MULTI_UNIT NOT NULL DEFAULT 0;");
        }
        if (lastConfigVersion < 84) {
            // Both columns are already part of the USER list created at the 71 step, so only 71 to
            // 83 add them.
            if (lastConfigVersion >= 71) {
                db.execSQL("ALTER TABLE USER ADD COLUMN ENABLE_PERFORMANCE_RECORD_AUTO_SUBMIT NOT NULL DEFAULT 0;");
                db.execSQL("ALTER TABLE USER ADD COLUMN USER_CODE VARCHAR(32);");
            }
            if (lastConfigVersion >= 48) {
                db.execSQL("INSERT INTO MODULE VALUES('PERFORMANCE_RECALCULATE', 'module_post_recorded_performance', 'QUERY', 'ic_performance_recalculate', 500650, 1)");
            }
        }
        if (lastConfigVersion < 85) {
            // The two store-process module rows follow the ">= 48" rule. The two filter tables
            // below are rebuilt for every install from 30 to 84.
            if (lastConfigVersion >= 48) {
                db.execSQL("INSERT INTO MODULE VALUES('STORE_PROCESS_PICK_TASK', 'module_process_pick', 'INVENTORY', 'ic_process_pick', 400951, 1)");
                db.execSQL("INSERT INTO MODULE VALUES('STORE_PROCESS_INVENTORY_IN', 'module_process_inbound', 'INVENTORY', 'ic_process_inbound', 400952, 1)");
            }
            if (lastConfigVersion >= 44) {
                db.execSQL("ALTER TABLE STORAGE_POLICY ADD COLUMN ENABLE_PROCESS_AUTO_FILL NOT NULL DEFAULT 0;");
            }
            db.execSQL("DROP TABLE IF EXISTS PROCESS_PICK_FILTER_CONFIG");
            db.execSQL("CREATE TABLE PROCESS_PICK_FILTER_CONFIG (" +
                    "USER_ID VARCHAR(32) NOT NULL, " +
                    "STORAGE_ID VARCHAR(32) NOT NULL, " +
                    "TASK_TYPE INTEGER NOT NULL DEFAULT 0, " +
                    "STORAGE_AREA_ID VARCHAR(64), " +
                    "STORAGE_AREA_NAME VARCHAR(64), " +
                    "LOGICAL_AREA_ID VARCHAR(64), " +
                    "LOGICAL_AREA_NAME VARCHAR(64), " +
                    "PRIMARY KEY (USER_ID, STORAGE_ID))");
            db.execSQL("DROP TABLE IF EXISTS PROCESS_INBOUND_FILTER_CONFIG");
            db.execSQL("CREATE TABLE PROCESS_INBOUND_FILTER_CONFIG (" +
                    "USER_ID VARCHAR(32) NOT NULL, " +
                    "STORAGE_ID VARCHAR(32) NOT NULL, " +
                    "TASK_TYPE INTEGER NOT NULL DEFAULT 0, " +
                    "TASK_STATUS INTEGER NOT NULL DEFAULT 0, " +
                    "PROCESS_TYPE INTEGER NOT NULL DEFAULT 0, " +
                    "PRIMARY KEY (USER_ID, STORAGE_ID))");
        }
        // Rebuilds three single-mode tables for installs from 30 to 85, so their saved modes
        // return to the defaults: 1, 1 and 0.
        if (lastConfigVersion < 86) {
            db.execSQL("DROP TABLE IF EXISTS MOVE_TASK_CONFIG");
            db.execSQL("CREATE TABLE MOVE_TASK_CONFIG (" +
                    "USER_ID VARCHAR(32) NOT NULL, " +
                    "STORAGE_ID VARCHAR(32) NOT NULL, " +
                    "MOVE_OFF_MODE INTEGER NOT NULL DEFAULT 1, " +
                    "PRIMARY KEY (USER_ID, STORAGE_ID))");
            db.execSQL("DROP TABLE IF EXISTS CHECK_WEIGHT_CONFIG");
            db.execSQL("CREATE TABLE CHECK_WEIGHT_CONFIG (" +
                    "USER_ID VARCHAR(32) NOT NULL, " +
                    "STORAGE_ID VARCHAR(32) NOT NULL, " +
                    "WEIGHT_MODE INTEGER NOT NULL DEFAULT 1, " +
                    "PRIMARY KEY (USER_ID, STORAGE_ID))");
            db.execSQL("DROP TABLE IF EXISTS GOODS_INFO_CONFIG");
            db.execSQL("CREATE TABLE GOODS_INFO_CONFIG (" +
                    "USER_ID VARCHAR(32) NOT NULL, " +
                    "STORAGE_ID VARCHAR(32) NOT NULL, " +
                    "QUERY_MODE INTEGER NOT NULL DEFAULT 0, " +
                    "PRIMARY KEY (USER_ID, STORAGE_ID))");
            if (lastConfigVersion >= 48) {
                // These two rows sit under QUERY with SEQ 500001 and 500002. Every install that
                // runs them is below 87, so the 87 rebuild replaces them with the seeded BASE_INFO
                // rows at 600100 and 600150.
                db.execSQL("INSERT INTO MODULE VALUES('GOODS_INFO', 'module_goods_info', 'QUERY', 'ic_goods_info', 500001, 1)");
                db.execSQL("INSERT INTO MODULE VALUES('GOODS_WEIGHT', 'module_goods_weight', 'QUERY', 'ic_goods_weight', 500002, 1)");
            }
            if (lastConfigVersion >= 71) {
                db.execSQL("ALTER TABLE USER ADD COLUMN ENABLE_UPDATE_GOODS_INFO NOT NULL DEFAULT 0;");
                db.execSQL("ALTER TABLE USER ADD COLUMN ENABLE_GOODS_WEIGHT_AUTO_SUBMIT NOT NULL DEFAULT 0;");
            }
        }
        // Drops and reseeds both menu tables a second time, so installs from 48 to 86 end with the
        // seeded rows in place of the rows the steps since 48 inserted one at a time. Later module
        // inserts are bounded by ">= 87", and after the next rebuild by ">= 92".
        if (lastConfigVersion < 87) {
            db.execSQL("DROP TABLE IF EXISTS MODULE_GROUP;");
            db.execSQL("DROP TABLE IF EXISTS MODULE;");
            db.execSQL("CREATE TABLE MODULE_GROUP (" +
                    "CODE VARCHAR(32) NOT NULL, " +
                    "NAME VARCHAR(64) NOT NULL, " +
                    "SEQ INTEGER NULL, " +
                    "ENABLED INTEGER NULL, " +
                    "PRIMARY KEY (CODE));");
            db.execSQL("CREATE TABLE MODULE (" +
                    "CODE VARCHAR(32) NOT NULL, " +
                    "NAME VARCHAR(64) NOT NULL, " +
                    "GROUP_CODE VARCHAR(32) NOT NULL, " +
                    "ICON VARCHAR(64) NULL, " +
                    "SEQ INTEGER NULL, " +
                    "ENABLED INTEGER NULL, " +
                    "PRIMARY KEY (CODE));");
            db.execSQL("INSERT INTO MODULE_GROUP (CODE, NAME, SEQ, ENABLED) VALUES " +
                    "('STOCK_IN', 'group_stock_in', 100, 1)," +
                    "('STOCK_OUT', 'group_stock_out', 200, 1)," +
                    "('BULK', 'group_bulk', 300, 1)," +
                    "('INVENTORY', 'group_inventory', 400, 1)," +
                    "('QUERY', 'group_query', 500, 1)," +
                    "('BASE_INFO','group_base_info', 600, 1)");
            db.execSQL("INSERT INTO MODULE (CODE, NAME, GROUP_CODE, ICON, SEQ, ENABLED) VALUES " +
                    "('STOCK_IN', 'module_stock_in', 'STOCK_IN', 'ic_stock_in', 100100, 1)," +
                    "('ORIGIN_TRADE_STOCK_IN', 'module_origin_trade_stock_in', 'STOCK_IN', 'ic_origin_trade_stock_in', 100200, 1)," +
                    "('FAST_STOCK_IN', 'module_fast_stock_in', 'STOCK_IN', 'ic_fast_stock_in', 100300, 1)," +
                    "('EXAMINE_STOCK_IN', 'module_examine_stock_in', 'STOCK_IN', 'ic_examine_stock_in', 100400, 1)," +
                    "('PACK_BOX', 'module_pack_box', 'STOCK_IN', 'ic_pack_box', 100500, 1)," +
                    "('MULTI_STOCK_IN', 'module_multi_stock_in', 'STOCK_IN', 'ic_multi_stock_in', 100600, 1)," +
                    "('STOCK_IN_HANDOVER', 'module_stock_in_handover', 'STOCK_IN', 'ic_stock_in_handover', 100700, 1)," +
                    "('PRINT_ORDER', 'module_print_order', 'STOCK_OUT', 'ic_print_order', 200100, 1)," +
                    "('STOCK_OUT', 'module_stock_out', 'STOCK_OUT', 'ic_stock_out', 200200, 1)," +
                    "('FREE_PICK', 'module_free_pick', 'STOCK_OUT', 'ic_free_pick', 200250, 1)," +
                    "('FAST_PRINT', 'module_fast_print', 'STOCK_OUT', 'ic_fast_print', 200275, 1)," +
                    "('ORDER_PICK', 'module_order_pick', 'STOCK_OUT', 'ic_order_pick', 200300, 1)," +
                    "('BATCH_PICK', 'module_batch_pick', 'STOCK_OUT', 'ic_batch_pick', 200400, 1)," +
                    "('SEED_PICK', 'module_seed_pick', 'STOCK_OUT', 'ic_seed_pick', 200500, 1)," +
                    "('BASKET_PICK', 'module_basket_pick', 'STOCK_OUT', 'ic_basket_pick', 200600, 1)," +
                    "('CONTAINER_PICK', 'module_container_pick', 'STOCK_OUT', 'ic_container_pick', 200650, 1)," +
                    "('SEED_PICK_TODO', 'module_seed_pick_todo', 'STOCK_OUT', 'ic_seed_pick_todo', 200675, 1)," +
                    "('EXAMINE', 'module_examine', 'STOCK_OUT', 'ic_examine', 200700, 1)," +
                    "('FAST_EXAMINE', 'module_fast_examine', 'STOCK_OUT', 'ic_fast_examine', 200800, 1)," +
                    "('SEED_EXAMINE', 'module_seed_examine', 'STOCK_OUT', 'ic_seed_examine', 200900, 1)," +
                    "('SEED_ONLY', 'module_seed_only', 'STOCK_OUT', 'ic_seed_examine', 200900, 1)," +
                    "('FREE_EXAMINE', 'module_free_examine', 'STOCK_OUT', 'ic_free_examine', 200910, 1)," +
                    "('FAST_SEED_EXAMINE', 'module_fast_seed_examine', 'STOCK_OUT', 'ic_fast_seed_examine', 200920, 1)," +
                    "('LOTTERY_EXAMINE', 'module_lottery_examine', 'STOCK_OUT', 'ic_lottery_examine', 200950, 1)," +
                    "('MATCH_TRADE_BY_SKU', 'module_match_trade_by_sku', 'STOCK_OUT', 'ic_match_trade_by_sku', 200960, 1)," +
                    "('TRADE_PACK', 'module_trade_pack', 'STOCK_OUT', 'ic_trade_pack', 201000, 1)," +
                    "('BATCH_PACK', 'module_batch_pack', 'STOCK_OUT', 'ic_batch_pack', 201001, 1)," +
                    "('CHECK_WEIGHT', 'module_check_weight', 'STOCK_OUT', 'ic_check_weight', 201100, 1)," +
                    "('BATCH_WEIGH', 'module_batch_weight', 'STOCK_OUT', 'ic_batch_weight', 201105, 1)," +
                    "('DELIVERY_HANDOVER', 'module_delivery_handover', 'STOCK_OUT', 'ic_delivery_handover', 201200, 1)," +
                    "('TRADE_RETURN', 'module_trade_return', 'STOCK_OUT', 'ic_trade_return', 201201, 1)," +
                    "('UNPACK_AND_PATCH', 'module_unpack_and_patch', 'STOCK_OUT', 'ic_unpack_and_patch', 201220, 1)," +
                    "('PICK_MUSTER', 'module_pick_muster', 'STOCK_OUT', 'ic_pick_muster', 201240, 1)," +
                    "('TRADE_SAMPLE_CHECK', 'module_trade_sample_check', 'STOCK_OUT', 'ic_trade_sample_check', 290100, 1)," +
                    "('BULK_PICK', 'module_bulk_pick', 'BULK', 'ic_bulk_pick', 300100, 1)," +
                    "('BULK_STOCK_OUT', 'module_bulk_stock_out', 'BULK', 'ic_bulk_stock_out', 300200, 1)," +
                    "('BULK_PACKAGE', 'module_bulk_package', 'BULK', 'ic_bulk_package', 300250, 1)," +
                    "('LARGE_WEIGHT', 'module_bulk_weight', 'BULK', 'ic_bulk_weight', 300300, 1)," +
                    "('GUIDE_MOVE', 'module_guide_move', 'INVENTORY', 'ic_guide_move', 400100, 1)," +
                    "('FREE_MOVE', 'module_free_move', 'INVENTORY', 'ic_free_move', 400200, 1)," +
                    "('FAST_MOVE', 'module_fast_move', 'INVENTORY', 'ic_fast_move', 400300, 1)," +
                    "('REPLENISH', 'module_replenish', 'INVENTORY', 'ic_replenish_task', 400400, 1)," +
                    "('MOVE_TASK', 'module_move_task', 'INVENTORY', 'ic_move_task', 400500, 1)," +
                    "('INV_MOVE', 'module_inv_move', 'INVENTORY', 'ic_inv_move', 400600, 1)," +
                    "('INV_EXCHANGE', 'module_inv_exchange', 'INVENTORY', 'ic_inv_exchange', 400700, 1)," +
                    "('INV_FREEZE', 'module_inv_freeze', 'INVENTORY', 'ic_inv_freeze', 400800, 1)," +
                    "('INV_UNFREEZE', 'module_inv_unfreeze', 'INVENTORY', 'ic_inv_unfreeze', 400900, 1)," +
                    "('INV_FAST_PROCESS', 'module_inv_fast_process', 'INVENTORY', 'ic_inv_fast_process', 400950, 1)," +
                    "('STORE_PROCESS_PICK_TASK', 'module_process_pick', 'INVENTORY', 'ic_process_pick', 400951, 1)," +
                    "('STORE_PROCESS_INVENTORY_IN', 'module_process_inbound', 'INVENTORY', 'ic_process_inbound', 400952, 1)," +
                    "('INV_REVIEW', 'module_inv_review', 'INVENTORY', 'ic_inv_review', 401000, 1)," +
                    "('INV_FAST_REVIEW', 'module_inv_fast_review', 'INVENTORY', 'ic_inv_fast_review', 401100, 1)," +
                    "('INV_CONVERT_NORMAL', 'module_inv_convert_normal', 'INVENTORY', 'ic_inv_convert_normal', 401200, 1)," +
                    "('INV_CONVERT_DEFECTIVE', 'module_inv_convert_defective', 'INVENTORY', 'ic_inv_convert_defective', 401300, 1)," +
                    "('PATROL_REPLENISH', 'module_patrol_replenish', 'INVENTORY', 'ic_patrol_replenish', 401400, 1)," +
                    "('CONTAINER_DEPOSIT', 'module_container_deposit', 'INVENTORY', 'ic_container_deposit', 401500, 1)," +
                    "('LOCATOR_BOX', 'module_locator_box', 'INVENTORY', 'ic_locator_box', 401600, 1)," +
                    "('FREE_SORTING', 'module_free_sorting', 'INVENTORY', 'ic_free_sorting', 401700, 1)," +
                    "('LOCATOR_RULE_BOX', 'module_locator_rule_box', 'INVENTORY', 'ic_locator_rule_box', 401800, 1)," +
                    "('CONTAINER_MOVE', 'module_container_move', 'INVENTORY', 'ic_container_move', 401900, 1)," +
                    "('CREATE_MOVE_TASK', 'module_create_move_task', 'INVENTORY', 'ic_create_move_task', 402000, 1)," +
                    "('PATROL_TRANSACTION', 'module_patrol_transaction', 'INVENTORY', 'ic_patrol_transaction', 402100, 1)," +
                    "('PRE_PACKAGE_TASK', 'module_pre_package_task', 'INVENTORY', 'ic_pre_package', 402200, 1)," +
                    "('INV_TRANSFER', 'module_inv_transfer', 'INVENTORY', 'ic_inv_transfer', 402230, 1)," +
                    "('TRADE_LOC', 'module_trade_loc', 'QUERY', 'ic_trade_loc', 500100, 1)," +
                    "('TRADE_QUERY', 'module_trade_query', 'QUERY', 'ic_trade_query', 500200, 1)," +
                    "('BASKET_QUERY', 'module_container_query', 'QUERY', 'ic_container_query', 500300, 1)," +
                    "('LOC_INV', 'module_loc_inv', 'QUERY', 'ic_loc_inv', 500400, 1)," +
                    "('SKU_LOC_INV', 'module_sku_loc_inv', 'QUERY', 'ic_sku_loc_inv', 500500, 1)," +
                    "('LOC_BOX', 'module_loc_box', 'QUERY', 'ic_loc_box', 500600, 1)," +
                    "('PERFORMANCE_RECALCULATE', 'module_post_recorded_performance', 'QUERY', 'ic_performance_recalculate', 500650, 1)," +
                    "('GOODS_INFO', 'module_goods_info', 'BASE_INFO', 'ic_goods_info', 600100, 1)," +
                    "('GOODS_WEIGHT', 'module_goods_weight', 'BASE_INFO', 'ic_goods_weight', 600150, 1)," +
                    "('BARCODE_PRINT', 'module_barcode_print', 'BASE_INFO', 'ic_barcode_print', 600200, 1)," +
                    "('PRIORITY_LOCATOR', 'module_priority_locator', 'BASE_INFO', 'ic_priority_locator', 600250, 1)," +
                    "('STORAGE_AREA_INV_ALARM', 'module_storage_area_inv_alarm', 'BASE_INFO', 'ic_storage_area_inv_alarm', 600300, 1)");
            // GOODS_QUERY_CONFIG and PRINT_TYPE_CONFIG are rebuilt here and again in the next
            // step. An install below 87 runs both rebuilds and ends with the same definition.
            db.execSQL("DROP TABLE IF EXISTS GOODS_QUERY_CONFIG");
            db.execSQL("CREATE TABLE GOODS_QUERY_CONFIG (" +
                    "USER_ID VARCHAR(32) NOT NULL, " +
                    "STORAGE_ID VARCHAR(32) NOT NULL, " +
                    "PAGE_NAME VARCHAR(32), " +
                    "QUERY_MODE INTEGER NOT NULL DEFAULT 0, " +
                    "PRIMARY KEY (USER_ID, STORAGE_ID, PAGE_NAME))");
            db.execSQL("DROP TABLE IF EXISTS PRINT_TYPE_CONFIG");
            db.execSQL("CREATE TABLE PRINT_TYPE_CONFIG (" +
                    "USER_ID VARCHAR(32) NOT NULL, " +
                    "STORAGE_ID VARCHAR(32) NOT NULL, " +
                    "PAGE_NAME VARCHAR(32), " +
                    "PRINT_TYPE INTEGER NOT NULL DEFAULT 0, " +
                    "PRIMARY KEY (USER_ID, STORAGE_ID, PAGE_NAME))");
            // Passes four view type names to PreferenceStore.clearFloatingViewRect. These calls
            // are not made on db. If a later statement throws, the stored version stays below 87
            // and this block, calls included, runs again on the next open.
            PreferenceStore.getInstance().clearFloatingViewRect(DragViewHelper.DragViewType.FAST_JUMP_GOODS_PRINT.name());
            PreferenceStore.getInstance().clearFloatingViewRect(DragViewHelper.DragViewType.FAST_JUMP_LOC_INV.name());
            PreferenceStore.getInstance().clearFloatingViewRect(DragViewHelper.DragViewType.FAST_JUMP_GOODS_INFO.name());
            PreferenceStore.getInstance().clearFloatingViewRect(DragViewHelper.DragViewType.FAST_JUMP_SKU_LOC.name());
        }
        // Rebuilds LOCATOR_CONFIG with its final columns and rebuilds the two page-keyed tables a
        // second time. This empties all three for installs from 30 to 87.
        if (lastConfigVersion < 88) {
            db.execSQL("DROP TABLE IF EXISTS LOCATOR_CONFIG");
            db.execSQL("CREATE TABLE LOCATOR_CONFIG (" +
                    "USER_ID VARCHAR(32) NOT NULL, " +
                    "STORAGE_ID VARCHAR(32) NOT NULL, " +
                    "PAGE_NAME VARCHAR(32), " +
                    "LOCATOR_ID VARCHAR(32), " +
                    "LOCATOR_CODE VARCHAR(32), " +
                    "LOCATOR_USE_MODE INTEGER NULL, " +
                    "IS_CONTAINER INTEGER NOT NULL DEFAULT 0, " +
                    "PRIMARY KEY (USER_ID, STORAGE_ID, PAGE_NAME))");
            db.execSQL("DROP TABLE IF EXISTS GOODS_QUERY_CONFIG");
            db.execSQL("CREATE TABLE GOODS_QUERY_CONFIG (" +
                    "USER_ID VARCHAR(32) NOT NULL, " +
                    "STORAGE_ID VARCHAR(32) NOT NULL, " +
                    "PAGE_NAME VARCHAR(32), " +
                    "QUERY_MODE INTEGER NOT NULL DEFAULT 0, " +
                    "PRIMARY KEY (USER_ID, STORAGE_ID, PAGE_NAME))");
            db.execSQL("DROP TABLE IF EXISTS PRINT_TYPE_CONFIG");
            db.execSQL("CREATE TABLE PRINT_TYPE_CONFIG (" +
                    "USER_ID VARCHAR(32) NOT NULL, " +
                    "STORAGE_ID VARCHAR(32) NOT NULL, " +
                    "PAGE_NAME VARCHAR(32), " +
                    "PRINT_TYPE INTEGER NOT NULL DEFAULT 0, " +
                    "PRIMARY KEY (USER_ID, STORAGE_ID, PAGE_NAME))");
        }
        if (lastConfigVersion < 89) {
            if (lastConfigVersion >= 71) {
                db.execSQL("ALTER TABLE USER ADD COLUMN ENABLE_MATCH_TRADE_BY_SKU_AUTO_SUBMIT NOT NULL DEFAULT 0;");
            }
            // MATCH_TRADE_BY_SKU was part of the 87 reseed, so only an install stored at 87 or 88
            // inserts it here.
            if (lastConfigVersion >= 87) {
                db.execSQL("INSERT INTO MODULE VALUES('MATCH_TRADE_BY_SKU', 'module_match_trade_by_sku', 'STOCK_OUT', 'ic_match_trade_by_sku', 200960, 1)");
            }
        }
        if (lastConfigVersion < 90) {
            if (lastConfigVersion >= 87) {
                // This row uses a different icon from the seeded UNPACK_AND_PATCH. Installs that
                // run it are from 87 to 89, so the 92 rebuild then replaces it with the seeded
                // icon.
                db.execSQL("INSERT INTO MODULE VALUES('UNPACK_AND_PATCH', 'module_unpack_and_patch', 'STOCK_OUT', 'ic_trade_return', 201220, 1)");
            }
            // Rebuilds the print workbench table for installs from 30 to 89 and empties it.
            db.execSQL("DROP TABLE IF EXISTS USER_PRINT_WORKBENCH_CONFIG;");
            db.execSQL("CREATE TABLE USER_PRINT_WORKBENCH_CONFIG (" +
                    "USER_ID VARCHAR(32) NOT NULL, " +
                    "STORAGE_ID VARCHAR(32) NOT NULL, " +
                    "PAGE_NAME VARCHAR(32), " +
                    "ENABLE_PRINT INTEGER NOT NULL DEFAULT 0, " +
                    "WORKBENCH_CODE VARCHAR(32) NULL, " +
                    "PRIMARY KEY (USER_ID, STORAGE_ID, PAGE_NAME))");
        }
        if (lastConfigVersion < 91 && lastConfigVersion >= 71) {
            db.execSQL("ALTER TABLE USER ADD COLUMN VALRABEX_CLOUD_PRINT_SWITCH NOT NULL DEFAULT 0;");
        }
        // The third MODULE rebuild, with MODULE_GROUP left as it is. Later module INSERTs are
        // bounded by ">= 92".
        if (lastConfigVersion < 92) {
            db.execSQL("DROP TABLE IF EXISTS MODULE;");
            db.execSQL("CREATE TABLE MODULE (" +
                    "CODE VARCHAR(32) NOT NULL, " +
                    "NAME VARCHAR(64) NOT NULL, " +
                    "GROUP_CODE VARCHAR(32) NOT NULL, " +
                    "ICON VARCHAR(64) NULL, " +
                    "SEQ INTEGER NULL, " +
                    "ENABLED INTEGER NULL, " +
                    "PRIMARY KEY (CODE));");
            db.execSQL("INSERT INTO MODULE (CODE, NAME, GROUP_CODE, ICON, SEQ, ENABLED) VALUES " +
                    "('STOCK_IN', 'module_stock_in', 'STOCK_IN', 'ic_stock_in', 100100, 1)," +
                    "('ORIGIN_TRADE_STOCK_IN', 'module_origin_trade_stock_in', 'STOCK_IN', 'ic_origin_trade_stock_in', 100200, 1)," +
                    "('FAST_STOCK_IN', 'module_fast_stock_in', 'STOCK_IN', 'ic_fast_stock_in', 100300, 1)," +
                    "('EXAMINE_STOCK_IN', 'module_examine_stock_in', 'STOCK_IN', 'ic_examine_stock_in', 100400, 1)," +
                    "('PACK_BOX', 'module_pack_box', 'STOCK_IN', 'ic_pack_box', 100500, 1)," +
                    "('MULTI_STOCK_IN', 'module_multi_stock_in', 'STOCK_IN', 'ic_multi_stock_in', 100600, 1)," +
                    "('STOCK_IN_HANDOVER', 'module_stock_in_handover', 'STOCK_IN', 'ic_stock_in_handover', 100700, 1)," +
                    "('PRINT_ORDER', 'module_print_order', 'STOCK_OUT', 'ic_print_order', 200100, 1)," +
                    "('STOCK_OUT', 'module_stock_out', 'STOCK_OUT', 'ic_stock_out', 200200, 1)," +
                    "('FREE_PICK', 'module_free_pick', 'STOCK_OUT', 'ic_free_pick', 200250, 1)," +
                    "('FAST_PRINT', 'module_fast_print', 'STOCK_OUT', 'ic_fast_print', 200275, 1)," +
                    "('ORDER_PICK', 'module_order_pick', 'STOCK_OUT', 'ic_order_pick', 200300, 1)," +
                    "('BATCH_PICK', 'module_batch_pick', 'STOCK_OUT', 'ic_batch_pick', 200400, 1)," +
                    "('SEED_PICK', 'module_seed_pick', 'STOCK_OUT', 'ic_seed_pick', 200500, 1)," +
                    "('BASKET_PICK', 'module_basket_pick', 'STOCK_OUT', 'ic_basket_pick', 200600, 1)," +
                    "('CONTAINER_PICK', 'module_container_pick', 'STOCK_OUT', 'ic_container_pick', 200650, 1)," +
                    "('SEED_PICK_TODO', 'module_seed_pick_todo', 'STOCK_OUT', 'ic_seed_pick_todo', 200675, 1)," +
                    "('EXAMINE', 'module_examine', 'STOCK_OUT', 'ic_examine', 200700, 1)," +
                    "('FAST_EXAMINE', 'module_fast_examine', 'STOCK_OUT', 'ic_fast_examine', 200800, 1)," +
                    "('SEED_EXAMINE', 'module_seed_examine', 'STOCK_OUT', 'ic_seed_examine', 200900, 1)," +
                    "('SEED_ONLY', 'module_seed_only', 'STOCK_OUT', 'ic_seed_examine', 200900, 1)," +
                    "('FREE_EXAMINE', 'module_free_examine', 'STOCK_OUT', 'ic_free_examine', 200910, 1)," +
                    "('FAST_SEED_EXAMINE', 'module_fast_seed_examine', 'STOCK_OUT', 'ic_fast_seed_examine', 200920, 1)," +
                    "('LOTTERY_EXAMINE', 'module_lottery_examine', 'STOCK_OUT', 'ic_lottery_examine', 200950, 1)," +
                    "('MATCH_TRADE_BY_SKU', 'module_match_trade_by_sku', 'STOCK_OUT', 'ic_match_trade_by_sku', 200960, 1)," +
                    "('TRADE_PACK', 'module_trade_pack', 'STOCK_OUT', 'ic_trade_pack', 201000, 1)," +
                    "('BATCH_PACK', 'module_batch_pack', 'STOCK_OUT', 'ic_batch_pack', 201001, 1)," +
                    "('CHECK_WEIGHT', 'module_check_weight', 'STOCK_OUT', 'ic_check_weight', 201100, 1)," +
                    "('BATCH_WEIGH', 'module_batch_weight', 'STOCK_OUT', 'ic_batch_weight', 201105, 1)," +
                    "('DELIVERY_HANDOVER', 'module_delivery_handover', 'STOCK_OUT', 'ic_delivery_handover', 201200, 1)," +
                    "('TRADE_RETURN', 'module_trade_return', 'STOCK_OUT', 'ic_trade_return', 201201, 1)," +
                    "('UNPACK_AND_PATCH', 'module_unpack_and_patch', 'STOCK_OUT', 'ic_unpack_and_patch', 201220, 1)," +
                    "('PICK_MUSTER', 'module_pick_muster', 'STOCK_OUT', 'ic_pick_muster', 201240, 1)," +
                    "('TRADE_SAMPLE_CHECK', 'module_trade_sample_check', 'STOCK_OUT', 'ic_trade_sample_check', 290100, 1)," +
                    "('BULK_PICK', 'module_bulk_pick', 'BULK', 'ic_bulk_pick', 300100, 1)," +
                    "('BULK_STOCK_OUT', 'module_bulk_stock_out', 'BULK', 'ic_bulk_stock_out', 300200, 1)," +
                    "('BULK_PACKAGE', 'module_bulk_package', 'BULK', 'ic_bulk_package', 300250, 1)," +
                    "('LARGE_WEIGHT', 'module_bulk_weight', 'BULK', 'ic_bulk_weight', 300300, 1)," +
                    "('GUIDE_MOVE', 'module_guide_move', 'INVENTORY', 'ic_guide_move', 400100, 1)," +
                    "('FREE_MOVE', 'module_free_move', 'INVENTORY', 'ic_free_move', 400200, 1)," +
                    "('FAST_MOVE', 'module_fast_move', 'INVENTORY', 'ic_fast_move', 400300, 1)," +
                    "('REPLENISH', 'module_replenish', 'INVENTORY', 'ic_replenish_task', 400400, 1)," +
                    "('MOVE_TASK', 'module_move_task', 'INVENTORY', 'ic_move_task', 400500, 1)," +
                    "('INV_MOVE', 'module_inv_move', 'INVENTORY', 'ic_inv_move', 400600, 1)," +
                    "('INV_EXCHANGE', 'module_inv_exchange', 'INVENTORY', 'ic_inv_exchange', 400700, 1)," +
                    "('INV_FREEZE', 'module_inv_freeze', 'INVENTORY', 'ic_inv_freeze', 400800, 1)," +
                    "('INV_UNFREEZE', 'module_inv_unfreeze', 'INVENTORY', 'ic_inv_unfreeze', 400900, 1)," +
                    "('INV_FAST_PROCESS', 'module_inv_fast_process', 'INVENTORY', 'ic_inv_fast_process', 400950, 1)," +
                    "('STORE_PROCESS_PICK_TASK', 'module_process_pick', 'INVENTORY', 'ic_process_pick', 400951, 1)," +
                    "('STORE_PROCESS_INVENTORY_IN', 'module_process_inbound', 'INVENTORY', 'ic_process_inbound', 400952, 1)," +
                    "('INV_REVIEW', 'module_inv_review', 'INVENTORY', 'ic_inv_review', 401000, 1)," +
                    "('INV_FAST_REVIEW', 'module_inv_fast_review', 'INVENTORY', 'ic_inv_fast_review', 401100, 1)," +
                    "('INV_CONVERT_NORMAL', 'module_inv_convert_normal', 'INVENTORY', 'ic_inv_convert_normal', 401200, 1)," +
                    "('INV_CONVERT_DEFECTIVE', 'module_inv_convert_defective', 'INVENTORY', 'ic_inv_convert_defective', 401300, 1)," +
                    "('PATROL_REPLENISH', 'module_patrol_replenish', 'INVENTORY', 'ic_patrol_replenish', 401400, 1)," +
                    "('CONTAINER_DEPOSIT', 'module_container_deposit', 'INVENTORY', 'ic_container_deposit', 401500, 1)," +
                    "('LOCATOR_BOX', 'module_locator_box', 'INVENTORY', 'ic_locator_box', 401600, 1)," +
                    "('FREE_SORTING', 'module_free_sorting', 'INVENTORY', 'ic_free_sorting', 401700, 1)," +
                    "('LOCATOR_RULE_BOX', 'module_locator_rule_box', 'INVENTORY', 'ic_locator_rule_box', 401800, 1)," +
                    "('CONTAINER_MOVE', 'module_container_move', 'INVENTORY', 'ic_container_move', 401900, 1)," +
                    "('CREATE_MOVE_TASK', 'module_create_move_task', 'INVENTORY', 'ic_create_move_task', 402000, 1)," +
                    "('PATROL_TRANSACTION', 'module_patrol_transaction', 'INVENTORY', 'ic_patrol_transaction', 402100, 1)," +
                    "('PRE_PACKAGE_TASK', 'module_pre_package_task', 'INVENTORY', 'ic_pre_package', 402200, 1)," +
                    "('INV_TRANSFER', 'module_inv_transfer', 'INVENTORY', 'ic_inv_transfer', 402230, 1)," +
                    "('TRADE_LOC', 'module_trade_loc', 'QUERY', 'ic_trade_loc', 500100, 1)," +
                    "('TRADE_QUERY', 'module_trade_query', 'QUERY', 'ic_trade_query', 500200, 1)," +
                    "('BASKET_QUERY', 'module_container_query', 'QUERY', 'ic_container_query', 500300, 1)," +
                    "('LOC_INV', 'module_loc_inv', 'QUERY', 'ic_loc_inv', 500400, 1)," +
                    "('SKU_LOC_INV', 'module_sku_loc_inv', 'QUERY', 'ic_sku_loc_inv', 500500, 1)," +
                    "('LOC_BOX', 'module_loc_box', 'QUERY', 'ic_loc_box', 500600, 1)," +
                    "('PERFORMANCE_RECALCULATE', 'module_post_recorded_performance', 'QUERY', 'ic_performance_recalculate', 500650, 1)," +
                    "('GOODS_INFO', 'module_goods_info', 'BASE_INFO', 'ic_goods_info', 600100, 1)," +
                    "('GOODS_WEIGHT', 'module_goods_weight', 'BASE_INFO', 'ic_goods_weight', 600150, 1)," +
                    "('BARCODE_PRINT', 'module_barcode_print', 'BASE_INFO', 'ic_barcode_print', 600200, 1)," +
                    "('PRIORITY_LOCATOR', 'module_priority_locator', 'BASE_INFO', 'ic_priority_locator', 600250, 1)," +
                    "('STORAGE_AREA_INV_ALARM', 'module_storage_area_inv_alarm', 'BASE_INFO', 'ic_storage_area_inv_alarm', 600300, 1)");
            // Four seed display columns for USER, added only from 71 up because the 71 rebuild
            // already has them.
            if (lastConfigVersion >= 71) {
                db.execSQL("ALTER TABLE USER ADD COLUMN SEED_BASKET_SHOW_TYPE NOT NULL DEFAULT 0;");
                db.execSQL("ALTER TABLE USER ADD COLUMN SEED_BASKET_STYLE NOT NULL DEFAULT 0;");
                db.execSQL("ALTER TABLE USER ADD COLUMN SEED_PICK_STYLE NOT NULL DEFAULT 0;");
                db.execSQL("ALTER TABLE USER ADD COLUMN PREVIEW_SEED_PICK_STYLE NOT NULL DEFAULT 0;");
            }
        }
        // One STORAGE_POLICY column for installs from 44 to 92.
        if (lastConfigVersion < 93 && lastConfigVersion >= 44) {
            db.execSQL("ALTER TABLE STORAGE_POLICY ADD COLUMN LOCATOR_BOX_MODE NOT NULL DEFAULT 0;");
        }
        // One nullable STORAGE_POLICY column for installs from 44 to 93.
        if (lastConfigVersion < 94 && lastConfigVersion >= 44) {
            db.execSQL("ALTER TABLE STORAGE_POLICY ADD COLUMN SCAN_TRADE_MATCH_WAVE_MODULES VARCHAR(64);");
        }
        // Two USER columns for 71 to 94, and two new per-user inbound tables for every install
        // from 30 to 94.
        if (lastConfigVersion < 95) {
            if (lastConfigVersion >= 71) {
                db.execSQL("ALTER TABLE USER ADD COLUMN ENABLE_MOVE_LOCKED_INV NOT NULL DEFAULT 0;");
                db.execSQL("ALTER TABLE USER ADD COLUMN DATE_INPUT_MODE NOT NULL DEFAULT 0;");
            }
            db.execSQL("CREATE TABLE MULTI_STOCK_IN_MODE_CONFIG(" +
                    "USER_ID VARCHAR(32) NOT NULL," +
                    "STORAGE_ID VARCHAR(32) NOT NULL," +
                    "STOCK_IN_MODE INTEGER NOT NULL DEFAULT 0," +
                    "PRIMARY KEY (USER_ID, STORAGE_ID))");
            db.execSQL("CREATE TABLE NO_APPLY_STOCK_IN_CONFIG(" +
                    "USER_ID VARCHAR(32) NOT NULL," +
                    "STORAGE_ID VARCHAR(32) NOT NULL," +
                    "MOVE_ON_MODE INTEGER NOT NULL DEFAULT 0," +
                    "PRIMARY KEY (USER_ID, STORAGE_ID))");
        }
        // Passes five view type names to PreferenceStore.clearFloatingViewRect. The list adds
        // FAST_JUMP_LOC_BOX to the four from the 87 step, so an install below 87 makes these calls
        // twice.
        if (lastConfigVersion < 96) {
            PreferenceStore.getInstance().clearFloatingViewRect(DragViewHelper.DragViewType.FAST_JUMP_GOODS_PRINT.name());
            PreferenceStore.getInstance().clearFloatingViewRect(DragViewHelper.DragViewType.FAST_JUMP_LOC_INV.name());
            PreferenceStore.getInstance().clearFloatingViewRect(DragViewHelper.DragViewType.FAST_JUMP_GOODS_INFO.name());
            PreferenceStore.getInstance().clearFloatingViewRect(DragViewHelper.DragViewType.FAST_JUMP_SKU_LOC.name());
            PreferenceStore.getInstance().clearFloatingViewRect(DragViewHelper.DragViewType.FAST_JUMP_LOC_BOX.name());
        }
        // Creates GOODS_CARD_CONFIG with its final columns, so the later ALTERs on this table
        // start at 97.
        if (lastConfigVersion < 97) {
            db.execSQL("CREATE TABLE GOODS_CARD_CONFIG(" +
                    "USER_ID VARCHAR(32) NOT NULL," +
                    "STORAGE_ID VARCHAR(32) NOT NULL," +
                    "GOODS_CARD_TYPE INTEGER NOT NULL DEFAULT 0," +
                    "USER_CONFIG_TYPE INTEGER NOT NULL DEFAULT 0," +
                    "FONT_STYLE INTEGER NOT NULL DEFAULT 0," +
                    "INFO_RANGES VARCHAR(64) NULL," +
                    "MAIN_INFO_SHOW INTEGER NOT NULL DEFAULT 0," +
                    "SECOND_INFO_SHOW INTEGER NOT NULL DEFAULT 2," +
                    "THIRD_INFOS_SHOW VARCHAR(64) NULL," +
                    "MAX_LINES_CONFIG_TYPE INTEGER NOT NULL DEFAULT 0," +
                    "PRIMARY KEY (USER_ID, STORAGE_ID))");
        }
        if (lastConfigVersion < 98) {
            // PRIORITY_LOCATOR came with the 92 reseed, so only 92 to 97 insert it here.
            if (lastConfigVersion >= 92) {
                db.execSQL("INSERT INTO MODULE VALUES('PRIORITY_LOCATOR', 'module_priority_locator', 'BASE_INFO', 'ic_priority_locator', 600250, 1)");
            }
            db.execSQL("CREATE TABLE PICK_CONFIG (" +
                    "USER_ID VARCHAR(32) NOT NULL, " +
                    "STORAGE_ID VARCHAR(32) NOT NULL, " +
                    "MODULE VARCHAR(32), " +
                    "PICK_MODE INTEGER NOT NULL DEFAULT 0, " +
                    "PRIMARY KEY (USER_ID, STORAGE_ID, MODULE))");
        }
        // Creates the filter table and two of its child lists. The owner list and OWNER_IDS arrive
        // later, at the 145 step.
        if (lastConfigVersion < 99) {
            db.execSQL("CREATE TABLE STOCK_IN_FILTER_CONFIG (" +
                    "USER_ID VARCHAR(32) NOT NULL, " +
                    "MODULE VARCHAR(32) NOT NULL, " +
                    "STOCK_IN_TYPE INTEGER NOT NULL DEFAULT -1, " +
                    "STOCK_IN_STATUS INTEGER NOT NULL DEFAULT -1, " +
                    "SKU_IDS TEXT NULL, " +
                    "SUPPLIER_IDS TEXT NULL, " +
                    "OWNER_IDS TEXT NULL, " +
                    "START_TIME VARCHAR(64), " +
                    "END_TIME VARCHAR(64), " +
                    "FIXED_ITEMS VARCHAR(32), " +
                    "PRIMARY KEY (USER_ID, MODULE))");
            db.execSQL("CREATE TABLE STOCK_IN_FILTER_INCLUDE_SKU_CONFIG (" +
                    "USER_ID VARCHAR(32) NOT NULL, " +
                    "MODULE VARCHAR(32) NOT NULL, " +
                    "SKU_ID VARCHAR(32) NOT NULL, " +
                    "DATA VARCHAR(128) NOT NULL, " +
                    "PRIMARY KEY (USER_ID, MODULE, SKU_ID))");
            db.execSQL("CREATE TABLE STOCK_IN_FILTER_SUPPLIER_CONFIG (" +
                    "USER_ID VARCHAR(32) NOT NULL, " +
                    "MODULE VARCHAR(32) NOT NULL, " +
                    "SUPPLIER_ID VARCHAR(32) NOT NULL, " +
                    "DATA VARCHAR(128) NOT NULL, " +
                    "PRIMARY KEY (USER_ID, MODULE, SUPPLIER_ID))");
        }
        if (lastConfigVersion < 100) {
            db.execSQL("CREATE TABLE USER_BATCH_WEIGHT_MODE (" +
                    "USER_ID VARCHAR(32) NOT NULL, " +
                    "STORAGE_ID VARCHAR(32) NOT NULL, " +
                    "MODE_SEQ VARCHAR(64) NOT NULL, " +
                    "PRIMARY KEY (USER_ID, STORAGE_ID))");
            if (lastConfigVersion >= 71) {
                db.execSQL("ALTER TABLE USER ADD COLUMN ENABLE_FAST_INPUT_SN_BOX NOT NULL DEFAULT 0;");
            }
            // Installs from 92 to 99 get BATCH_WEIGH here, and installs below 92 got it from the
            // reseed. The two PreferenceStore calls in this guard run only for the same 92 to 99
            // range.
            if (lastConfigVersion >= 92) {
                db.execSQL("INSERT INTO MODULE VALUES('BATCH_WEIGH', 'module_batch_weight', 'STOCK_OUT', 'ic_batch_weight', 201105, 1)");
                PreferenceStore.getInstance().clearFloatingViewRect(DragViewHelper.DragViewType.PICK_LOCATE.name());
                PreferenceStore.getInstance().clearFloatingViewRect(DragViewHelper.DragViewType.CONTAINER_PICK_LOCATOR.name());
            }
        }
        // Two per-user tables for installs from 30 to 100, plus three STORAGE_POLICY columns for
        // 44 and up.
        if (lastConfigVersion < 101) {
            db.execSQL("CREATE TABLE USER_EXAMINE_CONFIG (" +
                    "USER_ID VARCHAR(32) NOT NULL, " +
                    "STORAGE_ID VARCHAR(32) NOT NULL, " +
                    "SEED_MODE INTEGER NOT NULL DEFAULT 0, " +
                    "PRIMARY KEY (USER_ID, STORAGE_ID))");
            db.execSQL("CREATE TABLE BULK_PACKAGE_CONFIG (" +
                    "USER_ID VARCHAR(32) NOT NULL, " +
                    "STORAGE_ID VARCHAR(32) NOT NULL, " +
                    "MODE_SEQ VARCHAR(64) NOT NULL, " +
                    "PRIMARY KEY (USER_ID, STORAGE_ID))");
            if (lastConfigVersion >= 44) {
                db.execSQL("ALTER TABLE STORAGE_POLICY ADD COLUMN ALLOW_ALLOT_TRADE_SOWING NOT NULL DEFAULT 0;");
                db.execSQL("ALTER TABLE STORAGE_POLICY ADD COLUMN ENABLE_RECORD_CONSUMABLE_WEIGHT NOT NULL DEFAULT 0;");
                db.execSQL("ALTER TABLE STORAGE_POLICY ADD COLUMN ENABLE_RECORD_CONSUMABLE_VOLUME NOT NULL DEFAULT 0;");
            }
        }
        // Default 1, not 0, so existing user rows read 1 for ENABLE_AUTO_CALCULATE_PRODUCE_DATE,
        // matching the default in the full USER list.
        if (lastConfigVersion < 102 && lastConfigVersion >= 71) {
            db.execSQL("ALTER TABLE USER ADD COLUMN ENABLE_AUTO_CALCULATE_PRODUCE_DATE NOT NULL DEFAULT 1;");
        }
        if (lastConfigVersion < 103) {
            if (lastConfigVersion >= 71) {
                db.execSQL("ALTER TABLE USER ADD COLUMN ENABLE_SCAN_MATCH_PRODUCE_SN NOT NULL DEFAULT 0;");
                db.execSQL("ALTER TABLE USER ADD COLUMN ENABLE_NEW_GOODS_CARD_FLEXIBLE NOT NULL DEFAULT 0;");
                db.execSQL("ALTER TABLE USER ADD COLUMN ENABLE_SELECT_PICK_TASK NOT NULL DEFAULT 0;");
            }
            // No lower bound, because USER_PICK_CONFIG is never rebuilt here. Every install from
            // 30 to 102 adds SCAN_MODE.
            db.execSQL("ALTER TABLE USER_PICK_CONFIG ADD COLUMN SCAN_MODE INTEGER NOT NULL DEFAULT 0;");
        }
        // One STORAGE_POLICY column for installs from 44 to 103.
        if (lastConfigVersion < 104 && lastConfigVersion >= 44) {
            db.execSQL("ALTER TABLE STORAGE_POLICY ADD COLUMN ENABLE_SHOW_PICKING_WEIGHT NOT NULL DEFAULT 0;");
        }
        if (lastConfigVersion < 105) {
            // GOODS_CARD_CONFIG exists only from 97 on, and installs below 97 got
            // MAX_LINES_CONFIG_TYPE from the 97 create, so only 97 to 104 add it here.
            if (lastConfigVersion >= 97) {
                db.execSQL("ALTER TABLE GOODS_CARD_CONFIG ADD COLUMN MAX_LINES_CONFIG_TYPE INTEGER NOT NULL DEFAULT 0;");
            }
            // Passes eight view type names to PreferenceStore.clearFloatingViewRect. These calls
            // run for every install from 30 to 104, with no lower bound.
            PreferenceStore.getInstance().clearFloatingViewRect(DragViewHelper.DragViewType.NO_APPLY_ON.name());
            PreferenceStore.getInstance().clearFloatingViewRect(DragViewHelper.DragViewType.NO_APPLY_REMARK.name());
            PreferenceStore.getInstance().clearFloatingViewRect(DragViewHelper.DragViewType.EXAMINE_STOCK_IN_ON.name());
            PreferenceStore.getInstance().clearFloatingViewRect(DragViewHelper.DragViewType.EXAMINE_STOCK_IN_REMARK.name());
            PreferenceStore.getInstance().clearFloatingViewRect(DragViewHelper.DragViewType.PUZZLE_STOCK_IN_ON.name());
            PreferenceStore.getInstance().clearFloatingViewRect(DragViewHelper.DragViewType.PUZZLE_STOCK_IN_REMARK.name());
            PreferenceStore.getInstance().clearFloatingViewRect(DragViewHelper.DragViewType.MULTI_STOCK_IN_ON.name());
            PreferenceStore.getInstance().clearFloatingViewRect(DragViewHelper.DragViewType.MULTI_STOCK_IN_REMARK.name());
        }
        // One STORAGE_POLICY column for installs from 44 to 105.
        if (lastConfigVersion < 106 && lastConfigVersion >= 44) {
            db.execSQL("ALTER TABLE STORAGE_POLICY ADD COLUMN ENABLE_PRODUCE_MULTI_DATE NOT NULL DEFAULT 0;");
        }
        // Adds LARGE_WEIGHT for 92 and up, a USER column for 71 and up, and a new scan-mode table
        // for every install from 30 to 106.
        if (lastConfigVersion < 107) {
            if (lastConfigVersion >= 92) {
                db.execSQL("INSERT INTO MODULE VALUES('LARGE_WEIGHT', 'module_bulk_weight', 'BULK', 'ic_bulk_weight', 300300, 1)");
            }
            if (lastConfigVersion >= 71) {
                db.execSQL("ALTER TABLE USER ADD COLUMN ENABLE_BULK_WEIGHT_AUTO_SUBMIT NOT NULL DEFAULT 0;");
            }
            db.execSQL("CREATE TABLE USER_BULK_WEIGHT_SCAN_MODE (" +
                    "USER_ID VARCHAR(32) NOT NULL, " +
                    "STORAGE_ID VARCHAR(32) NOT NULL, " +
                    "MODE_SEQ VARCHAR(64) NOT NULL, " +
                    "PRIMARY KEY (USER_ID, STORAGE_ID))");
        }
        // Two new tables for installs from 30 to 107, plus two STORAGE_POLICY columns for installs
        // from 44 up.
        if (lastConfigVersion < 108) {
            db.execSQL("CREATE TABLE WLN_OPERATE_LOCATOR(" +
                    "STORAGE_ID VARCHAR(32) NOT NULL," +
                    "LOCATOR_ID VARCHAR(32)," +
                    "LOCATOR_CODE VARCHAR(32)," +
                    "MODULE VARCHAR(32) NOT NULL," +
                    "PRIMARY KEY (STORAGE_ID,MODULE))");
            db.execSQL("CREATE TABLE LOCATOR_BOX_CONFIG (" +
                    "USER_ID VARCHAR(32) NOT NULL, " +
                    "STORAGE_ID VARCHAR(32) NOT NULL, " +
                    "PACKING_TYPE INTEGER NOT NULL DEFAULT 0, " +
                    "PRIMARY KEY (USER_ID, STORAGE_ID))");
            if (lastConfigVersion >= 44) {
                db.execSQL("ALTER TABLE STORAGE_POLICY ADD COLUMN ENABLE_IPC_EQUIPMENT NOT NULL DEFAULT 0;");
                db.execSQL("ALTER TABLE STORAGE_POLICY ADD COLUMN ENABLE_VIDEO_MONITOR_FORCE_USE_LOCATOR NOT NULL DEFAULT 0;");
            }
        }
        // One STORAGE_POLICY column for installs from 44 to 108.
        if (lastConfigVersion < 109 && lastConfigVersion >= 44) {
            db.execSQL("ALTER TABLE STORAGE_POLICY ADD COLUMN AUTO_PICK_DIALOG_VERIFY_NUM NOT NULL DEFAULT 0;");
        }
        // Default 1, so existing storage rows read 1 for PRODUCE_BATCH_VERIFY_MODE, the same as
        // the full STORAGE_POLICY create.
        if (lastConfigVersion < 110 && lastConfigVersion >= 44) {
            db.execSQL("ALTER TABLE STORAGE_POLICY ADD COLUMN PRODUCE_BATCH_VERIFY_MODE NOT NULL DEFAULT 1;");
        }
        // ENABLE_EDIT_EXAMINE_NUM is added with default 1 for 71 and up. The storage-level
        // name/value table is created for every install from 30 to 110.
        if (lastConfigVersion < 111) {
            if (lastConfigVersion >= 71) {
                db.execSQL("ALTER TABLE USER ADD COLUMN ENABLE_EDIT_EXAMINE_NUM NOT NULL DEFAULT 1;");
            }
            db.execSQL("CREATE TABLE USER_OPERATE_CONFIG_OF_STORAGE (" +
                    "USER_ID VARCHAR(32) NOT NULL, " +
                    "STORAGE_ID VARCHAR(32) NOT NULL, " +
                    "CONFIG_NAME VARCHAR(64) NOT NULL, " +
                    "CONFIG_VALUE INTEGER NOT NULL DEFAULT 0, " +
                    "PRIMARY KEY (USER_ID, STORAGE_ID, CONFIG_NAME))");
        }
        // Creates the pre-package filter table with its two child lists, and the user-level
        // name/value table, for installs from 30 to 111.
        if (lastConfigVersion < 112) {
            db.execSQL("CREATE TABLE PRE_PACKAGE_FILTER_CONFIG (" +
                    "USER_ID VARCHAR(32) NOT NULL, " +
                    "STORAGE_ID VARCHAR(32) NOT NULL, " +
                    "SKU_IDS VARCHAR(64), " +
                    "LOCATOR_TAG_IDS VARCHAR(64), " +
                    "PRIMARY KEY (USER_ID, STORAGE_ID))");
            db.execSQL("CREATE TABLE PRE_PACKAGE_FILTER_INCLUDE_SKU_CONFIG (" +
                    "USER_ID VARCHAR(32) NOT NULL, " +
                    "STORAGE_ID VARCHAR(32) NOT NULL, " +
                    "SKU_ID VARCHAR(32) NOT NULL, " +
                    "DATA VARCHAR(128) NOT NULL, " +
                    "PRIMARY KEY (USER_ID, STORAGE_ID, SKU_ID))");
            db.execSQL("CREATE TABLE PRE_PACKAGE_FILTER_LOCATOR_TAG_CONFIG (" +
                    "USER_ID VARCHAR(32) NOT NULL, " +
                    "STORAGE_ID VARCHAR(32) NOT NULL, " +
                    "LOCATOR_TAG_ID VARCHAR(32) NOT NULL, " +
                    "DATA VARCHAR(128) NOT NULL, " +
                    "PRIMARY KEY (USER_ID, STORAGE_ID, LOCATOR_TAG_ID))");
            db.execSQL("CREATE TABLE USER_OPERATE_CONFIG (" +
                    "USER_ID VARCHAR(32) NOT NULL, " +
                    "CONFIG_NAME VARCHAR(64) NOT NULL, " +
                    "CONFIG_VALUE INTEGER NOT NULL DEFAULT 0, " +
                    "PRIMARY KEY (USER_ID, CONFIG_NAME))");
        }
        // Four STORAGE_POLICY columns for installs from 44 to 112. PRODUCE_FORBIDDEN_VERIFY_TYPE
        // defaults to 1, and the BIZ_TYPE text is nullable.
        if (lastConfigVersion < 113 && lastConfigVersion >= 44) {
            db.execSQL("ALTER TABLE STORAGE_POLICY ADD COLUMN ENABLE_AUTO_OUT_PRODUCE_BATCH NOT NULL DEFAULT 0;");
            db.execSQL("ALTER TABLE STORAGE_POLICY ADD COLUMN ENABLE_PRODUCE_BATCH_FORBIDDEN_RULE NOT NULL DEFAULT 0;");
            db.execSQL("ALTER TABLE STORAGE_POLICY ADD COLUMN PRODUCE_FORBIDDEN_VERIFY_TYPE NOT NULL DEFAULT 1;");
            db.execSQL("ALTER TABLE STORAGE_POLICY ADD COLUMN PRODUCE_FORBIDDEN_VERIFY_BIZ_TYPE VARCHAR(32);");
        }
        // One nullable STORAGE_POLICY column for installs from 44 to 113.
        if (lastConfigVersion < 114 && lastConfigVersion >= 44) {
            db.execSQL("ALTER TABLE STORAGE_POLICY ADD COLUMN ORIGINAL_ABNORMAL_STOCK_IN_TYPES VARCHAR(32);");
        }
        // No block is keyed to 115, so an install at 114 or 115 runs this step directly.
        if (lastConfigVersion < 116) {
            if (lastConfigVersion >= 44) {
                db.execSQL("ALTER TABLE STORAGE_POLICY ADD COLUMN ENABLE_CHECK_SCAN_SN NOT NULL DEFAULT 0;");
            }
            if (lastConfigVersion >= 71) {
                db.execSQL("ALTER TABLE USER ADD COLUMN ENABLE_TOGGLE_PAD_MODE NOT NULL DEFAULT 0;");
            }
        }
        // Creates the transfer config for installs from 30 to 116. Installs from 92 up also get
        // the INV_TRANSFER module row, while those below 92 got it from the reseed.
        if (lastConfigVersion < 117) {
            db.execSQL("CREATE TABLE USER_INV_TRANSFER_CONFIG (" +
                    "USER_ID VARCHAR(32) NOT NULL, " +
                    "STORAGE_ID VARCHAR(32) NOT NULL, " +
                    "SRC_AREA_ID VARCHAR(32) NULL, " +
                    "SRC_AREA_CODE VARCHAR(32) NULL, " +
                    "SRC_AREA_NAME VARCHAR(32) NULL, " +
                    "SRC_PARENT_ID VARCHAR(32) NULL, " +
                    "TAR_AREA_ID VARCHAR(32) NULL, " +
                    "TAR_AREA_CODE VARCHAR(32) NULL, " +
                    "TAR_AREA_NAME VARCHAR(32) NULL, " +
                    "TAR_PARENT_ID VARCHAR(32) NULL, " +
                    "OFF_MODE INTEGER NOT NULL DEFAULT 1, " +
                    "ON_MODE INTEGER NOT NULL DEFAULT 0, " +
                    "MEMORY_TOKEN VARCHAR(32), " +
                    "ON_LOCATOR_CODE VARCHAR(32) NULL," +
                    "ON_LOCATOR_ID VARCHAR(32) NULL," +
                    "PRIMARY KEY (USER_ID, STORAGE_ID))");
            if (lastConfigVersion >= 92) {
                db.execSQL("INSERT INTO MODULE VALUES('INV_TRANSFER', 'module_inv_transfer', 'INVENTORY', 'ic_inv_transfer', 402230, 1)");
            }
        }
        // Creates the per-module remind table for installs from 30 to 117.
        if (lastConfigVersion < 118) {
            db.execSQL("CREATE TABLE USER_REVIEW_REMIND_DIFF_CONFIG (" +
                    "USER_ID VARCHAR(32) NOT NULL, " +
                    "STORAGE_ID VARCHAR(32) NOT NULL, " +
                    "MODULE_CODE VARCHAR(32) NOT NULL, " +
                    "ENABLE_REMIND_DIFF INTEGER NOT NULL DEFAULT 0, " +
                    "PRIMARY KEY (USER_ID, STORAGE_ID, MODULE_CODE))");
        }
        // TRADE_SAMPLE_CHECK came with the 92 reseed, so only 92 to 118 insert it here.
        if (lastConfigVersion < 119 && lastConfigVersion >= 92) {
            db.execSQL("INSERT INTO MODULE VALUES('TRADE_SAMPLE_CHECK', 'module_trade_sample_check', 'STOCK_OUT', 'ic_trade_sample_check', 290100, 1)");
        }
        // The second USER rebuild, for installs from 71 to 119; below 71 the first rebuild already
        // produced this list. It discards existing USER rows. Every USER column added after this
        // carries a ">= 120" bound. For example, an install at 100 is rebuilt here and skips the
        // 121, 122 and 131 additions, while one at 125 skips this rebuild and takes the additions
        // after it.
        if (lastConfigVersion < 120 && lastConfigVersion >= 71) {
            db.execSQL("DROP TABLE IF EXISTS USER;");
            db.execSQL("CREATE TABLE USER (" +
                    "COMPANY_ID VARCHAR(32) NOT NULL, " +
                    "USER_ID VARCHAR(32) NOT NULL, " +
                    "USER_NICK VARCHAR(128) NOT NULL, " +
                    "USER_NAME VARCHAR(128) NULL, " +
                    "ACCOUNT_ID VARCHAR(32) NULL, " +
                    "ACCOUNT VARCHAR(128) NULL, " +
                    "WORKING_STORAGE_ID VARCHAR(32) NULL, " +
                    "SEED_COLUMN_NUM INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_BAR_CODE_EXAMINE_AUTO_SUBMIT INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_FREE_EXAMINE_AUTO_SUBMIT INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_3PL INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_MEDICAL_INDUSTRY INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_EXAMINE_STOCK_IN INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_PUZZLE_STOCK_IN INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_GIVE_UP_TASK INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_FORCE_SUBMIT_TASK INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_FORCE_SUBMIT_EXAMINE INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_FORCE_SUBMIT_WEIGHT INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_OVER_REPLENISH INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_OVER_MOVE INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_EXAMINE_LACK_SPLIT INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_INV_FAST_PROCESS INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_CHECK_WEIGHT_AUTO_SUBMIT INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_GOODS_SN_CUSTOM_REMARK INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_PICK_BLUETOOTH_PRINT INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_OPEN_VIDEO_MONITOR INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_ON_AUTO_SUBMIT INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_PERFORMANCE_RECORD_AUTO_SUBMIT INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_UPDATE_GOODS_INFO INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_GOODS_WEIGHT_AUTO_SUBMIT INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_MATCH_TRADE_BY_SKU_AUTO_SUBMIT INTEGER NOT NULL DEFAULT 0, " +
                    "SEED_BASKET_SHOW_TYPE INTEGER NOT NULL DEFAULT 0, " +
                    "SEED_BASKET_STYLE INTEGER NOT NULL DEFAULT 0, " +
                    "SEED_PICK_STYLE INTEGER NOT NULL DEFAULT 0, " +
                    "PREVIEW_SEED_PICK_STYLE INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_MOVE_LOCKED_INV INTEGER NOT NULL DEFAULT 0, " +
                    "DATE_INPUT_MODE INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_FAST_INPUT_SN_BOX INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_AUTO_CALCULATE_PRODUCE_DATE INTEGER NOT NULL DEFAULT 1, " +
                    "ENABLE_SCAN_MATCH_PRODUCE_SN INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_NEW_GOODS_CARD_FLEXIBLE INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_SELECT_PICK_TASK INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_BULK_WEIGHT_AUTO_SUBMIT INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_TRADE_PICK_AUTO_SUBMIT INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_RELAY_PICK_AUTO_SUBMIT INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_EDIT_EXAMINE_NUM INTEGER NOT NULL DEFAULT 1, " +
                    "ENABLE_TOGGLE_PAD_MODE INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_INV_IN_TASK INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_PARTLY_RELAY_PICK INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_IN_CHANGE_ASSIGN_PRODUCE_BATCH INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_LOC_INV_MULTI_OWNER INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_EDIT_PICK_NUM_WITHOUT_SCAN INTEGER NOT NULL DEFAULT 0, " +
                    "IGNORE_WAVE_OUT_PROCESS_LIMIT_RULE INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_SCAN_BULK_PACKAGE_COMPLETED_TRADE INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_ADD_MOVE_JOB_ONLY_GUIDE_IDLE_LOCATOR INTEGER NOT NULL DEFAULT 0, " +
                    "ENABLE_ADD_MOVE_JOB_LOCATOR_BIND_CIRCULATION_BASKET INTEGER NOT NULL DEFAULT 0, " +
                    "DISABLE_COMMA_FOR_SN_SPLITTER INTEGER NOT NULL DEFAULT 0, " +
                    "USER_CODE VARCHAR(32) NULL, " +
                    "PRIMARY KEY (USER_ID));");
        }
        // The bounds "< 121" and ">= 120" leave only one stored version, 120. Lower versions got
        // ENABLE_INV_IN_TASK from the rebuild just above.
        if (lastConfigVersion < 121 && lastConfigVersion >= 120) {
            db.execSQL("ALTER TABLE USER ADD COLUMN ENABLE_INV_IN_TASK NOT NULL DEFAULT 0;");
        }
        // Runs for 120 and 121, which kept a USER table built before ENABLE_PARTLY_RELAY_PICK
        // existed.
        if (lastConfigVersion < 122 && lastConfigVersion >= 120) {
            db.execSQL("ALTER TABLE USER ADD COLUMN ENABLE_PARTLY_RELAY_PICK NOT NULL DEFAULT 0;");
        }
        if (lastConfigVersion < 124) {
            if (lastConfigVersion >= 44) {
                db.execSQL("ALTER TABLE STORAGE_POLICY ADD COLUMN ENABLE_INV_PROP_EXT_PROP NOT NULL DEFAULT 0;");
                db.execSQL("ALTER TABLE STORAGE_POLICY ADD COLUMN DEFECTIVE_ONLY_IN_DEFECTIVE_LOCATOR NOT NULL DEFAULT 0;");
                db.execSQL("ALTER TABLE STORAGE_POLICY ADD COLUMN FORBIDDEN_MODIFY_PRODUCE_BATCH_EXT_PROP NOT NULL DEFAULT 0;");
                db.execSQL("ALTER TABLE STORAGE_POLICY ADD COLUMN ENABLE_SEED_AND_SEED_ONLY NOT NULL DEFAULT 0;");
            }
            // Below 88, the 88 step created LOCATOR_CONFIG with both columns, so only 88 to 123
            // add them here.
            if (lastConfigVersion >= 88) {
                db.execSQL("ALTER TABLE LOCATOR_CONFIG ADD COLUMN LOCATOR_USE_MODE INTEGER DEFAULT NULL;");
                db.execSQL("ALTER TABLE LOCATOR_CONFIG ADD COLUMN IS_CONTAINER INTEGER NOT NULL DEFAULT 0;");
            }
            // One USER column for installs from 120 to 123.
            if (lastConfigVersion >= 120) {
                db.execSQL("ALTER TABLE USER ADD COLUMN ENABLE_IN_CHANGE_ASSIGN_PRODUCE_BATCH NOT NULL DEFAULT 0;");
            }
        }
        // One STORAGE_POLICY column for installs from 44 to 124.
        if (lastConfigVersion < 125 && lastConfigVersion >= 44) {
            db.execSQL("ALTER TABLE STORAGE_POLICY ADD COLUMN ENABLE_CODE_SET NOT NULL DEFAULT 0;");
        }
        // Installs below 32 got MOVE_ON_TARGET_MODE when the 32 step recreated
        // USER_FAST_STOCK_IN_CONFIG, so the bound starts at 32. For example, an install at 31
        // skips this, and one at 126 adds the column.
        if (lastConfigVersion < 127 && lastConfigVersion >= 32) {
            db.execSQL("ALTER TABLE USER_FAST_STOCK_IN_CONFIG ADD COLUMN MOVE_ON_TARGET_MODE NOT NULL DEFAULT 0;");
        }
        // Creates the create-move-task config for installs from 30 to 127. Its STORAGE_POLICY
        // columns and module row carry their own lower bounds.
        if (lastConfigVersion < 128) {
            db.execSQL("CREATE TABLE USER_CREATE_MOVE_TASK_CONFIG (" +
                    "USER_ID VARCHAR(32) NOT NULL, " +
                    "STORAGE_ID VARCHAR(32) NOT NULL, " +
                    "SKU_QUERY_MODE INTEGER NOT NULL DEFAULT 0, " +
                    "MOVE_ON_MODE INTEGER NOT NULL DEFAULT 1, " +
                    "PRIMARY KEY (USER_ID, STORAGE_ID))");
            if (lastConfigVersion >= 44) {
                db.execSQL("ALTER TABLE STORAGE_POLICY ADD COLUMN ENABLE_REPLENISH_TRANSFER NOT NULL DEFAULT 0;");
                db.execSQL("ALTER TABLE STORAGE_POLICY ADD COLUMN ENABLE_CONTAINER_REPLENISH_TRANSFER NOT NULL DEFAULT 0;");
            }
            if (lastConfigVersion >= 92) {
                db.execSQL("INSERT INTO MODULE VALUES('CREATE_MOVE_TASK', 'module_create_move_task', 'INVENTORY', 'ic_create_move_task', 402000, 1)");
            }
        }
        // Drops three print config tables. IF EXISTS lets each drop pass whether or not the table
        // is there. The inner bounds narrow which installs attempt two of them.
        if (lastConfigVersion < 129) {
            db.execSQL("DROP TABLE IF EXISTS USER_EXAMINE_PRINT_CONFIG;");
            if (lastConfigVersion >= 71) {
                db.execSQL("DROP TABLE IF EXISTS USER_PICK_PRINT_CONFIG;");
            }
            if (lastConfigVersion >= 89) {
                db.execSQL("DROP TABLE IF EXISTS USER_MATCH_TRADE_PRINT_CONFIG;");
            }
        }
        // One STORAGE_POLICY column for installs from 44 to 129.
        if (lastConfigVersion < 130 && lastConfigVersion >= 44) {
            db.execSQL("ALTER TABLE STORAGE_POLICY ADD COLUMN ENABLE_BULK_PACKAGE_SCAN_HIS_PACKAGE NOT NULL DEFAULT 0;");
        }
        // One USER column for installs from 120 to 130.
        if (lastConfigVersion < 131 && lastConfigVersion >= 120) {
            db.execSQL("ALTER TABLE USER ADD COLUMN ENABLE_LOC_INV_MULTI_OWNER NOT NULL DEFAULT 0;");
        }
        // The tag id columns go into both area-config tables with no lower bound, because neither
        // table is rebuilt in onUpgrade.
        if (lastConfigVersion < 132) {
            db.execSQL("ALTER TABLE USER_REPLENISH_CONFIG ADD COLUMN SRC_LOCATOR_TAG_IDS TEXT DEFAULT NULL;");
            db.execSQL("ALTER TABLE USER_REPLENISH_CONFIG ADD COLUMN TAR_LOCATOR_TAG_IDS TEXT DEFAULT NULL;");
            db.execSQL("ALTER TABLE USER_MOVE_CONFIG ADD COLUMN SRC_LOCATOR_TAG_IDS TEXT DEFAULT NULL;");
            db.execSQL("ALTER TABLE USER_MOVE_CONFIG ADD COLUMN TAR_LOCATOR_TAG_IDS TEXT DEFAULT NULL;");
        }
        // ENABLE_OVER_MOVE is added for 120 to 132. Older installs got it from one of the two full
        // USER creates.
        if (lastConfigVersion < 133 && lastConfigVersion >= 120) {
            db.execSQL("ALTER TABLE USER ADD COLUMN ENABLE_OVER_MOVE INTEGER NOT NULL DEFAULT 0;");
        }
        // Two STORAGE_POLICY columns for 44 and up, and a module row for 92 and up, for installs
        // below 134.
        if (lastConfigVersion < 134) {
            if (lastConfigVersion >= 44) {
                db.execSQL("ALTER TABLE STORAGE_POLICY ADD COLUMN ENABLE_NORMAL_TRADE_LOCK_BOX INTEGER NOT NULL DEFAULT 0;");
                db.execSQL("ALTER TABLE STORAGE_POLICY ADD COLUMN AUTO_REPLENISH_TRIGGER_INV_TYPE INTEGER NOT NULL DEFAULT 0;");
            }
            if (lastConfigVersion >= 92) {
                db.execSQL("INSERT INTO MODULE VALUES('STORAGE_AREA_INV_ALARM', 'module_storage_area_inv_alarm', 'BASE_INFO', 'ic_storage_area_inv_alarm', 600300, 1)");
            }
        }
        // One STORAGE_POLICY column for installs from 44 to 134.
        if (lastConfigVersion < 135 && lastConfigVersion >= 44) {
            db.execSQL("ALTER TABLE STORAGE_POLICY ADD COLUMN ENABLE_GUIDE_BY_LOCATOR_CAPACITY INTEGER NOT NULL DEFAULT 0;");
        }
        // One USER column for installs from 120 to 135.
        if (lastConfigVersion < 136 && lastConfigVersion >= 120) {
            db.execSQL("ALTER TABLE USER ADD COLUMN ENABLE_EDIT_PICK_NUM_WITHOUT_SCAN INTEGER NOT NULL DEFAULT 0;");
        }
        // Below 97, GOODS_CARD_CONFIG was created at the 97 step with both columns, so only 97 to
        // 136 add them. Both are nullable.
        if (lastConfigVersion < 137 && lastConfigVersion >= 97) {
            db.execSQL("ALTER TABLE GOODS_CARD_CONFIG ADD COLUMN INFO_RANGES VARCHAR(64) DEFAULT NULL;");
            db.execSQL("ALTER TABLE GOODS_CARD_CONFIG ADD COLUMN THIRD_INFOS_SHOW VARCHAR(64) DEFAULT NULL;");
        }
        // Two USER columns for installs from 120 to 137.
        if (lastConfigVersion < 138 && lastConfigVersion >= 120) {
            db.execSQL("ALTER TABLE USER ADD COLUMN IGNORE_WAVE_OUT_PROCESS_LIMIT_RULE INTEGER NOT NULL DEFAULT 0;");
            db.execSQL("ALTER TABLE USER ADD COLUMN ENABLE_SCAN_BULK_PACKAGE_COMPLETED_TRADE INTEGER NOT NULL DEFAULT 0;");
        }
        // Two USER columns for 120 and up, plus ONLY_GUIDE_IDLE_LOCATOR on USER_GUIDE_MOVE_CONFIG
        // for every install from 30 to 138.
        if (lastConfigVersion < 139) {
            if (lastConfigVersion >= 120) {
                db.execSQL("ALTER TABLE USER ADD COLUMN ENABLE_ADD_MOVE_JOB_ONLY_GUIDE_IDLE_LOCATOR INTEGER NOT NULL DEFAULT 0;");
                db.execSQL("ALTER TABLE USER ADD COLUMN ENABLE_ADD_MOVE_JOB_LOCATOR_BIND_CIRCULATION_BASKET INTEGER NOT NULL DEFAULT 0;");
            }
            db.execSQL("ALTER TABLE USER_GUIDE_MOVE_CONFIG ADD COLUMN ONLY_GUIDE_IDLE_LOCATOR INTEGER DEFAULT NULL;");
        }
        // Creates the batch code rule table for installs from 30 to 139.
        if (lastConfigVersion < 140) {
            db.execSQL("CREATE TABLE STORAGE_PRODUCE_BATCH_CODE_GEN_RULE(" +
                    "STORAGE_ID VARCHAR(32) NOT NULL, " +
                    "SCENE INTEGER NOT NULL, " +
                    "DATE_FORMAT VARCHAR(32) NOT NULL, " +
                    "PRIMARY KEY (STORAGE_ID, SCENE))");
        }
        // Two STORAGE_POLICY columns for installs from 44 to 140.
        if (lastConfigVersion < 141 && lastConfigVersion >= 44) {
            db.execSQL("ALTER TABLE STORAGE_POLICY ADD COLUMN AUTO_USE_RECOMMEND_CONSUMABLE INTEGER NOT NULL DEFAULT 0;");
            db.execSQL("ALTER TABLE STORAGE_POLICY ADD COLUMN FORCE_INPUT_CONSUMABLE INTEGER NOT NULL DEFAULT 0;");
        }
        // One USER column for installs from 120 to 141.
        if (lastConfigVersion < 142 && lastConfigVersion >= 120) {
            db.execSQL("ALTER TABLE USER ADD COLUMN DISABLE_COMMA_FOR_SN_SPLITTER INTEGER NOT NULL DEFAULT 0;");
        }
        // Two USER columns for installs from 120 to 142.
        if (lastConfigVersion < 143 && lastConfigVersion >= 120) {
            db.execSQL("ALTER TABLE USER ADD COLUMN ENABLE_TRADE_PICK_AUTO_SUBMIT INTEGER NOT NULL DEFAULT 0;");
            db.execSQL("ALTER TABLE USER ADD COLUMN ENABLE_RELAY_PICK_AUTO_SUBMIT INTEGER NOT NULL DEFAULT 0;");
        }
        // One STORAGE_POLICY column for installs from 44 to 143.
        if (lastConfigVersion < 144 && lastConfigVersion >= 44) {
            db.execSQL("ALTER TABLE STORAGE_POLICY ADD COLUMN DISABLE_PICK_LOC_INV_CHANGE INTEGER NOT NULL DEFAULT 0;");
        }
        if (lastConfigVersion < 145) {
            // STOCK_IN_FILTER_CONFIG exists only from 99 on, and the 99 create already has
            // OWNER_IDS, so only 99 to 144 add it.
            if (lastConfigVersion >= 99) {
                db.execSQL("ALTER TABLE STOCK_IN_FILTER_CONFIG ADD COLUMN OWNER_IDS TEXT DEFAULT NULL;");
            }
            db.execSQL("CREATE TABLE STOCK_IN_FILTER_OWNER_CONFIG (" +
                    "USER_ID VARCHAR(32) NOT NULL, " +
                    "MODULE VARCHAR(32) NOT NULL, " +
                    "OWNER_ID VARCHAR(32) NOT NULL, " +
                    "DATA VARCHAR(128) NOT NULL, " +
                    "PRIMARY KEY (USER_ID, MODULE, OWNER_ID))");
        }
        // The PICK_AREAS column on USER_PICK_CONFIG has no lower bound, like the other additions
        // to that table.
        if (lastConfigVersion < 146) {
            if (lastConfigVersion >= 44) {
                db.execSQL("ALTER TABLE STORAGE_POLICY ADD COLUMN INV_IN_REGISTER_SN_BILL_TYPES VARCHAR(32) DEFAULT NULL;");
            }
            db.execSQL("ALTER TABLE USER_PICK_CONFIG ADD COLUMN PICK_AREAS TEXT DEFAULT NULL;");
        }
        // The final step matches the 147 passed to the constructor. The next schema change adds a
        // "< 148" block after this one and raises that number.
        if (lastConfigVersion < 147) {
            if (lastConfigVersion >= 44) {
                db.execSQL("ALTER TABLE STORAGE_POLICY ADD COLUMN ENABLE_OUT_VERIFY_SN_PREFIX INTEGER NOT NULL DEFAULT 0;");
            }
            if (lastConfigVersion >= 120) {
                db.execSQL("ALTER TABLE USER ADD COLUMN ENABLE_MEDICAL_INDUSTRY INTEGER NOT NULL DEFAULT 0;");
            }
        }
    }
}
