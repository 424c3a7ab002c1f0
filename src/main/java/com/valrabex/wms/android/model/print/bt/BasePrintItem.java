/*
 * Describes one element of a Bluetooth print layout: an element type, its content, and a box given
 * by start position, width and height. Type, content and height are fixed at construction, while
 * the start position and the width can be changed later.
 */
package com.valrabex.wms.android.model.print.bt;

/**
 * 蓝牙打印的一个元素：类型（0 文本，1 条码，2 行，3 二维码）、内容及位置尺寸
 */
public class BasePrintItem {

	private int type;
	private String content;
	private int startX;
	private int startY;
	private int width;
	private int height;

	public BasePrintItem(int type, String content, int startX, int startY, int width, int height) {
		this.type = type;
		this.content = content;
		this.startX = startX;
		this.startY = startY;
		this.width = width;
		this.height = height;
	}

	public int getType() {
		return type;
	}

	public String getContent() {
		return content;
	}

	public int getStartX() {
		return startX;
	}

	public void setStartX(int startX) {
		this.startX = startX;
	}

	public int getStartY() {
		return startY;
	}

	public void setStartY(int startY) {
		this.startY = startY;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}
}
