/*
 * Creates print handlers; create returns a new WlnPrintHandler for every widget type, so callers
 * never share device or request state.
 */
package com.valrabex.wms.android.module.print.ws.handler;

import com.valrabex.wms.android.model.print.ws.PrintWidgetType;

/**
 * 打印业务处理器工厂
 */
public class WsPrintHandlerFactory {

	/**
	 * 创建打印业务处理器
	 *
	 * @param type 打印组件类型
	 */
	public static WsPrintHandler create(PrintWidgetType type) {
		return createWlnHandler();
	}

	/**
	 * 创建WLN打印业务处理器
	 */
	private static WlnPrintHandler createWlnHandler() {
		return new WlnPrintHandler();
	}
}
