package com.valrabex.wms.android.event.print;

/**
 * 刷新打印事件
 */
public class RefreshPickDetailEvent {
}
