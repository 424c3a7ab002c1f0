package com.valrabex.wms.android.event.print;

/**
 * 打印清空事件
 */
public class RenderStartTimerEvent {
}
