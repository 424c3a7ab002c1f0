/*
 * Immutable carrier for one text value, set at construction and read back through getText.
 */
package com.valrabex.wms.android.event.print;

/**
 * 打印文本事件
 */
public class AddTaskSucceedEvent {

    private final String text;

    public AddTaskSucceedEvent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

}
