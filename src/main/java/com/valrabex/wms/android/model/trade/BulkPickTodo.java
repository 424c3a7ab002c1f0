/*
 * Describes one pick task of a bulk batch: its area, sequence number, total piece count, status,
 * wave id and number, the picker's id and nickname, and the batch order's id and number. All
 * fields are plain values with getters and setters. status is a raw int, and no mapping to named
 * states is done here.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.base.BaseModel;

public class BulkPickTodo extends BaseModel {

    /** 所在区域 */
    private String area;
    /** 编号 */
    private int no;
    /** 总件数 */
    private int skuNum;
    /** 状态 */
    private int status;
    /** 波次主键 */
    private String taskId;
    /** 波次编号 */
    private String taskNo;
    /** 拣货人 */
    private String taskOwnerId;
    /** 拣货人 */
    private String taskOwnerNick;
    /** 批次订单单据主键 */
    private String tradeId;
    /** 批次订单单号 */
    private String tradeNo;

    private static final long serialVersionUID = -4911755962149299680L;

    public String getArea() {
        return area;
    }

    public int getNo() {
        return no;
    }

    public int getSkuNum() {
        return skuNum;
    }

    public int getStatus() {
        return status;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTaskNo() {
        return taskNo;
    }

    public String getTaskOwnerId() {
        return taskOwnerId;
    }

    public String getTaskOwnerNick() {
        return taskOwnerNick;
    }

    public String getTradeId() {
        return tradeId;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public void setSkuNum(int skuNum) {
        this.skuNum = skuNum;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTaskNo(String taskNo) {
        this.taskNo = taskNo;
    }

    public void setTaskOwnerId(String taskOwnerId) {
        this.taskOwnerId = taskOwnerId;
    }

    public void setTaskOwnerNick(String taskOwnerNick) {
        this.taskOwnerNick = taskOwnerNick;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

}
