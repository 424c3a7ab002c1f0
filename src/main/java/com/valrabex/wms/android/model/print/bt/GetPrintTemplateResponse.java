/*
 * Carries the server's list of print template infos, on top of the common BaseResponse fields.
 */
package com.valrabex.wms.android.model.print.bt;

import com.valrabex.wms.android.model.base.BaseResponse;

import java.util.List;

public class GetPrintTemplateResponse extends BaseResponse {

	private static final long serialVersionUID = 3307101434677866059L;

	private List<PrintTemplateInfo> printTemplateInfoList;

	/**
	 * The accessor names say detailList, while the field they read and write is
	 * printTemplateInfoList.
	 */
	public List<PrintTemplateInfo> getDetailList() {
		return printTemplateInfoList;
	}

	public void setDetailList(List<PrintTemplateInfo> printTemplateInfoList) {
		this.printTemplateInfoList = printTemplateInfoList;
	}

}
