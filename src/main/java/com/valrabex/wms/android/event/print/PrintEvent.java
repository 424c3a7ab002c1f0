/*
 * Immutable carrier bundling a Bluetooth print type, print info and a text value, all set in one
 * constructor; none of the three is checked for null before being stored.
 */
package com.valrabex.wms.android.event.print;

import com.valrabex.wms.android.model.print.bt.BtPrintType;
import com.valrabex.wms.android.model.print.bt.PrintInfo;

/**
 * 打印信息事件
 */
public class PrintEvent {

	private final BtPrintType type;

	private final PrintInfo info;

	private final String text;

	public PrintEvent(BtPrintType type, PrintInfo info, String text) {
		super();
		this.type = type;
		this.info = info;
		this.text = text;
	}

	public PrintInfo getInfo() {
		return info;
	}

	public BtPrintType getType() {
		return type;
	}

	public String getText() {
		return text;
	}

}
