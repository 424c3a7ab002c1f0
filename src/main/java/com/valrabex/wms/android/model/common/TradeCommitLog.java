package com.valrabex.wms.android.model.common;

/**
 * viewName does not always follow the constant name. PDA_BATCH_WEIGHT uses "pdaBatchWeigh", and
 * PDA_BARCODE_CHECK uses "pdaBarCodeCheck". PDA_REVIEW_TASK uses "pdaInvReviewTask", and the free,
 * guide and fast move types end in "On".
 */
public enum TradeCommitLog {
    PDA_BASKET_PICK("pdaBasketPick"),//电子笼拣货
    PDA_FREE_WAVE("pdaFreeWave"),//自由拣货
    PDA_SCAN_PRINT("pdaScanPrint"),//扫描打印
    PDA_QUICK_PRINT("pdaQuickPrint"),//快速打印
    PDA_PICK("pdaPick"),//单笔拣货
    PDA_BATCH_PICK("pdaBatchPick"),//批量拣货
    PDA_SEED_PICK("pdaSeedPick"),//播种
    PDA_CONTAINER_PICK("pdaContainerPick"),//通道扫描
    PDA_BARCODE_CHECK("pdaBarCodeCheck"),//条码检货
    PDA_QUICK_CHECK("pdaQuickCheck"),//快速检货
    PDA_SEED_CHECK("pdaSeedCheck"),//播种验货
    PDA_FREE_CHECK("pdaFreeCheck"),//自由检货
    PDA_QUICK_SEED("pdaQuickSeed"),//快速播种检货
    PDA_RANDOM_CHECK("pdaRandomCheck"),//随机抽检
    PDA_PACK("pdaPack"),//单笔装箱
    PDA_BATCH_PACK("pdaBatchPack"),//批量装箱
    PDA_WEIGHT("pdaWeight"),//订单称重
    PDA_BATCH_WEIGHT("pdaBatchWeigh"),//批量称重
    PDA_BULK_PACKAGE("pdaBulkPackage"),//大包作业
    PDA_BULK_PICK("pdaBulkPick"),//大批量拣货
    PDA_FREE_MOVE("pdaFreeMoveOn"),//自由移库
    PDA_GUIDE_MOVE("pdaGuideMoveOn"),//指引移库
    PDA_FAST_MOVE("pdaFastMoveOn"),//快速移库
    PDA_REPLENISH_TASK("pdaReplenishTask"),//补货
    PDA_MOVE_TASK("pdaMoveTask"),//移库
    PDA_PROCESS_PICK("pdaProcessPick"),//流程拣货
    PDA_REVIEW_TASK("pdaInvReviewTask"),//库存复核
    PDA_FAST_REVIEW("pdaFastInvReview"),//快速复核
    PDA_INV_CONVERT_TO_DEFECTIVE("pdaInvConvertDefective"),//库存转残
    PDA_INV_CONVERT_TO_NORMAL("pdaInvConvertNormal"),//库存转正常
    PDA_CONTAINER_MOVE("pdaContainerMove"),//容器移库

    ;
    public final String viewName;

    TradeCommitLog(String viewName) {
        this.viewName = viewName;
    }
}
