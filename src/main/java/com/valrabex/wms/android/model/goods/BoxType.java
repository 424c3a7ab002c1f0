package com.valrabex.wms.android.model.goods;

/**
 * Compare key, 1 for UNIQUE and 2 for SPEC, against int box type fields. ordinal() starts at 0 and
 * would not match.
 */
public enum BoxType {

    UNIQUE(1),
    SPEC(2);

    public int key;

    BoxType(int key) {
        this.key = key;
    }
}
