/*
 * Holds an order print task. It adds no fields and takes all its data from GetPrintTaskResponse.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.print.ws.GetPrintTaskResponse;

/**
 * 获取订单打印任务
 */
@SuppressWarnings("unused")
public class GetTradePrintTaskResponse extends GetPrintTaskResponse {
	private static final long serialVersionUID = -8723366396190903201L;
}
