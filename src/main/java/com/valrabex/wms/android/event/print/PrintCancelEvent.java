package com.valrabex.wms.android.event.print;

/**
 * 打印连接事件
 */
public class PrintCancelEvent {
}
