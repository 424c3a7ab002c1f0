/*
 * Holds what a sowing batch number resolves to: basket seed entries, the seed details and the
 * orders, each kept as a separate list.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.base.BaseResponse;

import java.util.List;

/**
 * 根据播种批次号获取订单、拣货单和商品信息返回
 */
@SuppressWarnings("unused")
public class GetPickBeforeSeedDetailListResponse extends BaseResponse {
	private static final long serialVersionUID = 7017154874769195150L;

	/**
	 * Null until set; returned by reference, like the other two lists.
	 */
	private List<PickBeforeBasketSeed> basketSeedList;

	private List<PickBeforeSeedDetail> detailList;

	private List<Trade> tradeList;

	public List<PickBeforeBasketSeed> getBasketSeedList() {
		return basketSeedList;
	}

	public List<PickBeforeSeedDetail> getDetailList() {
		return detailList;
	}

	public List<Trade> getTradeList() {
		return tradeList;
	}

	public void setBasketSeedList(List<PickBeforeBasketSeed> basketSeedList) {
		this.basketSeedList = basketSeedList;
	}

	public void setDetailList(List<PickBeforeSeedDetail> detailList) {
		this.detailList = detailList;
	}

	public void setTradeList(List<Trade> tradeList) {
		this.tradeList = tradeList;
	}
}
