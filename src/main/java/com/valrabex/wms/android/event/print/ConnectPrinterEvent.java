/*
 * Immutable carrier for a single text value fixed at construction.
 */
package com.valrabex.wms.android.event.print;

/**
 * 打印消息事件
 */
public class ConnectPrinterEvent {

	private final String text;

	public ConnectPrinterEvent(String text) {
		super();
		this.text = text;
	}

	public String getText() {
		return text;
	}

}
