/*
 * Immutable carrier for one print template type, fixed at construction and returned by getType.
 */
package com.valrabex.wms.android.event.print;

import com.valrabex.wms.android.model.print.bt.PrintTemplateType;

/**
 * 打印模板类型事件
 */
public class TogglePrintTemplateTypeEvent {

	private final PrintTemplateType type;

	public TogglePrintTemplateTypeEvent(PrintTemplateType type) {
		this.type = type;
	}

	public PrintTemplateType getType() {
		return type;
	}

}
