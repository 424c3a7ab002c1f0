/*
 * Record of a trade flagged as an exception, holding its ids and numbers, pick-task references,
 * message and error text, any illegal serial numbers, and a type and confirmation state. Every
 * accessor stores or returns the value as given, with no defaults or checks.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.base.BaseModel;

import java.util.List;

public class ExceptionTrade extends BaseModel {
	private static final long serialVersionUID = -1976317634904948365L;

	private String tradeId;
	private String tradeNo;
	/**
	 * outerStatus, basketNo and confirmState are boxed Integers, so each stays null until set, and
	 * unboxing a null one into an int throws NullPointerException.
	 */
	private Integer outerStatus;
	private Integer basketNo;
	private String expressNo;
	private String msg;
	private String ownerId;
	private String bulkPickTaskNo;
	private String bulkPickTaskId;
	private Integer confirmState;
	/**
	 * Returned as stored, so the getter may give back null or the very list the caller passed in.
	 */
	private List<String> illegalSnList;
	private String error;
	private String printBatchSN;

	/**
	 * Unlike the Integer fields, type is a primitive int, so an unset type reads as 0, which is
	 * none of ExceptionTradeType's keys 1 to 5.
	 */
	private int type;

	public Integer getBasketNo() {
		return basketNo;
	}

	public String getBulkPickTaskId() {
		return bulkPickTaskId;
	}

	public String getBulkPickTaskNo() {
		return bulkPickTaskNo;
	}

	public Integer getConfirmState() {
		return confirmState;
	}

	public String getError() {
		return error;
	}

	public String getExpressNo() {
		return expressNo;
	}

	public List<String> getIllegalSnList() {
		return illegalSnList;
	}

	public String getMsg() {
		return msg;
	}

	public Integer getOuterStatus() {
		return outerStatus;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public String getPrintBatchSN() {
		return printBatchSN;
	}

	public String getTradeId() {
		return tradeId;
	}

	public String getTradeNo() {
		return tradeNo;
	}

	public int getType() {
		return type;
	}

	public void setBasketNo(Integer basketNo) {
		this.basketNo = basketNo;
	}

	public void setBulkPickTaskId(String bulkPickTaskId) {
		this.bulkPickTaskId = bulkPickTaskId;
	}

	public void setBulkPickTaskNo(String bulkPickTaskNo) {
		this.bulkPickTaskNo = bulkPickTaskNo;
	}

	public void setConfirmState(Integer confirmState) {
		this.confirmState = confirmState;
	}

	public void setError(String error) {
		this.error = error;
	}

	public void setExpressNo(String expressNo) {
		this.expressNo = expressNo;
	}

	public void setIllegalSnList(List<String> illegalSnList) {
		this.illegalSnList = illegalSnList;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setOuterStatus(Integer outerStatus) {
		this.outerStatus = outerStatus;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	public void setPrintBatchSN(String printBatchSN) {
		this.printBatchSN = printBatchSN;
	}

	public void setTradeId(String tradeId) {
		this.tradeId = tradeId;
	}

	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}

	public void setType(int type) {
		this.type = type;
	}
}
