/*
 * Holds one print template: an id, a name, a numeric type and four independent boolean switches
 * for how detail rows are printed. The booleans are primitives, so each defaults to false until
 * set, which makes a fresh template report table style with no barcode text, no border and no
 * total.
 */
package com.valrabex.wms.android.model.print.bt;

import com.valrabex.wms.android.model.base.BaseModel;

/**
 * 蓝牙打印模板：模板ID、名称、类型（PrintTemplateType）及明细表格的打印样式
 */
public class PrintTemplate extends BaseModel {

	private static final long serialVersionUID = -3020318652170365916L;

	private String templateId;
	private String templateName;
	/**
	 * Stored as a plain int, so any number is accepted; nothing here checks it against a known set
	 * of template types.
	 */
	private int templateType;
	// 明细不以表格样式打印
	private boolean detailNotTableStyle;
	// 明细中的条码显示文字
	private boolean detailBarcodeShowText;
	// 明细表格边框
	private boolean detailBorder;
	// 打印明细合计
	private boolean detailTotal;

	public String getTemplateId() {
		return templateId;
	}

	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}

	public String getTemplateName() {
		return templateName;
	}

	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}

	public int getTemplateType() {
		return templateType;
	}

	public void setTemplateType(int templateType) {
		this.templateType = templateType;
	}

	public boolean isDetailNotTableStyle() {
		return detailNotTableStyle;
	}

	public void setDetailNotTableStyle(boolean detailNotTableStyle) {
		this.detailNotTableStyle = detailNotTableStyle;
	}

	public boolean isDetailBarcodeShowText() {
		return detailBarcodeShowText;
	}

	public void setDetailBarcodeShowText(boolean detailBarcodeShowText) {
		this.detailBarcodeShowText = detailBarcodeShowText;
	}

	public boolean isDetailBorder() {
		return detailBorder;
	}

	public void setDetailBorder(boolean detailBorder) {
		this.detailBorder = detailBorder;
	}

	public boolean isDetailTotal() {
		return detailTotal;
	}

	public void setDetailTotal(boolean detailTotal) {
		this.detailTotal = detailTotal;
	}
}
