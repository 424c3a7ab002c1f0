/*
 * Carries one print request: its widget type, a content string, a request object and an extra
 * string, all assigned at construction and read back through getters. Two constructors exist, and
 * the shorter one fills in a print mode before deferring to the longer one.
 */
package com.valrabex.wms.android.event.print;

import com.valrabex.wms.android.model.print.ws.BasePrintRequest;
import com.valrabex.wms.android.model.print.ws.PrintMode;
import com.valrabex.wms.android.model.print.ws.PrintWidgetType;

/**
 * 打印请求事件
 */
public class SendPrintEvent {

    private PrintWidgetType widgetType;

    private final String content;

    private final BasePrintRequest request;

    private final String extra;

    /**
     * Shorthand that supplies PrintMode.FAST and hands the other four values unchanged to the full
     * constructor.
     */
    public SendPrintEvent(PrintWidgetType widgetType, String content, BasePrintRequest request, String extra) {
        this(PrintMode.FAST, widgetType, content, request, extra);
    }

    public String getContent() {
        return content;
    }

    public BasePrintRequest getRequest() {
        return request;
    }

    public String getExtra() {
        return extra;
    }

    public PrintWidgetType getWidgetType() {
        return widgetType;
    }

    /**
     * Full constructor; it assigns the widget type, content, request and extra, which the getters
     * then return exactly as stored.
     */
    public SendPrintEvent(PrintMode printMode, PrintWidgetType widgetType, String content, BasePrintRequest request, String extra) {
        this.widgetType = widgetType;
        this.content = content;
        this.request = request;
        this.extra = extra;
    }

}
