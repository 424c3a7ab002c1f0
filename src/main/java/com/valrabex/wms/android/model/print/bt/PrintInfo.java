/*
 * Bundles what one print job needs: a template, its detail elements, a map of data values, and how
 * many copies to print.
 */
package com.valrabex.wms.android.model.print.bt;

import com.valrabex.wms.android.model.base.BaseModel;

import java.util.List;
import java.util.Map;

public class PrintInfo extends BaseModel {

	private Map<String, Object> dataMap;

	private List<PrintTemplateDetail> detailList;

	/**
	 * Defaults to one copy when never set. The setter accepts any int, with no range check.
	 */
	private int printQuantity = 1;

	private PrintTemplate template;

	public Map<String, Object> getDataMap() {
		return dataMap;
	}

	public List<PrintTemplateDetail> getDetailList() {
		return detailList;
	}

	public int getPrintQuantity() {
		return printQuantity;
	}

	public PrintTemplate getTemplate() {
		return template;
	}

	public void setDataMap(Map<String, Object> dataMap) {
		this.dataMap = dataMap;
	}

	public void setDetailList(List<PrintTemplateDetail> detailList) {
		this.detailList = detailList;
	}

	public void setPrintQuantity(int printQuantity) {
		this.printQuantity = printQuantity;
	}

	public void setTemplate(PrintTemplate template) {
		this.template = template;
	}
}
