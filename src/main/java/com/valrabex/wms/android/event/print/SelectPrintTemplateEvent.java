package com.valrabex.wms.android.event.print;

import com.valrabex.wms.android.model.print.bt.PrintTemplate;

/**
 * 选择打印模板事件: the template picked in the template selector and the print type (the key of
 * the BtPrintType) it was picked for. The template may be null.
 */
public class SelectPrintTemplateEvent {

    private final PrintTemplate template;

    private final int printType;

    public SelectPrintTemplateEvent(PrintTemplate template, int printType) {
        this.template = template;
        this.printType = printType;
    }

    public PrintTemplate getTemplate() {
        return template;
    }

    public int getPrintType() {
        return printType;
    }
}
