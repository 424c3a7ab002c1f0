/*
 * Extends Trade with bulk batch data: a batch number, packaged counts, the list of pick tasks with
 * a task count, and an expanded flag for display state. getNo and setNo are overridden to read and
 * write this class's own no field.
 */
package com.valrabex.wms.android.model.trade;

import java.util.List;

public class BulkTrade extends Trade {

    /** 是否展开 */
    private boolean isExpanded;
    /** 批次号 */
    private String no;
    /**
     * packagedSize and packagedSkuSize are ints here, unlike the string counts of
     * BulkPackageProduceBatch, and default to 0.
     */
    private int packagedSize;
    private int packagedSkuSize;
    /** 任务列表 */
    private List<BulkPickTodo> taskList;
    /** 任务数 */
    private int taskNum;

    private static final long serialVersionUID = 8799721794593282850L;

    public boolean getIsExpanded() {
        return isExpanded;
    }

    /**
     * Returns only the no field declared in this class.
     */
    @Override
    public String getNo() {
        return no;
    }

    public int getPackagedSize() {
        return packagedSize;
    }

    public int getPackagedSkuSize() {
        return packagedSkuSize;
    }

    public List<BulkPickTodo> getTaskList() {
        return taskList;
    }

    public int getTaskNum() {
        return taskNum;
    }

    public void setIsExpanded(boolean isExpanded) {
        this.isExpanded = isExpanded;
    }

    @Override
    public void setNo(String no) {
        this.no = no;
    }

    public void setPackagedSize(int packagedSize) {
        this.packagedSize = packagedSize;
    }

    public void setPackagedSkuSize(int packagedSkuSize) {
        this.packagedSkuSize = packagedSkuSize;
    }

    public void setTaskList(List<BulkPickTodo> taskList) {
        this.taskList = taskList;
    }

    /**
     * taskNum is not derived from taskList, so the two can disagree unless callers set both.
     */
    public void setTaskNum(int taskNum) {
        this.taskNum = taskNum;
    }

}
