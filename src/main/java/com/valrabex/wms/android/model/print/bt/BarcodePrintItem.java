/*
 * Describes a barcode element to print. It adds a font size and a show-text switch to the value
 * and geometry handed to BasePrintItem.
 */
package com.valrabex.wms.android.model.print.bt;

public class BarcodePrintItem extends BasePrintItem {

	private int fontSize;
	private boolean showText;

	public BarcodePrintItem(String value, int left, int top, int width, int height, int fontSize, boolean showText) {
		// Passes the fixed kind code 1, together with the value and the box, to the base class.
		super(1, value, left, top, width, height);
		this.fontSize = fontSize;
		this.showText = showText;
	}

	public int getFontSize() {
		return fontSize;
	}

	public boolean isShowText() {
		return showText;
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}

	public void setShowText(boolean showText) {
		this.showText = showText;
	}
}
