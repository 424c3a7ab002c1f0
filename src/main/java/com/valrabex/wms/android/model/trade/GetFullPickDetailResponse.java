/*
 * Bundles what is returned for the items left to pick: pick details, the pick task, exception and
 * regular orders, owner storage policies and two serial-number flags. Accessors only store and
 * return their fields, so the caller decides how the lists relate to each other. No list is
 * copied, and the lists and the task stay null until set.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.base.BaseResponse;
import com.valrabex.wms.android.model.storage.StorageOwnerPolicy;

import java.util.List;

/**
 * 获取待拣商品明细返回
 */
@SuppressWarnings("unused")
public class GetFullPickDetailResponse extends BaseResponse {

    private List<PickDetail> detailList;

    private List<ExceptionTrade> exceptionTradeList;

	/**
	 * False by default, so a response that never sets it reads as serial input not being forced.
	 */
	private boolean isSnForceInput;

	/**
	 * Also false by default, so an unset response reads as not passing.
	 */
	private boolean isSnPass;

    private PickTodo pickTodo;

	private List<StorageOwnerPolicy> storageOwnerPolicyList;

	private List<Trade> tradeList;

    public List<PickDetail> getDetailList () {
        return detailList;
    }

    public List<ExceptionTrade> getExceptionTradeList () {
        return exceptionTradeList;
    }

    public boolean getIsSnForceInput () {
        return isSnForceInput;
    }

    public boolean getIsSnPass () {
        return isSnPass;
    }

    public PickTodo getPickTodo () {
        return pickTodo;
    }

	public List<StorageOwnerPolicy> getStorageOwnerPolicyList() {
		return storageOwnerPolicyList;
	}

	public List<Trade> getTradeList () {
        return tradeList;
    }

    public void setDetailList (List<PickDetail> detailList) {
        this.detailList = detailList;
    }

    /**
     * Stores the list reference exactly as given, including null.
     */
    public void setExceptionTradeList (
                                          List<ExceptionTrade> exceptionTradeList) {
        this.exceptionTradeList = exceptionTradeList;
    }

    public void setIsSnForceInput (boolean isSnForceInput) {
        this.isSnForceInput = isSnForceInput;
    }

    public void setIsSnPass (boolean isSnPass) {
        this.isSnPass = isSnPass;
    }

    public void setPickTodo (PickTodo pickTodo) {
        this.pickTodo = pickTodo;
    }

	public void setStorageOwnerPolicyList(List<StorageOwnerPolicy> storageOwnerPolicyList) {
		this.storageOwnerPolicyList = storageOwnerPolicyList;
	}

	public void setTradeList (List<Trade> tradeList) {
        this.tradeList = tradeList;
    }
}
