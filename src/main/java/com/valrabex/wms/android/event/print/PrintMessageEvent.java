package com.valrabex.wms.android.event.print;

/**
 * 打印消息事件
 */
public class PrintMessageEvent {

	private final String text;

	/**
	 * Carries one message text. Null is stored as given.
	 */
	public PrintMessageEvent(String text) {
		super();
		this.text = text;
	}

	public String getText() {
		return text;
	}

}
