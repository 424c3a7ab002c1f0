/*
 * Holds a review print task. It adds no fields and takes all its data from GetPrintTaskResponse.
 */
package com.valrabex.wms.android.model.trade;

import com.valrabex.wms.android.model.print.ws.GetPrintTaskResponse;

/**
 * 获取复核打印任务
 */
@SuppressWarnings("unused")
public class GetExaminePrintTaskResponse extends GetPrintTaskResponse {
	private static final long serialVersionUID = -1466160185640355818L;
}
