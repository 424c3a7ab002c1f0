/*
 * Wraps one PrintWidgetType in a final field so it can be passed as a single object. The
 * constructor stores it as given and the getter returns it.
 */
package com.valrabex.wms.android.device;

import com.valrabex.wms.android.model.print.ws.PrintWidgetType;

public class WidgetTypeHolder {

    private final PrintWidgetType widgetType;

    public WidgetTypeHolder(PrintWidgetType widgetType) {
        this.widgetType = widgetType;
    }

    public PrintWidgetType getWidgetType() {
        return this.widgetType;
    }

}
