package com.valrabex.wms.android.model.job;

/**
 * 工作类型
 */
public enum JobType {
    //冻结
    FREEZE(0),
    //解冻
    UNFREEZE(1),
    //移库
    MOVE(2),
    //互换
    EXCHANGE(3),
    //补货
    REPLENISH(4),
    //盘点
    REVIEW(5),
    //转移
    TRANSFER(6),
    //不良品转换
    CONVERT_DEFECTIVE(7),
    //正品转换
    CONVERT_NORMAL(8),
    //巡检补货
    PATROL_REPLENISH(9),
    //容器移动
    CONTAINER_MOVE(10),
    // 预包装
    PRE_PACKAGE(11),
    // 加工
    PROCESS_BILL(12),
    //加工退货
    PROCESS_RETURN(13),
    //加工入库
    PROCESS_INBOUND(14),
    //创建移动任务
    CREATE_MOVE_TASK(15);

    /**
     * Keys are explicit integers. Compare against key rather than ordinal, because reordering the
     * constants changes ordinals but not keys.
     */
    public final int key;

    JobType(int key) {
        this.key = key;
    }
}
