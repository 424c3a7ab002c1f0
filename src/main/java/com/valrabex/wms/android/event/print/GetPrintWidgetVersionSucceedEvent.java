/*
 * Immutable carrier for a single text value, set once in the constructor and exposed through
 * getText.
 */
package com.valrabex.wms.android.event.print;

/**
 * 打印关键字事件
 */
public class GetPrintWidgetVersionSucceedEvent {

    private final String text;

    public GetPrintWidgetVersionSucceedEvent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

}
