/*
 * Describes one element of a print template: its class code, fixed content or data expression,
 * font size, bold and alignment settings, and a box given by left, top, width and height as
 * doubles. An element can hold nested detail lists, so a template can form a tree. align and
 * fontSize are boxed and stay null when unset, while the primitive fields default to zero and bold
 * defaults to false.
 */
package com.valrabex.wms.android.model.print.bt;

import com.valrabex.wms.android.model.base.BaseModel;

import java.util.List;

public class PrintTemplateDetail extends BaseModel {

	private static final long serialVersionUID = -2559090475088863725L;

	/**
	 * Boxed, so null marks an unset alignment; code that unboxes it must check for null first.
	 */
	private Integer align;
	private boolean bold = false;
	// 分类
	private int clazz;
	// 展示内容
	private String content;

	// 取数表达式
	private String expression;

	/**
	 * Nullable for the same reason as align, unlike the int fontSize in the print item classes.
	 */
	private Integer fontSize;
	// 展示区域高度
	private double height;
	// 自定义类型
	private int itemCustomType;
	// 展示区域左边距
	private double left;
	// 控件名称
	private String name;
	/**
	 * Child elements in their original form, kept apart from the working list below.
	 */
	private List<PrintTemplateDetail> originPrintTemplateDetails;
	/**
	 * Exposed as getTableTemplateDetail and setTableTemplateDetail rather than under the field's
	 * own name.
	 */
	private List<PrintTemplateDetail> printTemplateDetails;
	// 展示区域上边距
	private double top;
	// 展示区域宽度
	private double width;

	public Integer getAlign() {
		return align;
	}

	public int getClazz() {
		return clazz;
	}

	public String getContent() {
		return content;
	}

	public String getExpression() {
		return expression;
	}

	public Integer getFontSize() {
		return fontSize;
	}

	public double getHeight() {
		return height;
	}

	public int getItemCustomType() {
		return itemCustomType;
	}

	public double getLeft() {
		return left;
	}

	public String getName() {
		return name;
	}

	public List<PrintTemplateDetail> getOriginPrintTemplateDetails() {
		return originPrintTemplateDetails;
	}

	/**
	 * Returns the printTemplateDetails list; the name of this accessor does not follow the field's
	 * name.
	 */
	public List<PrintTemplateDetail> getTableTemplateDetail() {
		return printTemplateDetails;
	}

	public double getTop() {
		return top;
	}

	public double getWidth() {
		return width;
	}

	public boolean isBold() {
		return bold;
	}

	public void setAlign(Integer align) {
		this.align = align;
	}

	public void setBold(boolean bold) {
		this.bold = bold;
	}

	public void setClazz(int clazz) {
		this.clazz = clazz;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setExpression(String expression) {
		this.expression = expression;
	}

	public void setFontSize(Integer fontSize) {
		this.fontSize = fontSize;
	}

	public void setHeight(double height) {
		this.height = height;
	}

	public void setItemCustomType(int itemCustomType) {
		this.itemCustomType = itemCustomType;
	}

	public void setLeft(double left) {
		this.left = left;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOriginPrintTemplateDetails(List<PrintTemplateDetail> originPrintTemplateDetails) {
		this.originPrintTemplateDetails = originPrintTemplateDetails;
	}

	public void setTableTemplateDetail(List<PrintTemplateDetail> printTemplateDetails) {
		this.printTemplateDetails = printTemplateDetails;
	}

	public void setTop(double top) {
		this.top = top;
	}

	public void setWidth(double width) {
		this.width = width;
	}
}
