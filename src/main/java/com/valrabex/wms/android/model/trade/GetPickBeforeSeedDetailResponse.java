/*
 * Returns what scanning a pick-then-sow plan sends back: pick details, the pick task, the orders,
 * a count of units already sown and a flag for forced serial input.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.base.BaseResponse;

import java.util.List;

/**
 * 扫描拣货播种计划播种开始返回
 */
@SuppressWarnings("unused")
public class GetPickBeforeSeedDetailResponse extends BaseResponse {
	private static final long serialVersionUID = 4446080892754918898L;

	private List<PickDetail> detailList;

	private boolean isSnForceInput;

	private PickTodo pickTodo;

	/**
	 * Primitive int, so it reads as 0 until set.
	 */
	private int seededNum;

	private List<Trade> tradeList;

	public List<PickDetail> getDetailList() {
		return detailList;
	}

	public boolean getIsSnForceInput() {
		return isSnForceInput;
	}

	public PickTodo getPickTodo() {
		return pickTodo;
	}

	public int getSeededNum() {
		return seededNum;
	}

	public List<Trade> getTradeList() {
		return tradeList;
	}

	public void setDetailList(List<PickDetail> detailList) {
		this.detailList = detailList;
	}

	/**
	 * The parameter has no "is" prefix, so the field is assigned without "this". The effect is the
	 * same as the other setters.
	 */
	public void setIsSnForceInput(boolean snForceInput) {
		isSnForceInput = snForceInput;
	}

	public void setPickTodo(PickTodo pickTodo) {
		this.pickTodo = pickTodo;
	}

	public void setSeededNum(int seededNum) {
		this.seededNum = seededNum;
	}

	public void setTradeList(List<Trade> tradeList) {
		this.tradeList = tradeList;
	}
}
