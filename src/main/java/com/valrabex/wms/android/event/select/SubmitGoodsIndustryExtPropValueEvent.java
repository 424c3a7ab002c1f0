/*
 * Holds one String given at construction; getText returns it unchanged, null or empty included.
 */
package com.valrabex.wms.android.event.select;

public class SubmitGoodsIndustryExtPropValueEvent {

    private final String text;


    public SubmitGoodsIndustryExtPropValueEvent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
