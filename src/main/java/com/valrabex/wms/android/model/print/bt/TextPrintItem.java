/*
 * Describes a text element: its value, position and width, plus the font size, alignment and bold
 * flag given at construction. Kind code 0 and a height of zero go to BasePrintItem. The remaining
 * fields start at zero or null and are filled through setters.
 */
package com.valrabex.wms.android.model.print.bt;

import java.util.List;

public class TextPrintItem extends BasePrintItem {

	private int align;
	private boolean bold;

	/**
	 * Null until setAutoLines is called, so readers must allow for that.
	 */
	private List<String> autoLines;
	private int font;

	private int fontSize;

	private int lineHeight;

	private int scale;

	private int size;

	/**
	 * align is an int here, whereas PrintTemplateDetail keeps it as a nullable Integer, so a
	 * caller converting between the two must handle null.
	 */
	public TextPrintItem(String value, int left, int top, int width, int fontSize, int align, boolean bold) {
		super(0, value, left, top, width, 0);
		this.fontSize = fontSize;
		this.align = align;
		this.bold = bold;
	}

	public int getAlign() {
		return align;
	}

	public List<String> getAutoLines() {
		return autoLines;
	}

	public int getFont() {
		return font;
	}

	public int getFontSize() {
		return fontSize;
	}

	public int getLineHeight() {
		return lineHeight;
	}

	public int getScale() {
		return scale;
	}

	public int getSize() {
		return size;
	}

	public boolean isBold() {
		return bold;
	}

	public void setAlign(int align) {
		this.align = align;
	}

	public void setAutoLines(List<String> autoLines) {
		this.autoLines = autoLines;
	}

	public void setBold(boolean bold) {
		this.bold = bold;
	}

	public void setFont(int font) {
		this.font = font;
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}

	public void setLineHeight(int lineHeight) {
		this.lineHeight = lineHeight;
	}

	public void setScale(int scale) {
		this.scale = scale;
	}

	public void setSize(int size) {
		this.size = size;
	}
}
