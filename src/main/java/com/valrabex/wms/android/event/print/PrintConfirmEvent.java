package com.valrabex.wms.android.event.print;

/**
 * 打印断开事件
 */
public class PrintConfirmEvent {
}
