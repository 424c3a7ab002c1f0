/*
 * Groups child print items into one row, with padding and an optional border. It passes kind code
 * 2, no value, and a height of zero to the base class, so the row's height is not set here.
 */
package com.valrabex.wms.android.model.print.bt;

import java.util.List;

public class RowPrintItem extends BasePrintItem {

	private int padding;
	private boolean showBorder;
	private List<BasePrintItem> itemList;

	/**
	 * Watch the argument order: width comes first here, but it goes fourth to the base
	 * constructor, after left and top.
	 */
	public RowPrintItem(int width, int left, int top, int padding, boolean showBorder, List<BasePrintItem> itemList) {
		super(2, null, left, top, width, 0);
		this.padding = padding;
		this.showBorder = showBorder;
		// Stores the caller's list itself, so later changes to that list show up in this row.
		this.itemList = itemList;
	}

	public List<BasePrintItem> getItemList() {
		return itemList;
	}

	public int getPadding() {
		return padding;
	}

	public boolean isShowBorder() {
		return showBorder;
	}

	public void setItemList(List<BasePrintItem> itemList) {
		this.itemList = itemList;
	}

	public void setPadding(int padding) {
		this.padding = padding;
	}

	public void setShowBorder(boolean showBorder) {
		this.showBorder = showBorder;
	}
}
