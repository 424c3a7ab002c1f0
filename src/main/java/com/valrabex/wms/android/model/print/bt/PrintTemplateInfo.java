/*
 * Pairs a print template with its list of detail elements. It is the type used for each entry of
 * GetPrintTemplateResponse and for the remote template held by BtPrintConfig.
 */
package com.valrabex.wms.android.model.print.bt;

import com.valrabex.wms.android.model.base.BaseModel;

import java.util.List;

public class PrintTemplateInfo extends BaseModel {

	private static final long serialVersionUID = 9159313027473184855L;

	private List<PrintTemplateDetail> detailList;

	private PrintTemplate template;

	public List<PrintTemplateDetail> getDetailList() {
		return detailList;
	}

	public PrintTemplate getTemplate() {
		return template;
	}

	public void setDetailList(List<PrintTemplateDetail> detailList) {
		this.detailList = detailList;
	}

	public void setTemplate(PrintTemplate template) {
		this.template = template;
	}
}
