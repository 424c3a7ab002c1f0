package com.valrabex.wms.android.event.print;

/**
 * 打印重置事件
 */
public class RenderStopTimerEvent {
}
