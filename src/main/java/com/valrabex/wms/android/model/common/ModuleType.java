package com.valrabex.wms.android.model.common;

/**
 * There are no explicit codes, so only name() and ordinal() identify a constant. Renaming changes
 * name(), and inserting or reordering changes the ordinal() of every later constant.
 */
public enum ModuleType {
    STOCK_IN, //常规入库
    ORIGIN_TRADE_STOCK_IN, //原单入库
    PUZZLE_STOCK_IN, //拼接入库单
    FAST_STOCK_IN, //快速入库
    EXAMINE_STOCK_IN, //验货入库
    PACK_BOX, //装箱
    MULTI_STOCK_IN, //混合入库单
    STOCK_IN_HANDOVER, //入库交接
    STOCK_OUT, //常规出库
    BULK_STOCK_OUT, //大批量出库
    BULK_PACKAGE, // 大包
    PRINT_ORDER, //电子面单缓存池
    FAST_PRINT, //快速打单
    FREE_PICK, //自由拣货
    ORDER_PICK, //单笔拣货
    BATCH_PICK, //批量拣货
    SEED_PICK, //播种拣货
    SEED_PICK_TODO, //播种拣货 拣货已完成，待取货
    BASKET_PICK, //电子笼拣货
    BULK_PICK, //大批量拣货
    LARGE_WEIGHT, //大批量播种
    CONTAINER_PICK, //通道扫描
    EXAMINE, //常规检货
    FAST_EXAMINE, //快速检货
    SEED_EXAMINE, //播种验货
    SEED_ONLY, //仅播种
    FREE_EXAMINE, //自由检货
    FAST_SEED_EXAMINE, //快速播种检货
    LOTTERY_EXAMINE, //批量检货
    TRADE_PACK, //常规(单笔)装箱
    BATCH_PACK, //批量装箱
    CHECK_WEIGHT, //大批量检货
    BATCH_WEIGH, //批量称重
    DELIVERY_HANDOVER, //发货交接
    TRADE_RETURN, //订单退货
    REPLENISH, //补货
    MOVE_TASK, //移库
    GUIDE_MOVE, //指引移库
    FREE_MOVE, //自由移库
    INV_MOVE, //库存移动
    FAST_MOVE, //快速移库
    INV_REVIEW, //盘点复核
    INV_FAST_REVIEW, //快速复核
    INV_CONVERT_NORMAL, //库存转正常
    INV_CONVERT_DEFECTIVE, //库存转残
    PATROL_REPLENISH, //巡查补货
    CONTAINER_DEPOSIT, //容器存放
    LOCATOR_BOX, //库位箱
    FREE_SORTING, //自由分拣
    LOCATOR_RULE_BOX, //库位折登记
    CONTAINER_MOVE, //容器移库
    CREATE_MOVE_TASK, //生成补货
    PICK_MUSTER, //集货点管理
    PATROL_TRANSACTION, //巡查移库
    STORE_PROCESS_PICK_TASK, //流程拣货
    STORE_PROCESS_INVENTORY_IN, //流程完工入库
    SKU_LOC_INV, //货位库存查询
    LOC_INV, //库位库存查询
    INV_FREEZE, //冻结
    INV_UNFREEZE, //解冻
    INV_EXCHANGE, //库存互转
    INV_FAST_PROCESS, //快速加工
    PRE_PACKAGE_TASK, //预包任务
    TRADE_LOC, //订单库位作业
    TRADE_QUERY, //订单查询
    LOC_BOX, //库位折信息
    BASKET_QUERY, //电子笼库存
    PERFORMANCE_RECALCULATE, //员工绩效
    GOODS_INFO, //商品信息
    GOODS_WEIGHT, //商品重量
    BARCODE_PRINT, //条码打印
    MATCH_TRADE_BY_SKU, //条码搭单
    UNPACK_AND_PATCH, //辅助拆包
    PRIORITY_LOCATOR, //优先上下架
    INV_TRANSFER, //库存转仓
    TRADE_SAMPLE_CHECK, //普通订单抽检
    STORAGE_AREA_INV_ALARM, //库区库存预警
    ;
}
